/*
 * Describes an office letter tied to a payment-facility approval through its data source fields,
 * its grid columns and its replacement form items. getInstance lazily creates one shared CRUD
 * instance named "oficio_aprueba_fp". Each define method builds a fresh array on every call, and
 * the methods are connected only through the Fields enum names. The form holds a date,
 * observations, a filing number, a classification item and an attachment name whose icon opens a
 * multi-file upload window.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class OficioApruebaFacilidadDS extends BaseDataSource {
  /**
   * Cached instance; it is null until the first getInstance call.
   */
  private static OficioApruebaFacilidadDS instance = null;

  /**
   * Attribute keys of the record. tipo_oficio and tipo_notifica are not declared as data source
   * fields, and only tipo_oficio appears below, as a grid column.
   */
  public enum Fields {
    id_oficio_aprueba_fp,
    id_aprueba_fp,
    id_clasif_oficio,
    no_radicado,
    fecha,
    observaciones,
    adjunto,
    
    //IMPORTANTE
    no_proceso ,
    id_anhos ,
    cod_titulo ,
    tipo_notifica,
    tipo_oficio
  }
  
  public static OficioApruebaFacilidadDS getInstance() {
    // Creates the instance once and returns the same object on every later call.
    instance = (instance == null) ? new OficioApruebaFacilidadDS(TypeDS.CRUD, "oficio_aprueba_fp","oficio_aprueba_fp"): instance;
    return instance;
  }
  
  public OficioApruebaFacilidadDS(TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }
  
  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // Primary key, hidden from view.
    f = new DataSourceField(Fields.id_oficio_aprueba_fp.toString(), FieldType.INTEGER, "id Oficio Aprueba");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.id_aprueba_fp.toString(), FieldType.INTEGER, "Id Facilidad Pago");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // Field lengths are 150 for the filing number, 500 for the observations and 250 for the
    // attachment. Every non-key field is marked required.
    f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "No. Radicado", 150);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
    f.setRequired(true);
    fieldsDS.add(f);
    
    return (fieldsDS.toArray(new DataSourceField[0]));
  }
  
  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    
    new CellFormat();
    ListGridField f;

    
    // Widths in pixels: 280 for the classification, 150 for the number, 100 for the centered date
    // and 230 for the attachment. Observaciones has no width and takes the default.
    f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 280   );
    fields.add(f);
    
    f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha.toString(), "Fecha", 100);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    // Unlike the adjudication letter grid, this grid also lists observations and the attachment.
    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
    fields.add(f);
    
    f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 230);
    fields.add(f);
    
    return (fields.toArray(new ListGridField[0]));
  }
  @Override
  public FormItem[] defineReplaceFieldItem() {    
    final TextAreaItem observaciones;
    
    CcDateItem fecha;
    
    CcTextItem no_oficio;
    CcClasificacionOficio clasiofi;
    final CcTextItem nombreArchivo; 
    
    // FECHA
    fecha = new CcDateItem (Fields.fecha.toString(), "Fecha",false);
    
    // OBSERVACIONES
    observaciones = new TextAreaItem(Fields.observaciones.toString(),     "Observaciones");
    // Spans four form columns at 500 by 100 pixels.
    observaciones.setColSpan(4);
    observaciones.setWidth(500);
    observaciones.setHeight(100);
    
    //OFICIO
    no_oficio =  new CcTextItem  (Fields.no_radicado.toString(), "No. Radicado");
    
    // ADJUNTO
    nombreArchivo = new CcTextItem (AprobacionDenegacionDS.Fields.adjunto.toString(),     "Adjunto");
    nombreArchivo.setColSpan(4);
    
    clasiofi = new CcClasificacionOficio();
    
    // The first argument matches the module name used in getInstance.
    WinModalFileUpload  archivo = new WinModalFileUpload("oficio_aprueba_fp",nombreArchivo);
    
    final WinModal winModal = new WinModal();
    winModal.setHeight(250);
    archivo.setMultiCarga(true);
    winModal.setWinModalAcciones(archivo);
    
    // One default icon; clicking it opens the modal window with the upload action.
    nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});        
        nombreArchivo.addIconClickHandler(new IconClickHandler()         {
          public void onIconClick(IconClickEvent event)          {
            winModal.iniciarWinModal();
          }
        });
    // Optional on the form, although the adjunto data source field is declared required.
    nombreArchivo.setRequired(false);
    
    
    // Items handed back in this order: date, observations, attachment, number and classification.
    FormItem array[] = {
        fecha,
        observaciones,
        nombreArchivo,
        no_oficio,
        clasiofi
       };
    return array;
  }

}
