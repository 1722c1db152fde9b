package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job "abogado" (AbogadosTR): a lawyer added by picking a tercero in CcMaeTer is listed and
 * stored.
 */
public class AbogadoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@Test
	public void agregaUnAbogado() throws Exception {
		abrirMenu("Paramétricas", "Abogados");
		clic("Nuevo");
		escribir("id_mae_ter", "CARLOS");
		clic("CARLOS ALBERTO RUIZ MESA");
		escribir("email", "cruiz@entidad.example");
		clic("Guardar");
		esperar(texto("cruiz@entidad.example"));
		String guardado = consultar("servicios/abogado/list.json?email=cruiz@entidad.example");
		assertTrue(guardado, guardado.contains("\"id_mae_ter\":\"4\""));
	}
}
