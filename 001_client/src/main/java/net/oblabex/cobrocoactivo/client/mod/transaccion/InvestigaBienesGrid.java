/*
 * Extends ListGridSH and only stores the transaction object passed at construction.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import net.oblabex.client.util.tools.ListGridSH;

class InvestigaBienesGrid extends ListGridSH{

	final DetalleInvestigaBienesTR tr;

	InvestigaBienesGrid(DetalleInvestigaBienesTR tr) {
		super();
		this.tr = tr;
	}


}
