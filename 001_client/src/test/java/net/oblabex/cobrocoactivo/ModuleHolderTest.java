/*
 * Walks every menu entry from the menu_root and menu services, opening each one under its root and
 * recording problems as strings rather than stopping at the first one. Each entry must open a tab
 * titled with its descripcion, with no global warning dialog and no console errors. The
 * desig_auxiliar_avaluo command is the one exception: it must open no tab. Tabs are closed after
 * each entry so the next starts from the bare menu, and the single assertion compares the gathered
 * failures with an empty list.
 */
package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Every menu entry opens its screen through ModuleHolderCobroCoactivo, in its own tab, with no
 * warning and no script error; desig_auxiliar_avaluo opens nothing.
 */
public class ModuleHolderTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@Test
	public void cadaEntradaDelMenuAbreSuPantalla() throws Exception {
		ObjectMapper json = new ObjectMapper();
		JsonNode raices = json.readTree(consultar("servicios/menu_root/list.json")).path("response").path("data");
		JsonNode items = json.readTree(consultar("servicios/menu/list.json")).path("response").path("data");
		List<String> fallas = new ArrayList<String>();
		erroresDeConsola();
		for (JsonNode raiz : raices)
			for (JsonNode item : items) {
				// Items join their root by equal id_menu text, so an item whose id_menu matches no
				// root is never opened.
				if (!raiz.path("id_menu").asText().equals(item.path("id_menu").asText())) continue;
				String titulo = item.path("descripcion").asText();
				String comando = item.path("comando").asText();
				abrirMenu(raiz.path("descripcion").asText(), titulo);
				List<String> errores = erroresDeConsola();
				// Here a visible tab with this title is the failure, and the remaining checks are
				// skipped for this entry.
				if (comando.equals("desig_auxiliar_avaluo")) {
					if (!visibles(pestana(titulo)).isEmpty()) fallas.add(comando + ": abrió una pantalla");
					continue;
				}
				// A missing tab is recorded instead of thrown, so the warning check, the error
				// check and the tab cleanup still run for this entry.
				try {
					esperar(pestana(titulo));
				} catch (RuntimeException e) {
					fallas.add(comando + ": no abrió pantalla");
				}
				// The warning's message text is recorded, and OK dismisses the dialog so it does
				// not sit over the next entry.
				if (!visibles(By.xpath("//*[@eventproxy='isc_globalWarn']")).isEmpty()) {
					fallas.add(comando + ": advertencia " + navegador.findElement(By.xpath("//*[@eventproxy='isc_globalWarn_messageLabel']")).getText());
					clic("OK");
				}
				if (!errores.isEmpty()) fallas.add(comando + ": " + errores);
				cerrarPestanas();
			}
		// Comparing with an empty list puts every collected failure in the assertion message at
		// once.
		assertEquals(new ArrayList<String>(), fallas);
	}

	private static By pestana(String titulo) {
		return By.xpath("//td[contains(@class,'tabTitle') and normalize-space(text())='" + titulo + "']");
	}
}
