/*
 * Describes a notification tied to an approval or return record (id_aprob_deneg) in three views
 * for the shared base class: data source fields, grid columns, and form items for entering a
 * notification. getInstance builds one instance lazily over mod "notifica_aprob_deneg". The form
 * offers a read-only send date, a required observation and an optional attachment name filled
 * through a modal upload window. The attachment item, upload action and window are held in fields,
 * and the item's handlers use them when clicked, so the latest form built owns them.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

/**
 * Data source for the notifications of an approval or return (aprob_deneg) of a remission.
 */
public class NotificaAprobDenegDS extends BaseDataSource {

	/**
	 * Package-visible attachment name item. It is bound to the upload action and emptied by its
	 * click handler.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	/**
	 * toString() of each constant is the attribute name used in records. fecha_log and usuario_log
	 * are never declared as data source fields.
	 */
	public enum Fields {
		id_notifica_aprob_deneg,
		id_aprob_deneg,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log
	}

	private static NotificaAprobDenegDS instance;

	/**
	 * Only the first call constructs the instance; later calls return it, so the form-item fields
	 * are shared by every user of getInstance.
	 */
	public static NotificaAprobDenegDS getInstance() {
		if (instance == null) {
			instance = new NotificaAprobDenegDS(TypeDS.CRUD, "notifica_aprob_deneg", "notifica_aprob_deneg");
		}
		return instance;
	}

	public NotificaAprobDenegDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_notifica_aprob_deneg.toString(), FieldType.INTEGER, "id_notifica_aprob_deneg");
		// Hidden key that identifies the notification for updates and removals.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Set as a hidden default from the parent record by NotificaAprobDenegTR.
		f = new DataSourceField(Fields.id_aprob_deneg.toString(), FieldType.INTEGER, "id_aprob_deneg");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		// Required, with a length of 500; the form edits it in a 500-wide text area.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		// estado has no form item; it only sets the label of the "Notificación" column.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 250);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// The label comes from the record's estado, not the value argument. true gives
				// "Solicitud" and false gives "Devuelto".
				if (record.getAttributeAsBoolean(Fields.estado.toString())) return "Solicitud";
				else return "Devuelto";
			}
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// One time-based code per form build, prefixed to the fixed label, so every upload from
		// this form carries the same name start.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// The send date is shown but cannot be edited in this form.
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// Stored under "notificaciones", the area NotificaAprobDenegTR downloads the attachment
		// from.
		archivo = new WinModalFileUpload("notificaciones", nombreArchivo, nombre_adj + " Adjunto Notifica AprobDeneg ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		nombreArchivo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the name clears it and readies the upload for a replacement file.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});

		// The window receives the upload action before the icon handler can open it.
		winModal.setWinModalAcciones(archivo);
		// One icon with default settings, passed through the varargs form of setIcons.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// Optional, in line with the adjunto field, which has no required flag.
		nombreArchivo.setRequired(false);

		// The array order is the on-screen order of the form items.
		FormItem[] array = new FormItem[]{fecha, observaciones, nombreArchivo};
		return array;
	}
}
