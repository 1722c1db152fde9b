/*
 * Makes a record's image button open a server file listing for an avoca attachment in a new
 * browser window. The constructor keeps the DetalleAvocaTR view, whose filter form and date
 * filters are read on every click, so the URL carries the filter values at click time rather than
 * at setup. The grid record given to jasperRecordConfiguration supplies the attachment name.
 */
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;

class DetalleAvocaJasperComponent implements JasperRecordComponent {
	private final DetalleAvocaTR detalle;

	DetalleAvocaJasperComponent(DetalleAvocaTR detalle) {
		this.detalle = detalle;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton jasperImgButton, ConsultaGenerica.FormatJasper formatJasper, Record listGridRecord) {
		// Copied into a final local so the anonymous click handler can read this record later.
		final Record LISTGRIDRECORD = listGridRecord;
		//este evento se abre un archivo que se encuentra en el server
		jasperImgButton.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				Criteria criteria=ServicesPropertiesHandler.getInstance().mapDateToCriteria(detalle.getFilterForm(), detalle.filterFechas());
				// Each criteria attribute becomes a key=value pair, appended as it comes; only
				// file_name below goes through encodeQueryString.
				for(String key:criteria.getAttributes()){
					url+="&"+key+"="+criteria.getAttribute(key);
				}
				// A fixed funcionalidad value tells the listing which document type the file
				// belongs to.
				url+="&"+"funcionalidad"+"="+"avoca_auto";
				// The attachment string goes to the encoder directly, without the String.valueOf
				// wrapping used by the auto-cierre component.
				url+="&"+"file_name"+"="+URL.encodeQueryString(LISTGRIDRECORD.getAttributeAsString(AvocaConocimientoDS.Fields.adjunto.toString()));
				Window.open(url, "", "");
			}
		});
	}
}
