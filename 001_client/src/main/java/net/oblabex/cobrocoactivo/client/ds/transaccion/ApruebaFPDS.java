/*
 * Describes aprueba_fp records to a SmartGWT data source base class in three matching ways: the
 * data fields with their key, hidden and required flags, the grid columns used in lists, and the
 * form items used to edit a record. All three use the Fields constant names as keys, because a
 * Java enum's toString returns the constant name. In the form, a template picker fills a rich-text
 * detail editor. An attachment text item opens a modal upload window that accepts only docx files.
 * getInstance hands out one shared CRUD instance, created on its first call.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class ApruebaFPDS extends BaseDataSource {

    /**
     * These three fields are reassigned on every call of defineReplaceFieldItem. The click and
     * icon handlers read the fields, not local copies. So after a second call, the handlers of an
     * earlier form act on the newest text item, upload action and window.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;

    /**
     * Column names shared by the data source, grid and form. Only some of them are declared in
     * defineDataSourceFields. Grid columns such as descripcion_tipdoc, descripcion_plan and
     * anulado read record attributes of the same name without a declared field.
     */
    public enum Fields {

        id_aprueba_fp,
        id_facilidad_pago,
        fecha_registro,
        no_resolucion,
        fecha_resol,
        detalle_plantilla,
        observaciones, adjunto,
        id_remision_titulo, no_proceso,
        fecha_coactivo,
        id_anhos,
        numero_remision_agrup,
        numero_remision_agrup_avoca,
        anho_remision,
        fecha_remision,
        estado, cod_titulo,
        titulo,
        descripcion_actuacion,
        id_tipo_documento,
        id_plantilla,
        notificacion,
        numero_remision,
        aprueba_documento,
        descripcion_plan,
        descripcion_tipdoc,
        fecha_log,
        usuario_log,
        fecha_aprueba,
        usuario_aprueba,
        anulado,
        fecha_anu,
        motivo_anu;
    }

    private static ApruebaFPDS instance = null;

    /**
     * Builds the instance on the first call, with CRUD type and both the module and jasper names
     * set to "aprueba_fp". Later calls return that same object. The constructor stays public, so a
     * direct call to it gets a separate instance.
     */
    public static ApruebaFPDS getInstance() {
        if (instance == null) {
            instance = new ApruebaFPDS(
                    TypeDS.CRUD,
                    "aprueba_fp", "aprueba_fp");
        }
        return instance;
    }

    public ApruebaFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        // Fields are added in a fixed order and returned as an array. The primary key
        // id_aprueba_fp is hidden, as are usuario_log, fecha_registro and fecha_remision.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = new DataSourceField(
                Fields.id_aprueba_fp.toString(), FieldType.INTEGER, "id Aprueba FP");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "Id Facilidad Pago");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_plantilla.toString(), FieldType.INTEGER, "id_plantilla");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.no_resolucion.toString(), FieldType.TEXT, "Numero", 150);
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.fecha_resol.toString(), FieldType.DATE, "Fecha");
        // fecha_resol is required here, but the date item built for it in defineReplaceFieldItem
        // is disabled, so the user cannot type it in that form.
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
        f.setHidden(true);
        fieldsDS.add(f);

        // No required flag is set here; the form's BooleanItem for this field starts at false.
        f = new DataSourceField(
                Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "aprueba_documento");
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.fecha_registro.toString(), FieldType.DATE, "fecha_registro");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
        f.setHidden(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});

    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Columns show in the grid in the order they are added to this list.
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();
        ListGridField f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 150);
        fields.add(f);

        f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Resolución", 150);
        f.setAlign(Alignment.CENTER);
        // Dates in this column use the short European day/month/year display.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_plan.toString(), "Plantilla", 180);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 280);
        fields.add(f);

        // anulado is not a declared data source field. The formatter below ignores the cell value
        // and reads the attribute straight from the record.
        f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);

        f.setCellFormatter(new CellFormatter() {

            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // When the attribute reads as true the cell shows "Si"; in every other case it
                // shows "No".
                if (record.getAttributeAsBoolean("anulado")) {
                    return "Si";
                } else {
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

        // Taken once per call from the current time. It is used only as the prefix of the text
        // passed as the upload action's third argument, so forms built at different moments get
        // different text.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        // Final so the icon handler can capture it. The same docx-only list is applied once during
        // setup and again each time the icon opens the upload window.
        final String[] extention = {"docx"};

        CcDateItem fecha = new CcDateItem(Fields.fecha_resol.toString(), "Fecha", false);
        // The date, number and document type items are disabled, so the user can see these values
        // but not edit them.
        fecha.setDisabled(true);

        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        observaciones.setRequired(true);

        CcTextItem numero = new CcTextItem(Fields.no_resolucion.toString(), "No. Resolución");
        numero.setWidth(150);
        numero.setDisabled(true);
        
        CcTipoDocumento tipdoc = new CcTipoDocumento();
        tipdoc.setDisabled(true);
        // The document type item is preset to 1 as well as disabled.
        tipdoc.setDefaultValue(1);

        final CcPlantilla plantilla = new CcPlantilla();
        CcActuacionProcesal actuacion = new CcActuacionProcesal();

        final RichTextItem detalle = new RichTextItem("detalle_plantilla");
        detalle.setShowTitle(true);
        detalle.setTitle("Detalle");
        detalle.setWidth("*");
        detalle.setColSpan(4);
        detalle.setHeight(200);
        detalle.setTitleStyle("titulorichTextItem");
        detalle.setTextBoxStyle("richTextItemCelda");
        detalle.setCellStyle("richTextItemCelda");
        detalle.setTop(10);

        // Each time the template selection changes, the chosen template's detalle attribute is
        // written into the rich-text editor. This replaces whatever the editor held before.
        plantilla.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {


                // A change that leaves no record selected returns early and keeps the editor's
                // current text.
                if (plantilla.getSelectedRecord() == null) {
                    return;
                }

                String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());

                // hacer transforma cadena HTML en texto legible
                detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
                // Each replace only turns that exact entity back into its character, so a template
                // holding other entities such as "&quot;" or "&amp;" keeps them as entity text in
                // the editor.
                detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
                detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
                // This matches a double-escaped non-breaking space, which becomes a plain space; a
                // single "&nbsp;" does not match and is left as it is.
                detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");

                detalle.setValue(detalle_plantilla);

            }
        });

        // The attachment item takes its name from the adjunto constant of AprobacionDenegacionDS,
        // not from this class's Fields.
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);
        archivo = new WinModalFileUpload("aprueba_fp", nombreArchivo, nombre_adj + " Adjunto Aprueba FP ");
        winModal = new WinModal();
        winModal.setHeight(250);

        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);

        // Clicking the text itself clears the shown value first, then calls habilitarNuevaCarga on
        // the upload action.
        nombreArchivo.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });

        // The upload action is attached to the window here, before any icon click can open the
        // window.
        winModal.setWinModalAcciones(archivo);

        // A single default icon is added. Clicking it opens the modal window and reapplies the
        // docx-only extension list.
        nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
        nombreArchivo.addIconClickHandler(new IconClickHandler() {

            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
                archivo.setValidExtensions(extention);
            }
        });

        archivo.setValidExtensions(extention);

        nombreArchivo.setRequired(false);

        BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(), "Aprobar Documento");
        aprueba_documento.setDefaultValue(false);          
        
        // The items are returned in this order; the plantilla picker comes after the detalle
        // editor that it fills.
        FormItem[] array = new FormItem[]{actuacion, fecha, observaciones, numero, tipdoc, detalle, plantilla, nombreArchivo, aprueba_documento};

        return array;
    }
}
