/*
 * Describes a notification record on the client through three views of the same attributes: the
 * fields the data source declares, the columns of its list grid and the form items that replace
 * the default editors. getInstance lazily builds one shared CRUD instance named "notificacion".
 * Each define method builds a fresh array on every call, and the methods share nothing except the
 * Fields enum names, which tie fields, columns and items to the same record attributes. In the
 * form, the Notificado checkbox drives the received-date item, which is shown only while the box
 * is checked and is emptied when the box is unchecked.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaEtapa;

public class NotificacionDS extends BaseDataSource {
  /**
   * Cached instance returned by getInstance; it stays null until the first call.
   */
  private static NotificacionDS instance = null;
  
  /**
   * Attribute names of a notification record. Each constant's name is the key used by the fields,
   * columns and items below. Not every constant becomes a data source field: tipo_notifica, for
   * example, only appears as a grid column.
   */
  public enum Fields {
    id_notificacion ,
    id_registro_etapa ,
    id_tipo_notifica ,
    numero ,
    fecha ,
    observaciones ,
    adjunto ,
    
    //IMPORTANTE
    no_proceso ,
    id_anhos ,
    cod_titulo ,    
    
    //SOLO LISTGIR
    tipo_notifica ,
    
    notificado ,
    fecha_recibido
  }
  
  public static NotificacionDS getInstance() {
    // Creates the instance on the first call and returns that same object on every later call. The
    // public constructor can still build separate instances with other arguments.
    instance = (instance == null) ? new NotificacionDS(TypeDS.CRUD, "notificacion","notificacion"): instance;
    return instance;
  }
  
  public NotificacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }
  
  @Override
  public DataSourceField[] defineDataSourceFields() {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    
    // Primary key, hidden so it is not shown to the user.
    f = new DataSourceField(Fields.id_notificacion.toString(), FieldType.INTEGER, "id Notificacion");
    f.setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, "Id Registro Etapa");
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.id_tipo_notifica.toString(), FieldType.INTEGER, "Id Tipo Notifica");
    f.setRequired(true);
    fieldsDS.add(f);    
    
    // The fourth argument is the field length: 150 for the number, 500 for the observations and
    // 250 for the attachment name below.
    f = new DataSourceField(Fields.numero.toString(), FieldType.TEXT, "Número", 150);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
    f.setRequired(true);
    fieldsDS.add(f);

    // Like numero and adjunto, this field is not marked required, so a record can be saved without
    // a received flag or date. This matches the form, which hides the received date until
    // Notificado is checked.
    f = new DataSourceField(Fields.notificado.toString(), FieldType.BOOLEAN, "Notificado");
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.fecha_recibido.toString(), FieldType.DATE, "Fecha Recibido");
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
    f.setRequired(true);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
    fieldsDS.add(f);
    
    return (fieldsDS.toArray(new DataSourceField[0]));
  }
  
  @Override
  public ListGridField[] defineListGridFields() {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    
    new CellFormat();
    ListGridField f;

    // tipo_notifica has no data source field above, so the column shows that attribute when the
    // fetched record carries it. Widths are in pixels; observaciones gets none and takes the
    // default width.
    f = new ListGridField(Fields.tipo_notifica.toString(), "Tipo Notificación", 250);
    fields.add(f);
    
    f = new ListGridField(Fields.numero.toString(), "Numero", 100);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    f = new ListGridField(Fields.notificado.toString(), "Notificado", 80);
    fields.add(f);

    f = new ListGridField(Fields.fecha_recibido.toString(), "Fecha Recibido", 120);
    f.setAlign(Alignment.CENTER);
    fields.add(f);
    
    f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
    fields.add(f);
    
    f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 200);
    fields.add(f);
    
    return (fields.toArray(new ListGridField[0]));
  }
  @Override
  public FormItem[] defineReplaceFieldItem() {    
    CcDateItem fecha ;
    final CcDateItem fecha_recibido;
    
    CcTextItem no_oficio ;
    final TextAreaItem observaciones ;
    
    CcNotificaEtapa tiponoti;
    final CcTextItem nombreArchivo;
    final BooleanItem notificado ;
    // Height in pixels shared with the observations text area below.
    int height = 100 ;
    
    // FECHA
    fecha  = new CcDateItem(Fields.fecha.toString(), "Fecha Envío",false);
    fecha_recibido = new CcDateItem(Fields.fecha_recibido.toString(), "Fecha Recibido",false);
    // Hands the send date and the received date, in that order, to DateToolSH so the two items are
    // handled as a pair.
    DateToolSH.validarRangoFechas(fecha, fecha_recibido);
    
    // OBSERVACIONES
    observaciones = new TextAreaItem(Fields.observaciones.toString(),     "Observaciones");
    observaciones.setColSpan(4);
    observaciones.setWidth(500);
    observaciones.setHeight(height);

    // OFICIO
    no_oficio = new CcTextItem  (Fields.numero.toString(), "Numero");
    // Only digit keystrokes are accepted, so typing "12a" leaves "12".
    no_oficio.setKeyPressFilter("[0-9]");
    no_oficio.setWidth(150);
    
  //TIPO NOTIFICACION
    tiponoti = new CcNotificaEtapa();
  
  // ADJUNTO
    nombreArchivo = new CcTextItem (AprobacionDenegacionDS.Fields.adjunto.toString(),     "Adjunto");
    nombreArchivo.setColSpan(4);
    WinModalFileUpload archivo = new WinModalFileUpload("notificaciones", nombreArchivo);
    final WinModal winModal = new WinModal();
    winModal.setHeight(250);
    archivo.setMultiCarga(true);
    winModal.setWinModalAcciones(archivo);
    // Adds one default icon to the item; clicking it opens the modal window that holds the upload
    // action.
    nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
    nombreArchivo.addIconClickHandler(new IconClickHandler() {
      public void onIconClick(IconClickEvent event) {
        winModal.iniciarWinModal();
      }
    });
    nombreArchivo.setRequired(false);
    
    // NOTIFICADO
    notificado = new BooleanItem("notificado", "Notificado");
    notificado.setDefaultValue(Boolean.valueOf(false));    
    
    // Redrawing on change makes the form re-run the show-if condition of fecha_recibido each time
    // the checkbox is toggled; without it the date would not appear or disappear.
    notificado.setRedrawOnChange(true);
    fecha_recibido.setRedrawOnChange(true);
    // Shows fecha_recibido only while notificado is true.
    fecha_recibido.setShowIfCondition(new FormItemIfFunction() {
        public boolean execute(FormItem item, Object value, DynamicForm form) {
          return notificado.getValueAsBoolean();
        }
      });
    // Starts as a plain, empty text field; the changed handler below switches the editor.
    fecha_recibido.setUseTextField(true);
    fecha_recibido.setValue("");
    
    notificado.addChangedHandler(new ChangedHandler() {

      @Override
      public void onChanged(ChangedEvent event) {
        // When checked, the item switches to the date picker editor. When unchecked, it returns to
        // a text field and its value is cleared, so a date entered earlier is not kept on a record
        // marked as not notified.
        if(notificado.getValueAsBoolean()){
          fecha_recibido.setUseTextField(false);
        }else{
          fecha_recibido.setUseTextField(true);
          fecha_recibido.setValue("");
        }
      }
    });
    
    // Items are handed back in this order: type, number, send date, checkbox, received date,
    // observations and attachment.
    FormItem array[] = {
        tiponoti,
        no_oficio,
        fecha,
        notificado,
        fecha_recibido,
        observaciones,
        nombreArchivo};
    return array;
  }
  
  


}
