/*
 * Client data source for closure notifications. It declares the persisted fields passed to the
 * base class, the grid columns that list records, and three form items for editing one record.
 * getInstance builds one shared CRUD instance on first use, passing "notifica_cierre" as both the
 * module name and the report name. defineReplaceFieldItem links a text item, an upload action and
 * a modal window through instance fields. The upload writes into the adjunto item, and clicking
 * that item resets it for a new upload.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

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

public class NotificaCierreDS extends BaseDataSource {
	
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	
	/**
	 * Each constant's name is the attribute key used by the data source, the grid and the form, so
	 * renaming a constant changes the key that records must carry. Some constants are used only in
	 * the grid, and some appear in no definition in this class.
	 */
	public enum Fields{
		id_notifica_cierre,
		id_auto_cierre,
		id_remision_titulo,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log,
		numero_remision,
		anho_remision,
		no_auto,
		fecha_avoca,
		id_tipo_documento,
		descripcion_tipdoc,
		cod_titulo_det_agrup,
		observaciones_det_agrup,
		mineral_det_agrup;
	}
	
	/**
	 * Starts empty and is filled by the first getInstance call.
	 */
	private static NotificaCierreDS instance = null;  
	
	/**
	 * Creates the instance on the first call and reuses it afterwards. The constructor stays
	 * public, so instances with other names can still be built directly.
	 */
	public static NotificaCierreDS getInstance() {
	    if (instance == null) {
	        instance = new NotificaCierreDS(TypeDS.CRUD,"notifica_cierre","notifica_cierre");
	    }
	    return instance;
	}
	
	public NotificaCierreDS(TypeDS typeDS,String mod_name, String jasper_name){
		super(typeDS,mod_name,jasper_name);
	}
	

	@Override
	public DataSourceField [] defineDataSourceFields(){  
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();  
		
		// The primary key is what identifies a record for updates and removes; it is hidden from
		// view.
		DataSourceField f = new DataSourceField(Fields.id_notifica_cierre.toString(),FieldType.INTEGER,"id_notifica_cierre");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Both parent ids are required, so client validation rejects a record unless
		// id_auto_cierre and id_remision_titulo are both set.
		f = new DataSourceField(Fields.id_auto_cierre.toString(),FieldType.INTEGER,"id_auto_cierre");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(),FieldType.INTEGER,"id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Observaciones is required and capped at 500 characters; adjunto below is optional and
		// capped at 250.
		f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"Observaciones",500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"Adjunto",250);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN,"Estado",250);
		fieldsDS.add(f);
		
		// Hidden as a data source field, yet defineListGridFields shows it as the Fecha Avoca
		// column.
		f = new DataSourceField(Fields.fecha_avoca.toString(),FieldType.DATE,"fecha_avoca");
		f.setHidden(true);
	
		fieldsDS.add(f);
		
		
				
		return fieldsDS.toArray(new DataSourceField[]{});  
	}	
	
	@Override
	public ListGridField [] defineListGridFields(){
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f;
		
		f = new ListGridField(Fields.estado.toString(),"Notificación",100);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				
				// Ignores the value argument and reads estado from the record: true shows
				// Solicitud and false shows Devuelto.
				if(record.getAttributeAsBoolean(Fields.estado.toString())){
					return "Solicitud";
				}else{					
					return "Devuelto";
				}
			}
        });
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f= new ListGridField(Fields.fecha.toString(), "Fecha Envío",120);
		f.setAlign(Alignment.CENTER);
		// The European short format puts the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f= new ListGridField(Fields.no_auto.toString(), "No. Oficio",90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f= new ListGridField(Fields.descripcion_tipdoc.toString(),"Tipo Documento",130);
		fields.add(f);
				
		f= new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca",120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f= new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f= new ListGridField(Fields.adjunto.toString(), "Adjunto",210);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}
	
	private WinModal winModal;
	
	public FormItem[] defineReplaceFieldItem(){
				
		// Computed once per call and placed in front of the upload window's label, so the label
		// reads as that code followed by " Adjunto Notifica Cierre ".
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());

		
		// Only docx uploads are accepted. The limit is set when the form is built and set again
		// each time the icon opens the window.
		String extention[] ={"docx"};
		
		// Disabled, so the send date is shown but cannot be edited in this form.
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha Envío",false);
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		// Kept in a field because the handlers below read nombreArchivo, archivo and winModal at
		// event time. A second call replaces all three, after which handlers on items from an
		// earlier call act on the newer objects.
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);
		
		archivo = new WinModalFileUpload("noti_cierre_auto",nombreArchivo,nombre_adj+" Adjunto Notifica Cierre ");
		winModal = new WinModal();
		winModal.setHeight(250);
	
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// A click on the text clears the current name and calls habilitarNuevaCarga, so a new file
		// can be chosen.
		nombreArchivo.addClickHandler(new ClickHandler(){			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
			
		});
		
		// The modal receives the upload action here, before any icon click can open it.
		winModal.setWinModalAcciones(archivo);
			
		// Adds one icon with default settings; clicking that icon, not the text, opens the upload
		// window.
		nombreArchivo.setIcons(new FormItemIcon(){{}});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});	
		
		archivo.setValidExtensions(extention);
		
		// Leaves the attachment optional, matching the adjunto data source field.
		nombreArchivo.setRequired(false);
		
		FormItem array[] =null;
		
		// The items appear in the form in this order: date, observations, attachment.
		array = new FormItem[]{fecha,observaciones,nombreArchivo};		
		
		return array;
	}


}
