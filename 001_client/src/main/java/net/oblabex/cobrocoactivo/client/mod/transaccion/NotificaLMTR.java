/*
 * Child screen of the compound editor that lists and creates records tied to a parent's
 * id_levanta_medida and id_medida_cautelar, and opens a selected row's attachment. When the parent
 * initialises it, actualizarEstadoItem fills a header from the parent's fields, seeds hidden id
 * defaults and the filter items from generarFilterItems, then runs the listing.
 * cambiaSelectedRecord and actualizarEstadoItem both gate button 1 on the parent's no_auto, where
 * "0" counts as no number. Button 1 starts creation with an asynchronous lawyer lookup that sets a
 * hidden estado default. Button 5 builds the download URL.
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaLMDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaLMTR extends CompoundEditorTR {

	CcTextItem idLevantaMedida;
	CcTextItem idMedidaCautelar;
	String num_doc;
	/**
	 * Last row passed to cambiaSelectedRecord; it is null after the selection is cleared.
	 */
	private ListGridRecord record;


	public NotificaLMTR() {
		super(NotificaLMDS.getInstance());
		init();

	}

	/**
	 * The filter form is hidden because its two id items are filled from the parent. Button 5
	 * becomes the attachment download, and buttons 2 and 3 are not shown.
	 */
	private void init() {
		setTitulo("Notificación Levanta Medida");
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

		// All buttons are enabled first, then the parent checks and the row checks switch some
		// off. Example: parent no_auto "0" and not annulled, row no_auto null with an adjunto,
		// leaves every button active.
		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// A parent that already has an auto number (other than "0") or is annulled locks buttons 1
		// to 3 for every row.
		if (getPadre() != null) {
			String noAutoPadre = getPadre().getRecordItem().getAttributeAsString("no_auto");
			if (noAutoPadre != null && !noAutoPadre.equals("0")) {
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

		// Without a selected row, only button 1 can remain, and only when the parent checks above
		// allowed it.
		if (record == null) {

			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}

		// The row check tests only for null, so a row whose no_auto is "0" still locks buttons 1
		// to 3, unlike the parent check.
		if (record.getAttribute("no_auto") != null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// The download needs a file name, so button 5 follows the presence of adjunto.
		if (record.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			// Only an existing parent in the INICIALIZAR action rebuilds the header, defaults and
			// listing.
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// Each label maps to a field name, except Fecha Recepción, which takes the
					// parent's raw fecha_remision value, and Fecha Auto, which takes a date
					// formatted by DateToolSH.
					LinkedHashMap<String, String> alignData = new LinkedHashMap<String, String>();

					alignData.put("Titulo", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
					
					alignData.put("No. Recepción", MedidaCautelarDS.Fields.numero_remision.toString());
					
					alignData.put("Fecha Recepción",  getRecordItem().getAttribute(MedidaCautelarDS.Fields.fecha_remision.toString()));


					alignData.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());

					alignData.put("Tipo Documento", MedidaCautelarDS.Fields.descripcion_tipodoc.toString());

					final Date temp1 = getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_auto.toString());

					alignData.put("Fecha Auto", DateToolSH.formatDate(temp1));

					createHtmlHead(alignData, 2);

					// The hidden defaults carry the parent's two ids into any record created from
					// this screen.
					editForm.getField("id_levanta_medida").setDefaultValue(getRecordItem().getAttribute("id_levanta_medida"));
					editForm.getField("id_levanta_medida").setVisible(false);
					editForm.getField("id_medida_cautelar")
							.setDefaultValue(getRecordItem().getAttribute("id_medida_cautelar"));
					editForm.getField("id_medida_cautelar").setVisible(false);
					editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
					// No auto number yet (none, or "0") enables creating a notice, any other value
					// disables it.
					String noAuto = getRecordItem().getAttributeAsString(LevantaMedidaDS.Fields.no_auto.toString());
					if (noAuto == null || noAuto.equals("0")) {
						getButton1().enable();
					} else {
						getButton1().disable();
					}

					// Filling the hidden filter items before eventoFiltrarTransaction restricts
					// the listing to rows of this parent.
					idLevantaMedida.setValue(getRecordItem().getAttribute("id_levanta_medida"));
					idMedidaCautelar.setValue(getRecordItem().getAttribute("id_medida_cautelar"));
				}

				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			}

		}

		// Runs outside the getPadre null test; like the rule above, an auto number other than "0"
		// disables button 1.
		String noAutoPadre = getPadre().getRecordItem().getAttributeAsString("no_auto");
		if (noAutoPadre != null && !noAutoPadre.equals("0")) {
			getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Builds the two hidden filter items that actualizarEstadoItem writes to, so it must run
		// before that method.
		idLevantaMedida = new CcTextItem(NotificaLMDS.Fields.id_levanta_medida.toString(), "id_levanta_medida");
		idLevantaMedida.setVisible(false);
		idMedidaCautelar = new CcTextItem(NotificaLMDS.Fields.id_medida_cautelar.toString(), "id_medida_cautelar");
		idMedidaCautelar.setVisible(false);
		
		FormItem[] formItems = { idLevantaMedida, idMedidaCautelar };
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
		super.eventoBoton1();
		// The user's document number comes from the nitocc property and becomes the num_doc
		// criterion of the lookup.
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
					// The estado item is hidden whichever way the lookup ends; only its default
					// differs. Because the callback is asynchronous, this happens after
					// super.eventoBoton1 returns.
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(Boolean.valueOf(true));
				} else {
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(Boolean.valueOf(false));
				}

			}
		});

	}

	@Override
	protected void eventoBoton5() {
		// Download link: service base, additional parameters, filter criteria, then
		// funcionalidad=levanta_medida and the file name, URL-encoded.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// filterFechas returns null. Every criteria attribute becomes &name=value, e.g.
		// id_medida_cautelar=7 adds &id_medida_cautelar=7.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String string : cri.getAttributes()) {
			url += "&" + string + "=" + cri.getAttribute(string);
		}
		// Button 5 is disabled without an adjunto, so the name normally exists. A name with
		// spaces, such as auto 2.pdf, goes out as auto+2.pdf.
		url += "&funcionalidad=levanta_medida&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaLMDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

}
