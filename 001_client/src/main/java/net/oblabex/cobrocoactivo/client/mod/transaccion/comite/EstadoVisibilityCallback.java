/*
 * A fetch callback that hides the estado field of a DetalleComiteCarteraTR edit form when the
 * fetch returns any records and shows it when the result is empty.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;

class EstadoVisibilityCallback implements DSCallback
{
    /**
     * The screen whose edit form field the callback toggles, reached through getEditFormField.
     */
    final DetalleComiteCarteraTR owner;

    EstadoVisibilityCallback(final DetalleComiteCarteraTR owner) {
        this.owner = owner;
    }

    @Override
    public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
        final Record[] datos = response.getData();
        if (datos.length > 0) {
            owner.getEditFormField(ComiteCarteraDS.Fields.estado.toString()).setVisible(false);
        }
        else {
            owner.getEditFormField(ComiteCarteraDS.Fields.estado.toString()).setVisible(true);
        }
    }
}
