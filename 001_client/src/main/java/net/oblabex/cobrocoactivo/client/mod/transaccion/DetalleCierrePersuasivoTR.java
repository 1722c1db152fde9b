/*
 * Shows a form bound to CierrePersuasivoDS that records the archiving of a persuasive collection
 * case for the parent avoca record, with the filter button relabelled Guardar.
 * actualizarEstadoItem fills the header from the parent record and presets the hidden
 * id_avoca_conoc and id_remision_titulo items. defineReplaceFieldItem builds the eight form items.
 * The adjunto text item is filled through a WinModalFileUpload window that opens from its icon,
 * and the cierre checkbox shows or hides the supporting document type, number and date items.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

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

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.CierrePersuasivoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class DetalleCierrePersuasivoTR extends FormularioDataSourceTR {
	CcTextItem nombreArchivo;

	/**
	 * Variables Para la Carga de Archivos.
	 */

	private WinModalFileUpload archivo;
	private WinModal winModal;

	public DetalleCierrePersuasivoTR() {
		super(CierrePersuasivoDS.getInstance());
		init();

	}

	private void init() {
		setTitulo("Archivo Cobro Persuasivo");

		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
	}

	public void actualizarEstadoItem() {
		// Runs only when the parent requests INICIALIZAR; other actions leave the form unchanged.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
				Date temp=getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
		     	map.put("Fecha Avoca", DateToolSH.formatDate(temp));
		     	map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				map.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
				createHtmlHead(map, 2);
	

				// The hidden id_avoca_conoc and id_remision_titulo defaults tie the saved row to the parent record.
				getFilterForm().getField(CierrePersuasivoDS.Fields.id_avoca_conoc.toString())
						.setDefaultValue(getRecordItem().getAttribute(CierrePersuasivoDS.Fields.id_avoca_conoc.toString()));
				getFilterForm().getField(CierrePersuasivoDS.Fields.id_avoca_conoc.toString()).setVisible(false);
				getFilterForm().getField(CierrePersuasivoDS.Fields.id_remision_titulo.toString())
						.setDefaultValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_remision_titulo.toString()));
				getFilterForm().getField(CierrePersuasivoDS.Fields.id_remision_titulo.toString()).setVisible(false);
			

			}
			// adjunto is re-enabled whenever INICIALIZAR arrives, even if no record was passed.
			getFilterForm().getField(CierrePersuasivoDS.Fields.adjunto.toString()).setDisabled(false);
		}
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		String nombre_adj = "";

		// Prefixes the upload name with a code built from the current time, so each build of the
		// form yields a different name.
		nombre_adj += DateToolSH.getcodigoTimeLog(new Date());
		/*********************** ITEMS **************************/
		/** Definición de Componentes del Formulario **/
		CcDateItem fecha_cierre = new CcDateItem(CierrePersuasivoDS.Fields.fecha_cierre.toString(), "Fecha Archivo", false);
		TextAreaItem observaciones = new TextAreaItem(CierrePersuasivoDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		BooleanItem estado = new BooleanItem(CierrePersuasivoDS.Fields.estado.toString(), "Continua a Proceso Coactivo");

		nombreArchivo = new CcTextItem(CierrePersuasivoDS.Fields.adjunto.toString(), "Adjunto");

		// Uploads go under the "aprobacion" functionality and write the resulting name into
		// nombreArchivo; DetalleEstadoCierrePersuasivo downloads with the same functionality
		// value.
		archivo = new WinModalFileUpload("aprobacion", nombreArchivo, nombre_adj + " Adjunto Archivar Persuasivo ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		/*************************************/

		nombreArchivo.addClickHandler(new ClickHandler() {
			// Clicking the text clears the stored name and lets the upload window accept a new
			// file.
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});

		winModal.setWinModalAcciones(archivo);

		// A single default icon is attached; clicking it opens the upload window.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });

		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}

		});

		nombreArchivo.setRequired(false);

		BooleanItem cierre = new BooleanItem(CierrePersuasivoDS.Fields.cierre.toString(), "Archivar proceso");

		CcTipoDocumento id_ts_td = new CcTipoDocumento();

		CcTextItem num_doc_sop = new CcTextItem(CierrePersuasivoDS.Fields.num_doc_sop.toString(), "No. Doc. Soporte");
		num_doc_sop.setWidth(200);

		CcDateItem fecha_doc = new CcDateItem(CierrePersuasivoDS.Fields.fecha_doc.toString(), "Fecha Doc. Sop.", false);

		// cierre starts true, so the type, number and date items are shown at first.
		cierre.setDefaultValue(true);
		cierre.setRedrawOnChange(true);
		// Each change clears the type and number. Unticking also switches fecha_doc to a text
		// field and empties it, and ticking switches it back to a picker.
		cierre.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (cierre.getValueAsBoolean()) {

					id_ts_td.clearValue();
					num_doc_sop.clearValue();
					fecha_doc.setUseTextField(false);
				} else {
					id_ts_td.clearValue();
					num_doc_sop.clearValue();
					fecha_doc.setUseTextField(true);
					fecha_doc.setValue("");
				}

			}
		});

		id_ts_td.setRedrawOnChange(true);
		id_ts_td.setShowIfCondition(new FormItemIfFunction() {

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {

				// Boolean.TRUE.equals keeps the item hidden when getValueAsBoolean returns null as
				// well as false; setRedrawOnChange on cierre makes these conditions run again.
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

		// Array order sets the order in which the items appear on the form.
		FormItem[] array = { fecha_cierre, observaciones, nombreArchivo, estado, cierre, id_ts_td, num_doc_sop,
				fecha_doc };
		return array;
	}

}
