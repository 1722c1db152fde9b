/*
 * Describes one recorded procedural step of a case: stored fields, grid columns and a form for
 * entering the step. In the form, choosing a template fills a rich text editor with that
 * template's detail after escaped brackets and quotes are turned back into markup. The attachment
 * text item opens a modal upload window from its icon, and clicking the text itself clears it and
 * calls habilitarNuevaCarga. The uploader, window and text item live in fields that
 * defineReplaceFieldItem reassigns on each call. The date is shown disabled and the approval flag
 * starts false.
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

public class RegistrarEtapaDS extends BaseDataSource{
	
	/**
	 * Constant names are record attribute names via toString(); some become declared fields,
	 * others serve only as grid column names.
	 */
	public enum Fields{
		id_registro_etapa,
		id_avoca_conoc,
		id_actuacion_proc,
		numero,
		fecha,
		observaciones,
		detalle_plantilla,
		adjunto,
		id_remision_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		cod_titulo,
		cod_titulo_det_agrup,
		descripcion_actuacion,
		id_plantilla,
		notificacion,
		aprueba_documento,
		no_auto_avoca,
		anulado,
		fecha_anu,
		motivo_anu
	}	
			
	private static RegistrarEtapaDS instance;
	
	/**
	 * Creates the single CRUD instance with module and report name "registro_etapa_avoca" on the
	 * first call; later calls return it.
	 */
	public static RegistrarEtapaDS getInstance() {
		if (instance == null)
			instance = new RegistrarEtapaDS(TypeDS.CRUD, "registro_etapa_avoca", "registro_etapa_avoca");
		return instance;
	}
	
	/**
	 * Set by defineReplaceFieldItem; the click handlers read these fields when they fire, not when
	 * they are created.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	
	public RegistrarEtapaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Declares a hidden key, then the required id_avoca_conoc and procedural action id, an
	 * optional template id, a hidden optional number, the required date and observations, the
	 * optional template detail, attachment and approval flag, and a hidden boolean state.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, "id Registro Etapa");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_actuacion_proc.toString(), FieldType.INTEGER,"Id Actuacion Procesal");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER,"Id Tipo Documento");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.numero.toString(), FieldType.TEXT, "Numero", 150);
		f.setHidden(true);
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Required, with a length of 500 characters.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);				
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprueba Documento");
		f.setRequired(false);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado");
		f.setHidden(true);
		f.setRequired(false);
		fieldsDS.add(f);
					
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.descripcion_actuacion.toString(), "Actuacion Procesal", 250);
		fields.add(f);		
		
		f = new ListGridField(Fields.numero.toString(), "No. Actuación", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
			
		f = new ListGridField(Fields.fecha.toString(), "Fecha Actuación", 130);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);		
		
		// The estado boolean is titled "Cerrado", so true reads as closed.
		f = new ListGridField(Fields.estado.toString(), "Cerrado", 80);		
		fields.add(f);	
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);
		
		f = new ListGridField(Fields.anulado.toString(), "Anulado", 60);
		// The formatter ignores value and reads anulado from the record, showing "Si" when it is
		// true and "No" when it is false.
		f.setCellFormatter(new CellFormatter() {

			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttributeAsBoolean("anulado"))
					return "Si";

				return "No";
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		return (ListGridField[]) fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem(){
		// Only docx files are accepted; the array is set on the uploader once while building and
		// again each time the icon opens the window.
		String[] extention = {"docx"};
		
		// Built from the current time when the form items are built, not at upload time, and used
		// as the prefix of the upload label.
		String nombre_adj=DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Actuación", false);
		// Disabled, so the required date cannot be typed or picked in this form.
		fecha.setDisabled(true);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero = new CcTextItem(Fields.numero.toString(), "Número");		
		
		CcPlantilla plantilla = new CcPlantilla();
		final CcActuacionProcesal actuacion = new CcActuacionProcesal();
		
		// The item name matches Fields.detalle_plantilla, so the editor's markup is stored under
		// that text field.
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
				
		// Runs on every template change; with no selected record it returns and leaves the editor
		// untouched, otherwise it overwrites whatever the editor holds with the template's detail.
		plantilla.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {	
				if (plantilla.getSelectedRecord() == null)
					return;			
	
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Undoes HTML escaping in the stored template so the rich text editor gets markup.
				// "&amp;nbsp;" becomes a plain space, for example "a&amp;nbsp;b" becomes "a b".
				// Other entities are left as they are, and a null detail would throw here.
				detalle_plantilla_text=detalle_plantilla_text.replace("&lt;","<")
				.replace("&gt;", ">")
				.replace("&#039;", "'")
				.replace("&amp;nbsp;", " "); 
				detalle_plantilla.setValue(detalle_plantilla_text);								
			}
		});
				
		// Named through RegistroEtapaDS.Fields.adjunto rather than this class's enum, and handed
		// to the uploader below.
		nombreArchivo = new CcTextItem(RegistroEtapaDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);	
			
		// The uploader gets an id string, the text item it works with, and a label made of the
		// time code, a space and a fixed description.
		archivo = new WinModalFileUpload("actuacion_auto", nombreArchivo, nombre_adj+" "+"Adjunto Actua Procesal Avoca ");
		
		winModal = new WinModal();
		winModal.setHeight(250);
		
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clicking the text empties it first and then calls habilitarNuevaCarga on the uploader.
		nombreArchivo.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});		
		// The uploader becomes the window's action here, before the icon handler can open the
		// window.
		winModal.setWinModalAcciones(archivo);	
		
		// A default icon is added; clicking it, not the text, opens the upload window.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				archivo.setValidExtensions(extention);
			}
		});
		
		archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);		
		
		// Named through RegistroEtapaDS.Fields; starts as false, so a new step stays unapproved
		// until the box is checked.
		BooleanItem aprueba_documento = new BooleanItem(RegistroEtapaDS.Fields.aprueba_documento.toString(),"Aprobar Documento");
		aprueba_documento.setDefaultValue(Boolean.FALSE);

		// actuacion and plantilla carry no name or title set here, so they use what their own
		// classes give them.
		FormItem [] array = {actuacion,fecha,observaciones,numero,detalle_plantilla,plantilla,nombreArchivo,aprueba_documento};
		return array;
	}

}
