package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

/**
 * Data source for committee sheets ("ficha") of a committee portfolio, shared as a lazily created
 * single instance through getInstance.
 */
public class ComiteFichaDS extends BaseDataSource {

	public static enum Fields {
		id_comite_ficha,
		id_comite_cartera,
		no_ficha,
		fecha_ficha,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_plantilla,
		fecha_log,
		usuario_log,
		descripcion_plan,
		id_tipo_documento,
		aprueba_documento,
		usuario_aprueba,
		fecha_aprueba,
		anulado,
		fecha_anu,
		motivo_anu,
	}

	CcTextItem nombreArchivo;
		
	private WinModalFileUpload archivo;
	private WinModal winModal;		
	private static ComiteFichaDS instance;

	/**
	 * Not synchronized; the first caller creates the shared instance and every later call returns
	 * that same object, so form state kept in its fields is shared too.
	 */
	public static ComiteFichaDS getInstance() {
		if (instance == null) {
			instance = new ComiteFichaDS(TypeDS.CRUD,"cbr_comite_ficha","cbr_comite_ficha");			
		}
		return instance;
	}


	public ComiteFichaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_comite_ficha.toString(), FieldType.INTEGER, "id Comite ficha");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER, "Id Comite cartera");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Plantilla",20);
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_ficha.toString(), FieldType.TEXT, "Numero Ficha",20);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ficha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
						
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");						
		f.setRequired(false);						
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 150);						
		f.setRequired(false);						
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "Fecha Registro");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "Usuario Registro",20);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Tipo Documento",20);		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprueba Documento");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();
		
		f = new ListGridField(Fields.no_ficha.toString(), "No. Ficha Comite", 150);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_ficha.toString(), "Fecha Ficha Comite", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_plan.toString(), "Plantilla",180);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 280);
		fields.add(f);
		
		f = new ListGridField(Fields.anulado.toString(), "Anulado",60);		
		f.setCellFormatter(new CellFormatter() {				
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {				
				 // getAttributeAsBoolean returns a Boolean, so unboxing it here throws if a record
				 // has no anulado value; anulado is not declared in defineDataSourceFields, so it
				 // only arrives if the server sends it.
				 boolean anulado= record.getAttributeAsBoolean("anulado");
				 if (anulado){
					 return "Si";
				 }else{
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
		final String[] extention = new String[] {"docx"};
		// The time-based code is computed once, when the form items are built, so every upload
		// from this form shares that prefix until the items are defined again.
		String nombre_adj= DateToolSH.getcodigoTimeLog(new Date());
		CcDateItem fecha = new CcDateItem(Fields.fecha_ficha.toString(), "Fecha Ficha Comite", true);
		fecha.setDisabled(true);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero = new CcTextItem(Fields.no_ficha.toString(),"No. Ficha");	
		numero.setWidth(150);
		numero.setDisabled(true);
		
		final CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setDisabled(true);
		// Default document type 5 is applied to a hidden, disabled item, so the user cannot change
		// it and it is sent with the form values.
		tipdoc.setDefaultValue(5);		
		tipdoc.setVisible(false);
		
		final CcPlantilla plantilla= new CcPlantilla();
		plantilla.setColSpan(4);
				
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
		
		plantilla.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// A change that clears the template selection leaves the current detail text as it
				// is.
				if (plantilla.getSelectedRecord()==null){
					return;
				}
								
				// If a selected template has no detalle value, this is null and the replace calls
				// below throw.
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// The template text arrives with escaped markup; these replacements turn it back
				// into HTML for the rich text editor. "&amp;nbsp;" becomes a plain space, not a
				// non-breaking one.
				detalle_plantilla=detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla=detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla=detalle_plantilla.replace("&#039;", "'");
				detalle_plantilla=detalle_plantilla.replace("&amp;nbsp;", " ");
				detalle.setValue(detalle_plantilla);
				
			}
			
			
		});
			
		// The item is named after AprobacionDenegacionDS's adjunto field, so its value only lands
		// in this data source's adjunto field while both constants spell the same name.
		nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);
		
		archivo = new WinModalFileUpload("ficha_comite",nombreArchivo,nombre_adj+" Adjunto Ficha Comite ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clicking the text clears the previous file name and reopens the upload for a new file,
		// so the field never keeps a stale name next to a new upload.
		nombreArchivo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				// The allowed extensions are set again on every icon click so the modal always
				// restricts uploads to docx.
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});
		
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);
		
		
		// Takes its field name from RegistroEtapaDS; it binds to this data source's
		// aprueba_documento only while the names match.
		BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);
		
		// The order in this array decides the order of the items on the form.
		FormItem array[] = { fecha, observaciones, numero, detalle, plantilla, nombreArchivo,aprueba_documento,tipdoc};
		return array;
	}

}
