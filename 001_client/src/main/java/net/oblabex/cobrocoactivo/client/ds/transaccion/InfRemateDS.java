/*
 * Defines the data source and list grid layout for auction records, which carry an act number,
 * auction and publication dates, seizure and process data, and template references. getInstance
 * lazily creates one shared CRUD instance named inf_remate for both module and Jasper report.
 * defineDataSourceFields types three dates, defineListGridFields builds four columns, and
 * defineReplaceFieldItem returns null.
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

public class InfRemateDS extends BaseDataSource {


	/**
	 * Atributos para el datasource de InfRemateDS
	 */
	public enum Fields {
		/**
		 * Each constant's toString() is the attribute key used by the fields and columns; most are
		 * not used in this class's definitions.
		 */
		id_remate,
		id_secuestro,
		no_acta,
		fecha_remate,
		fecha_publica,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_proceso_coactivo,
		auto_secuestro,
		fecha_secuestro,
		fecha_diligencia,
		id_remision_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,   
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		titulo,
		cod_titulo,
		id_plantilla,
		id_tipo_documento
	}


	/**
	 * Instancia para InfRemateDS
	 */
	private static InfRemateDS instance;

	/**
	 * Obtiene la instancia estatica para el datasource de InfRemateDS
	 * @return
	 */
	public static InfRemateDS getInstance() {
		// The first call creates the instance; later calls reuse it.
		if (instance == null) {
			instance = new InfRemateDS(TypeDS.CRUD, "inf_remate", "inf_remate");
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
	public InfRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// fecha_remate, fecha_publica and fecha_diligencia are typed as DATE; only the first two
		// are grid columns, each with a European short date formatter.
		f = new DataSourceField(Fields.fecha_remate.toString(), FieldType.DATE, "fecha_remate");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_publica.toString(), FieldType.DATE, "fecha_publica");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_diligencia.toString(), FieldType.DATE, "fecha_diligencia");
		fieldsDS.add(f);
		

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[]  defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// The act number column is first and centered.
		f = new ListGridField(Fields.no_acta.toString(), "Numero Acta", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_remate.toString(), "Fecha Remate", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_publica.toString(), "Fecha Publica", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

	    // Observaciones is given no explicit width.
	    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so there are no replacement form items.
		return null;
	}
}
