/*
 * Defines the client-side SmartGWT data source for terminating a precautionary measure through an
 * acta, kept as one lazily created shared instance. defineDataSourceFields declares the stored
 * columns, and defineListGridFields picks the grid columns. defineReplaceFieldItem builds the edit
 * form. Choosing a template in that form copies the template's stored text, with escaped HTML
 * restored, into a rich-text detail editor. An attachment field's icon opens a modal file-upload
 * window.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class TerminacionMCDS extends BaseDataSource{
	
	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static TerminacionMCDS instance;
	
	/**
	 * Only nine of these constants are declared in defineDataSourceFields; the rest, such as the
	 * remision and log names, are not used anywhere in this class.
	 */
	public enum Fields {
		id_terminacion_mc,
		id_medida_cautelar,
		no_acta,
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
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		titulo,
		descripcion_actuacion,
		id_plantilla,
		notificacion,
		id_tipo_documento,
		fecha_log,
		usuario_log
	};

	/**
	 * The first call creates the instance with CRUD type and "terminacion_mc" as both module and
	 * report name; every later call returns that same object.
	 */
	public static TerminacionMCDS getInstance() {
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
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_terminacion_mc.toString(), FieldType.INTEGER, "id Terminación MC");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// id_tipo_documento and id_plantilla are optional, while id_medida_cautelar and fecha are
		// the only required fields besides the key.
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "Id Medida Cautelar");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Hidden in the data source, but the grid and form below still show no_acta.
		f = new DataSourceField(Fields.no_acta.toString(), FieldType.TEXT, "Numero Acta", 150);
		f.setHidden(true);
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Acta");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(false);
		fieldsDS.add(f);
		
		// No length is given, unlike observaciones, which is capped at 500.
		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields()
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		
		// Centered, while the fecha and observaciones columns keep the default alignment.
		f = new ListGridField(Fields.no_acta.toString(), "Numero Acta", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Acta", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem(){

		// The time code is taken once per call, so each built form gets its own label; for
		// example, code C gives "C Adjunto Terminacion MC".
		final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setTitle("Tipo Documento");
		id_tipo_documento.setName(Fields.id_tipo_documento.toString());
		// The form starts with the value 2 and is disabled, so the user cannot change the document
		// type here.
		id_tipo_documento.setDefaultValue(2);
		id_tipo_documento.setColSpan(4);
		id_tipo_documento.setDisabled(true);
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		
		final TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero = new CcTextItem(Fields.no_acta.toString(), "Número Acta");
		
		// Declared final because the change handler below reads its selected record.
		final CcPlantilla plantilla = new CcPlantilla();
		
		CcActuacionProcesal actuacion = new CcActuacionProcesal();
		
		// The item is named by a literal string rather than Fields.detalle_plantilla, which gives
		// the same key.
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
		
		// Each change replaces the editor's whole content with the selected template's detail,
		// discarding any text typed before.
		plantilla.addChangedHandler(new ChangedHandler()
		{

			@Override
			public void onChanged(ChangedEvent event)
			{
				// Returns without touching the editor when nothing is selected, for example after
				// the choice is cleared.
				if(plantilla.getSelectedRecord() == null) return;
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// the stored template text comes with HTML entities escaped
				detalle_plantilla_text = detalle_plantilla_text.replace("&lt;", "<");
				detalle_plantilla_text = detalle_plantilla_text.replace("&gt;", ">");
				detalle_plantilla_text = detalle_plantilla_text.replace("&#039;", "'");
				// Only this doubly escaped non-breaking space is turned into a plain space. For
				// example, "&lt;b&gt;A&amp;nbsp;B&lt;/b&gt;" becomes "<b>A B</b>". Other &amp;
				// sequences are left as they are.
				detalle_plantilla_text = detalle_plantilla_text.replace("&amp;nbsp;", " ");
				detalle_plantilla.setValue(detalle_plantilla_text);
			}

		});

		// The name comes from AprobacionDenegacionDS.Fields.adjunto, whose toString() is
		// "adjunto", so the item binds to this data source's adjunto field.
		final CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		// The upload action gets "levanta_medida" as its module, not this data source's
		// "terminacion_mc". It also gets the nombreArchivo item and the time-coded label, and is
		// set to multi-load before being attached to the modal.
		final WinModalFileUpload archivo = new WinModalFileUpload("levanta_medida", nombreArchivo, nombre_adj+" Adjunto Terminacion MC");
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);

		// An empty FormItemIcon gives the item a clickable icon; each click opens the upload
		// modal.
		nombreArchivo.setIcons( new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler()
		{
			@Override
			public void onIconClick(IconClickEvent event)
			{
				winModal.iniciarWinModal();
			}

		});
		// Matches the data source, where adjunto is also optional.
		nombreArchivo.setRequired(false);
		
		// Includes actuacion, which has no field of its own in this data source, and puts the
		// fixed document type last.
		FormItem[] array = {actuacion, fecha, observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, id_tipo_documento};
		return array;
	}
}
