/*
 * Supplies a per-row button behaviour for a grid. When configured, it attaches a click handler to
 * the button. The handler builds a file-listing service URL from the owning
 * DetalleOficioSecuestroTR's filter form and from the row's attachment name, then opens that URL
 * in a new browser window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioSecuestroDS;

class DetalleOficioSecuestroJasper implements JasperRecordComponent{
	
	/**
	 * Owner whose filter form and date filter items supply the query criteria. They are read
	 * inside onClick, so the URL reflects the filter values current when the button is clicked,
	 * not when it was configured.
	 */
	private final DetalleOficioSecuestroTR transaccion;
	
	public DetalleOficioSecuestroJasper(DetalleOficioSecuestroTR transaccion){
		this.transaccion = transaccion;
	}
	public void jasperRecordConfiguration(
			ImgButton button, ConsultaGenerica.FormatJasper formatJasper, final Record record) {
		button.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						/* Criterios de búsqueda */
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(transaccion.getFilterForm(), transaccion.filterFechas());
						for (String s : cri.getAttributes()) {
							url += ("&" + s + "=" + cri.getAttribute(s));
						}
						/* Atributos generales de la transacción */
						url += ("&funcionalidad=oficio_secuestro" + "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioSecuestroDS.Fields.adjunto.toString()))));
						Window.open(url, "", "");						
					}
				});
	}
}
