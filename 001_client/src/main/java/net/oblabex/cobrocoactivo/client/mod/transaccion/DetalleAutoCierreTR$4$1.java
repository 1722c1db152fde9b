/*
 * Builds a file listing URL for the captured row's attachment on click and opens it in a new
 * window. The URL joins the service base, file/list.json, the extra service parameters, the outer
 * screen's date criteria, funcionalidad=cierre_auto and file_name.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;

class DetalleAutoCierreTR$4$1 implements ClickHandler {
   final Record finalRecord;
   final DetalleAutoCierreTR$4 parent;

   DetalleAutoCierreTR$4$1(DetalleAutoCierreTR$4 outer, Record record) {
      this.parent = outer;
      this.finalRecord = record;
   }

   public void onClick(ClickEvent event) {
      String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
      url = url + "file/list.json";
      url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
      // The date criteria are read at click time, so they follow the filter form's current values
      // rather than those at creation.
      Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.parent.this$0.getFilterForm(), this.parent.this$0.filterFechas());

      for (String atributo : cri.getAttributes()) {
         String param = atributo;
         url = url + "&" + param + "=" + cri.getAttribute(param);
      }

      // file_name comes from the row's adjunto attribute read as a string.
      url = url + "&funcionalidad=" + "cierre_auto" + "&file_name=" + this.finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString());
      Window.open(url, "", "");
   }
}
