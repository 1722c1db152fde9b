/*
 * Declares the data source for title remissions, keyed by id_remision_titulo, and three views over
 * it: the record schema, the columns of the browsing grid, and the items of the insert and edit
 * form. getInstance creates one shared instance the first time it is called. Each define method
 * builds a new array on every call. All keys come from the Fields enum. Several grid columns use
 * keys that the schema does not declare, so the two lists are not interchangeable.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;

/**
 * DS para las remisiones de títulos.
 */
public class RemisionTituloDS extends BaseDataSource {

	/**
	 * Each constant's name, returned by the default Enum.toString, is used as a field key.
	 * Renaming a constant therefore renames the key shared by the schema, the grid and the form.
	 * The schema below declares only some of these constants.
	 */
	public static enum Fields {
		id_remision_titulo, numero_remision, anho_remision, numero_correpondencia, fecha_remision, id_par,
		no_folios, estado, descripcion_par, cod_titulo, mineral, id_debito, id_mineral, aprobado_rep,
		aprobado_deneg, fecha_log, usuario_log, completo_remision, id_remision_padre, completo_padre,
		id_remision_hijo, completo_hijo, id_abogado, num_doc, razon_soc, valor_capital, valor_interes,
		valor_abono, saldo, valor_abono_calc, valor_acuerdo, valor_embargo, cod_titulo_det_agrup,
		observaciones_det_agrup, mineral_det_agrup, no_resolucion_text_completa, cierre, nitocc_titular,
		titulares_titulo;
	}

	// singleton
	private static RemisionTituloDS instance;

	/**
	 * Devuelve la instancia SingleTon.
	 *
	 * @return Instanca
	 */
	public static RemisionTituloDS getInstance() {
		// The first call builds the instance with CRUD type and "remision_titulo" as both module
		// and report name, and later calls return that same object. The public constructor can
		// still create other, separate instances.
		if (instance == null)
			instance = new RemisionTituloDS(BaseDataSource.TypeDS.CRUD, "remision_titulo", "remision_titulo");
		return instance;
	}

	/**
	 * Constructor.
	 *
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public RemisionTituloDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Definición de la Datasource.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER,
				"id Remision Titulo");
		// id_remision_titulo is the only primary key and is hidden, so it identifies records
		// without being shown.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Reception number and year are hidden and optional, and the edit form has no item for
		// either.
		f = new DataSourceField(Fields.numero_remision.toString(), FieldType.INTEGER, "Número Recepción");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.anho_remision.toString(), FieldType.INTEGER, "Año Recepción");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		// Correspondence number, date, regional point and folio count are the required fields. The
		// edit form supplies items for the first, second and fourth under the same keys.
		f = new DataSourceField(Fields.numero_correpondencia.toString(), FieldType.INTEGER, "Número Correspondencia");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "Fecha Remisión");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_par.toString(), FieldType.INTEGER, "Punto de Atención Regional");
		f.setRequired(true);
		fieldsDS.add(f);

		// no_folios is TEXT, and unlike the correspondence number its form item has no digit
		// filter.
		f = new DataSourceField(Fields.no_folios.toString(), FieldType.TEXT, "Número Folios");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aprobado_rep.toString(), FieldType.BOOLEAN, "Aprob. Reparto");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cierre.toString(), FieldType.BOOLEAN, "cierre");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		// id_remision_padre is neither hidden nor required here. The edit form fills it through an
		// invisible item with the same key.
		f = new DataSourceField(Fields.id_remision_padre.toString(), FieldType.INTEGER, "id_remision_padre");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Definición de los campos para el list grid en modo de consulta.
	 */
	public ListGridField[] defineListGridFields() {
		// Columns appear in the order they are added, and the third constructor argument is the
		// column width in pixels.
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(RemisionTituloDS.Fields.numero_remision.toString(), "No. Recepción", 90);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.anho_remision.toString(), "Año Recepción", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.fecha_remision.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		// Dates show in European short form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// cod_titulo_det_agrup, nitocc_titular, mineral_det_agrup, descripcion_par, num_doc,
		// razon_soc, completo_padre and completo_hijo are not declared in defineDataSourceFields.
		// These columns show whatever the fetched records carry under those keys.
		f = new ListGridField(RemisionTituloDS.Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.nitocc_titular.toString(), "Doc. Titulares", 150);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.mineral_det_agrup.toString(), "Minerales");
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.descripcion_par.toString(), "Punto de Atención Regional", 130);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.numero_correpondencia.toString(), "Número Correspondencia", 160);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.no_folios.toString(), "No. Folios", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.estado.toString(), "Aprobado", 70);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.num_doc.toString(), "Documento Abogado", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.razon_soc.toString(), "Nombre Abogado");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.completo_padre.toString(), "Recep. Padre", 80);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.completo_hijo.toString(), "Recep. Hijo", 80);
		fields.add(f);

		f = new ListGridField(RemisionTituloDS.Fields.aprobado_rep.toString(), "Aprob. Reparto", 90);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Definición de los campos para el panel de inserción y edición en modo CRUD.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		// Because of this default, new records start with estado checked.
		estado.setDefaultValue(true);

		CcTextItem numero_correpondencia = new CcTextItem(Fields.numero_correpondencia.toString(),
				"Número Correspondencia");
		numero_correpondencia.setWidth(150);
		// Only digit keystrokes are accepted, which matches the INTEGER type of this field in the
		// schema. For example, typing 12a4 leaves 124.
		numero_correpondencia.setKeyPressFilter("[0-9]");

		CcTextItem no_folios = new CcTextItem(Fields.no_folios.toString(), "Número de Folios");
		no_folios.setWidth(50);

		CcDateItem fecha_remision = new CcDateItem(Fields.fecha_remision.toString(), "Fecha Recepción", false);

		CcPar par = new CcPar();

		// Campo oculto con el id de la remisión padre
		CcTextItem id_remision_padre = new CcTextItem("id_remision_padre", "id_remision_padre");
		// Its key equals Fields.id_remision_padre.toString(), so its value maps to the schema
		// field while the item stays invisible.
		id_remision_padre.setVisible(false);

		FormItem[] array = new FormItem[] { estado,numero_correpondencia, no_folios, fecha_remision, par,id_remision_padre };
		return array;
	}

}
