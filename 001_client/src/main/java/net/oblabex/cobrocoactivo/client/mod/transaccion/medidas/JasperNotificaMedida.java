/*
 * Adds a click handler to a report button. On click it opens, in a new browser window, a file-list
 * service URL for one notification's attachment. The URL is built from the service_url property,
 * extra service parameters, the editor's current filter criteria and the record's adjunto file
 * name.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaMedidaDS;

class JasperNotificaMedida implements JasperRecordComponent{
	final DetalleNotificaMedidaTR detalle;
	JasperNotificaMedida(DetalleNotificaMedidaTR detalle){
		this.detalle=detalle;
		
	}
	@Override
	public void jasperRecordConfiguration(ImgButton boton, ConsultaGenerica.FormatJasper format , final Record record) {
	
		boton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
			
				// The base is the service_url application property, plus file/list.json, plus
				// whatever getAdicionalesSF returns; every later parameter is joined with &.
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+  ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				
				Criteria originalCri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(detalle.getFilterForm(),detalle.filterFechas());
				
				// Adds one name=value pair for each attribute of the editor's filter criteria,
				// using the value as getAttribute returns it.
				for (String attr :originalCri.getAttributes()) {
					url+="&"+attr+"="+originalCri.getAttribute(attr);
				}
				
				
				// String.valueOf turns a missing adjunto into the text null before
				// encodeQueryString escapes it. funcionalidad is fixed to notifica_medida.
				url+="&funcionalidad=notifica_medida&file_name="+URL.encodeQueryString(String.valueOf(record.getAttributeAsString(NotificaMedidaDS.Fields.adjunto.toString())));
				Window.open(url,  "", "");
			
				
			}
		});
	}	

}
