/*
 * Defines the Smart GWT data source for precautionary-measure records: the field schema sent to
 * the server, the grid columns that list records, and the form items used to edit one. getInstance
 * lazily builds one shared CRUD instance whose module and report names are both "medida_cautelar".
 * Several grid columns read record attributes, such as numero_remision and descripcion_plan, that
 * defineDataSourceFields does not declare. The edit form is wired by handlers: picking a template
 * copies its unescaped detail text into the rich-text editor, and the attachment item opens a
 * modal upload window limited to docx files. Each defineReplaceFieldItem call reassigns the
 * instance fields below, so their handlers act on the items from the latest build.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.BienEmbargadoDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcBienEmbargados;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class MedidaCautelarDS extends BaseDataSource {

    /**
     * Attachment-name item, handed to the upload action built in defineReplaceFieldItem; kept as a
     * field so its click handler can clear it.
     */
    CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;
    /**
     * Kept as a field so its own click handler can reach it and clear the selection.
     */
    private SelectItem tipo_embargos;

    /**
     * Each constant's name, through toString(), is the attribute key used in records, grid columns
     * and form items. Renaming a constant therefore changes the key it reads and writes. The enum
     * mixes declared schema fields with names the grid only reads.
     */
    public enum Fields {

        id_medida_cautelar,
        id_proceso_coactivo,
        no_auto,
        fecha_auto, //fecha
        detalle_plantilla,
        observaciones,
        adjunto,
        id_remision_titulo,
        no_proceso,
        fecha_coactivo,
        id_anhos,
        numero_remision,
        anho_remision,
        fecha_registro,
        fecha_remision,
        estado,
        levantamiento,
        titulo,
        descripcion_actuacion,
        id_plantilla, 
        notificacion,
        id_bien_embargado,
        bienes_embargados,
        id_tipo_documento,
        aprueba_documento,
        descripcion_plan,
        descripcion_tipodoc,
        fecha_log,
        usuario_log,
        fecha_aprueba,
        usuario_aprueba,
        fecha_medida,
        cod_titulo_det_agrup,
        observaciones_det_agrup,
        mineral_det_agrup,
        fecha,
        anulado,
        fecha_anu,
        motivo_anu,
        cod_titulo
    }
    /**
     * Filled on the first getInstance call and then reused.
     */
    private static MedidaCautelarDS instance = null;

    /**
     * The first call builds the instance and later calls return the same object, so every caller
     * shares its field definitions. The public constructor still allows separate instances.
     */
    public static MedidaCautelarDS getInstance() {
        if (instance == null) {
            instance = new MedidaCautelarDS(TypeDS.CRUD, "medida_cautelar", "medida_cautelar");
        }
        return instance;
    }

    public MedidaCautelarDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Hidden primary key; the grid still shows it as the "No. MC" column.
        DataSourceField f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "id Medida Cautelar");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remision titulo");
        f.setRequired(true);
        fieldsDS.add(f);


        // Declared TEXT rather than INTEGER. The form edits this key with a multiple-select
        // picklist, so the value may hold several ids.
        f = new DataSourceField(Fields.id_bien_embargado.toString(), FieldType.TEXT, "Id Tipo Embargo");
        f.setRequired(true);
        fieldsDS.add(f);


        f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(false);
        fieldsDS.add(f);
        
        // Limits the auto number to 150 characters; the form shows it read-only.
        f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "Numero", 150);
        f.setRequired(false);
        fieldsDS.add(f);


        f = new DataSourceField(Fields.fecha_auto.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.levantamiento.toString(), FieldType.BOOLEAN, "levantamiento");
        f.setHidden(true);
        fieldsDS.add(f);

        // Required, up to 500 characters, and edited in the form's text area.
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "aprueba_documento");        
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_registro.toString(), FieldType.DATE, "fecha_coactivo");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
        f.setHidden(true);
        fieldsDS.add(f);



        // The zero-length array only supplies the element type, so the result is a typed
        // DataSourceField array.
        return fieldsDS.toArray(new DataSourceField[0]);

    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        new CellFormat();

        // Shows the primary key as the measure number.
        ListGridField f = new ListGridField(Fields.id_medida_cautelar.toString(), "No. MC", 60);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 100);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Título Minero", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.bienes_embargados.toString(), "Tipo Bien", 180);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tipodoc.toString(), "Tipo Documento", 150);
        fields.add(f);

        // European short format, so a fecha_auto of 7 March 2024 displays as 07/03/2024.
        f = new ListGridField(Fields.fecha_auto.toString(), "Fecha Auto", 90);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_plan.toString(), "Plantilla", 160);
        fields.add(f);

        // The estado flag is labelled "Terminado" in the grid.
        f = new ListGridField(Fields.estado.toString(), "Terminado", 80);
        fields.add(f);

        f = new ListGridField(Fields.levantamiento.toString(), "Levantamiento", 120);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 120);
        fields.add(f);
        
        f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);
        f.setCellFormatter(new CellFormatter() {
            // Reads the record's "anulado" attribute directly instead of the value argument. It
            // prints "Si" when true and "No" otherwise.
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                if(record.getAttributeAsBoolean("anulado")) return "Si";
                return "No";
            }
        });
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Timestamp code taken once per form build. Every upload from this form uses it as the
        // start of the attachment label.
        String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
        // Final so the icon click handler can capture it. Both the setup code and every icon click
        // set the same single docx extension.
        final String[] extention = {"docx"};

        // Display-only: the date and the auto number are shown but cannot be edited here.
        CcDateItem fecha = new CcDateItem(Fields.fecha_auto.toString(), "Fecha", false);
        fecha.setDisabled(true);

        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);

        CcTextItem numero = new CcTextItem(Fields.no_auto.toString(), "No. Auto");
        numero.setDisabled(true);
        numero.setWidth(100);

        final CcPlantilla plantilla = new CcPlantilla();
        CcActuacionProcesal actuacion = new CcActuacionProcesal();
        
       CcBienEmbargados tipo_embargo = new CcBienEmbargados();
        tipo_embargo.setTitle("Tipo de Bienes Embargos");
        tipo_embargo.setColSpan(4);
                
        // Multi-select picklist whose options come from the bien-embargado query data source. It
        // stores id_bien_embargado values, shows and sorts by descripcion, and saves under this
        // record's id_bien_embargado key.
        tipo_embargos = new SelectItem(Fields.id_bien_embargado.toString(), "Tipo Bien Embargado");
        tipo_embargos.setMultiple(true);
        tipo_embargos.setMultipleAppearance(MultipleAppearance.PICKLIST);
        ListGridField car = new ListGridField(BienEmbargadoDS.Fields.descripcion.toString());
        tipo_embargos.setPickListFields(new ListGridField[]{car});
        tipo_embargos.setOptionDataSource(BienEmbargadoDS.getInstance().getConsultaDS());
        tipo_embargos.setWidth(300);
        tipo_embargos.setPickListWidth(350);
        tipo_embargos.setValueField(BienEmbargadoDS.Fields.id_bien_embargado.toString());
        tipo_embargos.setDisplayField(BienEmbargadoDS.Fields.descripcion.toString());
        tipo_embargos.setSortField(BienEmbargadoDS.Fields.descripcion.toString());
        tipo_embargos.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Each click on the item discards all current selections before the user picks
                // again.
                tipo_embargos.clearValue();
            }
        });
        // Redraws the form whenever the selection changes.
        tipo_embargos.setRedrawOnChange(true);
         

        final CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
        id_tipo_documento.setTitle("Tipo Documento");
        id_tipo_documento.setName(Fields.id_tipo_documento.toString());
        // The document type defaults to 3 and is disabled, so users cannot change it.
        id_tipo_documento.setDefaultValue(3);
        id_tipo_documento.setDisabled(true);

