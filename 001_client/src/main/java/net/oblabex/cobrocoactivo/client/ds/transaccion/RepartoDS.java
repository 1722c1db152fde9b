/*
 * Describes the "reparto" records for a Smart GWT data source, each linking a remission
 * (id_remision_titulo) to a lawyer (id_abogado) with a date, observations and an optional
 * attachment. getInstance lazily builds one shared instance of CRUD type. defineDataSourceFields,
 * defineListGridFields and defineReplaceFieldItem separately supply the record schema, the grid
 * columns and the edit form items. The form builder also wires an upload modal to the attachment
 * text item. It keeps that item, the upload action and the modal in instance fields so its click
 * handlers can reach them later.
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
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;

public class RepartoDS extends BaseDataSource{
	
	/**
	 * Attachment name item, reassigned on each defineReplaceFieldItem call; the anonymous handlers
	 * read this field, so they act on the latest item.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	/**
	 * Shared instance, created on the first getInstance call and returned on every later call.
	 */
	private static RepartoDS instance;

	/**
	 * Constant names become field names through toString(), so renaming a constant renames the
	 * record attribute it binds to. Grid columns such as num_doc_abogado use constants that are
	 * not declared in the schema.
	 */
	public enum Fields {

	    id_reparto

	    ,id_remision_titulo
		,id_abogado
		,fecha_reparto
		,observaciones
		,adjunto
		,numero_remision
		,anho_remision
		,fecha_remision
		,descripcion_titulo
		,num_doc_abogado
		,razon_soc_abogado
		,id_estado_proceso
		,estado
	    ,fecha_anu
	    ,motivo_anu
	    ,fecha_log
	    ,usuario_log
	};

	/**
	 * Passes "reparto" as both the module name and the report name.
	 */
	public static RepartoDS getInstance() {

	    if (instance == null) {
            instance = new RepartoDS(TypeDS.CRUD, "reparto", "reparto");
	    }
	    return instance;
	}

	public RepartoDS(TypeDS typeDS, String mod_name, String jasper_name) {
	    super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
	    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	    DataSourceField f;
	    
	    // Hidden primary key; the remaining entries follow in the order they are added to the
	    // list.
	    f = new DataSourceField(Fields.id_reparto.toString(), FieldType.INTEGER, "id Reparto");
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);
	      
	    f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión");
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.id_abogado.toString(), FieldType.INTEGER, "Id Abogado");
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.fecha_reparto.toString(), FieldType.DATE, "Fecha Reparto");
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    // Boolean estado stays out of view here, but the grid still shows it as the "Actual"
	    // column.
	    f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto",500);
	    fieldsDS.add(f);
	    
	    // Audit fields are declared so records carry them but are hidden from the user.
	    f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    // A zero-length array lets toArray allocate one of the right size.
	    return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
	    Collection<ListGridField> fields = new ArrayList<ListGridField>();
	    ListGridField f;
	    CellFormat cellformat;

	    cellformat = new CellFormat();

	    f = new ListGridField(Fields.num_doc_abogado.toString(), "Documento", 120);
	    f.setAlign(Alignment.RIGHT);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.razon_soc_abogado.toString(), "Abogado", 250);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_reparto.toString(), "Fecha Reparto", 120);
	    f.setAlign(Alignment.CENTER);
	    // The European short format puts the day before the month, e.g. 05/03/2024 is 5 March.
	    f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
	    fields.add(f);
	      
	    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
	    fields.add(f);
	    
	    f = new ListGridField(Fields.estado.toString(),"Actual",70);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 250);
	    
	    return fields.toArray(new ListGridField[0]);
	}
	
	  @Override
	  public FormItem[] defineReplaceFieldItem() {
		  
		CcDateItem fecha_reparto = new CcDateItem(Fields.fecha_reparto.toString(),"Fecha Reparto",true);
		  
	    CcAbogado abogado = new CcAbogado();
	    // Only lawyer data filtered by estado = "1" is requested for this picker.
	    abogado.addAttributeFilter("estado", "1");

	    TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
	    observaciones.setColSpan(4);
	    observaciones.setWidth(500);
	    
	    // Timestamp code from the current time, taken once per form build and used as the prefix
	    // of the upload label.
	    String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
	    
	    nombreArchivo = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
	    nombreArchivo.setColSpan(4);
	    
	    // Binds the upload action to nombreArchivo under the "reparto" module.
	    archivo=new WinModalFileUpload("reparto",nombreArchivo,nombre_adj+" Adjunto Reparto ");
	    winModal=new WinModal();
	    winModal.setHeight(250);
	    
	    archivo.setMultiCarga(true);
	    archivo.setBloquedar_text(false);
	    
	    // Clicking the field discards the current file name and allows a new upload
	    nombreArchivo.addClickHandler(new ClickHandler() {    
            
	            public void onClick(ClickEvent event) {
	            nombreArchivo.clearValue();
	            archivo.habilitarNuevaCarga();
	          }
	        });
	      // The modal must hold the upload action before the icon handler opens it.
	      winModal.setWinModalAcciones(archivo);
	      
	      // A single default icon; clicking it opens the upload modal.
	      nombreArchivo.setIcons(new FormItemIcon[] {new FormItemIcon()});
	       nombreArchivo.addIconClickHandler(new IconClickHandler() {
	            public void onIconClick(IconClickEvent event) {
	              winModal.iniciarWinModal();
	            }

	          });

	      // Attachment is optional in the form.
	      nombreArchivo.setRequired(false);
	      
	      // Hides the attachment item when the application property entidad_cliente is "2"; the
	      // item is still returned in the array.
	      if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue().equals("2")){
	    	  nombreArchivo.setVisible(false);  
	      }
	    
	     // Array order sets the order of items on the form.
	     FormItem[] array = { fecha_reparto,abogado,observaciones,nombreArchivo};
	     
	    return array;
	    
	  }

}
