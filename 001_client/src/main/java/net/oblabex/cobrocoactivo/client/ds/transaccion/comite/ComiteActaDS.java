package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

/**
 * Data source for committee minutes (acta) records, each tied to one committee through
 * id_comite_cartera. One shared instance is handed out by getInstance.
 */
public class ComiteActaDS extends BaseDataSource 
{
	// Gerenciamiento de caso singleton
	private static ComiteActaDS instance = null;
	/**
	 * Enum names double as the field names sent to the server, so renaming a constant changes the
	 * field key. Some constants, such as descripcion_tipdoc and anulado, have no DataSourceField
	 * and are read only by the grid.
	 */
	public enum Fields
    {
		id_comite_acta,
    	id_comite_cartera,
    	no_acta,
    	fecha_acta,
    	observaciones,
    	adjunto,
    	id_tipo_documento,
    	fecha_log,
    	usuario_log,
    	descripcion_tipdoc,
    	aprueba_documento,
    	usuario_aprueba,
    	fecha_aprueba,
    	anulado,
    	fecha_anu,
    	motivo_anu
    }
	/**
	 * Lazy singleton with no synchronization; the first call fixes the module and report names
	 * "cbr_comite_acta".
	 */
	public static ComiteActaDS getInstance() 
	{
		if (instance == null) 
			instance = new ComiteActaDS(TypeDS.CRUD,"cbr_comite_acta","cbr_comite_acta");
		return instance;
	}
	
	public ComiteActaDS(TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields()
	{	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Primary key is hidden so the grid and forms never show or edit it.
		f       = new DataSourceField(Fields.id_comite_acta.toString(), FieldType.INTEGER,"id Comite acta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER,"Id Comite cartera");
		f.setRequired(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER,"Tipo Documento",20);
		f.setRequired(false);		
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.no_acta.toString(), FieldType.TEXT,"No. Acta",20);
		f.setRequired(false);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.fecha_acta.toString(), FieldType.DATE,"Fecha Acta Comite");
		f.setRequired(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones",2000);
		f.setRequired(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"Adjunto",150);
		f.setRequired(false);
		fieldsDS.add(f);		
		f       = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"Fecha log");
		f.setHidden(true);
		fieldsDS.add(f);	
		f       = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER,"Usuario Registro",20);
		f.setHidden(true);
		fieldsDS.add(f);
		// Boolean with no required flag, so a record may carry true, false or no value.
		f       = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN,"Aprueba Documento");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() 
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();	
		
		// Grid columns may name fields not declared in defineDataSourceFields; those show whatever
		// the fetched record carries under that name.
		f = new ListGridField(Fields.no_acta.toString(), "No. Acta",150);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento",150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_acta.toString(), "Fecha Acta",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto",280);
		f.setAlign(Alignment.LEFT);	
		fields.add(f);
				
		// Column text comes from the record's "anulado" attribute, not from value. A record where
		// getAttributeAsBoolean returns false shows "No".
		f = new ListGridField(Fields.anulado.toString(), "Anulado",60);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
					if(record.getAttributeAsBoolean("anulado"))
						return "Si";
					else
						return "No";					
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	
	CcTextItem nombreArchivo;   
	private WinModalFileUpload archivo;
	private WinModal winModal;
	/**
	 * Builds the edit form. Date, number and document type are disabled, so the user only edits
	 * observations, the attachment and approval.
	 */
	public FormItem[] defineReplaceFieldItem() 
	{
		final String extention[]={"docx"};
		
		// Computed once per form build, so every upload from this form shares the same name prefix
		// until the form is built again.
		final String nombre_adj=DateToolSH.getcodigoTimeLog(new Date());
		
		
		CcDateItem fecha = new CcDateItem(Fields.fecha_acta.toString(),"Fecha Acta Comite",true);		
		fecha.setDisabled(true);	
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero = new CcTextItem(Fields.no_acta.toString(),"No. Acta");
		numero.setWidth(150);
		numero.setDisabled(true);
		// Together with the key filter, limits typed input to at most two digits, although the
		// item is disabled.
		numero.setLength(2);
		numero.setKeyPressFilter("[0-9]");			
		numero.setTextAlign(Alignment.CENTER);
		
		CcTipoDocumento tipdoc=new CcTipoDocumento();
		tipdoc.setDisabled(true);
		// Document type is fixed to 2 and cannot be changed because the item is disabled.
		tipdoc.setDefaultValue(2);
		tipdoc.setColSpan(4);
		
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);
		
		// The upload writes the chosen file name into nombreArchivo; the label passed here starts
		// with the time-log code from nombre_adj.
		archivo = new WinModalFileUpload("acta_comite",nombreArchivo,nombre_adj+ " Adjunto Acta Comite ");		
		
		winModal 	= new WinModal();
		winModal.setHeight(250);
					
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clicking the text clears the old name and re-arms the uploader, so a new file replaces
		// the previous one instead of keeping a stale name.
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		winModal.setWinModalAcciones(archivo);		
		nombreArchivo.setIcons(new FormItemIcon()); 		
		// Extensions are set again on each icon click after opening the window, so the uploader
		// always filters to "docx" even if it was reset.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);				
			}
		});
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);
		
		// Uses RegistroEtapaDS's field name; this works only while both enums spell it
		// aprueba_documento.
		BooleanItem aprueba_documento=new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);
		
		FormItem[] array = {fecha,observaciones,numero,tipdoc,nombreArchivo,aprueba_documento};
		return array;
	}
}
