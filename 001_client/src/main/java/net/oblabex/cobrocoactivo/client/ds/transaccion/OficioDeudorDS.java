/*
 * Defines oficio deudor records for the generic data source base: stored fields, grid columns and
 * the edit form. The form wires an attachment text item to a modal upload window limited to pdf
 * files and blocks typing into that item. It also adds an approve/reject radio item. The upload
 * action, its window and the attachment item live in instance fields that the installed click
 * handlers read when they fire.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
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

public class OficioDeudorDS extends BaseDataSource {
    /**
     * Replaced on each defineReplaceFieldItem call, so handlers from an earlier form read the
     * newest values.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;
    
    /**
     * Only some of these names become DataSourceFields; the grouped title and mineral names are
     * display-only grid columns.
     */
    public enum Fields {id_oficio_deudor, id_avoca_conoc, no_oficio, fecha_envio, observaciones, adjunto,fecha_log, usuario_log,fecha_aprueba, usuario_aprueba,
        numero_remision, anho_remision, fecha_remision, estado,cod_titulo_det_agrup, observaciones_det_agrup, mineral_det_agrup,aprueba_documento};
    private static OficioDeudorDS instance = null;
    /**
     * A lazily created shared instance, built on the first call as CRUD with "oficio_deudor" as
     * module and report name.
     */
    public static OficioDeudorDS getInstance(){
        if(instance ==null){
            instance = new OficioDeudorDS(BaseDataSource.TypeDS.CRUD, "oficio_deudor","oficio_deudor");
        }
        return instance;
    }
    public OficioDeudorDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS, mod_name, jasper_name);
    }
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // Hidden primary key; id_avoca_conoc, no_oficio, fecha_envio and observaciones are
        // required, while adjunto and aprueba_documento may be left empty at this level.
        f = new DataSourceField(Fields.id_oficio_deudor.toString(), FieldType.INTEGER, "id Oficio Deudor");f.setPrimaryKey(true);f.setHidden(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.no_oficio.toString(), FieldType.TEXT, "No. Oficio", 150);f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha_envio.toString(), FieldType.DATE, "Fecha Envio");f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);fieldsDS.add(f);
        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");f.setHidden(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.TEXT, "Aprueba Documento"); f.setRequired(false); fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);
    }
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat cf = new CellFormat();
        ListGridField f;

        // Bound by name to values the fetched records carry; no DataSourceField declares them.
        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.mineral_det_agrup.toString(), "Minerales", 210);
        fields.add(f);

        f = new ListGridField(Fields.no_oficio.toString(), "No. Oficio", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.fecha_envio.toString(), "Fecha Envio", 100);
        f.setAlign(Alignment.CENTER);
        // Day-first short date display.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);      
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 260);
        fields.add(f);
        return fields.toArray(new ListGridField[fields.size()]);
    }
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // A time-based code, taken once per form build, is used as the upload label prefix, e.g.
        // the code followed by " Adjunto Oficio Deudor ".
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        String[] extention = new String[]{"pdf"};
        CcDateItem        fecha = new CcDateItem(Fields.fecha_envio.toString(), "Fecha",false);
        TextAreaItem    observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        CcTextItem no_oficio = new CcTextItem(Fields.no_oficio.toString(), "No. Oficio");
        no_oficio.setWidth(150);
        // The item accepts 20 characters, although the field allows 150.
        no_oficio.setLength(20);
        
        // Named from AprobacionDenegacionDS's enum; its value reaches this record's adjunto only
        // if both names match.
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto"); 
        nombreArchivo.setColSpan(4);
        archivo = new WinModalFileUpload("oficio_deudor", nombreArchivo,nombre_adj+" Adjunto Oficio Deudor ");
        winModal = new WinModal();
        winModal.setHeight(250);
        archivo.setMultiCarga(true);
        // Unlike OficioAutoCierreDS, setBloquedar_text is false here, and habilitarNuevaCarga is
        // called once while building, before any click.
        archivo.setBloquedar_text(false); 
        archivo.habilitarNuevaCarga();
        // Restricts the upload to files with the pdf extension.
        archivo.setValidExtensions(extention);
		// Clicking the text clears the stored name and calls habilitarNuevaCarga again.
		nombreArchivo.addClickHandler(new ClickHandler() {
            @Override  
            public void onClick(ClickEvent event) {                 
                nombreArchivo.clearValue(); 
                archivo.habilitarNuevaCarga();
            }  
        });
        winModal.setWinModalAcciones(archivo);
        nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
        // The single default icon opens the upload window configured above.
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
            	winModal.iniciarWinModal();
            }
        });
		// The regex "[]" is an empty character class that matches no character, so no typed key
		// passes; the value can only be cleared by a click or set programmatically.
		nombreArchivo.setKeyPressFilter("[]");
        // The form requires an attachment even though the adjunto DataSourceField does not.
        nombreArchivo.setRequired(true);
		
        // The same two-choice radio as in OficioAutoCierreDS, but no fetch in this method changes
        // its visibility.
        final String APROBAR = "Aprobar",RECHAZAR="Rechazar";  
        final RadioGroupItem aprueba_documento = new RadioGroupItem(OficioDeudorDS.Fields.aprueba_documento.toString(), "Aprobar/Rechazar"); 
        aprueba_documento.setValueMap(APROBAR,RECHAZAR);
        aprueba_documento.setVertical(true);
        
        // Form order: date, observations, attachment, oficio number, approval choice.
        FormItem[] a = new FormItem[]{fecha, observaciones, nombreArchivo, no_oficio, aprueba_documento};
        
         return a;
    }
    
}
