/*
 * Handles a click by opening, in a new window, a file listing for the attachment of the captured
 * row. The query combines the service's extra parameters, the date criteria mapped from the outer
 * screen's filter form, funcionalidad=auto_cierre and file_name.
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

class DetalleAutoCierreTR$3$1 implements ClickHandler {
   final Record finalRecord;
   /**
    * This is the enclosing handler, kept to reach the outer screen's filter form and date filter
    * when clicked.
    */
   final DetalleAutoCierreTR$3 parent;

   DetalleAutoCierreTR$3$1(DetalleAutoCierreTR$3 outer, Record record) {
      this.parent = outer;
      this.finalRecord = record;
   }

   public void onClick(ClickEvent event) {
      String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
      url = url + "file/list.json";
      url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
      Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.parent.this$0.getFilterForm(), this.parent.this$0.filterFechas());

      // Each attribute is added as &name=value after the service parameters, in the order the
      // criteria return them.
      for (String atributo : cri.getAttributes()) {
         String param = atributo;
         url = url + "&" + param + "=" + cri.getAttribute(param);
      }

      url = url + "&funcionalidad=" + "auto_cierre" + "&file_name=" + this.finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString());
      Window.open(url, "", "");
   }
}
