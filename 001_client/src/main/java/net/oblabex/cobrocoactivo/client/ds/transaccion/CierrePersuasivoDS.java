/*
 * Describes the closing of the persuasive stage of a remitted title as a SmartGWT data source,
 * with one shared instance. It declares the stored fields, a grid listing title code, closing
 * date, continuation flag, supporting document data and attachment, and a replacement edit form.
 * In that form an attachment text item opens a modal upload window. An "archive" checkbox decides
 * whether the supporting document type, number and date items are visible, and it clears them each
 * time it changes. The upload objects live in instance fields that every form build replaces.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class CierrePersuasivoDS extends BaseDataSource {

	/**
	 * Constant names are used as field keys; cod_titulo and descripcion appear only as grid
	 * columns, not as declared data source fields.
	 */
	public enum Fields {		
		id_cierre_persuasivo,
		id_remision_titulo,
		fecha_cierre,
		observaciones,
		adjunto,
		estado,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado_remision,
		cod_titulo,
		proceso_coactivo,
		cierre,
		id_tipo_documento,
		num_doc_sop,
		fecha_doc,
		descripcion,
		id_avoca_conoc,
	}

	
	/**
	 * Every call to defineReplaceFieldItem reassigns these three fields, and the form's click
	 * handlers read them when an event fires, so the handlers always act on the objects from the
	 * latest build.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	
	private static CierrePersuasivoDS instance;
	
	/**
	 * Lazily creates the shared instance on the first call and then returns it unchanged.
	 */
	public static CierrePersuasivoDS getInstance(){
		if(instance==null){
			instance =  new CierrePersuasivoDS(TypeDS.CRUD, "cierre_persuasivo", "cierre_persuasivo");
		}
		
		return instance;
	}
	
	public CierrePersuasivoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.id_cierre_persuasivo.toString(), FieldType.INTEGER, "id Cierre Persuasivo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.fecha_cierre.toString(), FieldType.DATE, "Fecha Cierre");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);
		f.setRequired(false);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.proceso_coactivo.toString(), FieldType.INTEGER, "Proceso Coactivo");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// A boolean declared with length 1, defaulted to true by the form's "Archivar proceso"
		// checkbox.
		f = new DataSourceField(CierrePersuasivoDS.Fields.cierre.toString(), FieldType.BOOLEAN, "Cierre Definitivo", 1);
		fieldsDS.add(f);
		
		f = new DataSourceField(CierrePersuasivoDS.Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Tipo Documento");
		fieldsDS.add(f);		
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.num_doc_sop.toString(), FieldType.TEXT, "No. Doc. Soporte", 20);
		fieldsDS.add(f);
		
		f =new DataSourceField(CierrePersuasivoDS.Fields.fecha_doc.toString(), FieldType.DATE, "Fecha Doc. Sop.");
		fieldsDS.add(f);
		f =new DataSourceField(CierrePersuasivoDS.Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
		fieldsDS.add(f);
				
		return  fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f;
		CellFormat cellformat = new CellFormat();
		
		// Column order here sets the grid layout; estado is relabelled as whether the process
		// continues to coactive collection.
		f = new ListGridField(CierrePersuasivoDS.Fields.cod_titulo.toString(), "Título Minero", 130);
		fields.add(f);	
		
		f = new ListGridField(CierrePersuasivoDS.Fields.fecha_cierre.toString(), "Fecha Archivo", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(CierrePersuasivoDS.Fields.estado.toString(), "Continua Proc. Coactivo", 150);		
		fields.add(f);	
		
		f = new ListGridField(CierrePersuasivoDS.Fields.observaciones.toString(), "Observaciones");	
		fields.add(f);		
		
		f = new ListGridField(CierrePersuasivoDS.Fields.descripcion.toString(), "Tipo Documento", 150);	
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(CierrePersuasivoDS.Fields.num_doc_sop.toString(), "No. Doc. Soporte", 120);	
		fields.add(f);
		
		f = new ListGridField(CierrePersuasivoDS.Fields.fecha_doc.toString(), "Fecha Doc. Sop.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(CierrePersuasivoDS.Fields.adjunto.toString(), "Adjunto", 280);		
		fields.add(f);
		
		
		return  fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[]  defineReplaceFieldItem() {

		// A code derived from the current time; it becomes the prefix of the upload window's
		// label, so each form build gets its own label.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha_cierre = new CcDateItem(CierrePersuasivoDS.Fields.fecha_cierre.toString(), "Fecha Archivo", false);
		
		TextAreaItem observaciones = new TextAreaItem(CierrePersuasivoDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		BooleanItem estado = new BooleanItem(CierrePersuasivoDS.Fields.estado.toString(), "Continua a Proceso Coactivo");	
		
		// The attachment text item is keyed with AprobacionDenegacionDS's adjunto constant, and
		// the upload component writes the chosen file name into it.
		nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		archivo = new WinModalFileUpload("aprobacion", nombreArchivo, nombre_adj + " Adjunto Archivar Persuasivo ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clicking the text clears the current name and re-enables the upload, so a new file
		// replaces the old one rather than adding to it.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
					nombreArchivo.clearValue();
					archivo.habilitarNuevaCarga();
			}
		});
		// The upload component must be attached to the modal before the icon handler below opens
		// it.
		winModal.setWinModalAcciones(archivo);
		
		nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		// The icon is the only way to open the upload window.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		
		nombreArchivo.setRequired(false);
		
		CcTextItem id_remision_titulo = new CcTextItem(CierrePersuasivoDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		
		final BooleanItem cierre = new BooleanItem(CierrePersuasivoDS.Fields.cierre.toString(), "Archivar proceso");
		
		final CcTipoDocumento id_ts_td = new CcTipoDocumento();
		
		final CcTextItem num_doc_sop = new CcTextItem(CierrePersuasivoDS.Fields.num_doc_sop.toString(), "No. Doc. Soporte");
		num_doc_sop.setWidth(200);
		
		final CcDateItem fecha_doc = new CcDateItem(CierrePersuasivoDS.Fields.fecha_doc.toString(), "Fecha Doc. Sop.", false);
		
		// Starting at true makes the supporting document items visible on a new form; redrawing on
		// change makes their show-if conditions re-run each time the box is toggled.
		cierre.setDefaultValue(true);
		cierre.setRedrawOnChange(true);
		cierre.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Checked: the type and number are cleared and the date uses a picker. Unchecked:
				// the type and number are cleared, the date turns into a plain text field and is
				// set to an empty string. Either way no earlier values are left behind in items
				// that are about to hide or show.
				if(cierre.getValueAsBoolean()){
					
					id_ts_td.clearValue();
					num_doc_sop.clearValue();
					fecha_doc.setUseTextField(false);
				}else{
					id_ts_td.clearValue();
					num_doc_sop.clearValue();
					fecha_doc.setUseTextField(true);
					fecha_doc.setValue("");
				}
			}
		});
		
		
		// supporting document fields are only shown while the process is being archived
		id_ts_td.setRedrawOnChange(true);
		// Boolean.TRUE.equals treats a null checkbox value as false, so a cleared checkbox hides
		// the item instead of failing; num_doc_sop and fecha_doc below use the same condition.
		id_ts_td.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return Boolean.TRUE.equals(cierre.getValueAsBoolean());
			}
		});
		
		num_doc_sop.setRedrawOnChange(true);
		num_doc_sop.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return Boolean.TRUE.equals(cierre.getValueAsBoolean());
			}
		});
		
		fecha_doc.setRedrawOnChange(true);
		fecha_doc.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return Boolean.TRUE.equals(cierre.getValueAsBoolean());
			}
		});
				
		// The array order sets the form's item order; the three conditional items follow the
		// cierre checkbox they depend on.
		FormItem[] array = {
				fecha_cierre,
				observaciones,
				nombreArchivo,
				estado,
				id_remision_titulo,
				cierre,
				id_ts_td,
				num_doc_sop,
				fecha_doc
				};
		return array;
	}
	
}
