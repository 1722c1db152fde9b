/*
 * Describes a CRUD data source of notices tied to a payment facility and a non-compliance record,
 * and builds the grid and edit form for them. The form pairs a read-only send date and
 * observations with an attachment text item wired to a file-upload modal. Clicking the text clears
 * it and re-enables uploading, and clicking its icon opens the modal. The text item, upload action
 * and modal live in instance fields so the click handlers can reach them. Since getInstance shares
 * one instance, each defineReplaceFieldItem call replaces all three.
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
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;

public class NotificaIncumpleDS extends BaseDataSource {

	/**
	 * Attachment item, upload action and modal from the latest defineReplaceFieldItem call. The
	 * handlers read these fields, so a later call rebinds the handlers of earlier forms too.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private static NotificaIncumpleDS instance;
	
	public static enum Fields {
		id_notifica_incumple,
		id_incumple_fp,
		id_facilidad_pago,
		no_resolucion,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log
	}

	/**
	 * Created on the first call with notifica_incumple as both module and report name, then
	 * reused.
	 */
	public static NotificaIncumpleDS getInstance()	{
		if (instance == null)	instance = new NotificaIncumpleDS(TypeDS.CRUD
						,"notifica_incumple","notifica_incumple");
		return instance;
	}


	public NotificaIncumpleDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields()	{
		DataSourceField f;
		Collection<DataSourceField> fieldsDS =  new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_notifica_incumple.toString(), FieldType.INTEGER, "id_notifica_incumple");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Both linked ids are required integers, as are no_resolucion, fecha and observaciones,
		// while adjunto and estado may be left empty.
		f = new DataSourceField(Fields.id_incumple_fp.toString(), FieldType.INTEGER, "id_auto_cierre");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_resolucion.toString(), FieldType.INTEGER
				, "no_resolucion");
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

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}


	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		final CellFormat cf = new CellFormat();
		Collection<ListGridField> fields =  new ArrayList<ListGridField>();
		
		// The estado column is relabelled as the notification kind through the formatter below.
		f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// The cell value argument is ignored and the text comes from estado: true shows
				// Solicitud and false shows Devuelto.
				if(record.getAttributeAsBoolean(Fields.estado.toString()))	return "Solicitud";
				else return "Devuelto";
			}
			
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 90);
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
		// Time code taken once per call from the current date. It prefixes the label given to the
		// upload, e.g. the code followed by " Adjunto Notifica Incumple ".
		final String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// The send date is shown but cannot be edited in this form.
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// Upload action for the noti_incumple key, linked to the attachment item it receives.
		archivo = new WinModalFileUpload("noti_incumple", nombreArchivo, nombre_adj + " Adjunto Notifica Incumple ");
		winModal = new WinModal();
		winModal.setHeight(250);
		
		this.archivo.setMultiCarga(true);
		this.archivo.setBloquedar_text(true);
		
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clears the previous attachment name before a new upload is allowed.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		// The modal gets the upload as its action before any icon click can open it.
		winModal.setWinModalAcciones(archivo);
		// A single default icon gives the icon click handler below something to listen on.
		nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment stays optional, in line with the non-required adjunto data source field.
		nombreArchivo.setRequired(false);
		
		FormItem[] array = {fecha, observaciones, nombreArchivo};
		return array;
	}

	
	
}
