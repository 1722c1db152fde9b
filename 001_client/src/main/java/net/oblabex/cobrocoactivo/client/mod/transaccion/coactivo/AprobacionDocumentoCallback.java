/*
 * Shows or hides the aprueba_documento item on the host screen's edit form, depending on whether
 * the AbogadocbrDS fetch it is attached to returned any rows. DetalleRegistraEtapaTR passes it to
 * that fetch when it opens a row for editing.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;

class AprobacionDocumentoCallback implements DSCallback {
	final DetalleRegistraEtapaTR host;

	AprobacionDocumentoCallback( DetalleRegistraEtapaTR host ) {
		this.host = host;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {	
		Record[] datos = response.getData();
		if (datos.length > 0) {
			host.editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
		} else {
			host.editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
		}
	}
}
