package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Jobs of the "Cobro coactivo" menu root: each one from its menu entry to the record or report
 * its screen (or the child screen it opens) produces.
 */
public class CobroCoactivoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		// Runs once for the class, so every test here shares one browser session and starts by
		// opening its own menu entry.
		iniciar(null);
	}

	/**
	 * "proceso_coactivo" (RegistroProcesoCoactivoTR) then "registro_etapa" (CabeceraRegistroEtapaTR):
	 * a process started from a reception is stored, the coordinating user being offered the
	 * approval of the document; Registro actuación procesal lists it by the reception's title, with
	 * the number and year the back end gives it in the header of DetalleRegistraEtapaTR, where a
	 * procedural action is recorded and listed by its name, and takes a notification of a type
	 * the back end offers, whose received date is recorded later by editing it; a new one saved
	 * unticked right after has none. Closed, the action is offered for reactivation, and an open one
	 * selected after it is not.
	 */
	@Test
	public void inicioProcesoCoactivoYRegistroActuacion() throws Exception {
		abrirMenu("Cobro coactivo", "Inicio proceso coactivo");
		clic("Nuevo");
		escribir("id_remision_titulo", "3101");
		// Picks the reception from the combo's suggestions by its title code after typing its
		// number.
		clic("QRT-3101");
		escribir("fecha_dateTextField", "16/03/2026");
		clic("Aprueba Documento");
		clic("Guardar");
		// The screen shows reception number 3101, but the query filters by its stored id 3001; the
		// date typed day-first as 16/03/2026 is stored as 2026-03-16.
		String guardado = consultarGuardado("servicios/proceso_coactivo/list.json?id_remision_titulo=3001", "2026-03-16");
		assertTrue(guardado, guardado.contains("\"fecha\":\"2026-03-16\"") && guardado.contains("\"aprueba_documento\":true"));
		// The greedy ".*" keeps the last id_proceso_coactivo in the response. "." does not match
		// line breaks, and with no match replaceAll returns the whole response unchanged.
		String idProceso = guardado.replaceAll(".*\"id_proceso_coactivo\":(\\d+).*", "$1");
		String noProceso = guardado.replaceAll(".*\"no_proceso\":(\\d+).*", "$1");
		cerrarPestanas();

		abrirMenu("Cobro coactivo", "Registro actuación procesal");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("QRT-3101");
		esperar(boton("Registrar Actuación")).click();
		// Both header cells must sit in one row, in this order: the process number's value cell
		// followed by the reception-number label and its value.
		esperar(By.xpath("//td[b[normalize-space()='No. Proceso :']]/following-sibling::td[1][normalize-space()='" + noProceso
				+ "']/following-sibling::td[b[normalize-space()='Número Recepción:']]/following-sibling::td[1][normalize-space()='3101']"));
		esperar(By.xpath("//td[b[normalize-space()='Año:']]/following-sibling::td[1][normalize-space()='2026']"));
		clic("Nuevo");
		escribir("id_actuacion_proc", "Mandamiento");
		clic("Mandamiento de pago coactivo");
		escribir("fecha_dateTextField", "18/03/2026");
		escribirArea("observaciones", "Se libra mandamiento de pago");
		clic("Guardar");
		String registrado = consultarGuardado("servicios/registro_etapa/list.json?id_actuacion_proc=3001", "Se libra mandamiento de pago");
		// The process id is compared as a quoted string, which is how the saved row holds it.
		assertTrue(registrado, registrado.contains("\"id_proceso_coactivo\":\"" + idProceso + "\"")
				&& registrado.contains("\"fecha\":\"2026-03-18\""));
		esperar(texto("Se libra mandamiento de pago"));
		esperar(texto("Mandamiento de pago coactivo"));
		// Reg. Notificación offers the notification types and lists the one saved with its type.
		clic("Se libra mandamiento de pago");
		pulsar("Reg. Notificación");
		clic("Nuevo");
		elegir("id_tipo_notifica", "Notificación p", "Notificación personal");
		escribirAbajo("observaciones", "Notificación del mandamiento");
		clic("Guardar");
		esperar(By.xpath("//tr[.//*[text()='Notificación personal'] and .//*[text()='Notificación del mandamiento']]"));
		// Saved with Notificado unticked, it has no Fecha Recibido: today's date is only its Fecha Envío.
		String hoy = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		assertEquals(1, visibles(By.xpath("//tr[.//*[text()='Notificación del mandamiento']]//*[text()='" + hoy + "']")).size());
		// Edited, Notificado ticked and a date picked from the calendar, it is listed as its Fecha Recibido.
		clic("Notificación del mandamiento");
		pulsar("Editar");
		marcar("Notificado");
		// The last calendar icon is the edit form's date picker; earlier matches belong to screens
		// still open beneath it.
		ultimo(By.xpath("//img[contains(@src,'date_control')]")).click();
		clic("Today");
		clic("Guardar");
		// Two cells with today's date: the Fecha Envío from creation and the Fecha Recibido picked
		// now.
		esperar(By.xpath("//tr[.//*[text()='Notificación del mandamiento'] and count(.//*[text()='" + hoy + "'])=2]"));
		// A new one right after, saved with Notificado unticked, has no Fecha Recibido either.
		clic("Nuevo");
		elegir("id_tipo_notifica", "Notificación p", "Notificación personal");
		escribirAbajo("observaciones", "Segunda notificación del mandamiento");
		clic("Guardar");
		esperar(By.xpath("//tr[.//*[text()='Notificación personal'] and .//*[text()='Segunda notificación del mandamiento']]"));
		assertEquals(1, visibles(By.xpath("//tr[.//*[text()='Segunda notificación del mandamiento']]//*[text()='" + hoy + "']")).size());
		// Several Volver buttons exist, one per stacked screen; the last one leaves the
		// notifications screen.
		ultimo(boton("Volver")).click();
		clic("Nuevo");
		elegir("id_actuacion_proc", "Mandamiento", "Mandamiento de pago coactivo");
		escribir("fecha_dateTextField", "19/03/2026");
		escribirArea("observaciones", "Se requiere el pago al deudor");
		clic("Guardar");
		esperar(texto("Se requiere el pago al deudor"));
		clic("Se libra mandamiento de pago");
		pulsar("Cerrar");
		// Once closed, Cerrar is disabled for that action. Reactivar is then enabled only for it,
		// not for the open one selected next.
		esperar(botonDeshabilitado("Cerrar"));
		clic("Se libra mandamiento de pago");
		esperar(botonHabilitado("Reactivar"));
		clic("Se requiere el pago al deudor");
		esperar(botonDeshabilitado("Reactivar"));
	}

	/**
	 * "exp_cobro_coactivo" (ExpedienteCobroCoactivoTR): "Cargar Expediente" adds an annotation with
	 * its uploaded document to the selected process (AnotacionProcesoTR).
	 */
	@Test
	public void expedienteCobroCoactivo() throws Exception {
		abrirMenu("Cobro coactivo", "Expediente de cobro coactivo");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("LQC-3103");
		esperar(boton("Cargar Expediente")).click();
		clic("Nuevo");
		escribir("id_tipo_anotacion", "Memo");
		clic("Memorial");
		escribir("numero_doc_sop", "MEM-3002");
		adjuntarArchivo("adjunto", "memorial.pdf");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cbr_anotacion_proceso/list.json?numero_doc_sop=MEM-3002", "memorial.pdf");
		assertTrue(guardado, guardado.contains("\"id_proceso_coactivo\":\"3002\"")
				&& guardado.contains("\"id_tipo_anotacion\":\"4\""));
	}

	/**
	 * "liquida_concepto" (CabeceraLiquidaConceptoTR): "Omitir Porcentaje" activates the percentage
	 * of the reception, which is then offered for deactivation with the reason given; a fine
	 * settled from a debit note of the reception's title is stored (LiquidaConceptoTR), its
	 * interest starting ten business days after the date it became enforceable (at first the debit
	 * note's due date), and "Inf. Liq"
	 * opens the settlement report.
	 */
	@Test
	public void registroLiquidacionDeConceptos() throws Exception {
		abrirMenu("Cobro coactivo", "Registro liquidación de conceptos");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("LQC-3103");
		pulsar("Omitir Porcentaje");
		esperar(texto("Desea Activar Porcentaje?"));
		escribirArea("observaciones", "Titular en acuerdo de pago");
		clic("Aceptar");
		esperar(texto("Recepción actualizada."));
		clic("LQC-3103");
		pulsar("Omitir Porcentaje");
		esperar(texto("Desea Inactivar Porcentaje?"));
		assertEquals("Titular en acuerdo de pago", esperar(By.xpath("//textarea[@name='observaciones']")).getAttribute("value"));
		clic("Cancelar");
		clic("LQC-3103");
		esperar(boton("Registrar Concepto")).click();
		clic("Nuevo");
		escribir("id_remision_titulo_det", "3103");
		clic("Canon superficiario pendiente");
		escribir("id_debito", "ND");
		clic("MUL - Multa");
		By fechaIni = By.xpath("//input[@name='fecha_ini_dateTextField']");
		// Waits for the start date filled from the debit note before changing fecha_ejecutoria, so
		// the later fecha_ini check reflects the date typed here.
		new WebDriverWait(navegador, Duration.ofSeconds(30)).until(d -> "27/03/2026".equals(ultimo(fechaIni).getAttribute("value")));
		escribirFecha("fecha_ejecutoria", "16/03/2026");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/liquida_concepto/list.json?id_debito=3002", "id_liquida_concepto");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo_det\":\"3001\"")
				&& guardado.contains("\"valor_capital\":\"800000\"") && guardado.contains("\"fecha_ini\":\"2026-03-30"));
		By informePdf = By.xpath("//td[starts-with(@class,'buttonTitle') and normalize-space(text())='Inf. Liq']"
				+ "/preceding-sibling::td[.//img[contains(@src,'pdf.png')]]");
		// Decoded as UTF-8 so the accented report name and its spaces compare as plain text.
		String url = URLDecoder.decode(urlAbierta(() -> esperar(informePdf).click()), StandardCharsets.UTF_8);
		assertTrue(url, url.contains("/servicios/reporte/inf_mc_liquidacion.pdf?") && url.contains("&id_remision_titulo_in=3003")
				&& url.contains("&nombre_reporte=Liquidación LQC-3103 MINERALES DEL NORTE S.A.S. 12-2025"));

		// A payment of the concept, seen in its Abonos and Saldo once back in the concepts.
		clic("ND-3002");
		pulsar("Reg. Abono");
		clic("Nuevo");
		escribir("numero", "1");
		escribirFecha("fecha_abono", "20/04/2026");
		escribir("valor_abono", "300000");
		elegir("id_ts_bn", "BANCOL", "BANCOLOMBIA");
		clic("Guardar");
		esperar(By.xpath("//td[normalize-space()='BANCOLOMBIA']"));
		ultimo(boton("Volver")).click();
		// Abonos 300.000 and Saldo 800.000 − 300.000 = 500.000.
		esperar(texto("$ 300.000"));
		esperar(texto("$ 500.000"));
		// Abono Total pays the process's concepts; Edit. Total gives them the payment date.
		pulsar("Abono Total");
		escribirFecha("fecha_abono", "21/04/2026");
		escribir("valor_abono", "100000");
		elegir("id_ts_bn", "BANCOL", "BANCOLOMBIA");
		clic("Aceptar");
		clic("OK");
		// After Abono Total of 100.000, Abonos reach 300.000 + 100.000 = 400.000.
		esperar(texto("$ 400.000"));
		clic("Edit. Total");
		escribirFecha("fecha_pago", "30/04/2026");
		escribirArea("observaciones", "Pago total de la liquidación");
		clic("Aceptar");
		clic("OK");
		esperar(texto("30/04/2026"));
	}

	/**
	 * "ventanilla_aprobacion_act" (AprobacionActuacionesTR) then "ventanilla_anulacion_act"
	 * (AnulacionActuacionesTR) on one document: each screen's batch generation runs until its
	 * progress reaches 100 and stores nothing; Aprobar numbers the pending document, which can then
	 * not be approved again; the approved document is offered for annulment, and Anular, with a
	 * reason, marks it annulled, which can then not be annulled again.
	 */
	@Test
	public void ventanillaAprobacionYAnulacionDeActuaciones() throws Exception {
		abrirMenu("Cobro coactivo", "Ventanilla aprobación de actuaciones");
		generarRegistros();
		clic("VAP-3104");
		pulsar("Aprobar");
		String aprobado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?id_tabla=3001", "fecha_aprueba");
		// Approval records the approving user and gives the document the number 3003 that the grid
		// then shows.
		assertTrue(aprobado, aprobado.contains("\"usuario_aprueba\":\"1\"") && aprobado.contains("\"numero_doc\":\"3003\""));
		esperar(texto("3003"));
		clic("VAP-3104");
		esperar(botonDeshabilitado("Aprobar"));
		cerrarPestanas();

		abrirMenu("Cobro coactivo", "Ventanilla anulación de actuaciones");
		generarRegistros();
		clic("VAP-3104");
		pulsar("Anular");
		escribirArea("motivo_anu", "Documento expedido por error");
		clic("Aceptar");
		String anulado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?id_tabla=3001", "fecha_anu");
		assertTrue(anulado, anulado.contains("\"anulado\":true") && anulado.contains("\"motivo_anu\":\"Documento expedido por error\""));
		// "Si" is the Anulado column of the annulled row.
		esperar(texto("Si"));
		clic("VAP-3104");
		esperar(botonDeshabilitado("Anular"));
	}

	/**
	 * Generar Registros of a ventanilla over 2026: the generation, once confirmed, runs until its
	 * progress reaches 100.
	 */
	private static void generarRegistros() {
		escribirAnhoDeLosDatos();
		clic("Generar Registros");
		clic("OK");
		// Waits for the progress message to appear before waiting for it to go. Waiting only for
		// its absence could pass before the generation started.
		esperar(texto("Espere un momento por favor"));
		esperarQueDesaparezca(texto("Espere un momento por favor"));
	}
}
