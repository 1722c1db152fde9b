/*
 * Client data source for committee record (ficha) notifications. It declares the persisted fields,
 * the grid columns and an edit form of send date, observations and attachment. getInstance lazily
 * creates one shared CRUD instance named "notifica_cm_ficha" for both the module and the report.
 * defineReplaceFieldItem links a text item, an upload action and a modal window through instance
 * fields: the icon opens the window, the upload fills the adjunto item, and a text click resets
 * it.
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

public class NotificaCmFichaVerDS extends BaseDataSource {
	
	CcTextItem nombreArchivo;

	private WinModalFileUpload archivo;
	
	/**
	 * Constant names double as attribute keys everywhere; no_ficha and fecha_ficha appear only as
	 * grid columns.
	 */
	public enum Fields{

		id_notifica_cm_ficha, 
		id_comite_ficha,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log,
		id_comite_cartera,
		no_ficha,
		fecha_ficha;
				
	}	
	
	private static NotificaCmFichaVerDS instance = null;  
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static NotificaCmFichaVerDS getInstance() {
	    if (instance == null) {
	        instance = new NotificaCmFichaVerDS(TypeDS.CRUD, "notifica_cm_ficha", "notifica_cm_ficha");
	    }
	    return instance;
	}
	
	public NotificaCmFichaVerDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS,mod_name,jasper_name);
	}

	@Override
	public DataSourceField [] defineDataSourceFields(){  
		
		Collection<DataSourceField> fieldsDS = new ArrayList<>();  
		
		// The hidden primary key is what updates and removes use to find the record.
		DataSourceField f = new DataSourceField(Fields.id_notifica_cm_ficha.toString(),FieldType.INTEGER,"id_notifica_cm_ficha");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required, so each notification must carry the id_comite_ficha it belongs to before it
		// passes client validation.
		f = new DataSourceField(Fields.id_comite_ficha.toString(),FieldType.INTEGER,"id_comite_ficha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Observaciones is required with a 500 character limit; adjunto is optional with a 250
		// character limit.
		f = new DataSourceField(Fields.observaciones.toString(),FieldType.TEXT,"Observaciones",500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT,"Adjunto",250);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN,"Estado",250);
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[0]);  
	}
	
	@Override
	public ListGridField [] defineListGridFields(){
		
		Collection<ListGridField> fields = new ArrayList<>();
		
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f;
		
		f = new ListGridField(Fields.estado.toString(),"Notificación",100);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				// Reads estado from the record and ignores the value argument: true shows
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
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f= new ListGridField(Fields.no_ficha.toString(), "No. Ficha",110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f= new ListGridField(Fields.fecha_ficha.toString(),"Fecha Ficha", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);	
		
		f= new ListGridField(Fields.observaciones.toString(),"Observaciones");	
		fields.add(f);
				
		f= new ListGridField(Fields.adjunto.toString(), "Adjunto",210);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	private WinModal winModal;
	
	public FormItem[] defineReplaceFieldItem(){
	
		// Taken once per call and placed before " Adjunto Notifica CM Ficha " as the upload label.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha Envío",false);
		// Disabled, so the send date can be seen but not changed.
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		// Stored in a field because the click handlers read nombreArchivo, archivo and winModal at
		// event time. A later call replaces them for items built earlier as well.
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);

		// Shares "notifica_comite" as its first argument with the acta data source; no extension
		// limit is set here.
		archivo = new WinModalFileUpload("notifica_comite",nombreArchivo,nombre_adj+" Adjunto Notifica CM Ficha ");
		winModal = new WinModal();
		winModal.setHeight(250);
	
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clears the shown name and calls habilitarNuevaCarga, so clicking the text starts a new
		// upload.
		nombreArchivo.addClickHandler(new ClickHandler(){			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		// The modal must hold the upload action before the icon handler calls iniciarWinModal.
		winModal.setWinModalAcciones(archivo);
		// Adds a single icon with default settings, which is the target of the icon click handler.
		nombreArchivo.setIcons(new FormItemIcon(){{}});
		nombreArchivo.addIconClickHandler(new IconClickHandler() {			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});	
		// Optional, consistent with the adjunto data source field.
		nombreArchivo.setRequired(false);
		
		FormItem array[];
		// Returned in display order: date, observations, attachment.
		array = new FormItem[]{fecha,observaciones,nombreArchivo};		
		
		return array;
	}


}
