/*
 * Describes approved remision records to the SmartGWT client: the fields the data source declares,
 * the grid columns, and the form items that replace the default editors. A shared instance is
 * created on the first getInstance call, in CRUD mode, under the name "remision_aprobada". The
 * attachment text item, its upload action and the modal window are kept in instance fields and
 * replaced on every defineReplaceFieldItem call, so the handlers work with whatever the latest
 * call created. Clicking the text item clears it and readies the upload action for a new load;
 * clicking its icon opens the upload window.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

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
import com.smartgwt.client.widgets.grid.ListGridField;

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

public class RemisionAprobadaDS extends BaseDataSource {

    /**
     * Read by the anonymous click handler when the click happens, so it refers to the item created
     * by the most recent form build.
     */
    CcTextItem nombreArchivo;
    /**
     * Upload action shared by the click handler and the modal window; reassigned on each form
     * build.
     */
    private WinModalFileUpload archivo;
    private WinModal winModal;

    /**
     * Null until the first getInstance call, then the single shared instance.
     */
    private static RemisionAprobadaDS instance = null ;
    
    public RemisionAprobadaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Attribute names used by the data source, grid and form. Many of them, such as abogado or
     * mineral_det_agrup, appear only as grid columns and are not declared as data source fields.
     */
    public enum Fields{
        id_aprob_deneg,
        id_remision_titulo,
        fecha,
        observaciones,
        adjunto,
        aprobado,
        fecha_log,
        usuario_log,
        actual,
        numero_remision,
        anho_remision,
        numero_correpondencia,
        fecha_remision,
        id_par,
        no_folios,
        estado,
        cod_titulo_det_agrup,
        observaciones_det_agrup,
        mineral_det_agrup,
        descripcion_par,
        id_abogado,
        num_doc,
        abogado,
        no_proceso_proc,
        id_anhos_proc,
        fecha_proc,
        no_resolucion,
        date_expedicion,
        no_resolucion_det,
        date_expedicion_det,
        no_resolucion_text,
        date_expedicion_text,
        no_resolucion_text_completa,
        tipo_aprob;
    }

    /**
     * Obtenemos una nstancia de RemisionAprobada.
     * este metodo implementa el patron singleton
     *
     * @return regresa una instancia de RemisionAprobada
     */
    public static RemisionAprobadaDS getInstance() {
        if (instance == null) {
            // CRUD type, with "remision_aprobada" as both module and report name.
            instance = new RemisionAprobadaDS(TypeDS.CRUD, "remision_aprobada", "remision_aprobada");
        }

        return instance;
    }    
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        // Primary key id_aprob_deneg, hidden. It identifies the approval record that an update or
        // remove targets.
        DataSourceField f = new DataSourceField(Fields.id_aprob_deneg.toString(), FieldType.INTEGER, "id Aprob Deneg");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
        f.setRequired(true);
        fieldsDS.add(f);
        
        //archivo adjunto
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto",250);
        f.setRequired(true);
        fieldsDS.add(f);  
           
         //tipo_aprob  
        f = new DataSourceField(Fields.tipo_aprob.toString(), FieldType.TEXT, "tipo_aprob");
        fieldsDS.add(f);  
        
        //Aprobado
        f = new DataSourceField(Fields.aprobado.toString(), FieldType.BOOLEAN, "Aprobado",1);
        fieldsDS.add(f);     
        
        //Fecha de Remisión
        f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
        f.setHidden(true);
        fieldsDS.add(f);
        
        //Actuaciones Actuales
        f = new DataSourceField(Fields.actual.toString(), FieldType.BOOLEAN, "Actual",1);
        f.setHidden(true);
        fieldsDS.add(f);

        
        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Columns appear in the order they are added.
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cf = new CellFormat();
        
        // Right-aligned, like the other number columns below.
        ListGridField f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 100);
        f.setAlign(Alignment.RIGHT);        
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción", 120);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 140);
        f.setAlign(Alignment.CENTER);        
        fields.add(f);
        
        f = new ListGridField(Fields.mineral_det_agrup.toString(), "Minerales", 200);
        fields.add(f); 
        
       
        f = new ListGridField(Fields.fecha.toString(), "Fecha Aprob.", 100);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        // No cell formatter is set, so the boolean uses the grid's default rendering rather than a
        // "Si"/"No" text.
        f = new ListGridField(Fields.aprobado.toString(), "Aprobado", 80);
        fields.add(f);
        
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);        
        
        f = new ListGridField(Fields.descripcion_par.toString(), "Punto de Atención Regional");
        fields.add(f);
        
        f = new ListGridField(Fields.numero_correpondencia.toString(), "Número Correspondencia", 150);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
        f = new ListGridField(Fields.actual.toString(), "Actual", 50);
        fields.add(f);        
                
        f = new ListGridField(Fields.num_doc.toString(), "Doc. Abogado", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);        
        
        f = new ListGridField(Fields.abogado.toString(), "Nombre Abogado");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        
        return fields.toArray(new ListGridField[] {});
    }

   
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Date of the approval, bound to fecha, which the data source requires.
        CcDateItem fecha = new  CcDateItem(Fields.fecha.toString(), "Fecha", false);      
                
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        
        // A code from the current time, computed on each form build, prefixes the uploaded file
        // names.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        
        BooleanItem aprobado = new BooleanItem(Fields.aprobado.toString(), "Aprobado");    
        
        /* ------   inicio adjunto  ---------  */
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);        
                
        // Upload action for the "aprobacion" module; it fills nombreArchivo and names files with
        // the time code plus " Adjunto Aprobacion ".
        archivo = new WinModalFileUpload("aprobacion", nombreArchivo, (nombre_adj + " Adjunto Aprobacion "));
               
        //Ventana para cargas de archivos
        winModal = new WinModal();
        winModal.setHeight(250);

        archivo.setMultiCarga(true);
        // Passes false to setBloquedar_text on the upload action; what that changes is decided
        // inside WinModalFileUpload.
        archivo.setBloquedar_text(false);
        
        nombreArchivo.addClickHandler(new ClickHandler() {  // SE UBICA CLICK EN EL CAMPO LO DEJA LISTO PARA PODER CARGAR MAS ARCHIVOS
            @Override
            public void onClick(ClickEvent event) {
                // The value is cleared before habilitarNuevaCarga runs, so any file name already
                // in the item is lost on every click of the text area.
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });
        // The window runs this upload action once iniciarWinModal opens it.
        winModal.setWinModalAcciones(archivo);

        FormItemIcon carga = new FormItemIcon();
        
        nombreArchivo.setIcons(carga);
        // Only a click on the icon opens the upload window; a click on the text area itself goes
        // to the clear handler above.
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });         
        
        // Required in the form as well as in the data source.
        nombreArchivo.setRequired(true);
        /* ------  fin adjunto  --------- */
        
        FormItem[] array={fecha, observaciones, nombreArchivo, aprobado};
        // Items appear in the form in this order: date, observaciones, attachment, aprobado.
        return array;
    }

}
