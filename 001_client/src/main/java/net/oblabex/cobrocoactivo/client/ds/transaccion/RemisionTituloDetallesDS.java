/*
 * Defines a query-only data source over the same "remision_titulo_det" module as
 * RemisionTituloDetDS. It declares a wider record: the title-row fields plus remission-level
 * fields such as reception number, date, regional point and lawyer. getInstance creates one shared
 * instance of QUERY type. The schema and grid are rebuilt on each call from the Fields enum, and
 * the form definition returns null.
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

/**
 * DS para todos los titulos asociados a una remision.
 */
public class RemisionTituloDetallesDS extends BaseDataSource {

	/**
	 * Constant names serve as field keys through the default Enum.toString. They repeat the keys
	 * of RemisionTituloDetDS and add remission and lawyer keys.
	 */
	public static enum Fields {
		id_remision_titulo_det, id_remision_titulo, cod_titulo, observaciones, fecha_log, usuario_log, mineral,
		cod_mineral, numero_remision, anho_remision, numero_correpondencia, fecha_remision, completo_remision, id_par,
		no_folios, estado, descripcion_par, aprobado_rep, aprobado_deneg, id_abogado, num_doc, razon_soc;
	}

	// singleton
	private static RemisionTituloDetallesDS instance;

	/**
	 * Devuelve la instancia SingleTon.
	 *
	 * @return Instanca
	 */
	public static RemisionTituloDetallesDS getInstance() {
		// The first call builds the instance with QUERY type. It is a different object from
		// RemisionTituloDetDS.getInstance(), even though both use the same module and report name.
		if (instance == null) {
			instance = new RemisionTituloDetallesDS(BaseDataSource.TypeDS.QUERY,
					"remision_titulo_det", "remision_titulo_det");
		}
		return instance;
	}

	/**
	 * Constructor.
	 *
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public RemisionTituloDetallesDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Definición de la Datasource.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// The first six fields match those of RemisionTituloDetDS one for one, including the
		// primary key id_remision_titulo_det.
		DataSourceField f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER,
				"id_remision_titulo_detn");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "Título Minero");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		// The remaining fields repeat the remission fields of RemisionTituloDS with the same
		// hidden and required flags. The one difference is numero_correpondencia, which is
		// declared TEXT here rather than INTEGER.
		f = new DataSourceField(Fields.numero_remision.toString(), FieldType.INTEGER, "Número Recepción");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.anho_remision.toString(), FieldType.INTEGER, "Año Recepción");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.numero_correpondencia.toString(), FieldType.TEXT, "Número Correspondencia");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "Fecha Remisión");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_par.toString(), FieldType.INTEGER, "Punto de Atención Regional");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.no_folios.toString(), FieldType.TEXT, "Número Folios");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aprobado_rep.toString(), FieldType.BOOLEAN, "Aprob. Reparto");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Definición de los campos para el list grid en modo de consulta.
	 */
	public ListGridField[] defineListGridFields() {
		// Columns follow the RemisionTituloDS grid layout in insertion order, with widths in
		// pixels. Instead of the _det_agrup columns, this grid shows a single cod_titulo and
		// mineral per row.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(RemisionTituloDetallesDS.Fields.numero_remision.toString(), "No. Recepción", 100);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.anho_remision.toString(), "Año Recepción", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.fecha_remision.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		// Dates appear with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.cod_titulo.toString(), "Título Minero", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// mineral, descripcion_par, num_doc and razon_soc are not declared in
		// defineDataSourceFields. These columns show whatever the fetched records carry under
		// those keys.
		f = new ListGridField(RemisionTituloDetallesDS.Fields.mineral.toString(), "Mineral", 200);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.descripcion_par.toString(), "Punto de Atención Regional",
				130);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.numero_correpondencia.toString(), "Número Correspondencia",
				160);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.no_folios.toString(), "No. Folios", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.estado.toString(), "Aprobado", 70);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.num_doc.toString(), "Documento Abogado", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.razon_soc.toString(), "Nombre Abogado");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetallesDS.Fields.aprobado_rep.toString(), "Aprob. Reparto", 90);

		return fields.toArray(new ListGridField[] {});

	}

	/**
	 * Sin campos de edición: este DS es solo de consulta.
	 */
	public FormItem[] defineReplaceFieldItem() {
		// The method returns null rather than an empty array, so any caller that iterates over the
		// result must check for null first.
		return null;
	}

}
