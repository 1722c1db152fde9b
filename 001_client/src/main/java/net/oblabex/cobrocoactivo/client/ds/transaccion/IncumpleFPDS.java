/*
 * Describes incumple_fp records for the SmartGWT client: the typed data-source fields with their
 * required and hidden flags, the columns of the list grid, and the items of the entry form.
 * getInstance builds one shared instance lazily and passes incumple_fp to the base class as both
 * the module name and the report name. The form links a template picker to a rich-text editor, so
 * picking a template copies its text into the editor. It also adds an attachment text item that
 * opens a modal upload window accepting only docx files. Some grid columns, such as
 * descripcion_tipdoc and descripcion_plan, read record attributes that have no data-source field
 * here.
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

public class IncumpleFPDS extends BaseDataSource {

	/**
	 * Keys for every attribute a record can carry. Each constant's toString is the exact name used
	 * by fields, columns and form items, so renaming a constant changes the key read from and
	 * written to records.
	 */
	public enum Fields {
		id_incumple_fp
		,id_facilidad_pago
		,fecha_registro
    ,no_resolucion
		,fecha_resol
		,detalle_plantilla
		,observaciones
		,adjunto
    ,id_remision_titulo
    ,no_proceso
    ,fecha_coactivo
    ,id_anhos
    ,numero_remision
    ,anho_remision
    ,fecha_remision
    ,estado
    ,cod_titulo
    ,titulo
		,descripcion_actuacion
    ,id_tipo_documento
    ,id_plantilla
    ,notificacion
    ,aprueba_documento
    ,descripcion_plan
    ,descripcion_tipdoc
		//log
		,fecha_log
		,usuario_log
		//aprueba
		,fecha_aprueba
		,usuario_aprueba
		//anula
		,anulado
		,fecha_anu
		,motivo_anu
	}

	private static IncumpleFPDS instance;

	/**
	 * Created on the first call and reused after that. The constructor is public, so separate
	 * instances with other names can still be made.
	 */
	public static IncumpleFPDS getInstance() {
		if (instance == null) {
			instance = new IncumpleFPDS(BaseDataSource.TypeDS.CRUD,
					"incumple_fp", "incumple_fp");
		}
		return instance;
	}

	public IncumpleFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Declares only the names that need a type, a required flag, a length or a hidden state.
		// The other enum names get no declaration here.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		//id
		f = new DataSourceField(Fields.id_incumple_fp.toString(), FieldType.INTEGER, "id Incumple FP");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "Id Facilidad Pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		// Text capped at 150 characters; the form shows it in a disabled item.
		f = new DataSourceField(Fields.no_resolucion.toString(), FieldType.TEXT, "Numero", 150);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_resol.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		// Required and capped at 500 characters; the form edits it in a 500-pixel text area.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		// Typed as boolean to match the Aprobar Documento check item in the form, which defaults
		// to false.
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "aprueba_documento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_registro.toString(), FieldType.DATE, "fecha_registro");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat format = new CellFormat();

		f = new ListGridField(Fields.no_resolucion.toString(), "Numero Resolución", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 150);
		fields.add(f);

		f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Resolución", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_plan.toString(), "Plantilla", 180);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(),"Adjunto", 280);
		fields.add(f);

		// anulado has no data-source field here, so the formatter reads the raw record attribute.
		// It shows Si when the attribute is true and No otherwise.
		f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				if (record.getAttributeAsBoolean(Fields.anulado.toString())) {
					return "Si";
				} else {
					return "No";
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Shared with the click handlers below. Each call to defineReplaceFieldItem replaces all three
	 * fields, and the handlers read them only when they fire, so every handler acts on the objects
	 * from the latest call.
	 */
	CcTextItem nombreArchivo;
  private WinModalFileUpload archivo;
	private WinModal winModal;
	@Override
	public FormItem[] defineReplaceFieldItem() {

    // Time-based code for the moment the form is built. It becomes the prefix of the upload label,
    // so each build gets a different prefix.
    String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		final String[] extention = { "docx" };

		// Date and number are disabled: the form shows the record's values but they can't be typed
		// in.
		CcDateItem fecha = new CcDateItem(Fields.fecha_resol.toString(),
				"Fecha", false);
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(
				Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem numero = new CcTextItem(Fields.no_resolucion.toString(),
				"No. Resolución");
		numero.setWidth(150);
		numero.setDisabled(true);


		// Document type is fixed: the item is disabled and starts at 1.
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setDisabled(true);
		tipdoc.setDefaultValue(1);

    CcPlantilla plantilla = new CcPlantilla();

    final CcActuacionProcesal actuacion = new CcActuacionProcesal();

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

		// Runs on every selection change and overwrites whatever is in the editor. If nothing is
		// selected, the editor keeps its current text.
		plantilla.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null)
				{
					return;
				}
				// Assumes the selected template has a non-null detail; the replace calls below
				// would fail on null. Only these four entity forms are unescaped. "&amp;nbsp;"
				// becomes a plain space instead of a non-breaking one, and other "&amp;" sequences
				// stay encoded.
				String detalle_plantilla = plantilla.getSelectedRecord()
						.getAttribute(PlantillaDS.Fields.detalle.toString());
				// Example: &lt;b&gt;Cobro&amp;nbsp;&#039;X&#039; passes through the four
				// replacements and ends as <b>Cobro 'X'.
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");
				detalle.setValue(detalle_plantilla);
			}
		});


    // The item that shows the attachment name. It is handed to the upload component together with
    // the timestamp label.
    nombreArchivo = new CcTextItem(
        AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
    nombreArchivo.setColSpan(4);
    archivo = new WinModalFileUpload("incumple_fp", nombreArchivo, nombre_adj
        + " Adjunto Incumple FP ");
    winModal = new WinModal();
    winModal.setHeight(250);
    archivo.setMultiCarga(true);
    archivo.setBloquedar_text(true);

    // Clicking the name clears it and enables a new upload, so the previous choice is dropped
    // before another file is picked.
    nombreArchivo.addClickHandler(new ClickHandler() {
      @Override
      public void onClick(ClickEvent event) {
        nombreArchivo.clearValue();
        archivo.habilitarNuevaCarga();
      }
    });

    winModal.setWinModalAcciones(archivo);
    nombreArchivo.setIcons(new FormItemIcon());
    // The icon opens the modal window. The docx limit is applied again on every open, as well as
    // once below during the build.
    nombreArchivo.addIconClickHandler(new IconClickHandler() {
      @Override
      public void onIconClick(IconClickEvent event) {
        winModal.iniciarWinModal();
        archivo.setValidExtensions(extention);
      }
    });
    archivo.setValidExtensions(extention);
    nombreArchivo.setRequired(false);


		// Starts unchecked, so a record is saved without approval unless the user ticks it.
		BooleanItem aprueba_documento = new BooleanItem(
				Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);

		FormItem[] array = { actuacion, fecha, observaciones, numero, tipdoc, detalle, plantilla, nombreArchivo, aprueba_documento };

        return array;
    }

}
