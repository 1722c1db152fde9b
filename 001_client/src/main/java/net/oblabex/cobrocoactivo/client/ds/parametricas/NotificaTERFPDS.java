/*
 * Describes a notification that a payment facility was terminated in three views for the shared
 * base class: data source fields, grid columns, and the form items used to enter one. getInstance
 * builds a single instance lazily over mod "notifica_terminacion_fp". Besides the two parent ids,
 * each record carries a required no_auto, which the grid shows but the form does not edit. The
 * attachment item, its upload action and its modal window live in fields that the item's handlers
 * read when a click fires, so they act on the items of the latest form built.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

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
 * Data source for notifications of the termination of a payment facility, with an optional
 * attachment chosen through a modal upload window.
 */
public class NotificaTERFPDS extends BaseDataSource {

	/**
	 * Attachment name item of the latest form. The upload action is bound to it, and its click
	 * handler clears it.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private static NotificaTERFPDS instance;

	/**
	 * Enum names are used as attribute names through toString(). fecha_log and usuario_log have no
	 * data source field.
	 */
	public static enum Fields {
		id_notifica_terminacion_fp,
		id_terminacion_fp,
		id_facilidad_pago,
		no_auto,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log
	}

	/**
	 * Lazy single instance: only the first call constructs it, and every caller afterwards gets
	 * the same object and the same form-item fields.
	 */
	public static NotificaTERFPDS getInstance() {
		if (instance == null) instance = new NotificaTERFPDS(TypeDS.CRUD,
				"notifica_terminacion_fp", "notifica_terminacion_fp");
		return instance;
	}

	public NotificaTERFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_notifica_terminacion_fp.toString(), FieldType.INTEGER, "id_notifica_terminacion_fp");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Both parent ids are set as hidden defaults by NotificaTERFPTR.
		f = new DataSourceField(Fields.id_terminacion_fp.toString(), FieldType.INTEGER, "id_terminacion_fp");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "id_facilidad_pago");
		f.setRequired(true);
		fieldsDS.add(f);

		// Required integer that the form below offers no item for; only the grid shows it, as "No.
		// Auto".
		f = new DataSourceField(Fields.no_auto.toString(), FieldType.INTEGER, "no_auto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		// Not edited in the form; it only selects the text of the "Notificación" column.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// The value argument is ignored and the record is read instead. A record with
				// estado true reads "Solicitud"; with false it reads "Devuelto".
				if (record.getAttributeAsBoolean(Fields.estado.toString())) return "Solicitud";
				else return "Devuelto";
			}

		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Centered, between the send date and the observations.
		f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Taken from the current time once per form build, so every file uploaded through this
		// form is named with the same prefix plus the fixed label.
		final String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// Displayed only; the user cannot change the send date here.
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// Stored under "incumple_fp", the area NotificaTERFPTR downloads the attachment from.
		archivo = new WinModalFileUpload("incumple_fp", nombreArchivo, nombre_adj + " Adjunto Notifica Terminacion FP ");
		winModal = new WinModal();
		winModal.setHeight(250);

		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clicking the name clears it and readies the upload for a replacement file.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});

		// The window must hold the upload action before the icon click opens it.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment stays optional, matching the adjunto field, which has no required flag.
		nombreArchivo.setRequired(false);

		FormItem[] array = {fecha, observaciones, nombreArchivo};
		return array;
	}

}
