/*
 * Describes aprueba_remate records to a SmartGWT data source base class: the data fields, the grid
 * columns and the form items, each keyed by a Fields constant name. The grid shows a no_acta of
 * "0" as an empty cell and turns anulado into "Si" or "No". The form links a template picker to a
 * rich-text detail editor. It also links an attachment item to a modal upload window that accepts
 * only docx files. The document type is preset to 3 and locked. getInstance returns one shared
 * CRUD instance, made on first use.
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

public class ApruebaRemateDS extends BaseDataSource {

    /**
     * Reassigned on every call of defineReplaceFieldItem. The handlers created there read these
     * fields rather than locals, so after a later call, an earlier form's handlers work on the
     * newest item, upload action and window.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;


    /**
     * Only some of these constants are declared in defineDataSourceFields. anulado, for example,
     * is read by the grid straight from record attributes.
     */
    public enum Fields {

        id_aprueba_remate, id_remate, no_acta, fecha_acta, detalle_plantilla, observaciones, adjunto, id_secuestro, auto_remate, fecha_remate, id_remision_titulo,
        fecha_coactivo, id_anhos, numero_remision, anho_remision, fecha_remision, aprueba_documento, titulo, descripcion_actuacion, id_plantilla, no_proceso, cod_titulo_det_agrup,
        id_tipo_documento, anulado, fecha_anu, motivo_anu
    }

    private static ApruebaRemateDS instance = null;

    /**
     * Created on the first call with CRUD type and "aprueba_remate" as both module and jasper
     * name. Every later call returns that same object.
     */
    public static ApruebaRemateDS getInstance() {
        if (instance == null) {
            instance = new ApruebaRemateDS(
                    TypeDS.CRUD,
                    "aprueba_remate", "aprueba_remate");
        }
        return instance;
    }

    public ApruebaRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // Fields are returned in the order added. id_aprueba_remate is the hidden primary key, and
        // id_remate, id_tipo_documento, fecha_acta and observaciones are marked required.
        DataSourceField f = new DataSourceField(
                Fields.id_aprueba_remate.toString(), FieldType.INTEGER, "id Aprueba Remate");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_remate.toString(), FieldType.INTEGER, "Id Remate");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
        f.setRequired(false);
        fieldsDS.add(f);
        // no_acta is hidden at the data level, yet it is the first grid column and also gets an
        // editable form item.
        f = new DataSourceField(
                Fields.no_acta.toString(), FieldType.TEXT, "Numero", 150);
        f.setHidden(true);
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.fecha_acta.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(
                Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprobar Documento");
        f.setRequired(false);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});

    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellFormat = new CellFormat();
        ListGridField f = new ListGridField(Fields.no_acta.toString(), "Numero Auto", 150);
        f.setCellFormatter(new CellFormatter() {

            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // If the record has no no_acta this is null, and the cell is left blank.
                String a = record.getAttributeAsString(Fields.no_acta.toString());

                // A stored "0" is treated like a missing number: "0" gives an empty cell, while
                // "00" or "15" are shown unchanged.
                if (a == null || a.equals("0")) {
                    return "";
                } else {
                    return a;
                }
            }
        });

        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_acta.toString(), "Fecha Auto", 150);
        f.setAlign(Alignment.CENTER);
        // Dates in this column use the short European day/month/year display.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);

        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 180);
        fields.add(f);

        // anulado has no declared data source field. The formatter ignores the cell value and
        // reads the record attribute itself.
        f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);

        f.setCellFormatter(new CellFormatter() {

            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // The cell shows "Si" when the attribute reads as true, and "No" otherwise.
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

        // Final so the icon handler can capture it. The same docx-only list is set during setup
        // and again on each icon click.
        final String[] extention = {"docx"};

        // The time code is taken once per call and copied into a final local. It only serves as
        // the prefix of the upload action's third argument.
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        final String nombre_adj = codigoTimeLog;

        CcDateItem fecha = new CcDateItem(Fields.fecha_acta.toString(), "Fecha Auto", false);
        // The date item is disabled, so it shows the stored fecha_acta without letting the user
        // change it. The número item below stays editable.
        fecha.setDisabled(true);

        // observaciones is required at the data level, but this form item sets no required flag of
        // its own.
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);

        CcTextItem numero = new CcTextItem(Fields.no_acta.toString(), "Número");

        CcActuacionProcesal actuacion = new CcActuacionProcesal();
        final CcPlantilla plantilla = new CcPlantilla();

        // Named by the adjunto constant of AprobacionDenegacionDS rather than this class's Fields.
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);
        archivo = new WinModalFileUpload("aprueba_remate", nombreArchivo, nombre_adj + " Adjunto Aprueba Remate ");
        winModal = new WinModal();
        winModal.setHeight(250);

        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);

        // Clicking the text clears its value, then calls habilitarNuevaCarga on the upload action.
        nombreArchivo.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });

        // The upload action is attached to the window before the icon handler can open it.
        winModal.setWinModalAcciones(archivo);

        // One default icon is added. Clicking it opens the window and reapplies the docx-only
        // extension list.
        nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
        nombreArchivo.addIconClickHandler(new IconClickHandler() {

            public void onIconClick(IconClickEvent event) {
                winModal.iniciarWinModal();
                archivo.setValidExtensions(extention);
            }
        });

        archivo.setValidExtensions(extention);

        nombreArchivo.setRequired(false);

        CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
        id_tipo_documento.setTitle("Tipo Documento");
        // The name is set explicitly to id_tipo_documento so the item binds to that data field. It
        // is preset to 3 and disabled.
        id_tipo_documento.setName(Fields.id_tipo_documento.toString());
        id_tipo_documento.setDefaultValue(3);
        id_tipo_documento.setDisabled(true);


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

        // When the template selection changes, the chosen template's detalle attribute overwrites
        // the rich-text editor's content.
        plantilla.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {


                // If no record is selected after the change, the handler returns and leaves the
                // editor text as it was.
                if (plantilla.getSelectedRecord() == null) {
                    return;
                }

                String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());

                // hacer transforma cadena HTML en texto legible
                detalle_plantilla_text = detalle_plantilla_text.replace("&lt;", "<");
                // Only these four entity forms are decoded; the double-escaped "&amp;nbsp;"
                // becomes a space and any other entity stays as text.
                detalle_plantilla_text = detalle_plantilla_text.replace("&gt;", ">");
                detalle_plantilla_text = detalle_plantilla_text.replace("&#039;", "'");
                detalle_plantilla_text = detalle_plantilla_text.replace("&amp;nbsp;", " ");

                detalle_plantilla.setValue(detalle_plantilla_text);

            }
        });        

        BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(), "Aprobar Documento");
        aprueba_documento.setDefaultValue(false);

        // Returned in this order; here the plantilla picker comes before the detalle_plantilla
        // editor, unlike the other approval form.
        FormItem[] array = new FormItem[]{actuacion, fecha, observaciones, numero, nombreArchivo, plantilla, detalle_plantilla, id_tipo_documento, aprueba_documento};

        return array;
    }
}
