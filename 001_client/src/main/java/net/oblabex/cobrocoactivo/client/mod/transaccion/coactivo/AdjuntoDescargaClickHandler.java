/*
 * Builds a file-listing request for the attachment named in one record and opens it in the browser
 * on click, combining the configured service base URL, extra service parameters, the detail view's
 * current filters and the encoded file name.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;

class AdjuntoDescargaClickHandler implements ClickHandler {
	final Record record;
	final AdjuntoDescargaAccion accion;

	AdjuntoDescargaClickHandler(AdjuntoDescargaAccion o, Record record) {
		accion = o;
		this.record = record;

	}

	public void onClick(ClickEvent event) {

		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		// Filters are read from the detail view at click time, so the request uses whatever
		// filters are set at that moment.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(accion.detalle.getFilterForm(), accion.detalle.filterFechas());
		for (String s : cri.getAttributes()){		
			url=url+"&"+s+"="+cri.getAttribute(s);		
		}
		url = url + "&funcionalidad=actuacion_auto";
		
		// Only the file name is query-encoded, and a null attribute becomes the text "null"
		// through String.valueOf.
		url = url + "&file_name="
				+ URL.encodeQueryString(String.valueOf(record.getAttributeAsString(RegistroEtapaDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

}
