/*
 * Click handler that resets the lawyer field of a CabeceraActaComiteCarteraTR by clearing its
 * value, dropping its attribute filters and refetching its options.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class ClearAbogadoClickHandler implements ClickHandler {

	final CabeceraActaComiteCarteraTR tr;

	ClearAbogadoClickHandler(CabeceraActaComiteCarteraTR tr) {
		this.tr = tr;
	}

	@Override
	public void onClick(ClickEvent event) {
		tr.id_abogado.clearValue();
		tr.id_abogado.removeAllAttributeFilter();
		tr.id_abogado.fetchData();
	}

}
