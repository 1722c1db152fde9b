/*
 * A SmartGWT editor screen lists the payment-facility notifications of one coactive process and
 * lets the user download the attachment of the selected row. When a parent screen asks it to
 * initialize, actualizarEstadoItem copies the parent record's facility and process ids into hidden
 * edit fields and hidden filter items, then runs the filter with those ids. Selection changes
 * enable or disable the download button. eventoBoton5 builds the file-service URL from application
 * properties, the filter criteria and the attachment name.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;

public class NotificaFPTR extends CompoundEditorTR {

	CcTextItem idFacilidadPago;

	CcTextItem idProcesoCoactivo;

	String num_doc;

	private ListGridRecord record;

	public NotificaFPTR() {
		super(NotificaFPDS.getInstance());

		init();
	}

	/**
	 * Hiding the filter form and its button leaves the hidden ids set by actualizarEstadoItem as
	 * the only criteria, and button 5 is repurposed as the download action.
	 */
	private void init() {
		setTitulo("Notificación Facilidad de Pago");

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

	/**
	 * Keeps the selection and enables downloading only while a row is selected; a null record
	 * disables the button.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		if (record == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Nothing happens unless the screen has a parent and the requested action is INICIALIZAR.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("Titulo",
							MedidaCautelarDS.Fields.cod_titulo.toString());
					map.put("Proceso No.",
							MedidaCautelarDS.Fields.no_proceso.toString());
					map.put("Año",
							MedidaCautelarDS.Fields.id_anhos.toString());

					createHtmlHead(map, 2);

					// Defaults on the hidden edit fields tie records created here to the parent's
					// facility and process.
					editForm.getField("id_facilidad_pago").setDefaultValue(
							getRecordItem().getAttribute("id_facilidad_pago"));
					editForm.getField("id_facilidad_pago").setVisible(false);

					editForm.getField("id_proceso_coactivo").setDefaultValue(
							getRecordItem().getAttribute("id_proceso_coactivo"));
					editForm.getField("id_proceso_coactivo").setVisible(false);

					// The filter items get the same ids, so the filter call below queries by them.
					idFacilidadPago.setValue(getRecordItem().getAttribute(
							"id_facilidad_pago"));
					idProcesoCoactivo.setValue(getRecordItem().getAttribute(
							"id_proceso_coactivo"));

				}
				// The filter still runs when the parent record is null, using whatever values the
				// items already hold.
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.idFacilidadPago = new CcTextItem(
				NotificaFPDS.Fields.id_facilidad_pago.toString(),
				"id_facilidad_pago");
		this.idFacilidadPago.setVisible(false);

		this.idProcesoCoactivo = new CcTextItem(
				NotificaFPDS.Fields.id_proceso_coactivo.toString(),
				"id_proceso_coactivo");
		this.idProcesoCoactivo.setVisible(false);

		FormItem[] lista = new FormItem[] { this.idFacilidadPago,
				idProcesoCoactivo };

		return lista;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null means there are no date filter items, and this null is also what
		// eventoBoton5 passes to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton5() {
		// If the row has no attachment name, only a message is shown.
		if(getSelectedRecord().getAttributeAsString(NotificaFPDS.Fields.adjunto
				.toString()) != null) {		
			String url = AppPropertiesHolder.getInstance()
					.getPropiedadAplicacion("service_url")
					.getValue()
					+ "file/list.json"
					+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

			Criteria cri = ServicesPropertiesHandler.getInstance()
					.mapDateToCriteria(getFilterForm(), filterFechas());

			// Each criteria attribute is appended as a name=value pair; for example,
			// id_facilidad_pago set to 7 adds "&id_facilidad_pago=7".
			for (String s : cri.getAttributes()) {
				url = url + "&" + s + "=" + cri.getAttribute(s);
			}
			
			// Only the file name is passed through encodeQueryString, so spaces or ampersands in
			// it do not break the query.
			url = url + "&funcionalidad=oficio_facilidad&file_name="
			+ URL.encodeQueryString(getSelectedRecord().getAttributeAsString(NotificaFPDS.Fields.adjunto
				.toString()));
			
			Window.open(url, "", "");
		} else {
			SC.say("No tiene Adjuntos Cargados");
		}
	}
}
