/*
 * Declares a grid type that adds nothing to ListGridSH beyond calling its no-argument constructor.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import net.oblabex.client.util.tools.ListGridSH;

class DetalleOficioSecuestroGrid extends ListGridSH {

	public DetalleOficioSecuestroGrid(){
		super();		
	}

}
