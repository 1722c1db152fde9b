/*
 * Defines oficio auto cierre records for the generic data source base: their stored fields, the
 * grid columns and the edit form. The form ties an attachment text item to a modal upload window.
 * It also adds an approve/reject radio item whose visibility is set later by an asynchronous
 * lawyer fetch. The upload action, its window and the attachment item are kept in instance fields
 * that the installed click handlers read when they fire.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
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
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;

public class OficioAutoCierreDS extends BaseDataSource {
    /**
     * Set anew on every defineReplaceFieldItem call; the click handlers read these fields when
     * they fire, so they act on the items from the latest call.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;
    
    /**
     * Names for both stored and display-only values; only some become DataSourceFields, while the
     * grid shows others, such as cod_titulo_det_agrup, straight from the fetched records.
     */
    public enum Fields {id_oficio_auto_cierre, id_auto_cierre, id_remision_titulo, no_oficio, fecha_envio, observaciones, adjunto,
        numero_remision, anho_remision, fecha_remision, estado, cod_titulo, mineral, fecha_log, usuario_log, aprueba_documento, fecha_aprueba, usuario_aprueba,
    	cod_titulo_det_agrup, observaciones_det_agrup, mineral_det_agrup};
    private static OficioAutoCierreDS instance = null;
    /**
     * The first call creates the instance as CRUD, with "oficio_auto_cierre" as both module and
     * report name; later calls return that same object.
     */
    public static OficioAutoCierreDS getInstance(){
        if(instance ==null){
            instance = new OficioAutoCierreDS(BaseDataSource.TypeDS.CRUD, "oficio_auto_cierre","oficio_auto_cierre");
        }
        return instance;
    }
    public OficioAutoCierreDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS, mod_name, jasper_name);
    }
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // The primary key is hidden from views; the required fields below must be filled for a
        // save to validate, while adjunto and aprueba_documento may stay empty.
        f = new DataSourceField(Fields.id_oficio_auto_cierre.toString(), FieldType.INTEGER, "id_oficio_auto_cierre");f.setPrimaryKey(true);f.setHidden(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.id_auto_cierre.toString(), FieldType.INTEGER, "Id Auto Cierre");f.setRequired(true);fieldsDS.add(f);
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

        // Grid columns are bound by name; the two grouped columns have no matching
        // DataSourceField, so they show whatever values the fetched records carry under those
        // names.
        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Título Minero",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.mineral_det_agrup.toString(), "Mineral", 210);
        fields.add(f);

        f = new ListGridField(Fields.no_oficio.toString(), "No. Oficio", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.fecha_envio.toString(), "Fecha Envio", 100);
        f.setAlign(Alignment.CENTER);
        // Dates render in the short European day-first style.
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
    	 
    	 // A time-based code, computed once per form build, is used as the label prefix for this
    	 // form's uploads.
    	 String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
         CcDateItem        fecha = new CcDateItem(Fields.fecha_envio.toString(), "Fecha",false);
         TextAreaItem    observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
         observaciones.setColSpan(4);
         observaciones.setWidth(500);
         observaciones.setHeight(100);
         CcTextItem no_oficio = new CcTextItem(Fields.no_oficio.toString(), "No. Oficio");
         no_oficio.setWidth(150);
         // Input is capped at 20 characters, although the data source allows 150.
         no_oficio.setLength(20);
         // The item name comes from AprobacionDenegacionDS's enum, so the value is saved to this
         // record only if that name matches this data source's adjunto field.
         nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto"); 
         nombreArchivo.setColSpan(4);
         
         // The upload action is registered under the "oficio_deudor" key with the same label text
         // as OficioDeudorDS, and the attachment item is handed to it.
         archivo = new WinModalFileUpload("oficio_deudor", nombreArchivo,nombre_adj+" Adjunto Oficio Deudor ");
         winModal = new WinModal();
         winModal.setHeight(250);
         archivo.setMultiCarga(true);
         archivo.setBloquedar_text(true);
         // Clicking the text clears the current name and calls habilitarNuevaCarga on the upload
         // action before another upload.
         nombreArchivo.addClickHandler(new ClickHandler() {  
             @Override  
             public void onClick(ClickEvent event) {                 
                 nombreArchivo.clearValue(); 
                 archivo.habilitarNuevaCarga();
             }  
         });
         winModal.setWinModalAcciones(archivo);
         // One default icon is added; clicking it opens the upload window set up above.
         nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
         nombreArchivo.addIconClickHandler(new IconClickHandler() {
             @Override
             public void onIconClick(IconClickEvent event) {
             	winModal.iniciarWinModal();
             }
         });
        
         // The form demands an attachment even though the adjunto DataSourceField is not marked
         // required.
         nombreArchivo.setRequired(true);
		
		final String APROBAR = "Aprobar",RECHAZAR="Rechazar";  
		final RadioGroupItem aprueba_documento = new RadioGroupItem(OficioAutoCierreDS.Fields.aprueba_documento.toString(), "Aprobar/Rechazar");
		aprueba_documento.setValueMap(APROBAR,RECHAZAR);
		aprueba_documento.setVertical(true);
		// The approval choice is only shown to an active coordinating lawyer
		String num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","1");
		cri.addCriteria("num_doc",num_doc);
		// The fetch is asynchronous: the items are returned before the answer arrives, and the
		// callback later changes visibility through the captured radio reference, repeating the
		// rule of AprobaDocumentoCallback inline.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						// For example, one matching lawyer record shows the radio item, and an
						// empty result hides it.
						if(datos.length >0){
							aprueba_documento.setVisible(true);
						}else{
							aprueba_documento.setVisible(false);
						}
					}
				});
         
         // Form order: date, observations, attachment, oficio number, approval choice.
         FormItem[] a = new FormItem[]{fecha, observaciones, nombreArchivo, no_oficio, aprueba_documento};
         return a;
    }
    
}
