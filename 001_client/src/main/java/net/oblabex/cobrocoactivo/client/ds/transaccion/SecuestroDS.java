/*
 * Describes the secuestro record to the SmartGWT layer through three BaseDataSource hooks.
 * defineDataSourceFields gives the record schema with its key and required flags,
 * defineListGridFields gives the grid columns, and defineReplaceFieldItem builds the editing form
 * items. getInstance creates one shared instance lazily, with the CRUD type and "secuestro" as
 * both module and report name. In the form, picking a template fills the rich-text detail with
 * that template's text. Clicking the icon on the attachment field opens a modal upload window that
 * accepts only docx files.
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

public class SecuestroDS extends BaseDataSource {

	/**
	 * Each constant's toString() is the attribute name used in the schema, the grid and the form,
	 * so renaming a constant changes the attribute that is read and sent. Constants such as
	 * numero_remision and anulado are used only as grid columns and have no schema field.
	 */
	public enum Fields {
		id_secuestro,
		id_proceso_coactivo,
		no_auto,
		fecha,
		fecha_diligencia,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_remision_titulo,
		cod_titulo_det_agrup,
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
		nombre_secuestre,
		num_doc,
		ident_bien,
		direccion,
		ciudad,
		id_tipo_documento,
		aprueba_documento,
		fecha_aprueba,
		usuario_aprueba,
		anulado,
		fecha_anu,
		motivo_anu,
		;
	}

	/**
	 * Null until the first getInstance call creates it.
	 */
	private static SecuestroDS instance; 

	//Patron Singleton
	public static SecuestroDS getInstance() {
		// The first call builds the instance, and every later call returns that same object.
		if (instance == null) {
			instance = new SecuestroDS(BaseDataSource.TypeDS.CRUD, "secuestro", "secuestro");
		}
		return instance;
	};

	/**
	 * Public, so a caller can also build a separate instance apart from the one getInstance
	 * returns.
	 */
	public SecuestroDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
    	// Campos de Formulario
    	Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

    	// SmartGWT identifies records in update and remove operations by this hidden primary key,
    	// which neither the grid nor the form shows.
    	DataSourceField f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "id Secuestro");
    	f.setPrimaryKey(true);
    	f.setHidden(true);
    	fieldsDS.add(f);

    	// Required, but the form built below has no item for this field, so its value has to come
    	// from the record being edited rather than from user input.
    	f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Proceso Coactivo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

    	// The fourth argument is the maximum length, 150 characters here.
    	f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "No. Auto", 150);
    	f.setRequired(false);
    	fieldsDS.add(f);

		// Required even though its form item is disabled, so the value has to be present in the
		// record already.
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Auto");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_diligencia.toString(), FieldType.DATE, "Fecha Diligencia");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		// The document number holds at most 20 characters and is required.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Documento", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nombre_secuestre.toString(), FieldType.TEXT, "Nombre Secuestre", 150);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.ident_bien.toString(), FieldType.TEXT, "Identificacion del Bien", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Direccion", 500);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.ciudad.toString(), FieldType.TEXT, "Ciudad", 50);
		f.setRequired(false);
		fieldsDS.add(f);

		// Required here, whereas the form item with this name is set not required in
		// defineReplaceFieldItem.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprobar Documento");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Passing a zero-length array lets toArray allocate a correctly sized array, and the
		// fields keep the order in which they were added.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();

		// Grid columns may name attributes, such as the remission number and date, that the schema
		// does not declare; their values come from whatever attributes the fetched records carry.
		ListGridField f= new ListGridField(Fields.numero_remision.toString(), "Número Remision", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.fecha_remision.toString(), "Fecha Remision", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Titulo", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.no_auto.toString(), "Auto Secuestro", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f= new ListGridField(Fields.fecha.toString(), "Fecha MC", 100);
		f.setAlign(Alignment.CENTER);
		// Shows the date in the short European form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f= new ListGridField(Fields.fecha_diligencia.toString(), "Fecha Diligencia", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// No width is given, so this column and Observaciones take the width SmartGWT assigns
		// them.
		f= new ListGridField(Fields.nombre_secuestre.toString(), "Nombre Secuestre");
		fields.add(f);

		f= new ListGridField(Fields.num_doc.toString(), "Documento", 120);
		fields.add(f);

		f= new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f= new ListGridField(Fields.anulado.toString(), "Anulado", 60);
		f.setCellFormatter(new CellFormatter() 
		{
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// The value argument is not used; the attribute is read from the record, and true
				// shows Si while any other result shows No.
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
		// DataSourceTools builds this code from the current date and time once per form build, and
		// it becomes the prefix of the attachment name passed to the upload action.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		// Final so the icon handler can use it; it restricts uploads to docx.
		final String[] extention = {"docx"};

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Auto", false);
		// The auto date is shown but cannot be edited.
		fecha.setDisabled(true);

		CcDateItem fecha_diligencia = new CcDateItem(Fields.fecha_diligencia.toString(), "Fecha Diligencia", false);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		TextAreaItem identbien = new TextAreaItem(Fields.ident_bien.toString(), "Identificacion del Bien");
		identbien.setColSpan(4);
		identbien.setWidth(500);
		identbien.setHeight(100);

		TextAreaItem direccion = new TextAreaItem(Fields.direccion.toString(), "Direccion");
		direccion.setColSpan(4);
		direccion.setWidth(500);
		direccion.setHeight(100);

		CcTextItem numdoc = new CcTextItem(Fields.num_doc.toString(), "Documento");

		CcTextItem nombre = new CcTextItem(Fields.nombre_secuestre.toString(), "Nombre");

		CcTextItem ciudad = new CcTextItem(Fields.ciudad.toString(), "Ciudad");

		CcTextItem numero = new CcTextItem(Fields.no_auto.toString(), "No. Auto");
		numero.setWidth(100);
		// The auto number is read-only and spans four columns.
		numero.setDisabled(true);
		numero.setColSpan(4);

		final CcPlantilla plantilla = new CcPlantilla();
		CcActuacionProcesal actuacion = new CcActuacionProcesal();

		// Holds the template body; the template picker's change handler overwrites its whole
		// content, so edits made here are lost when another template is picked.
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
		
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setTitle("Tipo Documento");
		id_tipo_documento.setName(Fields.id_tipo_documento.toString());
		// Fixed to document type 3 and disabled, so the user cannot change it.
		id_tipo_documento.setDefaultValue(3);
		id_tipo_documento.setDisabled(true);
		
		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(final ChangedEvent event) {

				// Skips change events that leave no record selected, for example when the picker
				// is cleared.
				if(plantilla.getSelectedRecord() == null)
					return;

				// Undoes entity escaping in the stored template so the rich text editor gets
				// markup; "&amp;nbsp;" becomes a plain space, so "a&amp;nbsp;b" gives "a b". A
				// template with no "detalle" attribute makes getAttribute return null and the
				// replace calls throw.
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString()).replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " ");
				// Replaces the editor's entire content with the decoded template text.
				detalle_plantilla.setValue(detalle_plantilla_text);
			}
		});
		
		// Named after the adjunto field of AprobacionDenegacionDS, so the uploaded file name ends
		// up in the record under that attribute name.
		CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// The upload action gets this text item plus a label made of the timestamp code and a
		// fixed suffix.
		final WinModalFileUpload archivo = new WinModalFileUpload("secuestro", nombreArchivo, nombre_adj+" Adjunto Secuestro ");

		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		// The modal hosts the upload action but is only shown when the field icon is clicked.
		winModal.setWinModalAcciones(archivo);

		// Adds a default icon so the field has something to click that opens the upload window.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {

				// Opens the window and then reapplies the docx restriction on each opening.
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);
		
		BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);

		// Items appear in the form in this order; the actuacion picker is included without any
		// name or handler set here.
		FormItem[] array = {actuacion, fecha, fecha_diligencia, observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, numdoc, nombre, identbien, direccion, ciudad, id_tipo_documento, aprueba_documento};

		return array;
	}
	
}
