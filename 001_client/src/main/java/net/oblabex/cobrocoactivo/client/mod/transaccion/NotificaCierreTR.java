/*
 * Drives a compound editor over NotificaCierreDS, opened under a parent item whose record
 * identifies a reception and its closing auto. On INICIALIZAR, actualizarEstadoItem builds a
 * summary header and stores id_remision_titulo and id_auto_cierre both as hidden edit-form
 * defaults and in the two hidden filter items from generarFilterItems. It then filters, so the
 * grid lists only rows for that pair. Each row selection enables or disables buttons from the
 * no_auto and anulado values and from the row's attachment. Button 1 checks the nitocc document
 * against active non-coordinator lawyers, and button 5 downloads the row's attachment.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaCierreTR extends  CompoundEditorTR {

	/**
	 * Hidden filter item for the reception id, filled in actualizarEstadoItem.
	 */
	CcTextItem idRemis;
	/**
	 * Hidden filter item for the closing auto id. It is filled together with idRemis, so the
	 * filter restricts on both ids.
	 */
	CcTextItem idCierre;
	String num_doc;
	/**
	 * Row last passed to cambiaSelectedRecord, or null when none is selected.
	 */
	private ListGridRecord record;

	public NotificaCierreTR() {
		super(NotificaCierreDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Solicitar Aprobación");

		setVisibleVolverButton(true);

		// The filter form is hidden because filtering depends only on the two ids copied from the
		// parent record.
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
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Every button is first turned back on, so each later check only removes permissions that
		// apply to this row.
		hideEditLayout(null);
		record = listGridRecord;
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		// A parent record that has a no_auto or is anulado locks buttons 1 to 3 for every row.
		if (getPadre() != null) {
			if (this.getPadre().getRecordItem().getAttribute("no_auto") != null) {
				this.getButton1().disable();
				this.getButton2().disable();
				this.getButton3().disable();
			}

			if (this.getPadre().getRecordItem().getAttributeAsBoolean("anulado")) {
				this.getButton1().disable();
				this.getButton2().disable();
				this.getButton3().disable();
			}

		}

		// With no row only button 1 may stay enabled, and the per-row checks are skipped.
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			return;
		}

		// Example: a row with no no_auto but with an adjunto, under a parent that has neither
		// flag, leaves every button enabled.
		if (listGridRecord.getAttribute("no_auto") != null) {
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		// Si no hay adjuntos
		if (listGridRecord.getAttribute("adjunto") == null) {
			this.getButton5().disable();
		} else {
			this.getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			// Setup happens only under a parent and on the INICIALIZAR action.
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// Labels map to parent field names, except Fecha RAP, whose value is the
					// already formatted date.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
					map.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
					map.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
					
					Date temp = this.getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
					map.put("Fecha RAP", DateToolSH.formatDate(temp));
					
					map.put("Tipo Documento RAP", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
					map.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());

					createHtmlHead(map, 2);

					// Field names are given as literals here. Each id becomes a hidden default, so
					// new records carry the same reception and closing auto.
					editForm.getField("id_remision_titulo").setDefaultValue(
							this.getRecordItem().getAttribute("id_remision_titulo"));

					editForm.getField("id_remision_titulo").setVisible(false);
					
					editForm.getField("id_auto_cierre").setDefaultValue(
							this.getRecordItem().getAttribute("id_auto_cierre"));

					editForm.getField("id_auto_cierre").setVisible(false);

					editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);

					// Both filter items are set before eventoFiltrarTransaction so the fetch
					// returns only rows matching the pair.
					idRemis.setValue(this.getRecordItem().getAttribute("id_remision_titulo"));
					idCierre.setValue(this.getRecordItem().getAttribute("id_auto_cierre"));
				}

				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);

			}
		}
		// This runs on every call, not only on INICIALIZAR, and turns button 1 off once the parent
		// has a no_proceso.
		if (this.getPadre().getRecordItem().getAttribute("no_proceso") != null) {
			this.getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idRemis = new CcTextItem(AprobacionDenegacionDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		idRemis.setVisible(false);
		idCierre = new CcTextItem(NotificaCierreDS.Fields.id_auto_cierre.toString(), "id_auto_cierre");
		idCierre.setVisible(false);
		FormItem[] array = { idRemis, idCierre };
		return array;
		
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Abogado enviar a aprovacion
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();

		// The lookup matches estado 1, es_coor 0 and the num_doc read from the nitocc property.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");// no es coordinador
		cri.addCriteria("num_doc", num_doc);

		// The callback runs later: estado defaults to true if any lawyer record comes back, or to
		// false if the result is empty.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
				} else {
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
				}

			}
		});
	}

	@Override
	protected void eventoBoton5() {

		// The URL starts from service_url with file/list.json and the getAdicionalesSF parameters
		// appended.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		// Each filter value is added as &key=value without encoding. No dates are added, since
		// filterFechas returns null.
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// The funcionalidad value is noti_cierre_auto. Only the file name is query-encoded; for
		// example, cierre 2.pdf becomes cierre+2.pdf.
		url += "&funcionalidad=noti_cierre_auto" + "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

}
