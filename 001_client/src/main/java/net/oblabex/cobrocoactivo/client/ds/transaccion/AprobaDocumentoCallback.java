/*
 * Toggles a radio approval item from the result of a data source fetch: passed as a fetch
 * callback, it reads the returned records and sets the item's visibility once the response
 * arrives.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

/**
 * Shows the approval item only when the fetch returned records.
 */
class AprobaDocumentoCallback implements DSCallback {
    final RadioGroupItem aprueba_documento;
    final OficioDeudorDS oficioDeudorDS;
    
    AprobaDocumentoCallback(OficioDeudorDS oficioDeudorDS , RadioGroupItem aprueba_documento) {
        this.oficioDeudorDS    = oficioDeudorDS;
        this.aprueba_documento = aprueba_documento;
    }
    
    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        Record[] datos = response.getData();
        // A fetch with one or more records shows the item, and zero records hide it.
        if(datos.length >0){
            aprueba_documento.setVisible(true);
        }else{
            aprueba_documento.setVisible(false);
        }
    }
}
