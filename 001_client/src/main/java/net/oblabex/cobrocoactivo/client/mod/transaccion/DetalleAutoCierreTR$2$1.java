/*
 * Opens a file listing for one row's attachment in a new browser window when clicked. The URL is
 * built from the configured service base, the extra service parameters, the outer screen's date
 * filter criteria and the row's attachment name, with funcionalidad set to auto_cierre.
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

class DetalleAutoCierreTR$2$1 implements ClickHandler {
   /**
    * This is the row captured when the handler is created; its adjunto attribute becomes
    * file_name.
    */
   final Record finalRecord;
   final DetalleAutoCierreTR$2 parent;

   DetalleAutoCierreTR$2$1(DetalleAutoCierreTR$2 outer, Record record) {
      this.parent = outer;
      this.finalRecord = record;
   }

   public void onClick(ClickEvent event) {
      String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
      url = url + "file/list.json";
      url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
      Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.parent.this$0.getFilterForm(), this.parent.this$0.filterFechas());

      // Each criteria pair is added after an ampersand, so the text before it must already have
      // opened the query string.
      for (String atributo : cri.getAttributes()) {
         String param = atributo;
         url = url + "&" + param + "=" + cri.getAttribute(param);
      }

      url = url + "&funcionalidad=" + "auto_cierre" + "&file_name=" + this.finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString());
      Window.open(url, "", "");
   }
}
