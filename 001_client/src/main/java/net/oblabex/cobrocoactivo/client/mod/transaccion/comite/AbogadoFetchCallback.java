/*
 * Handles the result of a lawyer lookup for a CabeceraActaComiteCarteraTR screen. On a match it
 * presets that screen's lawyer filter from the first returned row, then runs the filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class AbogadoFetchCallback implements DSCallback {

	final CabeceraActaComiteCarteraTR tr;

	AbogadoFetchCallback(CabeceraActaComiteCarteraTR tr) {
		this.tr = tr;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		Record[] datos = response.getData();
		// With no match, filtering runs with no lawyer preset and the field stays editable.
		if (datos.length > 0) {
			tr.id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
			tr.eventoFiltrarTransaction();
			tr.id_abogado.setDisabled(true);
		} else {
			tr.eventoFiltrarTransaction();
			tr.id_abogado.setDisabled(false);
		}
	}

}
