/*
 * Grid that reports a row as having a PDF exactly when its adjunto attribute is non-null, the same
 * test the editors use to enable downloading.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntoListGrid extends ListGridSH {
	final DetalleOficioMedidaCautelarTR outer;	

	AdjuntoListGrid(DetalleOficioMedidaCautelarTR outer) {
		super();
		this.outer = outer;
	}

	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		if(record.getAttribute("adjunto") != null) {
			return true;
		}
		return false;
	}
}
