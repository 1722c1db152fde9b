/*
 * Defines the client-side data source for "avoca conocimiento" records. A single shared instance
 * uses the CRUD type, and an enum whose constant names serve as record attribute keys. The data
 * source declares a small set of stored fields, while the grid also shows many joined or grouped
 * columns, mostly the ones ending in _agrup. Each call to defineReplaceFieldItem builds a new set
 * of form items and keeps the remision selector, the attachment name item and the upload helpers
 * in instance fields. Picking a template copies its decoded detail text into the rich text editor,
 * and the attachment item's icon opens a modal upload window limited to docx files.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class AvocaConocimientoDS extends BaseDataSource {
	/**
	 * Replaced on every defineReplaceFieldItem call, so it always points at the selector of the
	 * most recently built form.
	 */
	CcRemisionTituloCc id_remision_titulo;	
	
	/**
	 * This field and the two below are null until defineReplaceFieldItem has run; each later call
	 * replaces them with new objects.
	 */
	CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;
	
	private static AvocaConocimientoDS instance = null;
    /**
     * Lazily creates one shared instance on first use, with the CRUD type and "avoca_conocimiento"
     * as both module and report name; later calls return that same object.
     */
    public static AvocaConocimientoDS getInstance()
    {
        if(instance==null)
        {
        	
        	instance = new AvocaConocimientoDS(TypeDS.CRUD,"avoca_conocimiento","avoca_conocimiento");
        }
        return instance;
    }
	/**
	 * The constructor is public, so callers may create other instances besides the shared one from
	 * getInstance.
	 */
	public AvocaConocimientoDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}



    /**
     * Each constant's toString() is its own name, which is used as the attribute key, so renaming
     * a constant changes the key that forms and grids read and write.
     */
    public enum Fields
	{
    	id_avoca_conoc,no_auto,fecha,observaciones,detalle,adjunto,numero_remision,anho_remision,fecha_remision,estado,cod_titulo,mineral,
    	id_tipo_documento,id_plantilla,aprueba_documento,descripcion_plan,descripcion_tipdoc,
    	fecha_log,usuario_log,fecha_aprueba,usuario_aprueba,
    	id_remision_titulo_agrup,no_remision_agrup,numero_remision_agrup,anho_remision_agrup,date_remision_agrup,
    	numero_correpondencia_agrup,cod_titulo_det_agrup,mineral_det_agrup,num_doc_agrup,razon_soc_agrup,completo_agrup,
    	id_cierre_persuasivo,fecha_cierre,estado_continuar,cierre,id_remision_titulo,nitocc_titular,titulares_titulo,
    	anulado,fecha_anu,motivo_anu
    	
	}
	
	/**
	 * Only a subset of the enum is declared here; the array keeps the order in which the fields
	 * are added.
	 */
	public DataSourceField[] defineDataSourceFields() {		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f ;
        // The primary key is kept hidden, so it is carried in records but not shown by default.
        f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id Avoca Conocimiento");
	    f.setPrimaryKey(true); f.setHidden(true);
		fieldsDS.add(f);
		// Carries the selected remision from the form's id_remision_titulo selector.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
		fieldsDS.add(f);
		// The text field is limited to a length of 150.
		f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "No. Auto",150);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha" );
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500 );
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.detalle.toString(), FieldType.TEXT, "Detalle" );
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto" );
		f.setRequired(false);
		fieldsDS.add(f);
		// Hidden, so it is carried in records without being shown by default.
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aprueba_documento.toString(),FieldType.BOOLEAN,"Aprueba Documento");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Builds the columns from the enum names; most of them read attributes that are not declared
	 * in defineDataSourceFields, such as the grouped _agrup values.
	 */
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		
		ListGridField f ;
        f = new ListGridField (Fields.no_remision_agrup.toString(),"No. Recepción",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.date_remision_agrup.toString(),"Fechas Recepción",150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.cod_titulo_det_agrup.toString(),"Títulos Mineros",140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.nitocc_titular.toString(),"Doc. Titulares",150);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField (Fields.no_auto.toString(),"No. Auto",70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.descripcion_tipdoc.toString(),"Tipo Documento",120);
        fields.add(f);        
        
        f = new ListGridField (Fields.fecha.toString(),"Fecha Avoca",90);
        f.setAlign(Alignment.CENTER);
        // Shows the date in the European short format instead of the default.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField (Fields.descripcion_plan.toString(),"Plantilla",120);                
        fields.add(f);
        
        f = new ListGridField (Fields.observaciones.toString(),"Observaciones");
        fields.add(f);
        
        f = new ListGridField (Fields.adjunto.toString(),"Adjunto",180);
        fields.add(f);
        
        // Rendered as a boolean cell rather than as the raw value.
        f = new ListGridField (Fields.estado_continuar.toString(),"Continua Proc. Coactivo",150);
        f.setType(ListGridFieldType.BOOLEAN);
        fields.add(f);
        
        f = new ListGridField (Fields.num_doc_agrup.toString(),"Documento Abogado",120);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField (Fields.razon_soc_agrup.toString(),"Nombre Abogado");
        f.setAlign(Alignment.LEFT);
        fields.add(f);        
        
        f = new ListGridField (Fields.anulado.toString(),"Anulado",60);
        // The formatter ignores the value argument and reads anulado from the record: true gives
        // "Si" and false gives "No".
        f.setCellFormatter(new CellFormatter() {      
			public String format(Object value, ListGridRecord record, int rowNum,
	                  int colNum) {
			        if (record.getAttributeAsBoolean(Fields.anulado.toString())){                      
			            return "Si";
			        }else{
			             return "No";
			        }
			    }
			    });
        
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[] {});
	}
	
	
	 /**
	  * Creates new form items on each call and stores the selector, the attachment name item, the
	  * upload helper and the modal window in instance fields, overwriting earlier ones.
	  */
	 public FormItem[] defineReplaceFieldItem()
	 {
	    	// The same array limits uploads to docx when the helper is built and again each time
	    	// the modal is opened.
	    	final String[] extention = {"docx"};
	    	
	    	// The time-based code is computed once per call, so every upload from one form shares
	    	// the same name prefix.
	    	String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
	    	
	    	id_remision_titulo= new CcRemisionTituloCc();
	    	id_remision_titulo.setTitle("Primera Recepción");	        
	    	// The selector only offers remisiones whose estado attribute is "1".
	    	id_remision_titulo.addAttributeFilter("estado", "1");
	    	id_remision_titulo.setColSpan(4);
	    	
	    	CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha",false);
	    	// The date and the auto number are shown but cannot be edited.
	    	fecha.setDisabled(true);
	    	
	    	TextAreaItem observaciones =new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
	    	observaciones.setColSpan(4);	    	
	    	observaciones.setWidth(500); observaciones.setHeight(100);
	    	
	    	CcTextItem no_auto = new CcTextItem(Fields.no_auto.toString(),"No. Auto");
	    	no_auto.setWidth(150);
	    	no_auto.setDisabled(true);
	    	
	    	CcTipoDocumento tipdoc = new CcTipoDocumento();
	    	
	    	final CcPlantilla plantilla = new CcPlantilla();
	    	
	    	final RichTextItem detalle = new RichTextItem("detalle");
	    		detalle.setShowTitle(true);
	    		detalle.setTitle("Detalle"); 
	    		detalle.setWidth("*");
	    		detalle.setColSpan(4);
	    		detalle.setHeight(200);
	    		detalle.setTitleStyle("titulorichTextItem");
	    		detalle.setTextBoxStyle("richTextItemCelda");
	    		detalle.setCellStyle("richTextItemCelda");	        		
	    		detalle.setTop(10);
	    		
	    		plantilla.addChangedHandler(new ChangedHandler() {
					
					public void onChanged(ChangedEvent event) {
						// Returns early when no template record is selected, for example after the
						// selection is cleared, so the detail keeps its current value.
						if( plantilla.getSelectedRecord() == null )
 						{ return; }
 						
 						// Decodifica las entidades HTML guardadas en el detalle de la plantilla
 						String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString())
 												   .replace("&lt;","<").replace("&gt;",">")
 												   .replace("&#039;","'").replace("&amp;nbsp;"," ");
 						// This replaces whatever is already in the detail. Example:
 						// "&lt;p&gt;Hola&amp;nbsp;&lt;/p&gt;" becomes "<p>Hola </p>".
 						detalle.setValue(detalle_plantilla);						
					}
				});
	    	
	    	nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
	    	nombreArchivo.setColSpan(4);
			
			// Ties the upload helper to nombreArchivo with the key "avoca_auto" and the time-based
			// name prefix built above.
			archivo = new WinModalFileUpload( "avoca_auto" ,nombreArchivo,nombre_adj+" Adjunto Avoca Conoc "  );
			winModal = new WinModal();
			winModal.setHeight(250);
			
			// Enables multiple uploads and calls setBloquedar_text on the helper before the
			// handlers are attached.
			archivo.setMultiCarga(true); archivo.setBloquedar_text(true);
			
			// Clicking the text clears the current file name and calls habilitarNuevaCarga on the
			// helper.
			nombreArchivo.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					nombreArchivo.clearValue();
					archivo.habilitarNuevaCarga();
				}
			});
	        
	        // The modal window hosts the upload helper as its action, so it must be set before the
	        // icon opens the window.
	        winModal.setWinModalAcciones(archivo);       
	        
	        nombreArchivo.setIcons(new FormItemIcon());
	    	nombreArchivo.addIconClickHandler(new IconClickHandler() {
	    			public void onIconClick(IconClickEvent iconclickevent) {   				
	    				// Opens the modal, then sets the allowed extensions again on each open.
	    				winModal.iniciarWinModal();
	    				archivo.setValidExtensions(extention);
	    			}
	        });
	         
	    	archivo.setValidExtensions(extention);
	    	nombreArchivo.setRequired(false);
	    	
	    	// Takes its name from RegistroEtapaDS.Fields rather than from this class's enum; it
	    	// defaults to false so the box starts unchecked.
	    	BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(),"Aprobar Documento");
	    	aprueba_documento.setDefaultValue(false);
	    	
	    	// The order of this array sets the order of the items in the form.
	    	FormItem[] array = {id_remision_titulo,fecha,observaciones,no_auto,tipdoc,detalle,plantilla,nombreArchivo,aprueba_documento};
	    	
	        return array;
	 }
	 
	 /**
	  * Returns the helper built by the last defineReplaceFieldItem call, or null if that method
	  * has not run yet.
	  */
	 public WinModalFileUpload getArchivo() {
			return archivo;
		}

		public void setArchivo(WinModalFileUpload archivo) {
			this.archivo = archivo;
		}
	
}
