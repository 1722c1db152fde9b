/*
 * Defines a SmartGWT data source for notification records linked to an avoca act and a title
 * remission, supplying the field schema, the grid columns and the replacement form items.
 * getInstance builds one shared CRUD instance with module and report name "notifica_avoca". The
 * form builder wires an attachment text field to a modal upload window and stores that field, the
 * uploader and the window in instance fields read later by its click handlers, so each call
 * replaces them.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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

public class NotificaAvocaDS extends BaseDataSource {

    /**
     * Assigned only in defineReplaceFieldItem; the click handlers read it through this field, so
     * they act on the most recently built form item.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;


    /**
     * Constant names are the record attribute keys; the grid also shows no_auto and
     * descripcion_tipdoc, which are not declared in defineDataSourceFields.
     */
    public enum Fields {

        id_notifica_avoca,
        id_avoca_conoc,
        id_remision_titulo,
        fecha,
        observaciones,
        adjunto,
        estado,
        fecha_log,
        usuario_log,
        numero_remision,
        anho_remision,
        no_auto,
        fecha_avoca,
        id_tipo_documento,
        descripcion_tipdoc,

    }

    private static NotificaAvocaDS instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static NotificaAvocaDS getInstance() {
        if (instance == null) {
            instance = new NotificaAvocaDS(TypeDS.CRUD, "notifica_avoca", "notifica_avoca");
        }
        return instance;
    }

    public NotificaAvocaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    // For BaseDataSource
    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;
        Collection<DataSourceField> fieldsDS = new ArrayList<>();

        f = new DataSourceField(Fields.id_notifica_avoca.toString(), FieldType.INTEGER, "id_notifica_avoca");
        // The primary key is hidden, so it never appears as a column or editable field.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
        fieldsDS.add(f);

        // Stored as a boolean, which the grid formatter turns into a status label.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 250);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_avoca.toString(), FieldType.DATE, "fecha_avoca");
        // Hidden here but shown explicitly as the "Fecha Avoca" grid column below.
        f.setHidden(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        ListGridField f;
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat cell = new CellFormat();

        f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
        f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, com.smartgwt.client.widgets.grid.ListGridRecord record, int rowNum, int colNum) {
                // Reads estado from the record rather than the value argument: true shows
                // "Solicitud", anything else "Devuelto".
                if (record.getAttributeAsBoolean(Fields.estado.toString())) return "Solicitud";
                else return "Devuelto";
            }
        });
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.no_auto.toString(), "No. Oficio", 90);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 130);
        fields.add(f);

        f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
        fields.add(f);


        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        Date ff = new Date();
        // A time code from the current moment prefixes the upload description, so each form build
        // gets a distinct label.
        String nombre_adj = DateToolSH.getcodigoTimeLog(ff);

        CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
        // Disabled so the send date is shown but cannot be edited in the form.
        fecha.setDisabled(true);

        TextAreaItem observaciones = new TextAreaItem(NotificaAvocaDS.Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);

        // The item name comes from AprobacionDenegacionDS's adjunto constant; the stored value
        // goes under that name.
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);
        // The uploader receives the text item, through which the chosen file name reaches the
        // form.
        archivo = new WinModalFileUpload("avoca_auto", nombreArchivo, nombre_adj + " Adjunto Notifica Avoca ");
        winModal = new WinModal();
        winModal.setHeight(250);
        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);

        nombreArchivo.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {

                // Clicking the text clears the current file name and re-enables the uploader, so a
                // new upload starts from an empty value.
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });

        // The uploader must be set as the window's action before the icon click opens the window.
        winModal.setWinModalAcciones(archivo);
        // A default icon gives the text item a clickable target for the icon handler below.
        nombreArchivo.setIcons(new FormItemIcon());
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });
        // The attachment stays optional, matching the adjunto data source field, which has no
        // required flag.
        nombreArchivo.setRequired(false);

        // Array order sets the order of the items in the form: date, observations, then
        // attachment.
        FormItem[] array = new FormItem[]{fecha, observaciones, nombreArchivo};
        return array;
    }
}
