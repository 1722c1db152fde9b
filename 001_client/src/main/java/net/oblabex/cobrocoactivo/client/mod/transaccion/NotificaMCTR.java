/*
 * Child screen of the compound editor that lists and creates records tied to a parent's
 * id_medida_cautelar and id_remision_titulo, and downloads a row's attachment. When the parent
 * initialises it, actualizarEstadoItem fills a header from the parent's fields, sets hidden id
 * defaults and the filter items, then runs the listing. Any non-null no_auto on the parent or on
 * the selected row locks the creating and editing buttons. Button 1 adds an asynchronous lawyer
 * lookup that sets the hidden estado default. Button 5 opens the attachment through a built URL.
 * generarFilterItems must run before actualizarEstadoItem.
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaMCDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaMCTR extends CompoundEditorTR {

	CcTextItem idMedida;
	CcTextItem idRemision;
	String num_doc;
	/**
	 * Last row given to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	public NotificaMCTR() {
		super(NotificaMCDS.getInstance());
		init();

	}

	/**
	 * The filter form is hidden since its values come from the parent. Button 5 is turned into the
	 * attachment download, and buttons 2 and 3 are not shown.
	 */
	private void init() {
		setTitulo("Notificación MC");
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

		// Starts from all buttons enabled and lets each later check switch some off. Example:
		// parent with no no_auto and not annulled, and no row selected, leaves buttons 1 and 4
		// active.
		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// A parent with any no_auto, or one marked anulado, locks buttons 1 to 3 for every row.
		if (getPadre() != null) {
			if (getPadre().getRecordItem().getAttribute("no_auto") != null) {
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

		// With no selected row, buttons 2 to 5 have nothing to act on and are disabled.
		if (record == null) {

			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();

			return;
		}

		// Any non-null no_auto on the row, "0" included, locks buttons 1 to 3.
		if (record.getAttribute("no_auto") != null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// The download needs the row's adjunto, so button 5 follows its presence.
		if (record.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			// Only an existing parent in the INICIALIZAR action refreshes the header, defaults and
			// listing.
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// Each label maps to a field name of the parent record, except Fecha Auto,
					// which holds a date already formatted by DateToolSH.
					LinkedHashMap<String, String> alignData = new LinkedHashMap<String, String>();
					alignData.put("No. MC", MedidaCautelarDS.Fields.id_medida_cautelar.toString());

					alignData.put("Número Recepción", MedidaCautelarDS.Fields.numero_remision.toString());


					alignData.put("Tipo Bien", MedidaCautelarDS.Fields.bienes_embargados.toString());
					alignData.put("Título Minero", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
					alignData.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());

					final Date temp1 = getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_auto.toString());

					alignData.put("Fecha Auto", DateToolSH.formatDate(temp1));

					createHtmlHead(alignData, 2);

					// The hidden defaults give new records the parent's medida and remision ids.
					editForm.getField("id_medida_cautelar")
							.setDefaultValue(getRecordItem().getAttribute("id_medida_cautelar"));
					editForm.getField("id_medida_cautelar").setVisible(false);
					editForm.getField("id_remision_titulo")
							.setDefaultValue(getRecordItem().getAttribute("id_remision_titulo"));
					editForm.getField("id_remision_titulo").setVisible(false);
					editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);

					// The filter items are set before eventoFiltrarTransaction so the listing
					// covers only this parent's rows.
					idMedida.setValue(getRecordItem().getAttribute("id_medida_cautelar"));
					idRemision.setValue(getRecordItem().getAttribute("id_remision_titulo"));
				}

				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			}

		}

		// Checked on every call: a parent with a no_auto keeps button 1 disabled.
		if (getPadre().getRecordItem().getAttribute("no_auto") != null) {
			getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates the hidden filter items that actualizarEstadoItem fills, so this must run first.
		idMedida = new CcTextItem(NotificaMCDS.Fields.id_medida_cautelar.toString(), "id_medida_cautelar");
		idMedida.setVisible(false);
		idRemision = new CcTextItem(NotificaMCDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		idRemision.setVisible(false);
		
		FormItem[] formItems = { idMedida, idRemision };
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
		// The callback runs after super.eventoBoton1 returns, so the estado default is only set
		// once the lookup answers; an empty result gives false.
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
		// Download link ends with funcionalidad=medida_cautelar and the URL-encoded file name; the
		// filter values are appended without encoding.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// filterFechas returns null. For example, id_remision_titulo=9 adds &id_remision_titulo=9.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String string : cri.getAttributes()) {
			url += "&" + string + "=" + cri.getAttribute(string);
		}
		// A disabled button 5 keeps a row without adjunto from reaching here through the button.
		// Spaces in the name are encoded as plus signs.
		url += "&funcionalidad=medida_cautelar&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaMCDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

}
