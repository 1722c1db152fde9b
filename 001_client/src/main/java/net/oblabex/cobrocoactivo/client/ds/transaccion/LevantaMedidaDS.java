/*
 * Defines the client-side data for lifting a precautionary measure: the DataSource schema, the
 * grid columns that list lifts, and the form items used to enter one. One shared instance is built
 * on first use under the module and report name "levanta_medida". The form links three pieces:
 * choosing a template copies its unescaped text into the rich text detail, the icon on the
 * attachment field opens a modal upload limited to docx files, and the document type is fixed to
 * 3.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcMotivoLevanta;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

/**
 * Supplies the schema, grid and form definitions through the three define methods it overrides
 * from BaseDataSource.
 */
public class LevantaMedidaDS extends BaseDataSource{

	
	/**
	 * Attribute keys used by every field and item below; some, such as motivo_levanta and anulado,
	 * appear only as grid columns and are read from the record without a schema entry.
	 */
	public enum Fields {
        id_levanta_medida,
        id_medida_cautelar,
        no_auto,
        fecha_auto,
        detalle_plantilla,
        observaciones,
        adjunto,
        id_motivo_levanta,
        id_proceso_coactivo,
        fecha_medida,
        id_remision_titulo,
        no_proceso,
        fecha_coactivo,
        id_anhos,
        numero_remision,
        anho_remision,
        fecha_remision,
        estado,
        titulo,
        motivo_levanta,
        id_plantilla,		//Combo plantilla
        id_tipo_documento,	//combo tip documento
        aprueba_documento,
        cod_titulo_det_agrup,
		descripcion_tipdoc,	// descripción del tipo de documento
		anulado,
		fecha_anu,
		motivo_anu,
         
    }

    private static LevantaMedidaDS instance = null;

	/**
	 * Created on the first call and returned on every later one, so all callers share the same
	 * definitions.
	 */
	public static LevantaMedidaDS getInstance(){
		if(instance == null){
			 instance = new LevantaMedidaDS(TypeDS.CRUD, "levanta_medida", "levanta_medida");
		}
		return instance;
	}
	
	public LevantaMedidaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden primary key: it identifies the record but is not shown as a visible field.
		f = new DataSourceField(Fields.id_levanta_medida.toString(), FieldType.INTEGER, "id Levanta Medida");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// At the schema level only id_medida_cautelar, fecha_auto, observaciones and adjunto are
		// required; the next three ids are optional here.
		f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "Id Medida");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Planilla");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_motivo_levanta.toString(), FieldType.INTEGER, "Id Motivo Levanta");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// The length argument caps no_auto at 150 characters, and observaciones and adjunto below
		// at 500.
		f = new DataSourceField(Fields.no_auto.toString(), FieldType.TEXT, "No.  Auto",150);
		f.setRequired(false);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.fecha_auto.toString(), FieldType.DATE, "Fecha Auto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
		f.setRequired(true);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto",500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprobar Documento");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);


	
	}
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();
		
		f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_auto.toString(), "Fecha Auto", 150);
		f.setAlign(Alignment.CENTER);
		// Dates display in the day-first European short format.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.motivo_levanta.toString(), "Motivo");
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
	
			
		// Shows Si or No from the record's anulado attribute instead of the raw boolean; the value
		// argument is not used.
		f = new ListGridField(Fields.anulado.toString(), "Anulado",60);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				if (record.getAttributeAsBoolean(LevantaMedidaDS.Fields.anulado
						.toString())) {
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
	@Override
	public FormItem[] defineReplaceFieldItem() {

		// The timestamp code is taken once, when the form items are built, so every upload from
		// this form shares the same name prefix until the items are built again.
		final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		final String nombre_adj = codigoTimeLog;
		final String[] extention = {"docx"};
		
		// Date and number are disabled, so they show existing values but cannot be edited.
		CcDateItem fecha = new CcDateItem (LevantaMedidaDS.Fields.fecha_auto.toString(),"Fecha Auto",false);
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(LevantaMedidaDS.Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero = new CcTextItem (LevantaMedidaDS.Fields.no_auto.toString(),"No. Auto");	
		numero .setDisabled(true);
		numero.setWidth(100);

		final CcPlantilla plantilla = new CcPlantilla();

		
		// The document type defaults to 3 and is disabled, so the user cannot pick another type.
		CcTipoDocumento id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setTitle("Tipo Documento");
		id_tipo_documento.setName(LevantaMedidaDS.Fields.id_tipo_documento.toString());
		id_tipo_documento.setDefaultValue(3);
		id_tipo_documento.setDisabled(true);
		
		// The literal name must match Fields.detalle_plantilla for the template text to bind to
		// that schema field.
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

		
		// Runs when the template combo changes and replaces the detail editor's content with the
		// chosen template's detalle text.
		plantilla.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Clearing the combo leaves no selected record; the handler then returns and keeps
				// the current detail text.
				if(plantilla.getSelectedRecord()==null)return;
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Turns escaped entities from the template back into markup before it reaches the
				// rich text editor; for example "&lt;p&gt;" becomes "<p>".
				detalle_plantilla_text = detalle_plantilla_text.replace("&lt;", "<");
				detalle_plantilla_text = detalle_plantilla_text.replace("&gt;", ">");
				// Only the whole token "&amp;nbsp;" becomes a plain space; any other "&amp;"
				// sequence is left unchanged.
				detalle_plantilla_text = detalle_plantilla_text.replace("&#039;", "'");
				detalle_plantilla_text = detalle_plantilla_text.replace("&amp;nbsp;", " ");
				detalle_plantilla.setValue(detalle_plantilla_text);
				
			}

		});
		final CcTextItem nombreArchivo = new CcTextItem ("adjunto","Adjunto");
		nombreArchivo.setColSpan(4);
		// The upload action gets the attachment item and a caption built from the timestamp
		// prefix; for prefix P the caption is "P Adjunto Levanta Medida ". It is set to accept
		// several files.
		final WinModalFileUpload archivo = new WinModalFileUpload("levanta_medida", nombreArchivo, nombre_adj+" Adjunto Levanta Medida ");
		final WinModal winModal = new WinModal();	
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		
		// Adds a default icon whose click opens the upload modal.
		nombreArchivo.setIcons(new FormItemIcon());
		
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
            winModal.iniciarWinModal();
				
				// The docx-only list is applied again after each opening, in addition to the call
				// made at build time.
				archivo.setValidExtensions(extention);
				
			}
		});
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);
		
		CcMotivoLevanta motivo = new CcMotivoLevanta();
		// Required in the form, so the form does not validate without a motive, although
		// id_motivo_levanta is optional in the schema.
		motivo.setRequired(true);
		
		// Takes its name from RegistroEtapaDS's Fields enum and starts unchecked.
		BooleanItem aprueba_documento = new BooleanItem(
				RegistroEtapaDS.Fields.aprueba_documento.toString(),
				"Aprobar Documento");
		aprueba_documento.setDefaultValue(false);
		
		// The handlers above hold references to plantilla, detalle_plantilla and nombreArchivo, so
		// these must be the same objects returned here.
		FormItem[] array = { fecha, observaciones, numero, detalle_plantilla, plantilla, nombreArchivo, motivo, id_tipo_documento, aprueba_documento };
		
		return array;
	}

}
