/*
 * Exercises the Paramétricas screens end to end: each test opens a screen from the menu, fills and
 * saves a form, waits for the new text in the list, then queries the matching servicios list.json
 * and checks the stored JSON by substring. One test drives fifteen CeBasic screens from a table of
 * Caso records, collects failures instead of stopping, and closes tabs after each case. The last
 * test depends on two seeded clasif_oficio rows and checks that edit and delete act on the whole
 * (id_clasif_oficio, id_tipo_oficio) key. iniciar runs once for the whole class.
 */
package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Jobs of the "Paramétricas" menu root: the lawyers (AbogadosTR), the templates (PlantillaTR)
 * and the sixteen parametric tables kept in the generic CeBasic.
 */
public class ParametricasTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	/** Job "abogado": a lawyer added by picking a tercero in CcMaeTer is listed with its document and stored. */
	@Test
	public void agregaUnAbogado() throws Exception {
		abrirMenu("Paramétricas", "Abogados");
		clic("Nuevo");
		// The tercero is picked by typing part of its name and then clicking its full name.
		escribir("id_mae_ter", "CARLOS");
		clic("CARLOS ALBERTO RUIZ MESA");
		escribir("email", "cruiz@entidad.example");
		clic("Guardar");
		esperar(texto("cruiz@entidad.example"));
		// Nothing typed contains this document number, so seeing it in the list shows that it was
		// taken from the picked tercero.
		esperar(texto("1020304050"));
		String guardado = consultar("servicios/abogado/list.json?email=cruiz@entidad.example");
		// The stored row keeps the tercero's key in id_mae_ter, not its name.
		assertTrue(guardado, guardado.contains("\"id_mae_ter\":\"4\""));
		// Given a reparto, the new lawyer is listed there with its tercero's document and name.
		repartir("552004", "CARLOS", "CARLOS ALBERTO RUIZ MESA", "Reparto al abogado nuevo");
		// All three cells must sit in the same row, so matches spread across different rows do not
		// pass.
		esperar(By.xpath("//tr[.//*[text()='1020304050'] and .//*[text()='CARLOS ALBERTO RUIZ MESA'] and .//*[text()='Reparto al abogado nuevo']]"));
	}

	/**
	 * Job "par" (CeBasic over ParDS): a regional point added through the form is listed and stored,
	 * and its coordinator's document follows a change of coordinator.
	 */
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
		// coordinador is stored as the tercero's key, while the list shows that tercero's
		// document.
		assertTrue(guardado, guardado.contains("\"descripcion\":\"PAR Tunja\"") && guardado.contains("\"coordinador\":\"4\""));
		esperar(texto("1020304050"));

		clic("PAR Tunja");
		clic("Editar");
		escribir("coordinador", "MINERALES");
		clic("MINERALES DEL NORTE S.A.S.");
		clic("Guardar");
		// The new coordinator's document must appear and the old one must go, so the list column
		// follows the current coordinador rather than text saved with the row.
		esperar(texto("900456789"));
		esperarQueDesaparezca(texto("1020304050"));
	}

	/**
	 * Job "plantilla" (PlantillaTR): a template written in the form is listed and stored, and
	 * "Generar Documento" opens its document on the HTML service.
	 */
	@Test
	public void agregaUnaPlantillaYGeneraSuDocumento() throws Exception {
		abrirMenu("Paramétricas", "Plantillas");
		clic("Nuevo");
		escribirAbajo("descripcion", "Auto de archivo");
		escribirAbajo("version", "2");
		escribirTextoEnriquecido("Se ordena el archivo del expediente.");
		clic("Guardar");
		clic("Auto de archivo");
		// The descripcion contains spaces, so it is encoded before it goes into the query: "Auto
		// de archivo" becomes "Auto+de+archivo".
		String guardado = consultar("servicios/plantilla/list.json?descripcion=" + codificar("Auto de archivo"));
		assertTrue(guardado, guardado.contains("Se ordena el archivo del expediente.")
				&& guardado.contains("\"version\":\"2\""));
		// The greedy leading .* makes this capture the digits of the last unquoted id_plantilla in
		// the response, for example "id_plantilla":12 gives "12"; if there is no match, replaceAll
		// returns the whole response unchanged and the endsWith check below fails.
		String id = guardado.replaceAll("(?s).*\"id_plantilla\":(\\d+).*", "$1");
		String url = urlAbierta(() -> clic("Generar Documento"));
		// With an id of 12, the opened URL must end in
		// /serviciosHtml/generar_documento/pdf?id_plantilla=12.
		assertTrue(url, url.endsWith("/serviciosHtml/generar_documento/pdf?id_plantilla=" + id));
	}

	/**
	 * Jobs that open CeBasic over another parametric data source: for each, a record filled in
	 * through the form (its required fields, combos and check boxes) is listed and stored.
	 */
	@Test
	public void cadaParametricaAgregaUnRegistroEnCeBasic() throws Exception {
		// Expected fragments are matched as raw substrings, so their quoting matters:
		// "codigo":"IB-9" is a string, "estado":true is a boolean, and "id_clasif_oficio":1002 is
		// an unquoted number.
		List<Caso> casos = List.of(
				new Caso("Entidades investigación de bienes", "entidad_ib", () -> {
					escribir("codigo", "IB-9");
					escribir("descripcion", "Cámara de Comercio");
				}, "Cámara de Comercio", "\"codigo\":\"IB-9\"", "\"estado\":true"),
				new Caso("Tipos de oficio", "tipo_oficio", () -> escribir("descripcion", "Oficio interno"),
						"Oficio interno"),
				new Caso("Clasificación de oficios", "clasif_oficio", () -> {
					elegir("id_tipo_oficio", "salida", "Oficio de salida");
					escribir("codigo", "CL-9");
					escribir("descripcion", "Requerimiento de pago");
				}, "Requerimiento de pago", "\"id_tipo_oficio\":\"2\"", "\"descripcion_tipo\":\"Oficio de salida\"", "\"id_clasif_oficio\":1002", "\"estado\":true"),
				new Caso("Entidades que expiden", "entidad_expide", () -> {
					escribir("codigo", "EX-9");
					escribir("descripcion", "Gobernación de Boyacá");
				}, "Gobernación de Boyacá", "\"codigo\":\"EX-9\"", "\"estado\":true"),
				new Caso("Causales de suspensión", "causal_suspension", () -> {
					escribir("codigo", "CS-9");
					escribir("descripcion", "Demanda ante lo contencioso");
				}, "Demanda ante lo contencioso", "\"codigo\":\"CS-9\"", "\"estado\":true"),
				new Caso("Bienes embargados", "bien_embargado", () -> {
					escribir("codigo", "BE-9");
					escribir("descripcion", "Acciones y dividendos");
				}, "Acciones y dividendos", "\"codigo\":\"BE-9\"", "\"estado\":true"),
				new Caso("Conceptos de resolución", "concepto_resol", () -> {
					escribir("codigo", "CR-9");
					escribir("descripcion", "Intereses moratorios");
				}, "Intereses moratorios", "\"codigo\":\"CR-9\"", "\"estado\":true"),
				new Caso("Conceptos de deuda", "concepto_deuda", () -> {
					escribir("codigo", "CD-9");
					escribir("descripcion", "Costas procesales");
				}, "Costas procesales", "\"codigo\":\"CD-9\"", "\"estado\":true"),
				new Caso("Tipos de documento", "tipo_documento", () -> escribir("descripcion", "Memorando"), "Memorando"),
				new Caso("Actuaciones procesales", "actuacion_procesal", () -> {
					escribir("codigo", "AP-9");
					escribir("descripcion", "Liquidación del crédito");
					escribir("no_dias", "20");
					escribir("dias_alerta", "4");
					elegir("id_tipo_documento", "Ficha", "Ficha técnica");
					escribir("orden", "9");
					// After this box is clicked, the row is expected to store aplica_persuasivo as
					// false, while the untouched obligatoria, notificacion, aplica_coactivo and
					// es_estado_procesal are expected to be true.
					marcar("Aplica Persuasivo");
				}, "Liquidación del crédito", "\"codigo\":\"AP-9\"", "\"no_dias\":\"20\"", "\"dias_alerta\":\"4\"",
						"\"orden\":\"9\"", "\"id_tipo_documento\":\"5\"", "\"descripcion_tipo\":\"Ficha técnica\"", "\"estado\":true", "\"obligatoria\":true",
						"\"notificacion\":true", "\"aplica_persuasivo\":false", "\"aplica_coactivo\":true",
						"\"es_estado_procesal\":true"),
				new Caso("Tipos de notificación", "tipo_notifica", () -> {
					escribir("descripcion", "Notificación electrónica");
					escribir("orden", "4");
					// Here the click is expected to store opcional as true, the opposite of the
					// Aplica Persuasivo case above.
					marcar("Opcional");
				}, "Notificación electrónica", "\"orden\":\"4\"", "\"opcional\":true"),
				new Caso("Documentos", "documentos", () -> escribir("descripcion", "Poder del apoderado"), "Poder del apoderado"),
				new Caso("Motivos de levantamiento", "motivo_levanta", () -> {
					escribir("descripcion", "Prescripción de la acción");
					elegir("id_tipo_documento", "Act", "Acta");
				}, "Prescripción de la acción", "\"id_tipo_documento\":\"2\"", "\"descripcion_tipo\":\"Acta\"", "\"estado\":true"),
				new Caso("Tipos de anotación", "cbr_tipo_anotacion", () -> {
					escribir("descripcion", "Constancia secretarial");
					marcar("Estado");
				}, "Constancia secretarial", "\"estado\":true"),
				new Caso("Tipos de cuota", "tipo_cuota", () -> {
					escribir("descripcion", "Semestral");
					escribir("meses", "6");
					// A typed zero must be stored as the string "0", not dropped as empty.
					escribir("dias", "0");
					marcar("Aplica Modificación");
				}, "Semestral", "\"meses\":\"6\"", "\"dias\":\"0\"", "\"aplica_modif\":true"));
		List<String> fallas = new ArrayList<String>();
		for (Caso caso : casos) {
			// Each case has its own try, so an exception in one screen is recorded and the
			// remaining cases still run.
			try {
				abrirMenu("Paramétricas", caso.titulo);
				clic("Nuevo");
				caso.llenar.run();
				clic("Guardar");
				// The query waits until the new descripcion shows in the list, so the save has
				// completed before the stored row is read.
				esperar(texto(caso.descripcion));
				// The case's descripcion selects its row; accents and spaces are encoded, so
				// "Cámara de Comercio" is sent as "C%C3%A1mara+de+Comercio".
				String guardado = consultar("servicios/" + caso.mod + "/list.json?descripcion=" + codificar(caso.descripcion));
				// Exactly one row must match; the trailing comma stops "totalRows":1 from also
				// matching a count such as 10 or 12.
				if (!guardado.contains("\"totalRows\":1,")) fallas.add(caso.mod + ": " + guardado);
				for (String valor : caso.guardado)
					if (!guardado.contains(valor)) fallas.add(caso.mod + ": falta " + valor + " en " + guardado);
			} catch (RuntimeException e) {
				fallas.add(caso.mod + ": " + e);
			}
			// This is outside the try, so the tab is closed even when the case failed, and the
			// next case opens from the menu.
			cerrarPestanas();
		}
		assertEquals(new ArrayList<String>(), fallas);
	}

	/**
	 * CeBasic's edit and delete on clasif_oficio, whose key is the pair (id_clasif_oficio,
	 * id_tipo_oficio): each action reaches only its own row;
	 * an edit that changes id_tipo_oficio changes the record that was selected.
	 */
	@Test
	public void ceBasicEditaYEliminaPorLaClaveCompuesta() throws Exception {
		abrirMenu("Paramétricas", "Clasificación de oficios");
		// Relies on the seeded rows "Traslado enviado" with key (1001, 2) and "Traslado recibido"
		// with key (1000, 1).
		clic("Traslado enviado");
		clic("Editar");
		escribir("descripcion", "Traslado enviado por competencia");
		clic("Guardar");
		esperar(texto("Traslado enviado por competencia"));
		String editado = consultar("servicios/clasif_oficio/list.json?id_clasif_oficio=1001&id_tipo_oficio=2");
		assertTrue(editado, editado.contains("\"descripcion\":\"Traslado enviado por competencia\""));
		// The row that was not selected must keep its description, so the edit reached only (1001,
		// 2).
		String otro = consultar("servicios/clasif_oficio/list.json?id_clasif_oficio=1000&id_tipo_oficio=1");
		assertTrue(otro, otro.contains("\"descripcion\":\"Traslado recibido\""));

		clic("Traslado recibido");
		clic("Eliminar");
		clic("OK");
		esperarQueDesaparezca(texto("Traslado recibido"));
		// The deleted pair must return no rows, while (1001, 2) must still return one.
		String eliminado = consultar("servicios/clasif_oficio/list.json?id_clasif_oficio=1000&id_tipo_oficio=1");
		assertTrue(eliminado, eliminado.contains("\"totalRows\":0,"));
		String queda = consultar("servicios/clasif_oficio/list.json?id_clasif_oficio=1001&id_tipo_oficio=2");
		assertTrue(queda, queda.contains("\"totalRows\":1,"));

		cerrarPestanas();
		abrirMenu("Paramétricas", "Clasificación de oficios");
		clic("Traslado enviado por competencia");
		clic("Editar");
		// id_tipo_oficio is part of the key, so this edit moves the selected record to a different
		// key pair.
		elegir("id_tipo_oficio", "entrada", "Oficio de entrada");
		clic("Guardar");
		// The record must now be found under (1001, 1), and the check below requires (1001, 2) to
		// be empty, so the edit changed the selected record instead of adding a second one.
		String cambiado = consultarGuardado("servicios/clasif_oficio/list.json?id_clasif_oficio=1001&id_tipo_oficio=1", "competencia");
		assertTrue(cambiado, cambiado.contains("\"totalRows\":1,") && cambiado.contains("Traslado enviado por competencia"));
		String anterior = consultar("servicios/clasif_oficio/list.json?id_clasif_oficio=1001&id_tipo_oficio=2");
		assertTrue(anterior, anterior.contains("\"totalRows\":0,"));
	}

	/**
	 * Encodes as UTF-8 form data, which turns spaces into '+' and accented letters into %XX byte
	 * escapes.
	 */
	private static String codificar(String valor) {
		return URLEncoder.encode(valor, StandardCharsets.UTF_8);
	}

	/** A CeBasic job: menu title, mod, how the form is filled, the descripcion typed, and what is stored. */
	private static final class Caso {
		final String titulo;
		final String mod;
		final Runnable llenar;
		final String descripcion;
		/**
		 * This may be empty, as for "Tipos de oficio"; then only the single-row count is checked.
		 */
		final String[] guardado;

		Caso(String titulo, String mod, Runnable llenar, String descripcion, String... guardado) {
			this.titulo = titulo;
			this.mod = mod;
			this.llenar = llenar;
			this.descripcion = descripcion;
			this.guardado = guardado;
		}
	}
}
