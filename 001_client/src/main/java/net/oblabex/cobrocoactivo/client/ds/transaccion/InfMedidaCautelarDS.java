/*
 * Defines the data source and list grid layout for records that combine an auto number and date
 * with process, remission, template and seized-asset attributes. getInstance lazily creates one
 * shared CRUD instance named inf_medida_cautelar for both module and Jasper report.
 * defineDataSourceFields types only fecha_auto, as a date. defineListGridFields builds five
 * columns, one of which blanks out a zero auto number. defineReplaceFieldItem supplies no items.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfMedidaCautelarDS extends BaseDataSource {


	/**
	 * Atributos para el datasource de InfMedidaCautelarDS
	 */
	public enum Fields {
		/**
		 * Constant names double as record attribute names; only a few are declared or shown as
		 * columns in this class.
		 */
		id_medida_cautelar,
		id_proceso_coactivo,
		no_auto,
		fecha_auto,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_remision_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		titulo,
		descripcion_actuacion,
		id_plantilla,
		notificacion,
		cod_titulo,
		id_bien_embargado,
		tipo_bien_embargado,
		id_tipo_documento,
	}


	/**
	 * Instancia para InfMedidaCautelarDS
	 */
	private static InfMedidaCautelarDS instance;

	/**
	 * Obtiene la instancia estatica para el datasource de InfMedidaCautelarDS
	 * @return
	 */
	public static InfMedidaCautelarDS getInstance() {
		// Lazy single instance; the first call builds it and later calls reuse it.
		if (instance == null) {
			instance = new InfMedidaCautelarDS(TypeDS.CRUD, "inf_medida_cautelar", "inf_medida_cautelar");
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
	public InfMedidaCautelarDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// fecha_auto is the only field given a type; declaring it as DATE matches the European
		// short date formatter on the Fecha Auto column.
		f = new DataSourceField(Fields.fecha_auto.toString(), FieldType.DATE, "fecha_auto");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[]  defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(Fields.no_auto.toString(), "Numero Auto", 150);
		// The formatter reads no_auto straight from the record instead of using the value
		// argument.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				String a = record.getAttributeAsString(Fields.no_auto.toString());
				// An auto number of "0" shows as an empty cell; any other value, such as "125", is
				// returned unchanged, and a missing attribute yields null.
				if("0".equals(a)){
					return "";		
				}else{
					return a;
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_auto.toString(), "Fecha Auto", 150);
		f.setAlign(Alignment.CENTER);
		// Dates display in European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.tipo_bien_embargado.toString(), "Tipo Bien", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Observaciones is given no explicit width.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 150);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so there are no replacement form items.
		return null;
	}
}
