/*
 * Describes auction result records for a SmartGWT client: the stored fields, the grid columns and
 * the edit form. In the form, the user picks a template, and its detail text fills a rich text
 * editor after HTML entity decoding. An attachment name item carries an icon that opens a modal
 * upload window. Each call to defineReplaceFieldItem builds new items and a new upload window,
 * labelled with a time code taken when the call runs.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoRemate;

public class ResultadoRemateDS extends BaseDataSource {
	/**
	 * Only part of these names are declared DataSource fields. descripcion_tipo appears only as a
	 * grid column, and several others are used by neither method here.
	 */
	public enum Fields {
		
		id_resultado_remate,
		id_aprueba_remate,
		id_tipo_remate,
		no_acta,
		fecha,		
		detalle_plantilla,		
		observaciones,
		adjunto,
		id_remate,
		acta_aprueba,
		id_secuestro,
		auto_remate,
		fecha_remate,
		id_remision_titulo,
		fecha_coactivo,
		id_anhos,
		numero_remision,
		anho_remision,		
		fecha_remision,
		estado,
		titulo,
		descripcion_actuacion,
		id_plantilla,
		descripcion_tipo;
	}
	
	
	private static ResultadoRemateDS	instance;
	/**
	 * Creates the shared instance on first use, with CRUD type and "resultado_remate" as module
	 * and report name; later calls return the same object.
	 */
	public static ResultadoRemateDS getInstance() {
		if (instance == null)
			instance = new ResultadoRemateDS(BaseDataSource.TypeDS.CRUD, "resultado_remate", "resultado_remate");
		return instance;
	}
	
	
	public ResultadoRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_resultado_remate.toString(), FieldType.INTEGER, "id Resultado Remate");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_aprueba_remate.toString(), FieldType.INTEGER, "Id Aprueba Remate");
		f.setRequired(true);                    

		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_remate.toString(), FieldType.INTEGER, "Id Tipo Remate");
		f.setRequired(true);                    

		fieldsDS.add(f);

		// Optional, so a result can be saved without a template reference.
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		// Hidden in the DataSource, but listed in the grid as "Numero Acta" and editable through
		// the form's Número item.
		f = new DataSourceField(Fields.no_acta.toString(), FieldType.TEXT, "Numero", 150);
		f.setHidden(true);
		f.setRequired(false);                    
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);                    
		fieldsDS.add(f);

		// Required and limited to a length of 500; the form edits it in a 500-pixel-wide text
		// area.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);                    

		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);                    
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 500);
		f.setRequired(false);                    
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields	= new ArrayList<ListGridField>();
		CellFormat	cellFormat	= new CellFormat();
		ListGridField f	= null;
		
		// First grid column; descripcion_tipo is not among the declared DataSource fields.
		f = new ListGridField(Fields.descripcion_tipo.toString(), "Tipo de Respuesta", 150);
	
		fields.add(f);

		
		
		f = new ListGridField(Fields.no_acta.toString(), "Numero Acta", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Acta", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");

		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// The time code is computed once per form build and prefixes the attachment upload label,
		// so every upload opened from this form shares it.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj	=	codigoTimeLog;	
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Acta", false);
		// Disabled, so the act date can't be typed or picked in this form.
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTipoRemate tiprem = new CcTipoRemate();

		CcTextItem numero = new CcTextItem(Fields.no_acta.toString(), "Número");
					
		CcPlantilla plantilla = new CcPlantilla();
		
		// Named with the literal "detalle_plantilla", the same string as Fields.detalle_plantilla,
		// so it binds to that DataSource field.
		RichTextItem detalle_plantilla						=	new RichTextItem("detalle_plantilla");
		detalle_plantilla.setShowTitle(true);
		detalle_plantilla.setTitle("Detalle");
		detalle_plantilla.setWidth("*");
		detalle_plantilla.setColSpan(4);
		detalle_plantilla.setHeight(200);
		detalle_plantilla.setTitleStyle("titulorichTextItem");
		detalle_plantilla.setTextBoxStyle("richTextItemCelda");
		detalle_plantilla.setCellStyle("richTextItemCelda");
		detalle_plantilla.setTop(10);
		// Picking a template overwrites whatever is in the detail editor with that template's
		// detail text.
		plantilla.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// With no selected record, for example after the selection is cleared, the editor
				// keeps its current content.
				if (plantilla.getSelectedRecord() == null)
					return;
				
				// Decodifica las entidades HTML del detalle de la plantilla seleccionada
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString())
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&#039;", "'")
				.replace("&amp;nbsp;", " ");
				
				// Example: "&lt;b&gt;Acta&amp;nbsp;1&lt;/b&gt;" becomes "<b>Acta 1</b>". Entities
				// not listed in the replacements, such as &quot;, pass through unchanged.
				detalle_plantilla.setValue(detalle_plantilla_text);
			}
		});
		
		
		
		
		// The item name comes from AprobacionDenegacionDS's adjunto constant rather than this
		// class's Fields.adjunto.
		CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");

		nombreArchivo.setColSpan(4);
		
		// The upload action gets the name item and a label built from the time code plus " Adjunto
		// Resultado Remate ". With multiCarga set, it is configured for several files.
		WinModalFileUpload	archivo	= new WinModalFileUpload("respuesta_remate",
				nombreArchivo, nombre_adj + " Adjunto Resultado Remate ");
		final WinModal winModal	= new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);


		// A default icon is added because the upload window opens only from an icon click, handled
		// below.
		nombreArchivo.setIcons(new FormItemIcon());
		
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});

		
		
		// Optional, in line with the adjunto DataSource field.
		nombreArchivo.setRequired(false);
		
		
		// This order sets the form layout: the type selector comes first, and the template
		// selector follows the detail editor it fills.
		FormItem[] array = new FormItem[] 										{	
				tiprem,
				fecha,
				observaciones,
				numero,
				detalle_plantilla,
				plantilla,nombreArchivo};

		return array;
	}

}
