/*
 * Describes annotations recorded against a coactive process in the "cbr_anotacion_proceso" module:
 * its ten declared fields, the grid columns and an edit form built in defineReplaceFieldItem. The
 * form chains a remission detail selector to a hidden title item. Choosing a detail copies its
 * title code, and clicking the selector clears it. An attachment text item is tied to a modal
 * upload window limited to pdf files, and uploads are named from a timestamp code taken when the
 * form is built. The built items are kept in instance fields of the shared instance, so each new
 * form build replaces them.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionDetalleCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoAnotacion;

public class AnotacionProcesoDS extends BaseDataSource {

	/**
	 * Key names for fields, grid columns and form items. Several of them, such as no_proceso,
	 * tipo_anotacion and razon_soc, are not declared as datasource fields here.
	 */
	public enum Fields {
		id_anotacion_proceso,
		id_proceso_coactivo,
		id_tipo_anotacion,
		id_remision_titulo_det,
		cod_titulo,
		fecha_doc_sop,
		numero_doc_sop,
		observaciones,
		adjunto,
		fecha_log,
		usuario_log,
		no_proceso,
		id_anhos,
		fecha_proceso,
		tipo_anotacion,
		numero_remision,
		ahno_remision,
		fecha_remision,
		numero_correspondencia,
		num_doc,
		razon_soc
	}

	/**
	 * Hold the items of the latest form built by defineReplaceFieldItem; each call reassigns them.
	 */
	private CcRemisionDetalleCc id_remision_titulo_det;
	private CcTextItem cod_titulo;
	private CcTipoAnotacion id_tipo_anotacion;
	private CcDateItem fecha_doc_sop;
	private CcTextItem numero_doc_sop;
	CcTextItem nombreArchivo;		
	private WinModalFileUpload archivo;
	private WinModal winModal;	
	private static AnotacionProcesoDS instance;

	/**
	 * Created on first use with CRUD type, module "cbr_anotacion_proceso" and no report name.
	 * Later calls return that same instance.
	 */
	public static AnotacionProcesoDS getInstance() {
		if (instance == null) {
			instance = new AnotacionProcesoDS(TypeDS.CRUD, "cbr_anotacion_proceso", null);
		}
		return instance;
	}
	/**
	 * Crea un datasource para el modulo que se envia.
	 */
	public AnotacionProcesoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Hidden integer primary key. Among the declared fields, only id_proceso_coactivo and
		// id_tipo_anotacion are marked required.
		f = new DataSourceField(Fields.id_anotacion_proceso.toString(), FieldType.INTEGER, "id_anotacion_proceso");
		f.setPrimaryKey(true);
		f.setHidden(true);

		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER,"id_proceso_coactivo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_anotacion.toString(), FieldType.INTEGER,"id_tipo_anotacion");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER,"id_remision_titulo_det");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT,"cod_titulo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc_sop.toString(), FieldType.DATE,"fecha_doc_sop");
		fieldsDS.add(f);
		
		// Length 100 for the support document number and 4000 for observations; the other declared
		// fields set no length.
		f = new DataSourceField(Fields.numero_doc_sop.toString(), FieldType.TEXT,"numero_doc_sop",100);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones",4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);		

		// The log user is declared hidden; fecha_log from the enum is not declared at all.
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER,"usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		// The first three columns (process number, year and annotation type) use names not
		// declared as datasource fields, so their values come only from the fetched records.
		f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Año",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.tipo_anotacion.toString(), "Tipo de Anotación",210);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero",150);		
		f.setAlign(Alignment.CENTER);
		fields.add(f);				

		f = new ListGridField(Fields.fecha_doc_sop.toString(), "Fecha Doc. Soporte", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);					
		fields.add(f);

		f = new ListGridField(Fields.numero_doc_sop.toString(), "Doc. Soporte", 100);
		f.setAlign(Alignment.RIGHT);					
		fields.add(f);		

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	public FormItem[] defineReplaceFieldItem() {
								
		final String[] extention = {"pdf"}; 				
		// Timestamp-derived code computed once per form build. Every upload started from this form
		// uses it as the start of the name text passed to the upload action.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());				
						
		id_tipo_anotacion = new CcTipoAnotacion();
		
		id_remision_titulo_det = new CcRemisionDetalleCc();
		// Redraw on change lets the form refresh when a new detail selection changes the title
		// item.
		id_remision_titulo_det.setRedrawOnChange(true);		
		
		cod_titulo = new CcTextItem("cod_titulo", "Título Minero");
		cod_titulo.setDisabled(true);
		cod_titulo.setShowDisabled(true);
		cod_titulo.setWidth(150);
		cod_titulo.setTextAlign(Alignment.LEFT);		
		// The title item is disabled and hidden, so the user never edits it; only the handlers
		// below fill it.
		cod_titulo.setVisible(false);
		// The handlers below keep to the items of this form.
		final CcRemisionDetalleCc remisionDet = id_remision_titulo_det;
		final CcTextItem titulo = cod_titulo;
		
		// A click clears the copied title before a new selection, so a stale title code does not
		// linger while the list is open.
		id_remision_titulo_det.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				titulo.clearValue();
				
			}
		});
		
		
		// copia el titulo minero del detalle de remision seleccionado
		id_remision_titulo_det.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				titulo.clearValue();				
			
				// With no selected record the title stays cleared. Otherwise the detail's
				// cod_titulo attribute is copied; for example, selecting a detail whose cod_titulo
				// is "ABC-1" sets the hidden item to "ABC-1".
				if(remisionDet.getSelectedRecord()!=null){					
				titulo.setValue(remisionDet.getSelectedRecord().getAttribute(RemisionTituloDetallesDS.Fields.cod_titulo.toString()));					
				}
				
			}
		});					
		

		fecha_doc_sop = new CcDateItem(Fields.fecha_doc_sop.toString(), "Fecha Doc. Soporte", false);
		fecha_doc_sop.setUseTextField(true);
		// Text entry without date enforcement, so the field accepts a typed value and may stay
		// empty.
		fecha_doc_sop.setEnforceDate(false);
		// The cast selects the String overload of setValue, so the date starts with no value.
		fecha_doc_sop.setValue((String) null);
		fecha_doc_sop.setRedrawOnChange(true);
		fecha_doc_sop.setRequired(false);		
		
		numero_doc_sop = new CcTextItem(Fields.numero_doc_sop.toString(), "Doc. Soporte");
		numero_doc_sop.setRedrawOnChange(true);
		numero_doc_sop.setRequired(false);
		numero_doc_sop.setOnClickClear(true);		
		
		
		TextAreaItem observaciones=new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);						
						

		// Kept in an instance field so the click handlers below can reach it.
		this.nombreArchivo= new CcTextItem(AvocaConocimientoDS.Fields.adjunto.toString(), "Adjunto");		
		nombreArchivo.setColSpan(4);						
		
		// The upload action receives the text item and a name built from the timestamp code plus a
		// fixed suffix. Multi-load is on, and text blocking is turned off before the action is
		// handed to the modal.
		archivo=new WinModalFileUpload("anotacion_proceso_adj",nombreArchivo,nombre_adj+" Adjunto Expediente Proceso ");
		winModal=new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(false);		
		// Clicking the text clears the stored file name and asks the upload action to allow a new
		// load, so a replacement file starts from an empty name.
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		winModal.setWinModalAcciones(archivo);
		FormItemIcon formItemIcon =new FormItemIcon();
		nombreArchivo.setIcons(formItemIcon);
		// Each icon click opens the modal and then resets the allowed extensions to pdf, the same
		// list that is also set once at build time below.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {             
			@Override
		public void onIconClick(IconClickEvent event) {
		
			winModal.iniciarWinModal();
			archivo.setValidExtensions(extention);

		}
		});
		// The form item demands an attachment before the form validates.
		nombreArchivo.setRequired(true);
		archivo.setValidExtensions(extention);
		
		// Returned order: type, remission detail, hidden title, support date, support number,
		// observations, attachment.
		FormItem[] array=new FormItem[] {
				id_tipo_anotacion, id_remision_titulo_det, cod_titulo, fecha_doc_sop, numero_doc_sop, observaciones, nombreArchivo};
		return array;
	}

}
