/*
 * Declares a grid type with no members of its own, so all behaviour comes from ListGridSH.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import net.oblabex.client.util.tools.ListGridSH;

class DetalleAvocaAdminGrid extends ListGridSH {
}
