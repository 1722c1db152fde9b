/*
 * Describes remate records to the SmartGWT client in three sets: the fields the data source
 * declares and validates, the columns a list grid shows, and the form items that replace the
 * default editors. A single shared instance is created on the first getInstance call, in CRUD
 * mode, with "remate" as both module and report name. Field names come from the Fields enum
 * through toString, so the data source, grid and form refer to the same record attributes. The
 * form pairs an attachment text item with a modal upload window that opens from the item's icon.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class RemateDS extends BaseDataSource {
    /**
     * Stays null until the first getInstance call, then holds the one instance that every later
     * call returns.
     */
    private static RemateDS instance = null ;
    
    public RemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }    
    
    /**
     * Attribute names for remate records; a constant's toString is the exact attribute name, so
     * renaming a constant changes the name used by the data source, the grid and the form.
     */
    public enum Fields{
        id_remate,
        id_secuestro,
        no_acta,
        fecha_remate,
        fecha_publica,
        detalle_plantilla,
        observaciones,
        adjunto,
        id_proceso_coactivo,
        auto_secuestro,
        fecha_secuestro,
        fecha_diligencia,
        id_remision_titulo,
        no_proceso,
        fecha_coactivo,
        id_anhos,
        numero_remision,
        anho_remision,
        fecha_remision,
        estado,
        titulo,
        cod_titulo_det_agrup,
        id_plantilla,
        id_tipo_documento,
        anulado,
        fecha_anu,
        motivo_anu;
    }

    /**
     * Obtenemos una nstancia de RemateDS.
     * este metodo implementa el patron singleton
     *
     * @return regresa una instancia de RemateDS
     */
    public static RemateDS getInstance() {
        // The instance is built only on the first call; later calls return the same object, so the
        // field definitions are set up once.
        if (instance == null) {
            instance = new RemateDS(TypeDS.CRUD, "remate", "remate");
        }

        return instance;
    }      

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // Definitions are added in order and returned as an array in that same order.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        // Primary key, hidden from users; SmartGWT uses it to identify the record on update and
        // remove.
        DataSourceField f = new DataSourceField(Fields.id_remate.toString(), FieldType.INTEGER, "id Remate");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "Id Secuestro");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Length 150, hidden and optional at the data source level. The grid column and the form's
        // Número item are defined separately, and both still display it.
        f = new DataSourceField(Fields.no_acta.toString(), FieldType.TEXT, "Numero Acta",150);
        f.setHidden(true);
        f.setRequired(false);
        fieldsDS.add(f);

        // Required; the form fills it from a disabled selector preset to 2, so a record entered
        // through that form always carries 2.
        f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
        fieldsDS.add(f);

        // Required, but the form shows it in a disabled item, so the user cannot type it in that
        // form.
        f = new DataSourceField(Fields.fecha_remate.toString(), FieldType.DATE, "Fecha Remate");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_publica.toString(), FieldType.DATE, "Fecha Publica");
        f.setRequired(true);
        fieldsDS.add(f);

        // Required, with a length of 500.
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
        f.setRequired(true);
        fieldsDS.add(f);     
        
        // Required here with a length of 500, while the attachment item in the form that fills it
        // is marked optional.
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto",500);
        f.setRequired(true);
        fieldsDS.add(f); 
        
        
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cf = new CellFormat();
        
        // Grid columns appear in the order they are added here.
        ListGridField f = new ListGridField(Fields.no_acta.toString(), "Numero Acta", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);        
        
        f = new ListGridField(Fields.fecha_remate.toString(), "Fecha Remate", 150);
        f.setAlign(Alignment.CENTER);
        // Shows the date in the European short form, day first.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);  
        
        // numero_remision, fecha_remision and cod_titulo_det_agrup are not declared in
        // defineDataSourceFields; these columns show whatever the fetched records carry under
        // those names.
        f = new ListGridField(Fields.numero_remision.toString(), "Numero Recepción", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción", 150);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);        
        
        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 210);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_publica.toString(), "Fecha Publica", 150);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);
        
       f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);
       // Ignores the value argument and reads anulado from the record itself: true gives "Si",
       // anything else gives "No".
       f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                if(record.getAttributeAsBoolean("anulado")){
                    return "Si";
                }else{
                    return "No";
                }
            }
        });
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {        
        
        // A code taken from the current time, computed once per call, prefixes the name given to
        // the uploaded attachment, so each form build gets its own prefix.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
                
        CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
        id_tipo_documento.setTitle("Tipo Documento");
        id_tipo_documento.setName(Fields.id_tipo_documento.toString());
        // Preset to 2 and disabled, so the user cannot change the required id_tipo_documento value
        // in this form.
        id_tipo_documento.setDefaultValue(Integer.valueOf(2));
        id_tipo_documento.setDisabled(true);

        
        CcDateItem fecha_remate = new  CcDateItem(Fields.fecha_remate.toString(), "Fecha Remate", false);
        // Disabled, so this form shows the remate date without letting the user edit it.
        fecha_remate.setDisabled(true);
        
        CcDateItem fecha_publica = new  CcDateItem(Fields.fecha_publica.toString(), "Fecha Publica", false);      
                
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        
        // Bound to no_acta, so the number typed here is saved in the field the grid shows as
        // Numero Acta.
        CcTextItem numero = new CcTextItem(Fields.no_acta.toString(), "Número");
        
        /*------   inicio adjunto  --------- */
        CcActuacionProcesal actuacion = new CcActuacionProcesal();
        // The actuacion and plantilla items are returned as their own classes build them; this
        // method only fixes their place in the form.
        CcPlantilla plantilla = new CcPlantilla();
        // Named after AprobacionDenegacionDS.Fields.adjunto, not this class's enum. For the value
        // to be stored as this record's adjunto, that string must match the adjunto field declared
        // above.
        CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);
        
        // Upload action for the "remate" module; it writes into nombreArchivo and names files with
        // the time code plus " Adjunto Remate ".
        final WinModalFileUpload archivo = new WinModalFileUpload("remate",nombreArchivo, nombre_adj + " Adjunto Remate " );
               
        //Ventana para cargas de archivos
        final WinModal winModal = new WinModal();
        // A new modal window is created on each form build and runs the upload action set on it.
        // It opens only from the icon handler below.
        winModal.setHeight(250);

        // Lets more than one file be uploaded in one session of the window.
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);

        FormItemIcon carga = new FormItemIcon();
        
        // Attaching an icon gives the item something to click; the handler below opens the upload
        // window on that click.
        nombreArchivo.setIcons(carga);
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });         
        
        // Optional in the form, although the data source field adjunto is required.
        nombreArchivo.setRequired(false);
        /*--------   fin adjunto  ---------  */
        
        FormItem[] array={id_tipo_documento, actuacion, fecha_remate, fecha_publica, observaciones, numero, nombreArchivo, plantilla};
        // Items appear in the form in this order: tipo documento, actuacion, dates, observaciones,
        // number, attachment, plantilla.
        return array;
    }

    
}
