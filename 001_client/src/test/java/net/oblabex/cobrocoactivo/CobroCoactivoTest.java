package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Jobs of the "Cobro coactivo" menu root: each one from its menu entry to the record or report
 * its screen (or the child screen it opens) produces.
 */
public class CobroCoactivoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@After
	public void cerrarTodo() {
		cerrarPestanas();
	}

	/**
	 * "proceso_coactivo" (RegistroProcesoCoactivoTR): a process started from a reception is stored;
	 * the coordinating user is offered the approval of the document.
	 */
	@Test
	public void inicioProcesoCoactivo() throws Exception {
		abrirMenu("Cobro coactivo", "Inicio proceso coactivo");
		clic("Nuevo");
		escribir("id_remision_titulo", "3101");
		clic("QRT-3101");
		escribir("fecha_dateTextField", "16/03/2026");
		clic("Aprueba Documento");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/proceso_coactivo/list.json?id_remision_titulo=3001", "2026-03-16");
		assertTrue(guardado, guardado.contains("\"fecha\":\"2026-03-16\"") && guardado.contains("\"aprueba_documento\":true"));
	}

	/**
	 * "registro_etapa" (CabeceraRegistroEtapaTR): a procedural action of the selected process is
	 * recorded in DetalleRegistraEtapaTR.
	 */
	@Test
	public void registroActuacionProcesal() throws Exception {
		abrirMenu("Cobro coactivo", "Registro actuación procesal");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("PRC-3102");
		esperar(boton("Registrar Actuación")).click();
		clic("Nuevo");
		escribir("id_actuacion_proc", "Mandamiento");
		clic("Mandamiento de pago coactivo");
		escribir("fecha_dateTextField", "18/03/2026");
		escribirArea("observaciones", "Se libra mandamiento de pago");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/registro_etapa/list.json?id_actuacion_proc=3001", "Se libra mandamiento de pago");
		assertTrue(guardado, guardado.contains("\"id_proceso_coactivo\":\"3001\"")
				&& guardado.contains("\"fecha\":\"2026-03-18\""));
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
		clic("EXP-3103");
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
	 * "liquida_concepto" (CabeceraLiquidaConceptoTR): a concept settled from a debit note of the
	 * reception's title is stored (LiquidaConceptoTR), and "Inf. Liq" opens the settlement report.
	 */
	@Test
	public void registroLiquidacionDeConceptos() throws Exception {
		abrirMenu("Cobro coactivo", "Registro liquidación de conceptos");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("LQC-3103");
		esperar(boton("Registrar Concepto")).click();
		clic("Nuevo");
		escribir("id_remision_titulo_det", "3103");
		clic("Canon superficiario pendiente");
		escribir("id_debito", "ND");
		clic("CAN - Canon superficiario");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/liquida_concepto/list.json?id_debito=3001", "id_liquida_concepto");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo_det\":\"3001\"")
				&& guardado.contains("\"valor_capital\":\"1500000\""));
		By informePdf = By.xpath("//td[starts-with(@class,'buttonTitle') and normalize-space(text())='Inf. Liq']"
				+ "/preceding-sibling::td[.//img[contains(@src,'pdf.png')]]");
		String url = URLDecoder.decode(urlAbierta(() -> esperar(informePdf).click()), StandardCharsets.UTF_8);
		assertTrue(url, url.contains("/servicios/reporte/inf_mc_liquidacion.pdf?") && url.contains("&id_remision_titulo_in=3003")
				&& url.contains("&nombre_reporte=Liquidación LQC-3103 MINERALES DEL NORTE S.A.S. 12-2025"));
	}

	/**
	 * "ventanilla_aprobacion_act" (AprobacionActuacionesTR): the batch generation runs until its
	 * progress reaches 100, then the selected action is approved.
	 */
	@Test
	public void ventanillaAprobacionDeActuaciones() throws Exception {
		abrirMenu("Cobro coactivo", "Ventanilla aprobación de actuaciones");
		clic("Generar Registros");
		clic("OK");
		esperar(texto("Espere un momento por favor"));
		String generado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?proceso=APROBAR", "ventanilla_aprobacion_act");
		assertTrue(generado, generado.contains("\"progress_key\":\"ventanilla_aprobacion_act\""));
		esperarQueDesaparezca(texto("Espere un momento por favor"));
		clic("VAP-3104");
		clic("Aprobar");
		String aprobado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?id_tabla=3001", "APROBAR");
		assertTrue(aprobado, aprobado.contains("\"proceso\":\"APROBAR\""));
	}

	/**
	 * "ventanilla_anulacion_act" (AnulacionActuacionesTR): the batch generation runs until its
	 * progress reaches 100, then the selected action is annulled with a reason.
	 */
	@Test
	public void ventanillaAnulacionDeActuaciones() throws Exception {
		abrirMenu("Cobro coactivo", "Ventanilla anulación de actuaciones");
		clic("Generar Registros");
		clic("OK");
		esperar(texto("Espere un momento por favor"));
		String generado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?proceso=ANULAR", "ventanilla_anulacion_act");
		assertTrue(generado, generado.contains("\"progress_key\":\"ventanilla_anulacion_act\""));
		esperarQueDesaparezca(texto("Espere un momento por favor"));
		clic("VAN-3104");
		clic("Anular");
		escribirArea("motivo_anu", "Documento expedido por error");
		clic("Aceptar");
		String anulado = consultarGuardado("servicios/cbr_ventanilla_actuaciones/list.json?id_tabla=3002", "ANULAR");
		assertTrue(anulado, anulado.contains("\"proceso\":\"ANULAR\"")
				&& anulado.contains("\"motivo_anu\":\"Documento expedido por error\""));
	}
}
