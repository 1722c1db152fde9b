/*
 * Defines a shared data source bound to the "terminacion_mc" module and report name, giving the
 * BaseDataSource base three things: the record schema, the grid columns and the edit form items.
 * getInstance builds one instance lazily and returns it on every later call. The form wires two
 * interactions. Picking a template copies that template's unescaped detail text into a rich-text
 * editor. Clicking the attachment field's icon opens a modal upload window that accepts only .docx
 * files, named with a time code taken when the form is built.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcMotivoLevanta;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class TerminacionMCDS extends BaseDataSource {
	/**
	 * Cached by getInstance; the public constructor still lets callers build separate instances
	 * outside this cache.
	 */
	private static TerminacionMCDS instance;

	/**
	 * Attribute keys for records, grid columns and form items; toString() gives the constant name
	 * as written, e.g. "no_auto". Only some constants get a DataSourceField below, while others
	 * such as anulado are read in the grid straight from record attributes.
	 */
	public enum Fields {
		id_terminacion_mc,

		id_medida_cautelar,

		no_auto,

		fecha_auto,

		detalle_plantilla,

		observaciones,

		adjunto,

		aprueba_documento, id_proceso_coactivo, fecha_secuestro, id_remision_titulo, no_proceso, fecha_coactivo, id_anhos, numero_remision, anho_remision, fecha_remision, estado, titulo, descripcion_actuacion, id_plantilla, notificacion, id_tipo_documento, fecha_log, usuario_log, id_motivo_levanta, fecha, anulado, fecha_anu, motivo_anu

	}

	public static TerminacionMCDS getInstance() {

		// Created on the first call with CRUD type and the same name for module and report; every
		// later call returns this same object.
		if (instance == null) {
			instance = new TerminacionMCDS(TypeDS.CRUD, "terminacion_mc", "terminacion_mc");
		}

		return instance;
	}

	public TerminacionMCDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are added in the order written here and turned into an array at the end.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = null;
		// ////////////////// ID///////////////////////////////////

		f = new DataSourceField(TerminacionMCDS.Fields.id_terminacion_mc.toString(), FieldType.INTEGER, "id Terminación MC");
		// The id is the primary key, so updates and removals match records by it; hiding it keeps
		// it out of default views.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// ////////////////// Tipo Documento///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		// ////////////////// MOTIVO LEVANTA///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.id_motivo_levanta.toString(), FieldType.INTEGER, "Id Motivo Levanta");
		// id_motivo_levanta, id_medida_cautelar, fecha_auto and observaciones are the fields
		// marked required, so validation blocks a save while any of them is empty.
		f.setRequired(true);
		fieldsDS.add(f);

		// ////////////////// MEDIDA CAUTELAR///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "Id Medida Cautelar");
		f.setRequired(true);
		fieldsDS.add(f);

		// ////////////////// ID PLANTILLA///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		// ////////////////// NUMERO AUTO///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.no_auto.toString(), FieldType.TEXT, "Numero Auto", 150);
		// Hidden at schema level, yet defineListGridFields still shows it as an explicit column.
		f.setHidden(true);
		f.setRequired(false);
		fieldsDS.add(f);

		// ////////////////// FECHA AUTO///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.fecha_auto.toString(), FieldType.DATE, "Fecha Auto");
		f.setRequired(true);
		fieldsDS.add(f);

		// //////////////////OBSERVACIONES///////////////////////////////////
		f = new DataSourceField(TerminacionMCDS.Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		// ////////////////// detalle_plantilla///////////////////////////////////

		f = new DataSourceField(TerminacionMCDS.Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		// ////////////////// Adjunto ///////////////////////////////////

		f = new DataSourceField(TerminacionMCDS.Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);

		// ////////////////// Aprueba Documento ///////////////////////////////////

		f = new DataSourceField(TerminacionMCDS.Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprobar Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f = null;

		// ========= NumeroAuto ======
		f = new ListGridField(TerminacionMCDS.Fields.no_auto.toString(), "Numero Auto", 150);
		f.setAlign(Alignment.CENTER);
		// Blanks the value "0" instead of showing it; e.g. "0" is shown as an empty cell, while
		// "12" is shown as "12".
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				String noAuto = record.getAttributeAsString(TerminacionMCDS.Fields.no_auto.toString());
				if ("0".equals(noAuto)) {
					return "";
				} else {
					return noAuto;
				}
			}
		});

		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// ========= Fecha Auto ======
		f = new ListGridField(TerminacionMCDS.Fields.fecha_auto.toString(), "Fecha Auto", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// ========= observaciones ======
		f = new ListGridField(TerminacionMCDS.Fields.observaciones.toString(), "Observaciones");

		fields.add(f);

		// ========= Anulado ======
		f = new ListGridField(TerminacionMCDS.Fields.anulado.toString(), "Anulado", 60);

		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// Maps the record's boolean attribute to a label: true shows "Si", false shows
				// "No".
				if (record.getAttributeAsBoolean("anulado"))
					return "Si";
				else
					return "No";
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// fecha cod_time_log
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		// Final so the icon-click handler can reuse this one-entry extension list.
		final String[] extention = { "docx" };
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setTitle("Tipo Documento");
		id_tipo_documento.setName(TerminacionMCDS.Fields.id_tipo_documento.toString());
		// Defaults to 3 and is disabled, so the user cannot change the document type, but the
		// value stays in the form.
		id_tipo_documento.setDefaultValue(3);
		id_tipo_documento.setDisabled(true);

		// Date item is disabled, so the user cannot edit it in this form.
		CcDateItem fecha = new CcDateItem(TerminacionMCDS.Fields.fecha_auto.toString(), "Fecha", false);

		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(TerminacionMCDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem numero = new CcTextItem(TerminacionMCDS.Fields.no_auto.toString(), "Número Auto");

		// Final because the changed handler below reads its selected record.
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

		// Fills the rich-text editor from the chosen template. When the selection is cleared, the
		// handler returns early and the editor keeps its last text.
		plantilla.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null) {
					return;
				}
				// Reverses escaping in the stored template text: &lt;, &gt; and &#039; become <, >
				// and ', and "&amp;nbsp;" becomes a plain space. A null detail throws here.
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString()).replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "\'").replace("&amp;nbsp;", " ");
				detalle_plantilla.setValue(detalle_plantilla_text);
			}
		});

		// The item key is taken from AprobacionDenegacionDS.Fields.adjunto, so the submitted
		// attribute name is that constant's name. The upload action receives this text item and a
		// name built from the time code.
		final CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		final WinModalFileUpload archivo = new WinModalFileUpload("levanta_medida", nombreArchivo, nombre_adj + " Adjunto Terminacion MC ");

		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		// Multi-load is enabled, and the modal window hosts the upload action as its content.
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		// A single default icon is added, and clicking it opens the upload window.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {

				// Opens the modal and then reapplies the .docx restriction on every click.
				winModal.iniciarWinModal();

				archivo.setValidExtensions(extention);
			}
		});

		// Also set at build time, so the restriction is already in place before the first click.
		archivo.setValidExtensions(extention);

		nombreArchivo.setRequired(false);

		CcMotivoLevanta motivo = new CcMotivoLevanta();

		// Key comes from RegistroEtapaDS.Fields.aprueba_documento. It defaults to false, so the
		// document stays unapproved unless the user ticks it.
		com.smartgwt.client.widgets.form.fields.BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);
		// Ten items are returned; the template selector follows the rich-text editor it fills.
		FormItem[] array = { actuacion, fecha, observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, id_tipo_documento, motivo, aprueba_documento };
		return array;
	}
}
