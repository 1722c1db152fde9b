/*
 * Defines how records of the inf_incumple_fp module are typed and listed on the client.
 * getInstance hands out one lazily built shared instance. The overridden hooks return the typed
 * data source fields and the ordered grid columns, both keyed by Fields constants. The titles
 * column falls back to the avoca code through CodTituloDetAgrupFormatter.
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

public class InfIncumpleFPDS extends BaseDataSource {

	/**
	 * Each constant's toString() is the attribute key read from records, so renaming a constant
	 * makes the code read a different attribute.
	 */
	public enum Fields {
		id_incumple_fp, id_facilidad_pago, no_resolucion, fecha_resol, detalle_plantilla, observaciones, adjunto, id_remision_titulo, no_proceso, fecha_coactivo, id_anhos, numero_remision, anho_remision, fecha_remision, estado, titulo, descripcion_actuacion, 
		id_plantilla, notificacion, no_remision_agrup_avoca, fecha, fecha_registro, no_auto, fecha_avoca, descripcion_tipdoc, numero_remision_agrup, anho_remision_agrup, anho_remision_agrup_avoca, no_remision_agrup, numero_remision_agrup_avoca, cod_titulo_det_agrup, 
		cod_titulo_det_agrup_avoca, completo_agrup, completo_agrup_avoca, tipo, no_incumple, id_tabla;
	}

	private static InfIncumpleFPDS instance = null;

	/**
	 * Builds the instance on the first call as a CRUD source whose module and report names are
	 * both inf_incumple_fp; later calls return that same object.
	 */
	public static InfIncumpleFPDS getInstance() {
		if (instance == null) {
			instance = new InfIncumpleFPDS(TypeDS.CRUD, "inf_incumple_fp", "inf_incumple_fp");
		}
		return instance;
	}

	public InfIncumpleFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Only fecha_resol is declared, typed DATE, with its attribute name as its title.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.fecha_resol.toString(), FieldType.DATE, Fields.fecha_resol.toString());
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	/**
	 * Columns appear in the order they are added, and the third constructor argument is the column
	 * width.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();

		f = new ListGridField(Fields.no_incumple.toString(), "No. Resolución", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// TOEUROPEANSHORTDATE shows the date day first, and the other date columns in this grid
		// use the same format.
		f = new ListGridField(Fields.fecha.toString(), "Fecha Resolución", 110);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo.toString(), "Tipo Inc/ter", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.id_facilidad_pago.toString(), "No. FP", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_registro.toString(), "Fecha FP", 70);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.no_auto.toString(), "No. Avoca", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 80);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_coactivo.toString(), "Fecha Proceso", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_remision.toString(), "No. Remision", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// When cod_titulo_det_agrup is null, the formatter shows cod_titulo_det_agrup_avoca
		// instead, so a row that has only the avoca value still displays a title code.
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 180);
		f.setCellFormatter(new CodTituloDetAgrupFormatter());
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null rather than an empty array, so any caller iterating the result must check for
	 * null first.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
