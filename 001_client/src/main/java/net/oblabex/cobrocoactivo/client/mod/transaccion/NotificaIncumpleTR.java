/*
 * Child screen of the compound editor that lists and creates records tied to a parent's
 * id_incumple_fp and id_facilidad_pago. When the parent initialises it, actualizarEstadoItem
 * builds a header from the parent's fields, seeds hidden id defaults and the filter items, then
 * runs the listing. cambiaSelectedRecord keeps the buttons in step with the parent's and the
 * selected row's no_resolucion, anulado and adjunto values. Button 1 starts a new record and sets
 * a hidden estado default from an asynchronous lawyer lookup. Button 5 opens the selected row's
 * attachment through a built URL. generarFilterItems must run first, since it creates the filter
 * items.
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaIncumpleDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaIncumpleTR extends CompoundEditorTR {

	CcTextItem idIncumple;
	CcTextItem idFacilidad;
	String num_doc;
	/**
	 * Last row handed to cambiaSelectedRecord; it is null once the selection is cleared.
	 */
	private ListGridRecord record;

	public NotificaIncumpleTR() {
		super(NotificaIncumpleDS.getInstance(), true);
		init();

	}

	/**
	 * Only buttons 1, 4 and 5 stay visible. The filter form and its button are hidden because the
	 * filter values come from the parent in actualizarEstadoItem, and button 5 is restyled as the
	 * attachment download.
	 */
	private void init() {
		setTitulo("Notificación Incumplimiento");
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {

		// Every button is enabled first and then switched off by the parent checks and the row
		// checks. Example: a parent without no_resolucion that is not annulled, and a row that has
		// no_resolucion but no adjunto, leaves only button 4 active.
		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// A parent that already has a no_resolucion or is annulled locks buttons 1 to 3, whichever
		// row is chosen.
		if (getPadre() != null) {
			if (getPadre().getRecordItem().getAttribute("no_resolucion") != null) {
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}

			if (getPadre().getRecordItem().getAttributeAsBoolean("anulado")) {
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
		}

		// With no row selected, only button 1 can stay active, and only if the parent checks left
		// it enabled.
		if (record == null) {

			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();

			return;
		}

		if (record.getAttribute("no_resolucion") != null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// Button 5 downloads the row's attachment, so it is only offered when adjunto is present.
		if (record.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			// Runs only for an existing parent in the INICIALIZAR action; other actions leave the
			// header, defaults and listing unchanged.
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// Labels map to field names of the parent record, except the two date entries,
					// which carry text already formatted by DateToolSH.
					LinkedHashMap<String, String> alignData = new LinkedHashMap<String, String>();
					alignData.put("No. FP", ApruebaFPDS.Fields.id_facilidad_pago.toString());

					// The reception number and the title code use the _agrup fields when the
					// parent has them, otherwise the _avoca variants.
					if (getRecordItem().getAttribute("numero_remision_agrup") != null) {
						alignData.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
					} else {
						alignData.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());
					}

					final Date temp = getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_registro.toString());

					alignData.put("Fecha FP", DateToolSH.formatDate(temp));

					if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
						alignData.put("Título Minero", "cod_titulo_det_agrup");
					} else {
						alignData.put("Título Minero", "cod_titulo_det_agrup_avoca");
					}

					alignData.put("No. Resolución", ApruebaFPDS.Fields.no_resolucion.toString());

					final Date temp1 = getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_resol.toString());

					alignData.put("Fecha Resolución", DateToolSH.formatDate(temp1));

					createHtmlHead(alignData, 2);

					// The hidden defaults copy the parent's ids, so a record created here carries
					// them without user input.
					editForm.getField("id_incumple_fp").setDefaultValue(getRecordItem().getAttribute("id_incumple_fp"));
					editForm.getField("id_incumple_fp").setVisible(false);
					editForm.getField("id_facilidad_pago")
							.setDefaultValue(getRecordItem().getAttribute("id_facilidad_pago"));
					editForm.getField("id_facilidad_pago").setVisible(false);
					editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);

					// These are the hidden filter items from generarFilterItems; filling them
					// before eventoFiltrarTransaction ties the listing to this parent's ids.
					idIncumple.setValue(getRecordItem().getAttribute("id_incumple_fp"));
					idFacilidad.setValue(getRecordItem().getAttribute("id_facilidad_pago"));
				}

				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			}

		}

		// Applied on every call, not only on INICIALIZAR: once the parent has a resolution number,
		// button 1 is switched off.
		if (getPadre().getRecordItem().getAttribute("no_resolucion") != null) {
			getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates the hidden filter items that actualizarEstadoItem fills later, so this has to
		// run before that method.
		idIncumple = new CcTextItem(NotificaIncumpleDS.Fields.id_incumple_fp.toString(), "id_incumple_fp");
		idIncumple.setVisible(false);
		idFacilidad = new CcTextItem(NotificaIncumpleDS.Fields.id_facilidad_pago.toString(), "id_facilidad_pago");
		idFacilidad.setVisible(false);

		FormItem[] formItems = { idIncumple, idFacilidad };
		return formItems;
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
	protected void eventoBoton1() {
		// The lookup is asynchronous, so the estado default is set only when the response arrives,
		// after super.eventoBoton1 has returned.
		super.eventoBoton1();
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		// estado defaults to true only when the current user is an active, non-coordinator lawyer
		final Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			public void execute(DSResponse response, Object rawData, DSRequest request) {
				final Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(Boolean.valueOf(true));
				} else {
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(Boolean.valueOf(false));
				}

			}
		});

	}

	@Override
	protected void eventoBoton5() {
		// Builds a GET link to file/list.json: service base, additional parameters, filter
		// criteria, then funcionalidad and file_name; only file_name is URL-encoded.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// filterFechas returns null here. Each criteria attribute is appended as &name=value, so
		// id_facilidad_pago=15 adds &id_facilidad_pago=15.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String string : cri.getAttributes()) {
			url += "&" + string + "=" + cri.getAttribute(string);
		}
		// Button 5 is disabled when adjunto is null, so a click normally supplies a real name.
		// Under query encoding, a name such as acta 1.pdf is sent as acta+1.pdf.
		url += "&funcionalidad=incumple_fp&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaIncumpleDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

}
