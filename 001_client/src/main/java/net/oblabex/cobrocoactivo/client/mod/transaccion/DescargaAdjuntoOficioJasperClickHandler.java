package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioDeudorDS;

/**
 * Abre la descarga del adjunto del oficio del registro de {@link DetalleOficioDeudorTR}.
 *
 */
class DescargaAdjuntoOficioJasperClickHandler implements ClickHandler {

    final Record record;
    final DescargaAdjuntoOficioJasperComponent componente;

    /**
     * Keeps the component only to reach its detail editor's filter form.
     */
    DescargaAdjuntoOficioJasperClickHandler(final DescargaAdjuntoOficioJasperComponent componente, final Record record) {
        this.componente = componente;
        this.record = record;
    }

    @Override
    public void onClick(ClickEvent event) {
    	// Same URL as the row download: service parameters, filter criteria,
    	// funcionalidad=oficio_deudor and this record's adjunto as file_name (URL-encoded); the
    	// other values are not encoded.
    	String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";

    	url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
    	Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(componente.detalle.getFilterForm(), componente.detalle.filterFechas());

    	for (String crit : cri.getAttributes()) {
    		url = url + "&" + crit + "=" + cri.getAttribute(crit);
    	}

    	url = url + "&funcionalidad=oficio_deudor";
    	url = url + "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioDeudorDS.Fields.adjunto.toString())));

    Window.open(url, "", "");

    }
}
