/*
 * Attaches a download action to one record's image button. When clicked, it builds a file-list URL
 * from the configured service URL, the filter form's date criteria from the owning transaction and
 * the record's attachment name, then opens that URL in the browser.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InvestigacionBienesDS;

class InvestigaBienesJasperRecord implements JasperRecordComponent{

	final DetalleInvestigaBienesTR tr;

	InvestigaBienesJasperRecord(DetalleInvestigaBienesTR tr) {
		super();
		this.tr = tr;
	}


	@Override
	public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
		// A final copy lets the anonymous click handler read the record.
		final Record finalRecord = record;
		button.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {
				// The URL is built on each click, so the current filter values are used.
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
						+ "file/list.json"
						+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				Criteria cri = ServicesPropertiesHandler.getInstance()
						.mapDateToCriteria(tr.getFilterForm(),tr.filterFechas());
				// Each criteria attribute is appended unencoded as "&name=value".
				for (String s : cri.getAttributes()) {
					url += "&"+s+"="+cri.getAttribute(s); 
				}
				// String.valueOf turns a missing attachment into the text "null" before encoding.
				url += "&funcionalidad="+"investigacion&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(InvestigacionBienesDS.Fields.adjunto.toString())));
				Window.open(url, "", "");
			}
		});
	}


}
