/*
 * Defines the typed fields and grid columns for lifting-measure records of the inf_levanta_medida
 * module. getInstance lazily builds one shared CRUD instance. defineDataSourceFields types the
 * auto date, and defineListGridFields lays out the grid, where an inline formatter blanks autos
 * that have no number.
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

public class InfLevantaMedidaDS extends BaseDataSource {

	/**
	 * The toString() of each constant is the record attribute key that the columns and the
	 * formatter read.
	 */
	public enum Fields {
		tipo, numero_remision, numero_correpondencia, cod_titulo_det_agrup, numero_recepcion, anho_recepcion, numero_correpondencia_text, fecha_remision, 
		id_par, no_folios_text, estado, fecha_log_text, no_medida_cautelar, fecha_medida, tipo_documento_text, id, id_medida_cautelar, no_auto, fecha_auto, 
		observaciones, id_motivo_levanta, adjunto, id_plantilla, id_tipo_documento, fecha_log, usuario_log,fecha_aprueba,usuario_aprueba, motivo_text
	}

	private static InfLevantaMedidaDS instance = null;

	/**
	 * Creates the instance on first use with module and report name inf_levanta_medida, then keeps
	 * returning it.
	 */
	public static InfLevantaMedidaDS getInstance() {
		if (instance == null) {
			instance = new InfLevantaMedidaDS(TypeDS.CRUD, "inf_levanta_medida", "inf_levanta_medida");
		}
		return instance;
	}

	public InfLevantaMedidaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// fecha_auto is the only attribute typed here, as DATE.
		f = new DataSourceField(Fields.fecha_auto.toString(), FieldType.DATE, Fields.fecha_auto.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();

		f = new ListGridField(Fields.tipo.toString(), "Tipo", 160);
		fields.add(f);
		
		// Widths are the third argument, and columns show in the order they are added.
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.anho_recepcion.toString(), "Año Recepción", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Título Minero", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_auto.toString(), "Numero Auto", 150);
		// The formatter reads no_auto from the record and ignores the value argument. A null value
		// or "0" gives an empty cell, and any other text is shown as is: "0" shows blank and "27"
		// shows 27.
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				String noAuto = record.getAttributeAsString(InfLevantaMedidaDS.Fields.no_auto.toString());
				// Un auto sin número ("0" o vacío) se muestra en blanco
				if(noAuto == null || noAuto.equals("0")) {
					return "";
				} else {
					return noAuto;
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Shown day first through TOEUROPEANSHORTDATE.
		f = new ListGridField(Fields.fecha_auto.toString(), "Fecha Auto", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// Motivo and Observaciones take no width argument.
		f = new ListGridField(Fields.motivo_text.toString(), "Motivo");
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null, which callers must handle before iterating.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
