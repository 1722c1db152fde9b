/*
 * Declares a QUERY data source over the proceso_coactivo module, with no report name, behind a
 * lazily created shared instance. The schema declares five fields. Most grid columns are grouped
 * attributes with no schema field, read straight from loaded records. The form offers a reception
 * picker limited to entries whose estado is 1, plus a start date.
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class ProcesoCoactivoAdjDS extends BaseDataSource {
	/**
	 * Holds the picker from the latest defineReplaceFieldItem call. Each call replaces it with a
	 * new instance.
	 */
	CcRemisionTituloCc id_remision_titulo;
	private static ProcesoCoactivoAdjDS instance;

	public enum Fields {
		id_proceso_coactivo, no_proceso, id_anhos, fecha, fecha_log, usuario_log, id_remision_titulo_agrup, no_remision_agrup, numero_remision_agrup, anho_remision_agrup, date_remision_agrup, numero_correpondencia_agrup, cod_titulo_det_agrup, mineral_det_agrup, num_doc_agrup, razon_soc_agrup, completo_agrup, id_remision_titulo, adjuntos,
	}

	public static ProcesoCoactivoAdjDS getInstance() {
		if (instance == null) {
			// Built as a QUERY source, passing null where the CRUD sources in this package pass a
			// report name.
			instance = new ProcesoCoactivoAdjDS(BaseDataSource.TypeDS.QUERY, "proceso_coactivo", null);
		}
		return instance;
	}

	public ProcesoCoactivoAdjDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList();
		DataSourceField f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER, "id Proceso Coactivo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Required, like the start date below; these two match the two items the form returns.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Inicio");
		f.setRequired(true);
		fieldsDS.add(f);
		// Process number and year are hidden in the schema, yet both are listed explicitly as the
		// first grid columns.
		f = new DataSourceField(Fields.no_proceso.toString(), FieldType.INTEGER, "No. Proceso");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "Año");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList();
		CellFormat format = new CellFormat();
		ListGridField f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.id_anhos.toString(), "Año", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha.toString(), "Fecha Inicio Coactivo", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		// The _agrup columns, and adjuntos, have no schema field. They display whatever attribute
		// of that name each loaded record carries.
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fechas Recepción", 200);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.mineral_det_agrup.toString(), "Mineral");
		fields.add(f);
		f = new ListGridField(Fields.completo_agrup.toString(), "Nombre Abogado");
		fields.add(f);
		// The adjuntos column is centered at 100 pixels and shows the record's adjuntos attribute
		// as it arrives.
		f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// A new picker is made on every build and stored in the field, replacing any earlier one.
		id_remision_titulo = new CcRemisionTituloCc();
		id_remision_titulo.setTitle("Primera Recepción");
		// Only receptions whose estado attribute is 1 can be chosen.
		id_remision_titulo.addAttributeFilter("estado", "1");
		// The date item is built with the same false flag that the other data sources here pass
		// for their date items.
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Inicio Coactivo", false);
		FormItem[] array = {id_remision_titulo, fecha};
		return array;
	}
}
