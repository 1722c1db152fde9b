/*
 * Checks that after iniciar(null) the Menú button lists the seven roots, that Paramétricas opens
 * to show Abogados, and that the message reporting no tercero for the user is not visible.
 */
package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start: the template draws with the whole menu for the configured user.
 */
public class InicioTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@Test
	public void dibujaLaPlantillaConElMenuCompleto() {
		clic("Menú");
		for (String raiz : new String[] { "Paramétricas", "Cobro persuasivo", "Cobro coactivo", "Facilidades de pago",
				"Medidas cautelares", "Comité de cartera", "Informes" })
			esperar(texto(raiz));
		clic("Paramétricas");
		esperar(texto("Abogados"));
		// This runs after the menu has drawn, so an empty list of visible matches means the
		// message was not shown at that point.
		assertTrue(visibles(texto("No existe tercero en el sistema por favor comuníquese con su administrador para que este inconveniente le sea solucionado")).isEmpty());
	}
}
