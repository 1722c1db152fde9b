/*
 * Defines the data source and list grid layout for outgoing official letters, which carry auto,
 * letter and remission data plus grouped (_agrup) remission, title and lawyer values. getInstance
 * lazily creates one shared CRUD instance under the module and Jasper name inf_oficio_deudor.
 * defineDataSourceFields types three dates, and defineListGridFields builds eleven columns from
 * the enum names. defineReplaceFieldItem returns null.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfOficioSalidaDS extends BaseDataSource {

	/**
	 * Atributos para el datasource requerimiento de InfOficioSalidaDS
	 */
	public enum Fields {
		/**
		 * Each constant's toString() is the attribute key read by the fields and columns below;
		 * most constants are not used in this class's definitions.
		 */
		numero_remision,
		fecha_remision,
		cod_titulo,
		abogado,
		no_oficio,
		no_auto,
		fecha_envio,
		observaciones,
		adjunto,
		descripcion_tipdoc,
		fecha_avoca,
		id_remision_titulo_agrup,
		no_remision_agrup,
		numero_remision_agrup,
		anho_remision_agrup,
		date_remision_agrup,
		numero_correpondencia_agrup,
		cod_titulo_det_agrup,
		id_abogado_agrup,
		num_doc_agrup,
		razon_soc_agrup,
		completo_agrup,
	}

	/**
	 * Instancia para InfOficioSalidaDS
	 */
	private static InfOficioSalidaDS instance;

	/**
	 * Obtiene la instancia estatica para el datasource de InfOficioSalidaDS
	 * 
	 * @return
	 */
	public static InfOficioSalidaDS getInstance() {
		// Module and Jasper names differ from the class name; both are inf_oficio_deudor.
		if (instance == null) {
			instance = new InfOficioSalidaDS(TypeDS.CRUD, "inf_oficio_deudor", "inf_oficio_deudor");
		}
		return instance;
	}


	/**
	 * @param typeDS =
	 * <ul><li>Seleccionar</li><li>Autocompletar</li><li>Seleccionar listado</li><li>Todos los
	 * registros</li><li>CRUD</li><li>CRUD agregar sub registro</li></ul>
	 * 
	 * @param mod_name =
	 * <ul><li>Modulo que llama la acción</li><li></li><li></li><li>...</li></ul>
	 * 
	 * @param jasper_name = Nombre del Jasper para los listados en pdf
	 */
	public InfOficioSalidaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Three attributes are typed as DATE; fecha_envio and fecha_avoca get a European short
		// date formatter in the grid, while fecha_remision is declared here but has no column.
		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_envio.toString(), FieldType.DATE, "fecha_envio");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_avoca.toString(), FieldType.DATE, "fecha_avoca");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});

	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// The auto number column comes first and is centered; Tipo Documento after it keeps the
		// default alignment.
		f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 130);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// Remission number and date columns read the grouped _agrup attributes, not
		// numero_remision or fecha_remision.
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepci\u00f3n", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// date_remision_agrup is not declared as a DATE field here and gets no date formatter, so
		// its value appears as the record holds it.
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fecha Recepci\u00f3n", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Titulo Minero", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The Abogado column shows completo_agrup, not the abogado attribute.
		f = new ListGridField(Fields.completo_agrup.toString(), "Abogado", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.no_oficio.toString(), "No. Oficio", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Send date uses the same European short format as the avoca date.
		f = new ListGridField(Fields.fecha_envio.toString(), "Fecha Envio", 130);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Adjunto is the last column and is given no explicit width.
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
		fields.add(f);
		

		return fields.toArray(new ListGridField[] {});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so there are no replacement form items.
		return null;
	}

}
