/*
 * Fills in the FiltroGeneralTR hooks with no behaviour: the constructor passes null to the parent,
 * selection changes are ignored, and the filter items, date items and report service each come
 * back as null.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.contable;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class LiquidaMarcaTR extends FiltroGeneralTR {

	public LiquidaMarcaTR() {
		super(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}

	@Override
	protected FormItem[] generarFilterItems() {
		return null;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
