/*
 * Click handler that reloads the lawyer field of a CabeceraActaComiteCarteraTR. It clears the
 * value and drops the attribute filters first, so the refetch no longer carries them.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class ReloadAbogadoClickHandler implements ClickHandler {

	final CabeceraActaComiteCarteraTR tr;

	ReloadAbogadoClickHandler(CabeceraActaComiteCarteraTR tr) {
		this.tr = tr;
	}

	@Override
	public void onClick(ClickEvent event) {
		tr.id_abogado.clearValue();
		tr.id_abogado.removeAllAttributeFilter();
		tr.id_abogado.fetchData();
	}

}
