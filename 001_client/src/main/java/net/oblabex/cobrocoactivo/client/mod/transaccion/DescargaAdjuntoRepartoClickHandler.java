/*
 * Click handler that opens the download URL for one reparto row's attachment in a browser window.
 * DescargaAdjuntoRepartoJasperComponent creates one per row. At click time it reads the filter
 * form and date items of that component's DetalleRepartoTR, so the request carries the editor's
 * current filter state along with funcionalidad=reparto.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

/**
 * Abre la descarga del adjunto del reparto del registro.
 *
 */
class DescargaAdjuntoRepartoClickHandler implements ClickHandler {

    final Record record;
    final DescargaAdjuntoRepartoJasperComponent componente;

    DescargaAdjuntoRepartoClickHandler(final DescargaAdjuntoRepartoJasperComponent componente, final Record record) {
        this.componente = componente;
        this.record = record;
    }

    @Override
    public void onClick(ClickEvent event) {
        // The URL carries the service parameters, the filter criteria, funcionalidad=reparto and
        // this row's adjunto as file_name, URL-encoded.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";

        url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(componente.detalle.getFilterForm(), componente.detalle.filterFechas());

        // Each criterion becomes one &name=value pair, in attribute order; for example,
        // id_remision_titulo with value 7 adds &id_remision_titulo=7.
        for (String crit : cri.getAttributes()) {
            url = url + "&" + crit + "=" + cri.getAttribute(crit);
        }

        url = url + "&funcionalidad=reparto";
        // A row without adjunto gives file_name=null, because String.valueOf renders a null String
        // as that text.
        url = url + "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(RepartoDS.Fields.adjunto.toString())));

        Window.open(url, "", "");

    }
}
