/*
 * Describes an office letter linked to an adjudication record through its data source fields, its
 * grid columns and its replacement form items. getInstance caches one CRUD instance named
 * "oficio_adjudicacion". The form pairs a date, a filing number, a classification item and an
 * attachment name whose icon opens an upload window. Each define method builds a new array on
 * every call, and the methods are linked only by the Fields enum names.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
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

public class OficioAdjudicacionDS extends BaseDataSource {
  /**
   * Cached instance; it is null until getInstance first runs.
   */
  private static OficioAdjudicacionDS instance = null;

  /**
   * Attribute names of the record. Only the first six become data source fields; tipo_oficio is
   * used as a grid column.
   */
  public enum Fields {
    id_oficio_adjudicacion,
    id_adjudicacion,
    id_clasif_oficio,
    no_radicado,
    fecha,
    adjunto,
    
    //IMPORTANTE
    no_proceso ,
    id_anhos ,    
    titulo ,
    tipo_notifica,
    tipo_oficio
  }
  
  public static OficioAdjudicacionDS getInstance() {
    // Builds the instance on the first call and returns the same object on every later call.
    instance = (instance == null) ? new OficioAdjudicacionDS(TypeDS.CRUD, "oficio_adjudicacion","oficio_adjudicacion"): instance;
    return instance;
  }
  
  public OficioAdjudicacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }
  
  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // Primary key, hidden from the user.
    f = new DataSourceField(Fields.id_oficio_adjudicacion.toString(), FieldType.INTEGER, "id Oficio Adjudicacion");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.id_adjudicacion.toString(), FieldType.INTEGER, "Id Adjudicacion");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
    f.setRequired(true);
    fieldsDS.add(f);
    
    // A length of 150 for the filing number and 250 for the attachment below. Every field except
    // the key is marked required here.
    f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "No. Radicado", 150);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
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

    
    // tipo_oficio is not declared as a data source field, so the column shows that attribute of
    // the fetched records. It has no width, unlike the two 200-pixel columns after it.
    f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio"   );
    fields.add(f);
    
    f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 200);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha.toString(), "Fecha", 200);
    fields.add(f);

    
    
    return (fields.toArray(new ListGridField[0]));
  }
  @Override
  public FormItem[] defineReplaceFieldItem() {    
    CcDateItem fecha;
    
    CcTextItem no_oficio;
    CcClasificacionOficio clasiofi;
    final CcTextItem nombreArchivo; 
    
    // FECHA
    fecha = new CcDateItem (Fields.fecha.toString(), "Fecha",false);
    
    //OFICIO
    no_oficio =  new CcTextItem  (Fields.no_radicado.toString(), "No. Radicado");
    
    // ADJUNTO
    nombreArchivo = new CcTextItem (AprobacionDenegacionDS.Fields.adjunto.toString(),     "Adjunto");
    nombreArchivo.setColSpan(4);
    
    clasiofi = new CcClasificacionOficio();
    
    // The first argument is the same string as the module name passed in getInstance.
    WinModalFileUpload  archivo = new WinModalFileUpload("oficio_adjudicacion",nombreArchivo);
    
    final WinModal winModal = new WinModal();
    winModal.setHeight(250);
    archivo.setMultiCarga(true);
    winModal.setWinModalAcciones(archivo);
    
    // Adds one default icon; clicking it opens the modal window holding the upload action.
    nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});        
        nombreArchivo.addIconClickHandler(new IconClickHandler()         {
          public void onIconClick(IconClickEvent event)          {
            winModal.iniciarWinModal();
          }
        });
    // The item is not required on the form, even though the adjunto data source field is declared
    // required.
    nombreArchivo.setRequired(false);
    
    
    // Unlike the other letter forms, this one has no observations item, only these four items.
    FormItem array[] = {
        fecha,
        nombreArchivo,
        no_oficio,
        clasiofi
       };
    return array;
  }

}
