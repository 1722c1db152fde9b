/*
 * Defines the data source for the mining titles attached to a remission. There is one record per
 * title, and each is linked to its remission by id_remision_titulo. getInstance creates one shared
 * CRUD instance. The define methods build the schema, a three-column grid, and a form with a title
 * item and an observations area. The form's title item is also kept in the titulo field, so that
 * its blur handler can rewrite the entered code.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * DS para todos los titulos asociados a una remision.
 */
public class RemisionTituloDetDS extends BaseDataSource {

	/**
	 * Holds the title item created by the latest defineReplaceFieldItem call. The blur handler
	 * reads this field when it fires, so it always acts on the most recently created item.
	 */
	private CcTituloMinero titulo;

	public static enum Fields {
		id_remision_titulo_det, id_remision_titulo, cod_titulo, observaciones, fecha_log, usuario_log, mineral,
		cod_mineral, numero_remision, anho_remision, completo_remision, id_par, no_folios, estado;
	}

	// singleton
	private static RemisionTituloDetDS instance;

	/**
	 * Devuelve la instancia SingleTon.
	 *
	 * @return Instanca
	 */
	public static RemisionTituloDetDS getInstance() {
		// The first call builds the instance with CRUD type and "remision_titulo_det" as module
		// and report name, and later calls reuse it.
		if (instance == null)
			instance = new RemisionTituloDetDS(BaseDataSource.TypeDS.CRUD, "remision_titulo_det", "remision_titulo_det");
		return instance;
	}

	/**
	 * Constructor.
	 *
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public RemisionTituloDetDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Definición de la Datasource.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER,
				"id_remision_titulo_detn");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, and named like the primary key of RemisionTituloDS, so each title row points
		// to one remission.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "Título Minero");
		f.setRequired(true);
		fieldsDS.add(f);

		// Observations are required and declared with a length of 2000.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Definición de los campos para el list grid en modo de consulta.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(RemisionTituloDetDS.Fields.cod_titulo.toString(), "Título Minero", 230);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RemisionTituloDetDS.Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// mineral is not declared in defineDataSourceFields, so this column shows whatever the
		// fetched records carry under that key.
		f = new ListGridField(RemisionTituloDetDS.Fields.mineral.toString(), "Mineral", 200);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});

	}

	/**
	 * Definición de los campos para el panel de inserción y edición en modo CRUD.
	 */
	public FormItem[] defineReplaceFieldItem() {

		titulo = new CcTituloMinero();

		titulo.setRequired(true);
		// Quita los espacios del código del título al salir del campo
		titulo.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				// The null check skips the rewrite when the item has no value. Only the space
				// character is removed: "AB 12 C" becomes "AB12C", while tabs remain.
				if (titulo.getValueAsString() != null) {
					titulo.setValue(titulo.getValueAsString().replace(" ", ""));
				}
			}
		});

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		// The area spans four form columns and measures 550 by 150 pixels.
		observaciones.setColSpan(4);
		observaciones.setWidth(550);
		observaciones.setHeight(150);

		FormItem[] array = new FormItem[] { titulo, observaciones };
		return array;
	}

}
