package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job "par" (CeBasic over ParDS): a regional point added through the form is listed and stored.
 */
public class ParTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@Test
	public void agregaUnPuntoRegional() throws Exception {
		abrirMenu("Paramétricas", "PAR");
		clic("Nuevo");
		escribir("coordinador", "CARLOS");
		clic("CARLOS ALBERTO RUIZ MESA");
		escribir("codigo", "PAR-77");
		escribir("descripcion", "PAR Tunja");
		clic("Guardar");
		esperar(texto("PAR Tunja"));
		String guardado = consultar("servicios/par/list.json?codigo=PAR-77");
		assertTrue(guardado, guardado.contains("\"descripcion\":\"PAR Tunja\"") && guardado.contains("\"coordinador\":\"4\""));
	}
}
