/*
 * Declares the schema, grid columns and edit-form items of the registro_etapa data source for the
 * SmartGWT client. getInstance lazily builds one shared instance, and the superclass constructor
 * receives "registro_etapa" as both module and report name. defineDataSourceFields sets the stored
 * fields with their types, key and required flags, and defineListGridFields picks the columns
 * shown in grids. defineReplaceFieldItem builds the form items, including a template picker that
 * fills a rich-text editor and an attachment field that opens an upload window. That last method
 * also stores the attachment item and its upload and window objects in instance fields so its
 * handlers can reach them.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionPorProceso;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;

public class RegistroEtapaDS extends BaseDataSource {
    /**
     * Names every attribute the client reads or writes. Only some get a DataSourceField below;
     * others, such as descripcion_actuacion, appear only as grid columns.
     */
    public static enum Fields {
        id_registro_etapa,
        id_proceso_coactivo,
        id_actuacion_proc,
        numero,
        fecha,
        observaciones,
        detalle_plantilla,
        adjunto,
        id_remision_titulo,
        no_proceso,
        fecha_coactivo,
        id_anhos,
        numero_remision,
        anho_remision,
        fecha_remision,
        estado,
        cod_titulo,
        descripcion_actuacion,
        id_plantilla,
        notificacion,
        aprueba_documento,
        cod_titulo_det_agrup
    }

    /**
     * Created on the first getInstance call and returned unchanged afterward. The public
     * constructor can still make separate instances.
     */
    private static RegistroEtapaDS instance;

    public static RegistroEtapaDS getInstance() {
        if (instance == null) {
            instance = new RegistroEtapaDS(TypeDS.CRUD, "registro_etapa", "registro_etapa");
        }

        return instance;
    }

    public RegistroEtapaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Builds the schema in insertion order. id_registro_etapa is the hidden primary key.
     * id_proceso_coactivo, id_actuacion_proc, fecha and observaciones are required, so a record
     * missing any of them fails validation.
     */
    public DataSourceField[] defineDataSourceFields() {
         Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id_registro_etapa.toString(),
                FieldType.INTEGER, "id Registro Etapa");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_proceso_coactivo.toString(),
                FieldType.INTEGER, "Id Proceso Coactivo");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_actuacion_proc.toString(),
                FieldType.INTEGER, "Id Actuacion Procesal");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_plantilla.toString(),
                FieldType.INTEGER, "Id Tipo Documento");
        fieldsDS.add(f);

        // The fourth argument is the maximum length: 150 characters here and 500 for
        // observaciones.
        f = new DataSourceField(Fields.numero.toString(),
                FieldType.TEXT, "Numero", 150);
        f.setHidden(true);
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha.toString(),
                FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(),
                FieldType.TEXT, "Observaciones", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.detalle_plantilla.toString(),
                FieldType.TEXT, "Detalle Plantilla");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.adjunto.toString(),
                FieldType.TEXT, "Adjunto");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.aprueba_documento.toString(),
                FieldType.BOOLEAN, "Aprueba Documento");
        f.setRequired(false);
        fieldsDS.add(f);

        // estado is hidden in the schema, yet defineListGridFields lists it as a visible 80-pixel
        // column.
        f = new DataSourceField(Fields.estado.toString(),
                FieldType.BOOLEAN, "Estado");
        f.setHidden(true);
        f.setRequired(false);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    /**
     * Columns are shown in insertion order. Those given no width, such as observaciones, take the
     * remaining row space.
     */
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellfo = new CellFormat();

        ListGridField f = new ListGridField(Fields.descripcion_actuacion.toString(), "Actuacion Procesal", 250);
        fields.add(f);

        f = new ListGridField(Fields.numero.toString(), "No. Actuación", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha.toString(), "Fecha Notificación", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado", 80);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    /**
     * These are held in fields rather than locals because the click and icon handlers built in
     * defineReplaceFieldItem read them. Each call to that method replaces all three, so the
     * handlers act on the items from the latest call.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;


    public FormItem[] defineReplaceFieldItem() {

        // Derived from the moment the form is built and used as the prefix of the upload label
        // below.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),
                "Fecha Notificación", false);
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),
                "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);

        CcTextItem numero = new CcTextItem(Fields.numero.toString(),
                "Número");
        // Declared final so the anonymous ChangedHandler can capture it.
        final CcPlantilla plantilla = new CcPlantilla();
        CcActuacionPorProceso actuacion = new CcActuacionPorProceso();

        // Also final so the handler can capture it. A width of "*" with colSpan 4 stretches the
        // editor across the form row.
        final RichTextItem detalle_plantilla = new RichTextItem("detalle_plantilla");
        detalle_plantilla.setShowTitle(true);
        detalle_plantilla.setTitle("Detalle");
        detalle_plantilla.setWidth("*");
        detalle_plantilla.setColSpan(4);
        detalle_plantilla.setHeight(200);
        detalle_plantilla.setTitleStyle("titulorichTextItem");
        detalle_plantilla.setTextBoxStyle("richTextItemCelda");
        detalle_plantilla.setCellStyle("richTextItemCelda");
        detalle_plantilla.setTop(10);

        // When the user picks a template, its detalle attribute is copied into the editor,
        // replacing whatever was typed there.
        plantilla.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // A change can leave no record selected, for example when the picker is cleared.
                // Returning here avoids calling getAttribute on null.
                if (plantilla.getSelectedRecord() == null) return;
                // Turns escaped markup back into HTML so the editor renders it. Only these four
                // sequences are handled; "&amp;nbsp;" becomes a plain space, and other entities
                // such as "&quot;" or a bare "&amp;" pass through unchanged.
                String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString())
                        .replace("&lt;", "<")
                        .replace("&gt;", ">")
                        .replace("&#039;","'")
                        .replace("&amp;nbsp;", " ");
                detalle_plantilla.setValue(detalle_plantilla_text);
            }
        });

        nombreArchivo = new CcTextItem(Fields.adjunto.toString(),
                "Adjunto");
        nombreArchivo.setColSpan(4);
        // The upload is bound to nombreArchivo and labelled with the timestamp code followed by "
        // Adjunto Actua Procesal ". Multi-load is switched on below.
        archivo = new WinModalFileUpload("actuacion_auto", nombreArchivo,  nombre_adj + " Adjunto Actua Procesal ");
        winModal = new WinModal();
        winModal.setHeight(250);
        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);

        // Clicking the text clears the current name and calls habilitarNuevaCarga, so a new upload
        // starts from an empty value.
        nombreArchivo.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });
        // Attaches archivo to the window before any icon click can open it through
        // iniciarWinModal.
        winModal.setWinModalAcciones(archivo);
        // A default icon gives the item a clickable target; the icon handler below opens the
        // upload window.
        nombreArchivo.setIcons(new FormItemIcon());
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
            }
        });
        nombreArchivo.setRequired(false);

        BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(),
                "Aprobar Documento");
        // Starts unchecked, so a new record has aprueba_documento false unless the user ticks it.
        aprueba_documento.setDefaultValue(false);

        // Items are returned in this order. Both the editor and the template picker that fills it
        // are included.
        FormItem[] array = {actuacion, fecha, observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, aprueba_documento};
        return array;
    }
}
