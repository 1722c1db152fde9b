/*
 * Describes a client-side CRUD data source for records keyed by an integer id that link an
 * id_medida_cautelar and an id_terminacion_mc with a send date, observations, an attachment name
 * and a boolean estado. getInstance lazily builds one shared instance; defineDataSourceFields
 * supplies the schema, defineListGridFields the grid columns, and defineReplaceFieldItem the form
 * items. That last method also builds an upload modal tied to the attachment text item. It stores
 * the item, the uploader and the modal in instance fields, which its click handlers read later, so
 * each call replaces what earlier handlers refer to.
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

public class NotificaTerminacionDS extends BaseDataSource {
	
	/**
	 * Package-visible and overwritten on every defineReplaceFieldItem call; the click handler
	 * reads this field, not a local copy.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private static NotificaTerminacionDS instance;

	/**
	 * Each constant's toString() is used as the attribute name in the schema, grid and form, so
	 * renaming a constant renames the record attribute. fecha_log and usuario_log get no
	 * DataSourceField below.
	 */
	public static enum Fields{
		id_notifica_terminacion,
		id_medida_cautelar,
		id_terminacion_mc,
		fecha,
		observaciones,
		adjunto,
		estado,
		fecha_log,
		usuario_log
	}

	/**
	 * The first call creates the instance with type CRUD and the same name for the module and the
	 * report; later calls return that object. The public constructor still allows separate
	 * instances.
	 */
	public static NotificaTerminacionDS getInstance(){
		if(instance==null){
		    instance = new NotificaTerminacionDS(TypeDS.CRUD, "notifica_terminacion", "notifica_terminacion");
		}
		return instance;
	}

	public NotificaTerminacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	 
	public DataSourceField[] defineDataSourceFields(){
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField field;
		
		// The primary key is hidden, so it never appears in default forms or grids built from this
		// schema.
		field = new DataSourceField(Fields.id_notifica_terminacion.toString(), FieldType.INTEGER, "id_notifica_terminacion");
        field.setPrimaryKey(true);
        field.setHidden(true);
        fieldsDS.add(field);
        
        field = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "id_medida_cautelar");
        field.setRequired(true);
        fieldsDS.add(field);
        
        field = new DataSourceField(Fields.id_terminacion_mc.toString(), FieldType.INTEGER, "id_terminacion_mc");
        field.setRequired(true);
        fieldsDS.add(field);
        
        field = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
        field.setRequired(true);
        fieldsDS.add(field);
        
        // A length of 500 caps the text of observaciones; the form's TextAreaItem uses the same
        // attribute.
        field = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
        field.setRequired(true);
        fieldsDS.add(field);

        field = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
        fieldsDS.add(field);
        
        field = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);
        fieldsDS.add(field);
        
        return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields(){
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField field;

		CellFormat cellFormat = new CellFormat();

		field = new ListGridField(Fields.estado.toString(),"Notificación", 100);
		// The formatter ignores value and reads estado from the record instead: true shows
		// "Solicitud", false shows "Devuelto".
		field.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttributeAsBoolean(Fields.estado.toString())){
					return "Solicitud";
				} else {
					return "Devuelto";
				}
			}
		});
		field.setAlign(Alignment.LEFT);
		fields.add(field);
		
		field = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		field.setAlign(Alignment.CENTER);
		fields.add(field);
	
		field = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(field);
		
		field = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(field);
		
		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		// A time code from the current date prefixes the upload name, so forms built at different
		// times get different attachment names.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha Envío",false);
		fecha.setDisabled(true);		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
	    observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);
		
		// The uploader is bound to nombreArchivo and takes the time-coded name plus a fixed
		// suffix; multiple uploads are enabled and its text is set as blocked.
		archivo =new WinModalFileUpload("levanta_medida",nombreArchivo,nombre_adj + " Adjunto Notifica Terminacion "); 
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		// Clicking the text item wipes its value and re-arms the uploader, so the user can start a
		// fresh upload.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});

		// The modal hosts the upload actions; it must be set before the icon handler opens it.
		winModal.setWinModalAcciones(archivo);

		// A default icon is added so the icon click handler below has something to attach to.
		nombreArchivo.setIcons(new FormItemIcon());

		nombreArchivo.addIconClickHandler(new IconClickHandler() {			
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();				
			}
		});
		nombreArchivo.setRequired(false);
	 
		// The form shows the disabled date, then observations, then the optional attachment name.
		FormItem[] array = { fecha , observaciones, nombreArchivo};
		return array;
	}

}
