/*
 * Opens a new browser window on the file-listing service for one grid row's attachment, tagged
 * with funcionalidad oficio_medida_cautelar. The URL joins the configured service_url,
 * file/list.json, the extra service parameters, every criterion taken from the owning editor's
 * filter form and the row's encoded adjunto name.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioMedidaCautelarDS;

class AdjuntoClickHandler implements ClickHandler {
	/**
	 * Row whose button was clicked; its adjunto is used, not the grid's current selection.
	 */
	final Record finalRecord;
	final AdjuntoJasperComponent component;	
	AdjuntoClickHandler(AdjuntoJasperComponent component, Record record) {
		this.component = component;
		this.finalRecord = record;
	}

	@Override
	public void onClick(ClickEvent event) {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
				.getAdicionalesSF();												
		// The filter form is read through component.outer at click time, so the filter values in
		// effect when the button is pressed are the ones sent.
		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(component.outer.getFilterForm(), component.outer.filterFechas());
		// Each criterion is appended as &name=value; for example criteria a=1 and b=2 add
		// &a=1&b=2.
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		url = url
				+ "&funcionalidad=oficio_medida_cautelar&file_name="
				+ URL.encodeQueryString(String.valueOf(this.finalRecord.getAttributeAsString(OficioMedidaCautelarDS.Fields.adjunto.toString())));										

		Window.open(url, "", "");
	}
}
