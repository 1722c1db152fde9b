/*
 * Describes a CRUD data source of notices tied to a precautionary measure and a title remission,
 * keyed by a hidden id_notifica_mc, and builds their grid and edit form. The form shows a
 * read-only send date, observations and an attachment item. Clicking that item clears it and
 * re-enables uploading, and clicking its icon opens a file-upload modal. getInstance shares one
 * instance named notifica_medida_cautelar for both module and report. Each defineReplaceFieldItem
 * call therefore replaces the item, upload and modal stored in its fields.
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

public class NotificaMCDS extends BaseDataSource {

	/**
	 * These are kept as fields because the anonymous handlers use them, and each
	 * defineReplaceFieldItem call overwrites all three.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	WinModal winModal;
	private static NotificaMCDS instance;
	
	public static enum Fields {
		id_notifica_mc,
		id_medida_cautelar,
		id_remision_titulo,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log
	}

	/**
	 * Builds the instance only when none exists yet, then returns the stored one.
	 */
	public static NotificaMCDS getInstance()	{
		if (instance == null)	instance = new NotificaMCDS(TypeDS.CRUD
						,"notifica_medida_cautelar","notifica_medida_cautelar");
		return instance;
	}

	public NotificaMCDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields()	{
		DataSourceField f;
		Collection<DataSourceField> fieldsDS =  new ArrayList<DataSourceField>();

		f = new DataSourceField(Fields.id_notifica_mc.toString(), FieldType.INTEGER, "id_notifica_mc");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "id_medida_cautelar");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Both linked ids, fecha and observaciones are required, and the 500 limit caps
		// observations; adjunto and estado are optional.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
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
		
		// Notification column that shows Solicitud when estado is true and Devuelto when false,
		// ignoring the cell value.
		f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttributeAsBoolean(Fields.estado.toString()))	return "Solicitud";
				else return "Devuelto";
			}
			
		});
		
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Observations get no fixed width, so this column takes the width the other columns leave.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		// The time code is the whole prefix of the upload label, e.g. the code followed by "
		// Adjunto Notifica MC ".
		final String nombre_adj = codigoTimeLog;
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// The send date is displayed read-only.
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		// Upload action under the medida_cautelar key, linked to the attachment item.
		archivo = new WinModalFileUpload("medida_cautelar", nombreArchivo, nombre_adj+" Adjunto Notifica MC ");
		winModal = new WinModal();
		winModal.setHeight(250);
		
		// Both upload options are set before the modal is wired to the upload.
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clearing the value before habilitarNuevaCarga drops the old file name, so a new
				// upload starts from an empty item.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		// Wiring the upload into the modal here leaves the icon handler only the job of opening
		// it.
		winModal.setWinModalAcciones(archivo);
		// One default icon is what the icon click handler listens on.
		nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// Left optional, matching the adjunto data source field.
		nombreArchivo.setRequired(false);
		
		FormItem[] array = {fecha, observaciones,nombreArchivo};
		return array;
	}

}
