/*
 * Defines a shared data source for dated observations tied to a mining title code, bound to the
 * "titulo_observaciones" module and report name. getInstance builds one instance lazily. The
 * BaseDataSource base asks it for the record schema, the grid columns and the form items. In the
 * form, the observation date is optional, accepts free text and is emptied whenever the user
 * clicks it.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class TituloObservacionesDS extends BaseDataSource {

	/**
	 * Kept as a field so the click handler can reach it. Each call of defineReplaceFieldItem
	 * replaces it, and the handler reads it at click time.
	 */
	private CcDateItem fecha;

	public enum Fields {

		id_titulo_observaciones, cod_titulo, fecha, observaciones, fecha_log, usuario_log

	}

	private static TituloObservacionesDS instance;

	public static TituloObservacionesDS getInstance() {

		if (instance == null) {
			// Created on the first call with CRUD type and the same name for module and report;
			// every later call returns it.
			instance = new TituloObservacionesDS(TypeDS.CRUD, "titulo_observaciones", "titulo_observaciones");
		}

		return instance;
	}

	public TituloObservacionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		// ////////////////// ID///////////////////////////////////

		f = new DataSourceField(TituloObservacionesDS.Fields.id_titulo_observaciones.toString(), FieldType.INTEGER, "id Título Observación");
		// The id is the primary key used to match records on update and removal, and it is hidden
		// from default views.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// ////////////////// CODIGO - TITULO ///////////////////////////////////

		f = new DataSourceField(TituloObservacionesDS.Fields.cod_titulo.toString(), FieldType.TEXT, "Título Minero");

		// The title code is required, while fecha below carries no required flag.
		f.setRequired(true);

		fieldsDS.add(f);
		// ////////////////// FECHA ///////////////////////////////////
		f = new DataSourceField(TituloObservacionesDS.Fields.fecha.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);

		// ////////////////// OBSERVACIONES ///////////////////////////////////
		f = new DataSourceField(TituloObservacionesDS.Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 4000);
		f.setRequired(true);
		fieldsDS.add(f);

		// Log fields are hidden and have no form item, so the user never enters them here.
		f = new DataSourceField(TituloObservacionesDS.Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(TituloObservacionesDS.Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		new CellFormat();
		ListGridField f = null;

		// ========= Titulo ======
		f = new ListGridField(TituloObservacionesDS.Fields.cod_titulo.toString(), "Título Minero", 230);

		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// ========= Fecha ======
		f = new ListGridField(TituloObservacionesDS.Fields.fecha.toString(), "Fecha Obser.", 120);

		f.setAlign(Alignment.CENTER);
		// Shows the date in short day/month/year order.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// ========= OBSERVACIONES ======
		f = new ListGridField(TituloObservacionesDS.Fields.observaciones.toString(), "Observaciones");

		f.setAlign(Alignment.LEFT);

		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTituloMinero titulo = new CcTituloMinero();
		// A title must be chosen before the form validates.
		titulo.setRequired(true);

		fecha = new CcDateItem(TituloObservacionesDS.Fields.fecha.toString(), "Fecha Obser.", false);
		fecha.setRequired(false);
		// Entry is a plain text field. With date enforcement off, text that does not parse as a
		// date is not rejected.
		fecha.setUseTextField(true);
		fecha.setEnforceDate(false);
		// The String cast picks the String overload, so the field starts empty.
		fecha.setValue((String) null);
		fecha.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Every click empties the field, including when an existing date is being edited.
				fecha.clearValue();
			}
		});

		TextAreaItem observaciones = new TextAreaItem(TituloObservacionesDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(550);
		observaciones.setHeight(150);

		// Three items are returned: title selector, date and observation text.
		FormItem[] array = { titulo, fecha, observaciones };

		return array;
	}
}
