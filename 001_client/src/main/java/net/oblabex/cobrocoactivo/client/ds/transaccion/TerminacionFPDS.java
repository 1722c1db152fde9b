/*
 * Describes the terminacion_fp record to SmartGWT through the same three BaseDataSource hooks: the
 * schema with its key and required flags, the grid columns, and the form items. getInstance lazily
 * creates one shared instance, with the CRUD type and "terminacion_fp" as both module and report
 * name. Picking a template writes its decoded text into the rich-text detail item. The attachment
 * text item, its upload action and the modal window are stored in instance fields that every
 * defineReplaceFieldItem call replaces. Clicking the text clears it and resets the upload, while
 * clicking its icon opens the window limited to docx files.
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

public class TerminacionFPDS extends BaseDataSource {

	/**
	 * Constant names double as attribute names; descripcion_tipdoc and descripcion_plan are used
	 * only as grid columns and have no schema field.
	 */
	public enum Fields {
		id_terminacion_fp,
		id_facilidad_pago,
		no_auto,
		fecha,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_proceso_coactivo,
		fecha_secuestro,
		id_remision_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,
		numero_remision_agrup,
		numero_remision_agrup_avoca,
		fecha_registro,
		anho_remision,
		fecha_remision,
		estado,
		cod_titulo_det_agrup,
		descripcion_actuacion,
		id_plantilla,
		notificacion,
		aprueba_documento,
		id_tipo_documento,
		descripcion_tipdoc,
		descripcion_plan,
		fecha_log,
		usuario_log,
		fecha_aprueba,
		usuario_aprueba,
		anulado,
		fecha_anu,
		motivo_anu,
		;
	}
	
	/**
	 * The anonymous handlers read these through the instance rather than through locals. Each
	 * defineReplaceFieldItem call replaces them, so handlers built by an earlier call then act on
	 * the newest objects.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	private static TerminacionFPDS instance; 

	//Patron Singleton
	public static TerminacionFPDS getInstance() {
		// The first call creates the instance, and every later call returns the same object.
		if (instance == null) {
			instance = new TerminacionFPDS(BaseDataSource.TypeDS.CRUD, "terminacion_fp", "terminacion_fp");
		}
		return instance;
	};

	/**
	 * Public, so a separate instance can be built apart from the shared one.
	 */
	public TerminacionFPDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Campos de Formulario
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden primary key that SmartGWT uses to identify records on update and remove.
		DataSourceField f = new DataSourceField(Fields.id_terminacion_fp.toString(), FieldType.INTEGER, "id Terminación FP");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, yet the form has no item for it, so the value has to be in the record being
		// edited.
		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "Id Facilidad Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);

    	f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "No. Auto", 150);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Auto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Optional in the schema, but the form's observaciones item is set required, so a form
		// save still demands it.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		// No length argument is given, unlike the text fields above.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Hidden, and the form has no item for it.
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);

		// No required flag is set, and the form item for it defaults to false.
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "aprueba_documento");
		fieldsDS.add(f);
		
		// Both dates are hidden and have no form item.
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
		new CellFormat();

		// Grid columns show descriptive attributes such as the document type and template names
		// rather than their ids.
		ListGridField f= new ListGridField(Fields.no_auto.toString(), "No. Auto", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 150);
		fields.add(f);

		f= new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		// Dates are shown in the short European form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f= new ListGridField(Fields.descripcion_plan.toString(), "Plantilla", 180);
		fields.add(f);

		f= new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f= new ListGridField(Fields.adjunto.toString(), "Adjunto", 280);
		fields.add(f);

		f= new ListGridField(Fields.anulado.toString(), "Anulado", 60);
		f.setCellFormatter(new CellFormatter() 
		{
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// Reads the boolean from the record and ignores the value argument; true shows Si,
				// and anything else shows No.
				if (record.getAttributeAsBoolean("anulado")) {
					return "Si";
				}
				return "No";
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Computed from the current date and time once per form build, and used as the prefix of
		// the attachment label.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		final String[] extention = {"docx"};
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		// Makes observaciones mandatory in the form even though the schema field is optional.
		observaciones.setRequired(true);

		final CcTextItem numero = new CcTextItem(Fields.no_auto.toString(), "No. Auto");
		numero.setWidth(150);
		numero.setDisabled(true);

		// Fixed to the default document type 3 and disabled; no name is set here, so the item
		// keeps whatever name CcTipoDocumento gives it.
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setDisabled(true);
		tipdoc.setDefaultValue(3);
		
		final CcPlantilla plantilla = new CcPlantilla();
		CcActuacionProcesal actuacion = new CcActuacionProcesal();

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

		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(final ChangedEvent event) {

				// Returns early when the change leaves no template selected.
				if(plantilla.getSelectedRecord() == null)
					return;

				// Undoes the escaping of the stored template, so "&lt;p&gt;" becomes "<p>" and
				// "&#039;" becomes an apostrophe before the editor shows it.
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString()).replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " ");
				// Overwrites the editor's whole content with the chosen template.
				detalle_plantilla.setValue(detalle_plantilla_text);
			}
		});
		
		// Uses the adjunto name from AprobacionDenegacionDS.Fields, so the file name is stored
		// under that attribute.
		nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// The first argument is "incumple_fp", and the label is the timestamp code plus a fixed
		// suffix.
		archivo = new WinModalFileUpload("incumple_fp", nombreArchivo,  nombre_adj+" Adjunto Terminacion FP ");

		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// A click on the text drops the current file name and calls habilitarNuevaCarga
				// before a new upload.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		// The modal hosts the upload action and is shown only from the icon handler below.
		winModal.setWinModalAcciones(archivo);

		// A default icon is added so there is something to click that opens the window.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {

				// Opens the window and reapplies the docx-only restriction each time.
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);
		
		BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);

		// Items appear in the form in this order.
		FormItem[] array = {actuacion, fecha, observaciones, numero, tipdoc, detalle_plantilla, plantilla, nombreArchivo, aprueba_documento};

		return array;
	}

}
