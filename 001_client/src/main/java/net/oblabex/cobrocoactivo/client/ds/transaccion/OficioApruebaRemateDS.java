/*
 * Describes an office letter tied to an auction approval through its data source fields, its grid
 * columns and its replacement form items. getInstance creates one shared CRUD instance named
 * "oficio_aprueba_remate" on first use. Each define method returns a newly built array, and the
 * methods agree only through the Fields enum names. The form collects a date, observations, a
 * filing number, a classification and an attachment name whose icon opens an upload window.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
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

public class OficioApruebaRemateDS extends BaseDataSource {
  /**
   * Cached instance; it is null until getInstance runs for the first time.
   */
  private static OficioApruebaRemateDS instance = null;

  /**
   * Attribute keys of the record. Only the first seven become data source fields; tipo_oficio is
   * used as a grid column.
   */
  public enum Fields {
    id_oficio_aprueba_remate,
    id_aprueba_remate,
    id_clasif_oficio,
    no_radicado,
    fecha,
    observaciones,
    adjunto,
    id_remate,
    acta_aprueba,
    no_proceso,
    id_anhos,
    titulo,
    tipo_oficio
  }
  
  public static OficioApruebaRemateDS getInstance() {
    // Builds the instance on the first call and returns that same object afterwards.
    instance = (instance == null) ? new OficioApruebaRemateDS(TypeDS.CRUD, "oficio_aprueba_remate","oficio_aprueba_remate"): instance;
    return instance;
  }
  
  public OficioApruebaRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }
  
  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // Primary key, hidden from the user.
    f = new DataSourceField(Fields.id_oficio_aprueba_remate.toString(), FieldType.INTEGER, "id Oficio Aprueba Remate");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.id_aprueba_remate.toString(), FieldType.INTEGER, "Id Aprueba Remate");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // Field lengths are 150 for the filing number, 500 for the observations and 250 for the
    // attachment. Every non-key field is required.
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

    
    // tipo_oficio has no data source field, so the column shows that attribute of each fetched
    // record. The first three columns are 150 pixels wide; observations takes the default width.
    f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150   );
    fields.add(f);
    
    f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
    fields.add(f);

    // No attachment column is listed, although adjunto is a declared field.
    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
    fields.add(f);
    
   
    return (fields.toArray(new ListGridField[0]));
  }
  @Override
  public FormItem[] defineReplaceFieldItem() {    
    final TextAreaItem observaciones;
    
    CcDateItem fecha ;
    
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
    
    // The first argument is the same string as this data source's module name.
    WinModalFileUpload  archivo = new WinModalFileUpload("oficio_aprueba_remate",nombreArchivo);
    
    final WinModal winModal = new WinModal();
    winModal.setHeight(250);
    archivo.setMultiCarga(true);
    winModal.setWinModalAcciones(archivo);
    
    // One default icon; clicking it opens the modal window that holds the upload action.
    nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});        
        nombreArchivo.addIconClickHandler(new IconClickHandler()         {
          public void onIconClick(IconClickEvent event)          {
            winModal.iniciarWinModal();
          }
        });
    // Left optional on the form, while the adjunto data source field is declared required.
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
