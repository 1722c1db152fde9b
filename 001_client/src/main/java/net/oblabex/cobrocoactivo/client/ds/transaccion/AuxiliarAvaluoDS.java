/*
 * Declares an empty public class with no fields or methods.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

public class AuxiliarAvaluoDS {

	
	
	
	
	
}
