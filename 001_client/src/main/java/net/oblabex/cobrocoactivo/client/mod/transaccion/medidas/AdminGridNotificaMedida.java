/*
 * A ListGridSH subclass that keeps, in a final field, the DetalleNotificaMedidaTR editor it was
 * built for.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import net.oblabex.client.util.tools.ListGridSH;

class AdminGridNotificaMedida extends ListGridSH{
	final DetalleNotificaMedidaTR detalle;
	AdminGridNotificaMedida(DetalleNotificaMedidaTR detalle){
		super();
		this.detalle=detalle;
	
	}
}
