/*
 * Click handler that empties the no_comite filter field of the CabeceraActaComiteCarteraTR it was
 * built with.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class ClearNoComiteClickHandler implements ClickHandler {

	final CabeceraActaComiteCarteraTR tr;

	ClearNoComiteClickHandler(CabeceraActaComiteCarteraTR tr) {
		this.tr = tr;
	}

	@Override
	public void onClick(ClickEvent event) {
		tr.no_comite.clearValue();
	}

}
