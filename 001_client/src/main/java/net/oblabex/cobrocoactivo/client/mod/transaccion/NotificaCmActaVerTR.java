/*
 * Drives a compound editor over NotificaCmActaVerDS, opened under a parent item whose record is a
 * committee acta. On INICIALIZAR, actualizarEstadoItem shows the acta number and date in a header,
 * stores id_comite_acta as a hidden default and in the hidden filter item, and then filters the
 * grid to that acta. Each row selection re-decides the buttons, using no_acta and anulado in place
 * of the no_auto used by similar screens. Button 1 checks the nitocc document against active
 * non-coordinator lawyers, and button 5 opens the row's attachment.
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaAPRFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaCmActaVerDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteActaDS;

public class NotificaCmActaVerTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the acta id, created in generarFilterItems and filled in
	 * actualizarEstadoItem.
	 */
	CcTextItem id_comite_acta;
	
	String num_doc;
	/**
	 * Row last passed to cambiaSelectedRecord; null when there is no selection.
	 */
	private ListGridRecord record;

	public NotificaCmActaVerTR() {
		// Unlike similar screens, the constructor passes only the data source.
		super(NotificaCmActaVerDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Notificación Acta Comité");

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
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Buttons are all re-enabled first so the checks that follow only take permissions away.
		hideEditLayout(null);
		record = listGridRecord;
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		// A parent acta that already has a no_acta or is anulado locks buttons 1 to 3.
		if (getPadre() != null) {
			if (this.getPadre().getRecordItem().getAttribute("no_acta") != null) {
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

		// Without a row, buttons 2 to 5 are off and the row checks are skipped.
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			return;
		}

		// Example: a row that has both a no_acta and an adjunto keeps buttons 4 and 5 on and
		// buttons 1 to 3 off.
		if (listGridRecord.getAttribute("no_acta") != null) {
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
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// The No. Acta value is a field name, while Fecha Acta holds the date already
					// formatted.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("No. Acta", ComiteActaDS.Fields.no_acta.toString());
					
					Date temp1 = this.getRecordItem().getAttributeAsDate(ComiteActaDS.Fields.fecha_acta.toString());
					map.put("Fecha Acta", DateToolSH.formatDate(temp1));

					createHtmlHead(map, 2);

					editForm.getField("id_comite_acta").setDefaultValue(
							this.getRecordItem().getAttribute("id_comite_acta"));

					editForm.getField("id_comite_acta").setVisible(false);

					editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);

					// The id is set in the filter item before eventoFiltrarTransaction so the
					// fetch lists only this acta's rows.
					id_comite_acta.setValue(this.getRecordItem().getAttribute("id_comite_acta"));
				}

				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);

			}
		}
		// This runs on every call and disables button 1 whenever the parent acta has a no_acta.
		if (this.getPadre().getRecordItem().getAttribute("no_acta") != null) {
			this.getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_comite_acta = new CcTextItem(NotificaCmActaVerDS.Fields.id_comite_acta.toString(), "id_comite_acta");
		id_comite_acta.setVisible(false);
		FormItem[] array = { id_comite_acta };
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

		// The lookup matches estado 1, es_coor 0 and the num_doc from the nitocc property.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");// no es coordinador
		cri.addCriteria("num_doc", num_doc);

		// The estado default is set asynchronously: true when at least one lawyer matches, false
		// on an empty response.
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

		// The URL is service_url plus file/list.json plus the getAdicionalesSF parameters.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		// Filter values are appended unencoded. filterFechas returns null, so no dates are
		// included.
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// The funcionalidad value is notifica_comite, and the file name comes from the adjunto
		// field. Only the name is encoded; for example, acta 3.pdf becomes acta+3.pdf.
		url += "&funcionalidad=notifica_comite"+ "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaAPRFPDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

}