//         Detalle Plantilla
        RichTextItem detalle_plantilla = new RichTextItem("detalle_plantilla");
        detalle_plantilla.setShowTitle(true);
        detalle_plantilla.setTitle("Detalle");
        detalle_plantilla.setWidth("*");
        detalle_plantilla.setColSpan(4);
        detalle_plantilla.setHeight(200);
        detalle_plantilla.setTitleStyle("titulorichTextItem");
        detalle_plantilla.setTextBoxStyle("richTextItemCelda");
        detalle_plantilla.setCellStyle("richTextItemCelda");
        detalle_plantilla.setTop(10);

        plantilla.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // Returns early when no template record is selected, so clearing the template
                // leaves the current detail text unchanged.
                if (plantilla.getSelectedRecord() == null) {
                    return;
                }

                // Undoes the escaping of the stored template detail. For example,
                // "&lt;b&gt;Tom&#039;s&amp;nbsp;" becomes "<b>Tom's " and can then render as
                // markup. Any other "&amp;" sequence stays escaped.
                String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString())
                        .replace("&lt;", "<")
                        .replace("&gt;", ">")
                        .replace("&#039;", "'")
                        .replace("&amp;nbsp;", " ");

                detalle_plantilla.setValue(detalle_plantilla_text);
            }
        });


        // The item name comes from AprobacionDenegacionDS's field enum, not this class's enum.
        nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);

        // Upload action for the "medida_cautelar" module. It is tied to nombreArchivo and labelled
        // with the timestamp code plus a fixed suffix.
        archivo = new WinModalFileUpload("medida_cautelar", nombreArchivo, nombre_adj + " Adjunto Medida Cautelar ");

        winModal = new WinModal();
        // Window that hosts the upload action; only the attachment icon opens it.
        winModal.setHeight(250);

        archivo.setMultiCarga(true);
        archivo.setBloquedar_text(true);

//        Al hacer click en el adjunto se limpia y se habilita una nueva carga
        nombreArchivo.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Clicking the name clears it and lets the upload action accept a new file.
                nombreArchivo.clearValue();
                archivo.habilitarNuevaCarga();
            }
        });

        winModal.setWinModalAcciones(archivo);

        // Adds one default icon to the attachment item; the handler below makes that icon open the
        // upload window.
        nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
        nombreArchivo.addIconClickHandler(new IconClickHandler() {

            @Override
            public void onIconClick(IconClickEvent event) {
                // Opens the window and then sets docx again as the only valid extension.
                winModal.iniciarWinModal();
                archivo.setValidExtensions(extention);
            }
        });

        archivo.setValidExtensions(extention);
        nombreArchivo.setRequired(false);

        // Named from RegistroEtapaDS's field enum and unchecked by default.
        BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(), "Aprobar Documento");
       aprueba_documento.setDefaultValue(false);
        
        // Only the items in this array are returned, in this order.
        FormItem[] array = {actuacion, fecha,  observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, tipo_embargos,  id_tipo_documento, aprueba_documento};

        return array;
    }
}
