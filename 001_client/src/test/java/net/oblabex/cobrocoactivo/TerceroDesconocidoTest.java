package net.oblabex.cobrocoactivo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A user whose document number matches no tercero is warned.
 */
public class TerceroDesconocidoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		// The test relies on document number 1 matching no tercero.
		iniciar("1");
	}

	@Test
	public void adviertePorTerceroInexistente() {
		esperar(org.openqa.selenium.By.xpath("//*[contains(text(),'No existe tercero en el sistema')]"));
	}
}
