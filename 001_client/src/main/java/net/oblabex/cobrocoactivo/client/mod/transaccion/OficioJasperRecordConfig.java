package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAutoCierreDS;

/**
 * Wires each grid row's download button to open the file service for that row's attachment. On
 * each click it builds a file/list.json URL from the service_url property and the extra parameters
 * from getAdicionalesSF. It then adds the owner's filter criteria, funcionalidad=oficio_deudor and
 * the query-encoded adjunto, and opens it in a new window. The URL is rebuilt on every click, so
 * it reflects the owner's filter form at that moment.
 */
class OficioJasperRecordConfig implements JasperRecordComponent {

	/**
	 * Editor whose filter form and filterFechas supply the criteria; for DetalleOficioAutoCierreTR
	 * filterFechas returns null.
	 */
	final DetalleOficioAutoCierreTR owner;

	OficioJasperRecordConfig(DetalleOficioAutoCierreTR owner) {
		this.owner = owner;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton btn, ConsultaGenerica.FormatJasper fj, final Record record) {
		btn.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				// Concatena el servicio de descarga de archivos
				StringBuilder urlJasper = new StringBuilder()
						.append(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue())
						.append("file/list.json").append(ServicesPropertiesHandler.getInstance().getAdicionalesSF());
				// Conversion de Fechas a Criterios
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(owner.getFilterForm(), owner.filterFechas());
				// Adiciona Parametros al url
				for (String r : cri.getAttributes()) {
					// Each criterion is appended as name=value after the extra parameters.
					urlJasper.append("&").append(r).append("=").append(cri.getAttribute(r));
				}
				urlJasper.append("&funcionalidad=").append("oficio_deudor");
				urlJasper.append("&file_name=")
						.append(URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioAutoCierreDS.Fields.adjunto.toString()))));
				Window.open(urlJasper.toString(), "", "");
			}

		});

	}

}
