package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The jobs of the "Informes" menu: report screens (filter, rows, report URL), the attachment
 * downloads of their rows, the mass-load exports, the consolidated generation by document type,
 * the coactive files' attachments, the document checklist and the payment-facility reports of a
 * row. The seed rows are those of stubs/datos with keys 6000-6999, dated in 2026.
 */
public class InformesTest extends PruebaNavegador {

	private static final String RAIZ = "Informes";
	/**
	 * The whole of 2026, where the seed rows are dated. The two parameters are matched as adjacent
	 * text, fecha_ini first, both in URLs and in stored JSON.
	 */
	private static final String FECHAS = "fecha_ini=2026-01-01&fecha_fin=2026-12-31";
	/** A range on the prescription's own date, years after the reception's. */
	private static final String FECHAS_2030 = "fecha_ini=2030-01-01&fecha_fin=2030-12-31";

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	/**
	 * Every report screen over its data source: Filtrar (over 2026 when the screen has a date range,
	 * which bounds the date the report means: the prescription's in 2030, not the reception's in
	 * 2026) shows the seeded row, and PDF opens the screen's report with the filter criteria and the
	 * report title. Each case: menu entry, text of the row, report name, report title, criteria
	 * expected in the URL.
	 */
	@Test
	public void cadaInformeFiltraYAbreSuReporte() {
		// Column 4 is split on '&' and each piece must follow an '&' in the URL. So it can never
		// match the query's first parameter, only the criteria after it.
		String[][] casos = {
				{ "Informe de radicados", "20266001", "inf_radicado", "Informe de Radicado", FECHAS },
				{ "Informe de radicados por titular", "RES-6011", "inf_rad_titular", "Informe de Radicado por Titular", "estado=true" },
				{ "Informe de reparto", "20266001", "inf_reparto", "Informe de Reparto", FECHAS },
				{ "Informe de prescripción", "RES-6031", "inf_fecha_exigibilidad", "Informe de Prescripción", FECHAS_2030 },
				{ "Informe de avoca conocimiento", "avoca_6051.pdf", "inf_avoca_conocimiento", "Informe Avoca Conocimiento", FECHAS },
				{ "Informe de oficios de salida", "OF-6052", "inf_oficio_deudor", "Informe Oficio Salida", FECHAS },
				{ "Informe de investigación de bienes", "OF-6053", "inf_investiga_bienes", "Informe Investigación de Bienes", FECHAS },
				{ "Informe de cierre persuasivo", "DS-6054", "inf_cierre_persuasivo", "Informe Cierre Persuasivo", FECHAS },
				{ "Informe de procesos por etapa procesal", "6062", "inf_etapa_procesal", "Informe de Procesos por Etapa Procesal", FECHAS },
				{ "Informe de expedientes coactivo", "6061", "inf_exp_cobro_coactivo", "Informe de Expedientes Coactivo", FECHAS },
				{ "Informe de título ejecutivo", "20266001", "inf_titulo_ejec", "Informe de Titulo Ejecutivo", FECHAS },
				{ "Informe de estado proceso", "RES-6031", "inf_estado_proceso_cobrocoactivo", "Informe de Estado Proceso", FECHAS },
				{ "Informe consolidado por tipo de documento", "Avoca conocimiento", "inf_consolidado_tipo_doc", "Informe Consolidado por Tipo de Documentos", FECHAS },
				{ "Informe de liquidaciones por concepto", "D-6091", "inf_mc_liq_conceptos", "Informe de Liquidaciones por Concepto", FECHAS },
				{ "Informe de recaudos pagos", "Regalías", "inf_reporte_recaudo", "Informe de Recaudos Pagos", FECHAS },
				{ "Informe de facilidades de pago", "6101", "inf_facilidad_pago", "Informe de Facilidades de Pago", FECHAS },
				{ "Informe de aprobación facilidad de pago", "aprueba_fp_6102.pdf", "inf_aprueba_fp", "Consulta de Resoluciones de FP", FECHAS },
				{ "Informe de incumplimiento facilidad de pago", "Incumplimiento de la cuota 4", "inf_incumple_fp", "Informe de Incumplimiento y Terminación de FP", FECHAS },
				{ "Informe de planificación facilidad de pago", "Plan de 12 cuotas mensuales", "inf_planifica_fp", "Informe de Planificación de Acuerdos", FECHAS },
				{ "Informe de abonos a cuotas", "01/09/2026", "inf_abono_cuota", "Consulta de Registro de Abonos", FECHAS },
				{ "Informe de liquidación por recepción", "6061", "inf_liquida_remision", "Informe de Liquidación por Recepción", FECHAS },
				{ "Informe de medidas cautelares", "Embargo de cuentas del deudor", "inf_medida_cautelar", "Informe de Embargo MC", FECHAS },
				{ "Informe de secuestros", "Secuestro del inmueble embargado", "inf_secuestro", "Informe de Secuestro MC", FECHAS },
				{ "Informe de diligencias", "Diligencia de secuestro practicada", "inf_diligencia", "Informe de Diligencia de Secuestro", FECHAS },
				{ "Informe de levantamiento de medidas", "Levantamiento por facilidad de pago", "inf_levanta_medida", "Informe de Levantamiento y Terminación de MC", FECHAS },
				{ "Informe de remates", "Remate del inmueble secuestrado", "inf_remate", "Consulta de Diligencias de Remate", FECHAS },
				{ "Informe de aprobación de remates", "Aprobación del remate", "inf_aprueba_remate", "Consulta Aprobaciones de Remate", FECHAS },
				{ "Informe de comité de cartera", "Cartera de difícil cobro", "cbr_comite_cartera", "Informe Comite Cartera", FECHAS },
				{ "Informe de actas de comité", "Acta de la sesión de agosto", "cbr_comite_acta", "Informe Comite de Acta", FECHAS },
				{ "Informe de fichas de comité", "Ficha técnica del título 6001", "cbr_comite_ficha", "Informe Comite Ficha", FECHAS },
				{ "Informe de resoluciones de comité", "Resolución que depura la cartera", "cbr_comite_resol", "Informe Comite Resolución", FECHAS },
				{ "Informe de terminaciones de comité", "Terminación por depuración", "cbr_comite_termina", "Informe Comite Termina", FECHAS } };
		List<String> sinReporteEnLaGrilla = List.of("Informe de liquidaciones por concepto", "Informe de recaudos pagos",
				"Informe de liquidación por recepción");
		// A required date the user empties stays empty when Filtrar refuses it: without the range
		// check, with it, and required only after the items are built.
		String[][] vaciadas = { { "Informe de avoca conocimiento", "fecha_fin", "Fecha Final Avoca" },
				{ "Informe de aprobación facilidad de pago", "fecha_ini", "Fecha Inicial Resolución" },
				{ "Informe de liquidación por recepción", "fecha_ini", "Fecha Inicial Recepción" } };
		for (String[] vaciada : vaciadas) {
			abrirMenu(RAIZ, vaciada[0]);
			By fecha = By.xpath("//input[@name='" + vaciada[1] + "_dateTextField']");
			// Selects all, deletes and tabs out, so the emptied field is left before Filtrar reads
			// it.
			esperar(fecha).sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.DELETE, Keys.TAB);
			clic("Filtrar");
			// The refusal must name the field's own label in the form's error title.
			esperar(By.xpath("//*[contains(@class,'formTitleError') and contains(.,'" + vaciada[2] + "')]"));
			// The menu entry is the assertion message, so a failure shows which screen refilled
			// the date.
			assertEquals(vaciada[0], "", esperar(fecha).getAttribute("value"));
			cerrarPestanas();
		}
		// Failures are collected rather than asserted one at a time, so one broken screen does not
		// hide the rest.
		List<String> fallas = new ArrayList<String>();
		for (String[] caso : casos) {
			try {
				// The year comes from the criteria when they start with fecha_ini. For example,
				// "fecha_ini=2026-01-01&…".substring(10, 14) gives "2026" and FECHAS_2030 gives
				// "2030". "estado=true" gives null, so Filtrar runs on the screen's own dates.
				abrirFiltrada(caso[0], caso[4].startsWith("fecha_ini=") ? caso[4].substring(10, 14) : null);
				clic(caso[1]);
				// Their grids' data sources name no report: only the filter's Excel button shows.
				if (sinReporteEnLaGrilla.contains(caso[0]) && visibles(boton("Excel")).size() != 1)
					fallas.add(caso[0] + ": Excel de la grilla");
				// The report name is compared URL-encoded. URLEncoder turns spaces into '+' and
				// accented letters into their UTF-8 %XX bytes, so "Informe de Radicado" is
				// expected as "Informe+de+Radicado".
				String url = urlAbierta(() -> clic("PDF"));
				boolean bien = url.startsWith(base + "servicios/reporte/" + caso[2] + ".pdf?")
						&& url.contains("&nombre_reporte=" + URLEncoder.encode(caso[3], StandardCharsets.UTF_8));
				for (String criterio : caso[4].split("&"))
					bien &= url.contains("&" + criterio);
				if (!bien)
					fallas.add(caso[0] + ": " + url);
			} catch (RuntimeException e) {
				// Selenium timeouts are RuntimeExceptions, so a missing row or button counts as
				// this case's failure. Only the first line of the message is kept, so the final
				// list stays readable.
				fallas.add(caso[0] + ": " + e.getMessage().split("\n")[0]);
			}
			// Closed after every case, failed or not, so the next one starts from the menu alone.
			cerrarPestanas();
		}
		// Comparing with an empty list makes one failure report all the collected entries at once.
		assertEquals(new ArrayList<String>(), fallas);
	}

	/**
	 * The report screens whose rows carry an attachment: "Descargar Adjunto" is disabled until a row
	 * is selected, then opens the download of the row's file in the screen's area, which answers the
	 * file. Each case: menu entry, text of the row, area (funcionalidad), file name.
	 */
	@Test
	public void descargaElAdjuntoDeLaFila() throws Exception {
		String[][] casos = {
				{ "Informe de radicados", "20266001", "aprobacion", "aprobacion_6001.pdf" },
				{ "Informe de reparto", "20266001", "aprobacion", "reparto_6021.pdf" },
				{ "Informe de avoca conocimiento", "avoca_6051.pdf", "avoca_auto", "avoca_6051.pdf" },
				{ "Informe de oficios de salida", "OF-6052", "oficio_deudor", "oficio_6052.pdf" },
				{ "Informe de investigación de bienes", "OF-6053", "investigacion", "investigacion_6053.pdf" },
				{ "Informe de cierre persuasivo", "DS-6054", "aprobacion", "cierre_6054.pdf" },
				{ "Informe de aprobación facilidad de pago", "aprueba_fp_6102.pdf", "aprueba_fp", "aprueba_fp_6102.pdf" },
				{ "Informe de incumplimiento facilidad de pago", "Incumplimiento de la cuota 4", "incumple_fp", "incumple_6111.pdf" },
				{ "Informe de medidas cautelares", "Embargo de cuentas del deudor", "medida_cautelar", "embargo_6141.pdf" },
				{ "Informe de secuestros", "Secuestro del inmueble embargado", "secuestro", "secuestro_6142.pdf" },
				{ "Informe de diligencias", "Diligencia de secuestro practicada", "diligencia", "diligencia_6143.pdf" },
				{ "Informe de levantamiento de medidas", "Levantamiento por facilidad de pago", "levanta_medida", "levanta_6144.pdf" },
				{ "Informe de remates", "Remate del inmueble secuestrado", "remate", "remate_6145.pdf" },
				{ "Informe de aprobación de remates", "Aprobación del remate", "aprueba_remate", "aprueba_remate_6146.pdf" },
				{ "Informe de actas de comité", "Acta de la sesión de agosto", "acta_comite", "acta_6152.pdf" },
				{ "Informe de fichas de comité", "Ficha técnica del título 6001", "ficha_comite", "ficha_6153.pdf" },
				{ "Informe de resoluciones de comité", "Resolución que depura la cartera", "resol_comite", "resolucion_6154.pdf" },
				{ "Informe de terminaciones de comité", "Terminación por depuración", "termina_comite", "terminacion_6155.pdf" } };
		List<String> fallas = new ArrayList<String>();
		for (String[] caso : casos) {
			try {
				abrirMenu(RAIZ, caso[0]);
				// The button is waited for and checked before filtering, so "disabled until a row
				// is selected" is tested with an empty selection.
				esperar(boton("Descargar Adjunto"));
				if (!visibles(botonHabilitado("Descargar Adjunto")).isEmpty())
					fallas.add(caso[0] + ": Descargar Adjunto sin fila elegida");
				filtrar("2026");
				clic(caso[1]);
				String url = urlAbierta(() -> clic("Descargar Adjunto"));
				// funcionalidad and file_name must be the last two parameters, in this order.
				if (!url.startsWith(base + "servicios/file/list.json?")
						|| !url.endsWith("&funcionalidad=" + caso[2] + "&file_name=" + caso[3]))
					fallas.add(caso[0] + ": " + url);
			} catch (RuntimeException e) {
				fallas.add(caso[0] + ": " + e.getMessage().split("\n")[0]);
			}
			cerrarPestanas();
		}
		assertEquals(new ArrayList<String>(), fallas);
	}

	/**
	 * The three mass-load exports: Excel opens the screen's XLS report with the date range and the
	 * export name; the persuasive and coactive ones first store the date range in their attachment
	 * mod. Each case: menu entry, report name, export name, mod that stores the range (or null).
	 */
	@Test
	public void cargasMasivasExportanElExcel() throws Exception {
		String[][] casos = {
				{ "Carga masiva radicación de títulos", "inf_admin_radicacion_titulo", "Carga_Masiva_Radicacion_Titulos", null },
				{ "Carga masiva cobro persuasivo", "inf_admin_cobro_persuasivo", "Carga_Masiva_Cobro_Persuasivo", "adjunto_avoca_conoc" },
				{ "Carga masiva cobro coactivo", "inf_admin_cobro_coactivo", "Carga Masiva_Cobro_Coactivo", "adjunto_cobro_coactivo" } };
		for (String[] caso : casos) {
			abrirMenu(RAIZ, caso[0]);
			escribirAnhoDeLosDatos();
			String url = urlAbierta(() -> clic("Excel"));
			// The export name is matched encoded, so a space in it is expected as '+'.
			assertTrue(url, url.startsWith(base + "servicios/reporte/" + caso[1] + ".xls?") && url.contains("&" + FECHAS)
					&& url.contains("&nombre_reporte=" + URLEncoder.encode(caso[2], StandardCharsets.UTF_8)));
			// Only the persuasive and coactive loads store the range; radicación has no mod to
			// check.
			if (caso[3] != null) {
				String guardado = consultar("servicios/" + caso[3] + "/list.json");
				// Both dates must be stored adjacent in this order, as the Excel was asked over
				// 2026.
				assertTrue(guardado, guardado.contains("\"fecha_ini\":\"2026-01-01\",\"fecha_fin\":\"2026-12-31\""));
			}
			cerrarPestanas();
		}
	}

	/**
	 * Job "inf_consolidado_tipo_doc": "Generar Registros", once confirmed, sends the generation with
	 * its progress key, follows the progress bar until the stand-in reports 100 and lists the
	 * records again.
	 */
	@Test
	public void consolidadoPorTipoDeDocumentoGeneraLosRegistros() throws Exception {
		abrirMenu(RAIZ, "Informe consolidado por tipo de documento");
		escribirAnhoDeLosDatos();
		clic("Generar Registros");
		// Generation starts only once the confirmation is accepted.
		clic("OK");
		esperar(texto("Generación exitosa."));
		esperar(texto("Avoca conocimiento"));
		// The wait message must be gone after the records are listed again, not just the success
		// notice shown.
		esperarQueDesaparezca(texto("Espere un momento por favor"));
	}

	/**
	 * Job "inf_exp_cobro_coactivo": a process's "Ver Adjuntos" opens its annotations, whose
	 * consolidated PDF joins their attachments and whose row button downloads one; the window has
	 * only its close control.
	 */
	@Test
	public void expedientesCoactivoMuestranYDescarganLosAdjuntos() {
		abrirMenu(RAIZ, "Informe de expedientes coactivo");
		escribirAnhoDeLosDatos();
		// Only this process's row, so its per-row button is the first one.
		escribir("no_proceso", "6061");
		clic("Filtrar");
		clic("6061");
		esperar(By.xpath("//img[contains(@src,'icon/view.png')]")).click();
		esperar(texto("Descargar Adjuntos"));
		esperar(texto("MEM-6072"));
		String consolidado = urlAbierta(() -> clic("Consolidado Documentos Adjuntos"));
		// whereArrayAdjuntos lists each attachment's name followed by '@', encoded %40, the last
		// one included. The whole URL is compared, so the parameter order counts.
		assertEquals(base + "servicios/reporte/consolidado_anotaciones_adjuntos.pdf?ip_address=127.0.0.1&id_username=1"
				+ "&id_proceso_coactivo=6061&whereArrayAdjuntos=anotacion_6071.pdf%40anotacion_6072.pdf%40", consolidado);
		// The first Descargar icon is that of annotation 6071, the first in the list.
		String descarga = urlAbierta(() -> esperar(By.xpath("//img[@alt='Descargar']")).click());
		assertTrue(descarga, descarga.startsWith(base + "servicios/file/list.json?")
				&& descarga.endsWith("&funcionalidad=anotacion_proceso_adj&file_name=anotacion_6071.pdf"));
		// The attachments window offers no Aceptar. Closing it is the only way out.
		assertTrue(visibles(texto("Aceptar")).isEmpty());
		esperar(By.xpath("//img[contains(@src,'headerIcons/close')]")).click();
		// Up to 30 s for the window's rows to stop being visible after the close icon is clicked.
		new WebDriverWait(navegador, Duration.ofSeconds(30))
				.until(d -> visibles(texto("MEM-6072")).isEmpty());
	}

	/**
	 * Job "inf_chequeo_doc": the row's "Comprobante" button opens the checklist report of that
	 * title detail.
	 */
	@Test
	public void listaDeChequeoAbreElComprobanteDeLaFila() {
		abrirFiltrada("Lista de chequeo de documentos", "2026");
		esperar(texto("20266001"));
		String url = urlAbierta(() -> esperar(By.xpath("//img[@alt='Comprobante']")).click());
		assertEquals(base + "servicios/reporte/inf_chequeo_doc.pdf?ip_address=127.0.0.1&id_username=1"
				+ "&id_remision_titulo_det=6041&cod_titulo=6001&nombre_reporte=Lista+de+Chequeo+de+Documentos", url);
	}

	/**
	 * Job "inf_planifica_fp": with a plan selected, the two amortization buttons open their XLS
	 * reports of that plan.
	 */
	@Test
	public void planificacionAbreLasAmortizacionesDelPlan() {
		abrirFiltrada("Informe de planificación facilidad de pago", "2026");
		clic("Plan de 12 cuotas mensuales");
		// Compared in full, with no nombre_reporte. Both buttons send the selected plan's id,
		// 6121.
		assertEquals(base + "servicios/reporte/inf_amortizacion.xls?ip_address=127.0.0.1&id_username=1&id_planifica_fp=6121",
				urlAbierta(() -> clic("Inf. Amortización")));
		assertEquals(base + "servicios/reporte/inf_amortizacion_abono.xls?ip_address=127.0.0.1&id_username=1&id_planifica_fp=6121",
				urlAbierta(() -> clic("Inf. Amortización Abono")));
	}

	/**
	 * Job "inf_incumple_fp": with a non-compliance row selected, "Inf. Intereses FP" opens its
	 * interest report.
	 */
	@Test
	public void incumplimientoAbreElInformeDeIntereses() {
		abrirFiltrada("Informe de incumplimiento facilidad de pago", "2026");
		clic("Incumplimiento de la cuota 4");
		assertEquals(base + "servicios/reporte/inf_incumple_fp_interes.pdf?ip_address=127.0.0.1&id_username=1"
				+ "&id_incumple_fp=6111&nombre_reporte=Intereses+Incumplimiento+FC", urlAbierta(() -> clic("Inf. Intereses FP")));
	}

	/** Opens an entry of the menu's Informes root and filters it, over the year anho when given. */
	private static void abrirFiltrada(String titulo, String anho) {
		abrirMenu(RAIZ, titulo);
		filtrar(anho);
	}

	/** Filters the open screen, over the year anho when given. */
	private static void filtrar(String anho) {
		// With no year, the dates already on the screen are kept and Filtrar runs on them.
		if (anho != null) {
			escribirFecha("fecha_ini", "01/01/" + anho);
			escribirFecha("fecha_fin", "31/12/" + anho);
		}
		clic("Filtrar");
	}
}
