/*
 * Describes a notification sent when a persuasive case is archived in three views for the shared
 * base class: data source fields, grid columns, and a form for entering one. getInstance builds a
 * single instance lazily over mod "notificacion_archivar". The form holds a notification type, a
 * digits-only number, the send date, a notificado tick box, a received date, observations and an
 * optional attachment. notificado controls the received date: the date is visible only while the
 * box is ticked, and it is emptied when the box is cleared. All form items are locals, so each
 * form that is built has its own items and handlers.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaEtapaArc;

/**
 * Data source for the notifications sent when a persuasive case (avoca conocimiento) is archived;
 * the same record as NotificacionDS, but tied to id_avoca_conoc.
 */
public class NotificacionArchivarDS extends BaseDataSource {
	/**
	 * Set by the first getInstance call and reused afterwards.
	 */
	private static NotificacionArchivarDS instance = null;

	/**
	 * tipo_notifica has no data source field; only the grid reads it from the fetched records.
	 */
	public enum Fields {
		id_notificacion,
		id_avoca_conoc,
		id_tipo_notifica,
		numero,
		fecha,
		observaciones,
		adjunto,
		tipo_notifica,
		notificado,
		fecha_recibido
	}

	/**
	 * The instance is built on first use and returned unchanged on every later call.
	 */
	public static NotificacionArchivarDS getInstance() {
		if (instance == null) {
			instance = new NotificacionArchivarDS(TypeDS.CRUD, "notificacion_archivar", "notificacion_archivar");
		}
		return instance;
	}

	public NotificacionArchivarDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_notificacion.toString(), FieldType.INTEGER, "id Notificacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Set as a hidden default from the parent record by DetalleNotificacionArchivarTR.
		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "Id Avoca Conocimiento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_notifica.toString(), FieldType.INTEGER, "Id Tipo Notifica");
		f.setRequired(true);
		fieldsDS.add(f);

		// Optional text of up to 150; the form accepts only digit keys for it.
		f = new DataSourceField(Fields.numero.toString(), FieldType.TEXT, "Número", 150);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		// Neither notificado nor fecha_recibido is required, because a received date only makes
		// sense once the notification is marked as delivered.
		f = new DataSourceField(Fields.notificado.toString(), FieldType.BOOLEAN, "Notificado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_recibido.toString(), FieldType.DATE, "Fecha Recibido");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		// Filled from the fetched record's tipo_notifica attribute, at a width of 250.
		f = new ListGridField(Fields.tipo_notifica.toString(), "Tipo Notificación", 250);
		fields.add(f);

		// Right-aligned, although the number is stored as text.
		f = new ListGridField(Fields.numero.toString(), "Numero", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.notificado.toString(), "Notificado", 80);
		fields.add(f);

		f = new ListGridField(Fields.fecha_recibido.toString(), "Fecha Recibido", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 200);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * The notification type is a CcNotificaEtapaArc, which DetalleNotificacionArchivarTR casts and
	 * filters by id_avoca_conoc.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Declared final because the anonymous show-if and change handlers capture them.
		final CcDateItem fecha_recibido;
		final BooleanItem notificado;

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		fecha_recibido = new CcDateItem(Fields.fecha_recibido.toString(), "Fecha Recibido", false);
		// Links the send and received date items through DateToolSH.validarRangoFechas.
		DateToolSH.validarRangoFechas(fecha, fecha_recibido);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem no_oficio = new CcTextItem(Fields.numero.toString(), "Numero");
		// Only the keys 0 to 9 are accepted while typing.
		no_oficio.setKeyPressFilter("[0-9]");
		no_oficio.setWidth(150);

		CcNotificaEtapaArc tiponoti = new CcNotificaEtapaArc();

		CcTextItem nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// Stored under "notificaciones", the area DetalleNotificacionArchivarTR downloads from.
		WinModalFileUpload archivo = new WinModalFileUpload("notificaciones", nombreArchivo);
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);

		notificado = new BooleanItem(Fields.notificado.toString(), "Notificado");
		// Starts unticked, so the received date is hidden when the form first draws.
		notificado.setDefaultValue(Boolean.valueOf(false));

		// The received date is shown only while notificado is ticked, and is emptied when it is
		// cleared so a hidden date is never saved.
		notificado.setRedrawOnChange(true);
		fecha_recibido.setRedrawOnChange(true);
		fecha_recibido.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Re-evaluated on each redraw. A false or unticked value hides the received date.
				return notificado.getValueAsBoolean();
			}
		});
		// The received date starts as an empty text field; it switches away from the text field
		// only once notificado is ticked.
		fecha_recibido.setUseTextField(true);
		fecha_recibido.setValue("");

		notificado.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Trace: tick the box and the date leaves text-field mode and appears on redraw.
				// Untick it and the date returns to a text field, is set to "" and hides. So
				// ticking, picking a date and then unticking leaves fecha_recibido empty.
				if (notificado.getValueAsBoolean()) {
					fecha_recibido.setUseTextField(false);
				} else {
					fecha_recibido.setUseTextField(true);
					fecha_recibido.setValue("");
				}
			}
		});

		// The items appear in this order: type, number, send date, tick box, received date,
		// observations, attachment.
		FormItem[] array = {
				tiponoti,
				no_oficio,
				fecha,
				notificado,
				fecha_recibido,
				observaciones,
				nombreArchivo};
		return array;
	}

}
