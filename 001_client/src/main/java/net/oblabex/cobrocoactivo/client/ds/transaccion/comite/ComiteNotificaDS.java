/*
 * Defines the client-side data source for committee notifications: stored fields, list grid
 * columns, and the edit form. getInstance lazily creates one shared instance bound to the
 * "notifica_comite" module and report names. The form offers a read-only send date, free-text
 * observations, and an attachment name filled through a file-upload action shown in a modal
 * window. The item and window are kept in fields that the form's handlers read when events fire,
 * so a second form build redirects earlier handlers to the new objects.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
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

public class ComiteNotificaDS extends BaseDataSource {

	public static enum Fields {
		id_comite_notifica,
		id_comite_termina,
		id_comite_cartera,
		fecha,		
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log,
		no_auto,
		fecha_auto,
		id_tipo_documento,
		id_remision_titulo,
		descripcion_tipdoc,
	}

	/**
	 * Replaced on each defineReplaceFieldItem call; the click handler reads the field at event
	 * time.
	 */
	CcTextItem nombreArchivo;
		
	private WinModalFileUpload archivo;
	private WinModal winModal;		
	/**
	 * Lazily created on the first getInstance call and reused afterwards.
	 */
	private static ComiteNotificaDS instance;

	public static ComiteNotificaDS getInstance() {
		if (instance == null) {
			instance = new ComiteNotificaDS(TypeDS.CRUD,"notifica_comite","notifica_comite");			
		}
		return instance;
	}


	public ComiteNotificaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_comite_notifica.toString(), FieldType.INTEGER, "id_notifica_apr_fp");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Both the termination and portfolio ids are required, tying each notification to both
		// parent records.
		f = new DataSourceField(Fields.id_comite_termina.toString(), FieldType.INTEGER, "id_comite_termina");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER, "id_comite_cartera");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Observations are capped at 500 characters here, a quarter of the sheet data source's
		// limit.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);	
		fieldsDS.add(f);
		
		// Stored as a boolean; the grid renders it as a notification kind rather than as true or
		// false.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);	
		fieldsDS.add(f);
		
		// Hidden in forms, yet still listed as a visible grid column below.
		f = new DataSourceField(Fields.fecha_auto.toString(), FieldType.DATE, "fecha_auto");
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();
		
		f = new ListGridField(Fields.estado.toString(), "Notificación",100);
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// True shows "Solicitud", false shows "Devuelto".
				boolean estado = record.getAttributeAsBoolean(Fields.estado.toString());
				if(estado){
					return "Solicitud";
				}else{
					return "Devuelto";
				}
			}
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		
		// no_auto and descripcion_tipdoc are not declared as data source fields, so these columns
		// show only what the server returns under those names.
		f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento",130);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_auto.toString(), "Fecha Auto", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
				
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);
				
		return fields.toArray(new ListGridField[0]);
	}
	
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Time-based code taken once per form build, prefixed to the upload's label.
		String nombre_adj= DateToolSH.getcodigoTimeLog(new Date());
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// The send date is shown but cannot be edited in this form.
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
			
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);
			
		// Uses the upload key "termina_comite"; no allowed extensions are set on this upload in
		// this class.
		archivo = new WinModalFileUpload("termina_comite",nombreArchivo,nombre_adj+" Adjunto Notifica Aprueba FP ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
				
		nombreArchivo.addClickHandler(new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				// A click on the text clears the file name and prepares the upload for a fresh
				// load.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
				
		// The upload must be attached before the icon handler opens the window.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
	
			@Override
			public void onIconClick(IconClickEvent event) {
				// Only opens the window; unlike the sheet form, it does not reapply extension
				// limits.
				winModal.iniciarWinModal();
			}
		});
				
		nombreArchivo.setRequired(false);
		
		// Only three items: the ids, estado and auto fields are not editable here and must come
		// from elsewhere when a record is saved.
		FormItem array[] = { fecha, observaciones,nombreArchivo};
		return array;
	}

}
