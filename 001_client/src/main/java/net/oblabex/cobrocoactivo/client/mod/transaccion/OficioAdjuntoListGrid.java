/*
 * Grid variant for DetalleOficioAutoCierreTR whose validarEstadoPDF marks a row as having a PDF
 * only when its adjunto attribute is non-null.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class OficioAdjuntoListGrid extends ListGridSH {

	final DetalleOficioAutoCierreTR owner;

	OficioAdjuntoListGrid(DetalleOficioAutoCierreTR owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		boolean tieneAdjunto = false;
		if (record.getAttribute("adjunto") != null) {

			tieneAdjunto = true;
		}

		return tieneAdjunto;
	}

}
