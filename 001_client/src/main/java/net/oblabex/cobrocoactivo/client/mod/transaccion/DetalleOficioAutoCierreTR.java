/*
 * Child editor for oficio records linked to the auto-de-cierre record chosen in the parent editor.
 * On initialization it fills a header from the parent, presets and hides id_auto_cierre, copies it
 * into the hidden filter item and fetches that parent's rows. Selecting a row sets the buttons
 * from the parent's no_proceso, the selection, usuario_aprueba and adjunto. Buttons 1 and 2 run
 * the superclass action and then look up whether the current user is an active coordinator, which
 * shows or hides aprueba_documento. Button 5 downloads the selected row's attachment.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class DetalleOficioAutoCierreTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the parent's id_auto_cierre; it is set in actualizarEstadoItem
	 * before the filter runs.
	 */
	CcTextItem id_auto_cierre;
	/**
	 * Selected row, set in cambiaSelectedRecord and read by eventoBoton5; null when nothing is
	 * selected.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Overwritten with the nitocc property each time button 1 or 2 is pressed.
	 */
	String num_doc;

	public DetalleOficioAutoCierreTR() {
		super(OficioAutoCierreDS.getInstance(), true);
		this.init();
	}

	// ************************************************************PRIVATE
	// METHODS***********************************************************
	// Initialization method
	private void init() {
		setTitulo("Registrar Oficio");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(true);
		getButton3().setVisible(true);

		// Button 5 is set up as the attachment download, handled in eventoBoton5.
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
	}

	// ******************************************************PROTECTED
	// METHODS************************************************
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// When the parent has no_proceso set, buttons 1 to 3 stay disabled; a selected row can
		// only be downloaded or used with button 4.
		if (getPadre() != null && getPadre().getRecordItem().getAttribute("no_proceso") != null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}
		// The early return means the checks below never see a null record.
		if (this.record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		// Once usuario_aprueba is set, buttons 2 and 3 stay disabled for that row. Example: with
		// no parent no_proceso, usuario_aprueba set and adjunto null, only buttons 1 and 4 end up
		// enabled.
		if (this.record.getAttribute("usuario_aprueba") != null) {
			getButton2().disable();
			getButton3().disable();
		}
		// Button 5 is usable only when the row has an attachment, so eventoBoton5 always has a
		// file name to send.
		if (record.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {

		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			// Header values are parent field names, except Fecha RAP, which is the formatted date
			// of the parent's fecha.
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> datosPadre = new LinkedHashMap<String, String>();
				datosPadre.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				datosPadre.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				datosPadre.put("Título Minero", AutoCierreDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem().getAttributeAsDate(AutoCierreDS.Fields.fecha.toString());
				datosPadre.put("Fecha RAP", DateToolSH.formatDate(temp));
				datosPadre.put("Tipo Documento RAP", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				datosPadre.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
				this.createHtmlHead(datosPadre, 2);

				// New oficios default to the parent's id_auto_cierre; the field is then hidden so
				// it cannot be changed.
				editForm.getField(OficioAutoCierreDS.Fields.id_auto_cierre.toString())
						.setDefaultValue(getRecordItem().getAttribute(AutoCierreDS.Fields.id_auto_cierre.toString()));
				editForm.getField(OficioAutoCierreDS.Fields.id_auto_cierre.toString()).setVisible(false);
				id_auto_cierre.setValue(getRecordItem().getAttribute(AutoCierreDS.Fields.id_auto_cierre.toString()));
			}

			this.eventoFiltrarTransaction();
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}
		// Locks button 1 also before any row is selected.
		if (getPadre() != null && getPadre().getRecordItem().getAttribute("no_proceso") != null) {
			getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Campos para filtro o search form
		id_auto_cierre = new CcTextItem(OficioAutoCierreDS.Fields.id_auto_cierre.toString(), "id_auto_cierre");
		id_auto_cierre.setVisible(false);
		FormItem[] temp = { id_auto_cierre };
		return temp;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No se utiliza en esta lógica
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {

		super.eventoBoton1();
		// The user's document number is read from the nitocc property and used to look up a
		// matching lawyer.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria filtro = new Criteria();
		filtro.addCriteria("estado", "1");
		filtro.addCriteria("es_coor", "1");
		filtro.addCriteria("num_doc", num_doc);
		// Solo un abogado coordinador activo puede aprobar el documento
		AbogadocbrDS.getInstance().fetchData(filtro, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {

				Record datos[] = response.getData();

				// One or more active coordinator records with that document number show
				// aprueba_documento. The fetch is asynchronous, so the item changes after the
				// superclass action has already run.
				if (datos.length > 0) {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
				} else {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
				}

			}
		});

	}

	@Override
	protected void eventoBoton2() {

		super.eventoBoton2();
		// Same coordinator check as button 1, so aprueba_documento is shown or hidden again for
		// the form this button opens.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria filtro = new Criteria();
		filtro.addCriteria("estado", "1");
		filtro.addCriteria("es_coor", "1");
		filtro.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(filtro, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {

				Record datos[] = response.getData();

				if (datos.length > 0) {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
				} else {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
				}

			}
		});

	}

	@Override
	protected void eventoBoton5() {

		// Relies on record being non-null with an adjunto; cambiaSelectedRecord disables button 5
		// otherwise.
		StringBuilder urlJasper = new StringBuilder()
				.append(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()).append("file/list.json")
				.append(ServicesPropertiesHandler.getInstance().getAdicionalesSF());
		// Conversion de Fechas a Criterios
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		// Adiciona Parametros al url
		for (String r : cri.getAttributes()) {
			urlJasper.append("&").append(r).append("=").append(cri.getAttribute(r));
		}
		// oficio_deudor is the funcionalidad sent for these attachments.
		urlJasper.append("&funcionalidad=").append("oficio_deudor");
		// A file name such as "oficio 2.pdf" is sent query-encoded as oficio+2.pdf.
		urlJasper.append("&file_name=").append(URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioAutoCierreDS.Fields.adjunto.toString()))));

		Window.open(urlJasper.toString(), "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// A plain grid with no per-row download column; downloads go through button 5 instead.
		adminGrid = new ListGridSH();
		return adminGrid;
	}

}
