/*
 * Client-side CRUD data source for "auto_cierre" records: it declares the stored fields, the grid
 * columns and a replacement set of form items. defineDataSourceFields sets id_auto_cierre as a
 * hidden primary key and marks which values are required. defineListGridFields shows descriptive
 * columns such as descripcion_tipdoc and descripcion_plan, which are not declared as data source
 * fields. defineReplaceFieldItem builds the edit form, where choosing a template fills the
 * rich-text detail and the attachment field opens an upload window. The upload widgets live in
 * instance fields, so each call to defineReplaceFieldItem replaces those built by the previous
 * call.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class AutoCierreDS extends BaseDataSource {
	
	/**
	 * Attachment name field shared by the upload widget and both click handlers; it is reassigned
	 * on every call to defineReplaceFieldItem.
	 */
	CcTextItem nombreArchivo  ;
	private WinModalFileUpload archivo;
	private WinModal winModal ;

	private static AutoCierreDS instance;

	/**
	 * Builds the shared instance on the first call and returns that same object afterwards, using
	 * "auto_cierre" as both the module name and the report name.
	 */
	public static AutoCierreDS getInstance() {
		if (instance == null) {
			instance = new AutoCierreDS(TypeDS.CRUD, "auto_cierre", "auto_cierre");
		}
		return instance;
	}

	/**
	 * Each constant's toString() is the exact attribute name used by the fields, grid columns and
	 * form items below.
	 */
	public enum Fields {
		id_auto_cierre, 
		id_remision_titulo, 
		id_avoca_conoc,
		no_auto,
		fecha, 
		observaciones,
		detalle,
		adjunto,
		numero_remision, 
		anho_remision,
		fecha_remision, 
		estado, 
		titulo,
		mineral,
		id_plantilla,
		id_tipo_documento,
		descripcion_plan,
		descripcion_tipdoc,
		fecha_aprueba,
		usuario_aprueba,
		aprueba_documento,
		cod_titulo_det_agrup;
	}

	public AutoCierreDS(TypeDS typeDS, String mod_name,  String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Primary key that stays hidden, so records are identified without the user ever seeing
		// the id.
		f = new DataSourceField(Fields.id_auto_cierre.toString(), FieldType.INTEGER, "id Auto cierre");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		fieldsDS.add(f);
		
		// Optional text field limited to 150 characters.
		f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "No. Auto", 150);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		// Required, and limited to 500 characters.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle.toString(), FieldType.TEXT, "Detalle");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprueba Documento");			
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Hidden, so the remittance date is carried in records without being displayed.
		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");	
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		final CellFormat cellFormat = new CellFormat();
		
		f = new ListGridField(Fields.no_auto.toString(), "Auto No.", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// Takes its value straight from the record attribute of that name, even though this file
		// declares no data source field for it.
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 150);
		fields.add(f);
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_plan.toString(), "Plantilla", 180);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto" ,230);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}
	
	public FormItem[] defineReplaceFieldItem() {
		
		// Timestamp code taken once per call, so every upload made from this form gets the same
		// label prefix.
		final String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
				
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem no_auto = new CcTextItem(Fields.no_auto.toString(), "No. Auto");
		no_auto.setWidth(150);
		// Read-only here, so the auto number can't be typed in the form.
		no_auto.setDisabled(true);
		
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setDisabled(true);
		// Preselects type 3 and disables the selector, so every record created through this form
		// keeps that type.
		tipdoc.setDefaultValue(3);
		
		final CcPlantilla plantilla = new CcPlantilla();
		
		final RichTextItem detalle = new RichTextItem("detalle");
		detalle.setShowTitle(true);
		detalle.setTitle("Detalle");
		detalle.setWidth("*");
		detalle.setColSpan(4);
		detalle.setHeight(200);
		detalle.setTitleStyle("titulorichTextItem");
		detalle.setTextBoxStyle("richTextItemCelda");
		detalle.setCellStyle("richTextItemCelda");
		detalle.setTop(10);
		
		plantilla.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Leaves the detail untouched when the template selection is cleared.
				if (plantilla.getSelectedRecord() == null) return;
				
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				
				// The template text is stored HTML-escaped
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				// Replaces the doubly escaped form "&amp;nbsp;" with a plain space. A single
				// "&nbsp;" is left as it is.
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");
				
				// Overwrites whatever detail text was already entered with the template's content.
				detalle.setValue(detalle_plantilla);
				
				
			}
		});
		
		
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// The upload widget writes the chosen file name into nombreArchivo; its label is the
		// timestamp code followed by a fixed text.
		archivo = new WinModalFileUpload("cierre_auto", nombreArchivo, nombre_adj +" Adjunto Auto Cierre ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		nombreArchivo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking the field clears the stored name and re-enables the upload, so a new
				// file can replace the old one.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();

			}
		});

		// The modal must hold the upload widget before the icon handler opens it.
		winModal.setWinModalAcciones(archivo);

		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {				
				// Opening the modal is the only way this form offers to pick a file.
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
		
		// Named from RegistroEtapaDS's constant, which must spell the same attribute name as
		// aprueba_documento here. The box starts unchecked.
		BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(Boolean.FALSE);
		
		// Array order is the order in which the items appear on the form.
		FormItem[] array = new FormItem[]{
				plantilla,
				no_auto,
				tipdoc,
				fecha, 
				observaciones, 
				detalle, 
				nombreArchivo,
				aprueba_documento
		};
		return array;
	}
}
