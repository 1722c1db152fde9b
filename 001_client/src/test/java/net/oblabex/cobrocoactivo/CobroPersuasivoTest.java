package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jobs of the "Cobro persuasivo" root: from the reception of the title to the archive of the
 * persuasive collection. Each test opens its menu entry, goes to the child screen where the record
 * is added and checks what the stand-in stored (seed rows 2001-2999 of stubs/datos).
 */
public class CobroPersuasivoTest extends PruebaNavegador {

	/**
	 * Menu root shared by every test in this class.
	 */
	private static final String RAIZ = "Cobro persuasivo";

	@BeforeClass
	public static void abrir() throws Exception {
		// Runs once for the class, so all tests share one browser and each opens its own menu
		// entry.
		iniciar(null);
	}

	/**
	 * remision_titulo: a mining title is registered in a reception through "Registrar Titulos"; a
	 * reception by return is then registered on it, after which it offers no other.
	 */
	@Test
	public void recepcionDelTituloRegistraUnTitulo() throws Exception {
		abrirMenu(RAIZ, "Recepción del título");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("552001");
		clic("Registrar Titulos");
		esperar(texto("Registro de Detalle"));
		clic("Nuevo");
		// Typing part of the code opens the suggestions; elegirOpcion then picks the full code
		// 1002.
		escribirAbajo("cod_titulo", "100");
		elegirOpcion("1002");
		escribirAbajo("observaciones", "Título remitido con su resolución ejecutoriada");
		clic("Guardar");
		esperar(texto("Título remitido con su resolución ejecutoriada"));
		String guardado = consultar("servicios/remision_titulo_det/list.json?id_remision_titulo=2001");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo\":\"2001\"") && guardado.contains("\"cod_titulo\":\"1002\""));

		cerrarPestanas();
		abrirMenu(RAIZ, "Recepción del título");
		filtrarEn2026();
		clic("552001");
		pulsar("Recep. por Devolución");
		escribirAbajo("numero_correpondencia", "552011");
		escribirAbajo("no_folios", "3");
		escribirAbajo("fecha_remision_dateTextField", "20/03/2026");
		elegir("id_par", "PAR Nob", "PAR Nobsa");
		clic("Guardar");
		// The return reception is a child of the one selected, linked through id_remision_padre.
		String hijo = consultarGuardado("servicios/remision_titulo/list.json?numero_correpondencia=552011", "\"id_remision_padre\":\"2001\"");
		assertTrue(hijo, hijo.contains("\"id_remision_padre\":\"2001\""));
		cerrarPestanas();
		abrirMenu(RAIZ, "Recepción del título");
		filtrarEn2026();
		clic("552001");
		// Waiting for an enabled Registrar Titulos first makes sure the toolbar has refreshed for
		// the selected row before its disabled button is counted.
		esperar(botonHabilitado("Registrar Titulos"));
		assertFalse(visibles(botonDeshabilitado("Recep. por Devolución")).isEmpty());
	}

	/** actualiza_titulo: picking the title fills in its holder, and the holder is stored. */
	@Test
	public void actualizacionDeTituloRegistraSuTitular() throws Exception {
		abrirMenu(RAIZ, "Actualización de título minero - titulares");
		clic("Nuevo");
		escribirAbajo("cod_titulo", "100");
		elegirOpcion("1002");
		clic("Guardar");
		esperar(texto("CARLOS ALBERTO RUIZ MESA"));
		String guardado = consultar("servicios/actualiza_titulo/list.json?cod_titulo=1002");
		assertTrue(guardado, guardado.contains("\"nitocc\":\"1020304050\"") && guardado.contains("\"email\":\"cruiz@correo.example\"")
				&& guardado.contains("\"id_mineral\":\"2\""));
	}

	/** resolucion_titulo: a resolution of a title is registered against its reception. */
	@Test
	public void resolucionDelTituloRegistraUnaResolucion() throws Exception {
		abrirMenu(RAIZ, "Resolución del título");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("Nuevo");
		// The form empties the expedition date, so a new resolution starts without one.
		By expedicion = By.xpath("//input[@name='fecha_expedicion_dateTextField']");
		assertEquals("", ultimo(expedicion).getAttribute("value"));
		escribirAbajo("cod_titulo", "100");
		elegirOpcion("1002");
		escribirAbajo("id_remision_titulo_det", "35");
		elegirOpcion("35");
		marcarEnLista("Concepto Resolución", "Multa");
		// A valid title needs no resolution: its expedition date is cleared and stays empty.
		escribirAbajo("fecha_expedicion_dateTextField", "15/03/2026");
		// Ticking Titulo Vigente clears the date. Ticking it again unticks it, so the date typed
		// next is kept.
		marcar("Titulo Vigente");
		assertEquals("", ultimo(expedicion).getAttribute("value"));
		marcar("Titulo Vigente");
		escribirAbajo("no_resolucion", "RES-2026-044");
		escribirAbajo("fecha_expedicion_dateTextField", "15/03/2026");
		escribirAbajo("id_entidad_expide", "Entidad m");
		elegirOpcion("Entidad minera nacional");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/resolucion_titulo/list.json?no_resolucion=RES-2026-044", "RES-2026-044");
		// The reception detail shown as 35 is stored under id 2101, and the Multa concept under id
		// 3.
		assertTrue(guardado, guardado.contains("\"id_remision_titulo_det\":\"2101\"") && guardado.contains("\"id_concepto_resol\":\"3\"")
				&& guardado.contains("\"fecha_expedicion\":\"2026-03-15\""));
		// Registro concepto lists it with its number and its reception's.
		abrirMenu(RAIZ, "Registro concepto de la deuda");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		// One row must hold both the resolution number and its reception's number.
		esperar(By.xpath("//tr[.//*[text()='RES-2026-044'] and .//*[text()='35']]"));
	}

	/**
	 * resolucion_titulo: editing a resolution keeps its reception fixed, while a new one lets it be
	 * chosen (the screen asked its form for a field under another name).
	 */
	@Test
	public void editarUnaResolucionFijaSuRecepcion() {
		abrirMenu(RAIZ, "Resolución del título");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("RES-2026-019");
		clic("Editar");
		// Reads the last visible input, the edit form's, through deshabilitado.
		assertTrue(deshabilitado("id_remision_titulo_det"));
		clic("Nuevo");
		assertFalse(deshabilitado("id_remision_titulo_det"));
	}

	/**
	 * registro_concepto: a debt concept is registered for a resolution, and takes an abono; the
	 * concept and its abono screen show the saldo after it.
	 */
	@Test
	public void registroConceptoDeLaDeuda() throws Exception {
		abrirMenu(RAIZ, "Registro concepto de la deuda");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("RES-2026-019");
		clic("Registrar Concepto");
		esperar(texto("Registro de Concepto"));
		clic("Nuevo");
		escribirAbajo("id_concepto_deuda", "Rega");
		elegirOpcion("Regalías");
		escribirAbajo("valor", "1500000");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/registro_concepto/list.json?id_resolucion_tit=2201", "\"valor\"");
		assertTrue(guardado, guardado.contains("\"id_resolucion_tit\":\"2201\"") && guardado.contains("\"cod_titulo\":\"1002\"")
				&& guardado.contains("\"id_concepto_deuda\":\"2\"")
				&& guardado.contains("\"valor\":\"1500000\""));
		// Selects the concept row by its valor as the grid formats it.
		clic("$ 1.500.000");
		pulsar("Registrar Abono");
		clic("Nuevo");
		escribir("numero", "1");
		escribirFecha("fecha_abono", "02/04/2026");
		escribir("valor_abono", "500000");
		clic("Guardar");
		// 1.500.000 − 500.000 leaves a saldo of 1.000.000. The grid writes it as "$ 1.000.000",
		// the abono screen as "1,000,000.00".
		esperar(texto("$ 500.000"));
		ultimo(boton("Volver")).click();
		esperar(texto("$ 1.000.000"));
		clic("$ 1.500.000");
		pulsar("Registrar Abono");
		esperar(texto("1,000,000.00"));
	}

	/** chequeo_documentos: a document of the checklist is assigned to the reception as received. */
	@Test
	public void chequeoDeDocumentosAsignaUnDocumentoRecibido() throws Exception {
		abrirMenu(RAIZ, "Registro de chequeo de documentos");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("552005");
		clic("Registrar Doc. Chequeo");
		asignarDocumento("Copia auténtica del título ejecutivo");
		// "Si" marks the assigned document as received.
		clic("Si");
		clic("Aceptar");
		esperar(texto("Documento recibido."));
		String guardado = consultar("servicios/chequeo_documentos/list.json?id_remision_titulo_det=2101");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo_det\":\"2101\"") && guardado.contains("\"id_documentos\":\"2301\"")
				&& guardado.contains("\"aplica_recibido\":\"Si\""));
	}

	/** aprob_deneg: a reception is returned, with the attachment the return requires. */
	@Test
	public void aprobacionODevolucionDevuelveLaRecepcion() throws Exception {
		abrirMenu(RAIZ, "Aprobación o devolución del título");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("552003");
		clic("Aprobar / Devolver");
		clic("No Aprobado");
		adjuntarArchivo("adjunto", "devolucion.pdf");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/aprob_deneg/list.json?id_remision_titulo=2003", "devolucion.pdf");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo\":\"2003\"") && guardado.contains("\"aprobado\":false")
				&& guardado.contains("\"tipo_aprob\":\"No Aprobado\"")
				&& guardado.contains("\"observaciones\":\"DOCUMENTOS INCOMPLETOS SE DEVUELVE RECEPCION\""));
	}

	/** aprob_deneg: the coordinator verifies a return; the mark goes to the return itself. */
	@Test
	public void verificarUnaDevolucionLaMarcaVerificada() throws Exception {
		abrirMenu(RAIZ, "Aprobación o devolución del título");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("552006");
		clic("Ver Aprobaciones");
		clic("DOCUMENTOS INCOMPLETOS SE DEVUELVE RECEPCION");
		// Matches the button label exactly as the screen spells it.
		clic("Verficar");
		escribirAbajo("observaciones", "Devolución verificada por el coordinador");
		clic("Aceptar");
		clic("OK");
		String guardado = consultarGuardado("servicios/aprob_deneg/list.json?id_aprob_deneg=2401", "\"verificado\":\"1\"");
		assertTrue(guardado, guardado.contains("\"verificado\":\"1\"")
				&& guardado.contains("\"observaciones\":\"Devolución verificada por el coordinador\""));
	}

	/**
	 * avoca_conocimiento: an auto that avocates knowledge of a reception is registered from a
	 * template; not yet approved, it is edited and takes an approval request, then approved it is
	 * numbered.
	 */
	@Test
	public void avocaConocimientoRegistraElAuto() throws Exception {
		// The shorter window makes the form overflow, so Guardar has to be scrolled to.
		navegador.manage().window().setSize(new Dimension(1400, 900));
		try {
			abrirMenu(RAIZ, "Avoca conocimiento");
			escribirAnhoDeLosDatos();
			clic("Filtrar");
			// The same auto must stay listed after Nuevo opens the form.
			esperar(texto("145"));
			clic("Nuevo");
			// With the form open the listed autos stay in sight, and Guardar is reached by scrolling.
			esperar(texto("145"));
			// Several Guardar buttons exist, one per stacked screen; only the visible one belongs
			// to this form. get() throws if none is visible.
			WebElement guardar = navegador.findElements(boton("Guardar")).stream().filter(b -> b.getCssValue("visibility").equals("visible"))
					.findFirst().get();
			((JavascriptExecutor) navegador).executeScript("arguments[0].scrollIntoView(false);", guardar);
			// The element at the button's centre must be the button or inside it, so nothing
			// covers it after scrolling.
			assertEquals(true, ((JavascriptExecutor) navegador).executeScript("var r = arguments[0].getBoundingClientRect();"
					+ " return arguments[0].contains(document.elementFromPoint(r.left + r.width / 2, r.top + r.height / 2));", guardar));
		} finally {
			// Restored in finally because the browser is shared, so later tests get the tall
			// window even when an assertion here fails.
			navegador.manage().window().setSize(new Dimension(1400, 1300));
		}
		escribirAbajo("id_remision_titulo", "37");
		elegirOpcion("37");
		escribirAbajo("id_tipo_documento", "Au");
		elegirOpcion("Auto");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Se avoca conocimiento de la recepción 37");
		clic("Guardar");
		// The template chosen by name is stored under id 1, and the reception shown as 37 under id
		// 2007.
		String guardado = consultarGuardado("servicios/avoca_conocimiento/list.json?id_remision_titulo=2007&id_plantilla=1",
				"Se avoca conocimiento de la recepción 37");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo\":\"2007\"") && guardado.contains("\"id_tipo_documento\":\"3\"")
				&& guardado.contains("AUTO QUE AVOCA CONOCIMIENTO"));
		// Not approved, it has no number yet: it is edited and takes an approval request.
		clic("Se avoca conocimiento de la recepción 37");
		pulsar("Editar");
		escribirAbajo("observaciones", "Se avoca conocimiento de la recepción 37, corregido");
		clic("Guardar");
		clic("Se avoca conocimiento de la recepción 37, corregido");
		pulsar("Ver Notificaciones");
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Solicitud de aprobación del avoca");
		clic("Guardar");
		esperar(texto("Solicitud de aprobación del avoca"));
		clic("Volver");
		// Approved, it is numbered and no longer edited.
		clic("Se avoca conocimiento de la recepción 37, corregido");
		pulsar("Editar");
		marcar("Aprobar Documento");
		clic("Guardar");
		clic("Se avoca conocimiento de la recepción 37, corregido");
		// An approved avoca is numbered, and Editar stays disabled for it.
		esperar(botonDeshabilitado("Editar"));
	}

	/**
	 * registrar_etapa_avoca: a procedural action is registered on the avoca from a template, and
	 * its document is generated.
	 */
	@Test
	public void actuacionProcesalSeRegistraYGeneraSuDocumento() throws Exception {
		abrirMenu(RAIZ, "Registrar actuación procesal - CP");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("145");
		clic("Registrar Actuación");
		esperar(texto("Registrar Actuación Procesal"));
		clic("Nuevo");
		escribirAbajo("id_actuacion_proc", "Req");
		elegirOpcion("Requerimiento persuasivo");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Requerimiento de pago al deudor");
		clic("Guardar");
		clic("Requerimiento de pago al deudor");
		// Jackson's path never returns null. A missing row or field gives a missing node whose
		// asText is "", so the assertions then fail on the compared values.
		JsonNode fila = new ObjectMapper().readTree(consultar("servicios/registro_etapa_avoca/list.json?id_avoca_conoc=2501"))
				.path("response").path("data").path(0);
		assertEquals("2501", fila.path("id_avoca_conoc").asText());
		assertEquals("2", fila.path("id_actuacion_proc").asText());
		String url = urlAbierta(() -> clic("Gen. Documento"));
		// The document URL ends with the id of the row just read.
		assertTrue(url, url.endsWith("serviciosHtml/generar_documento/pdf?id_registro_et_avoca=" + fila.path("id_registro_etapa").asText()));
	}

	/** oficio_deudor: an official letter to the debtor is registered with its attached PDF. */
	@Test
	public void oficioAlDeudorRegistraElOficio() throws Exception {
		abrirMenu(RAIZ, "Oficio al deudor");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("145");
		clic("Registrar Oficio");
		esperar(texto("Registrar Oficio"));
		clic("Nuevo");
		escribirAbajo("no_oficio", "OF-2026-310");
		escribirAbajo("observaciones", "Se requiere al deudor el pago de la obligación");
		adjuntarArchivo("adjunto", "oficio.pdf");
		clic("Guardar");
		esperar(texto("OF-2026-310"));
		String guardado = consultar("servicios/oficio_deudor/list.json?id_avoca_conoc=2501");
		assertTrue(guardado, guardado.contains("\"id_avoca_conoc\":\"2501\"") && guardado.contains("\"no_oficio\":\"OF-2026-310\"")
				&& guardado.contains("oficio.pdf"));
	}

	/** investiga_bienes: an asset investigation is requested from an investigating entity. */
	@Test
	public void investigacionDeBienesRegistraLaSolicitud() throws Exception {
		abrirMenu(RAIZ, "Investigación de bienes");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("145");
		clic("Registrar Oficio");
		esperar(texto("Registrar Oficio"));
		clic("Nuevo");
		escribirAbajo("observaciones", "Se solicita información de bienes del deudor");
		escribirAbajo("no_oficio", "OF-2026-311");
		marcarEnLista("Entidad de Investigación de Bienes", "Entidades bancarias");
		clic("Guardar");
		esperar(texto("OF-2026-311"));
		String guardado = consultar("servicios/investiga_bienes/list.json?id_avoca_conoc=2501");
		assertTrue(guardado, guardado.contains("\"id_avoca_conoc\":\"2501\"") && guardado.contains("\"id_entidad_ib\":\"3\""));
	}

	/**
	 * cierre_persuasivo: the avocas are listed by the Estado picked (the approved avoca 147 is not a
	 * returned one); on an archived avoca the auto of the archive is registered for the avoca's
	 * reception, and the archive is edited from its detail (both read the avoca under a field their
	 * data sources lacked).
	 */
	@Test
	public void autoYDetalleDelArchivoSeRegistranSobreElAvoca() throws Exception {
		abrirMenu(RAIZ, "Archivar cobro persuasivo");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		esperar(texto("147"));
		// Filtering on Devuelta must remove 147 from the list; the wait fails if it stays.
		marcarEnLista("Estado", "Devuelta");
		clic("Filtrar");
		esperarQueDesaparezca(texto("147"));
		marcarEnLista("Estado", "Aprobada");
		clic("Filtrar");
		clic("147");
		clic("Registrar Auto");
		clic("Nuevo");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Auto que ordena el archivo");
		clic("Guardar");
		esperar(texto("Auto que ordena el archivo"));
		// Spaces in the filter value are written as %20 for the query string.
		String auto = consultar("servicios/auto_cierre/list.json?observaciones=Auto%20que%20ordena%20el%20archivo");
		assertTrue(auto, auto.contains("\"id_avoca_conoc\":\"2503\"") && auto.contains("\"id_remision_titulo\":\"2007\""));

		clic("Volver");
		clic("147");
		clic("Detalle Archivo");
		clic("Se archiva el cobro por pago total de la obligación");
		clic("Editar");
		// On edit the archive's closing date cannot be changed.
		assertTrue(deshabilitado("fecha_cierre_dateTextField"));
		escribirAbajo("observaciones", "Se archiva por pago total, con soporte");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cierre_persuasivo/list.json?id_cierre_persuasivo=2701", "con soporte");
		assertTrue(guardado, guardado.contains("Se archiva por pago total, con soporte"));
	}

	/**
	 * The whole persuasive collection of a reception made on screen: each job finds the record of
	 * the previous one through what the stand-in adds to it (its titles, its approval states, its
	 * lawyer, also after a mass reassignment, the auto number and template name of its avoca, the
	 * archive of the avoca). The avoca is dated today, so its screens filter on their default range.
	 * A coactive process started from the reception then lists it in Registro liquidación de
	 * conceptos, its percentage not yet activated, where a concept is registered from a debit note
	 * of its title, and takes a payment facility request.
	 */
	@Test
	public void cadenaDeUnaRecepcionHastaSuProcesoCoactivo() throws Exception {
		abrirMenu(RAIZ, "Recepción del título");
		filtrarEn2026();
		clic("Nuevo");
		// Ticks Estado on the new reception before its fields are typed.
		marcar("Estado");
		escribirAbajo("numero_correpondencia", "559901");
		escribirAbajo("no_folios", "4");
		escribirAbajo("fecha_remision_dateTextField", "10/05/2026");
		elegir("id_par", "PAR Med", "PAR Medellín");
		clic("Guardar");
		clic("559901");
		clic("Registrar Titulos");
		clic("Nuevo");
		escribirAbajo("cod_titulo", "100");
		elegirOpcion("1002");
		escribirAbajo("observaciones", "Título de la cadena");
		clic("Guardar");
		esperar(texto("Título de la cadena"));
		cerrarPestanas();

		abrirMenu(RAIZ, "Registro de chequeo de documentos");
		filtrarEn2026();
		clic("559901");
		pulsar("Registrar Doc. Chequeo");
		asignarDocumento("Copia auténtica del título ejecutivo");
		clic("Si");
		clic("Aceptar");
		esperar(texto("Documento recibido."));
		// the checklist row shows the document's name next to it in the list of documents
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> visibles(texto("Copia auténtica del título ejecutivo")).size() == 2);
		cerrarPestanas();

		abrirMenu(RAIZ, "Aprobación para reparto");
		filtrarEn2026();
		clic("559901");
		pulsar("Aprobar / Denegar");
		// The header shows the reception's date day first, as the forms write it.
		esperar(By.xpath("//td[b='Fecha Recepción:']/following-sibling::td[1][text()='10/05/2026']"));
		escribirAbajo("observaciones", "Aprobada para reparto");
		clic("Aprobado");
		clic("Guardar");
		consultarGuardado("servicios/aprueba_reparto/list.json?observaciones=Aprobada%20para%20reparto", "\"aprobado\":true");
		cerrarPestanas();

		abrirMenu(RAIZ, "Aprobación o devolución del título");
		filtrarEn2026();
		clic("559901");
		pulsar("Aprobar / Devolver");
		clic("Guardar");
		consultarGuardado("servicios/remision_titulo/list.json?numero_correpondencia=559901", "\"aprobado_deneg\":true");
		cerrarPestanas();

		repartir("559901", "JORGE", "JORGE ANDRÉS PÉREZ GÓMEZ", "Reparto de la cadena");
		esperar(texto("Reparto de la cadena"));
		esperar(texto("52741963"));
		clic("Volver");
		pulsar("Reparto Masivo");
		elegir("id_abogado_old", "JORGE", "JORGE ANDRÉS PÉREZ GÓMEZ");
		elegir("id_abogado_new", "LAURA", "LAURA MARCELA RINCÓN TORRES");
		escribirAbajo("observaciones", "Reparto masivo de la cadena");
		clic("Aceptar");
		// The first row with this correspondence number supplies both the stored id and the
		// numero_remision used by later screens.
		JsonNode recepcion = new ObjectMapper().readTree(consultar("servicios/remision_titulo/list.json?numero_correpondencia=559901"))
				.path("response").path("data").path(0);
		String reparto = consultarGuardado("servicios/reparto/list.json?id_remision_titulo=" + recepcion.path("id_remision_titulo").asText(),
				"Reparto masivo de la cadena");
		assertTrue(reparto, reparto.contains("\"id_abogado\":\"1\""));
		cerrarPestanas();

		abrirMenu(RAIZ, "Avoca conocimiento");
		// No date range is typed: the avoca created next is dated today, inside the screen's
		// default range.
		clic("Filtrar");
		clic("Nuevo");
		escribirAbajo("id_remision_titulo", recepcion.path("numero_remision").asText());
		elegirOpcion(recepcion.path("numero_remision").asText());
		escribirAbajo("id_tipo_documento", "Au");
		elegirOpcion("Auto");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Avoca de la cadena");
		// Approved, it gets the number the next screens list it by.
		marcar("Aprobar Documento");
		clic("Guardar");
		clic("Avoca de la cadena");
		JsonNode avoca = new ObjectMapper().readTree(consultar("servicios/avoca_conocimiento/list.json?observaciones=Avoca%20de%20la%20cadena"))
				.path("response").path("data").path(0);
		// The auto number from approval is the text later screens list and select this avoca by.
		String auto = avoca.path("no_auto").asText();
		String url = urlAbierta(() -> pulsar("Generar Documento"));
		assertTrue(url, url.endsWith("?id_avoca_conoc=" + avoca.path("id_avoca_conoc").asText()));
		cerrarPestanas();

		abrirMenu(RAIZ, "Registrar actuación procesal - CP");
		clic("Filtrar");
		clic(auto);
		clic("Registrar Actuación");
		clic("Nuevo");
		escribirAbajo("id_actuacion_proc", "Req");
		elegirOpcion("Requerimiento persuasivo");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Actuación de la cadena");
		clic("Guardar");
		esperar(texto("Actuación de la cadena"));
		cerrarPestanas();

		abrirMenu(RAIZ, "Archivar cobro persuasivo");
		clic("Filtrar");
		clic(auto);
		pulsar("Archivar Cobro");
		escribirAbajo("observaciones", "Archivo de la cadena");
		escribirAbajo("id_tipo_documento", "Res");
		elegirOpcion("Resolución");
		escribirAbajo("num_doc_sop", "RS-0901");
		clic("Guardar");
		String archivo = consultarGuardado("servicios/cierre_persuasivo/list.json?num_doc_sop=RS-0901", "RS-0901");
		// The archive carries the avoca's reception, which its form holds hidden.
		assertTrue(archivo, archivo.contains("\"id_remision_titulo\":\"" + recepcion.path("id_remision_titulo").asText() + "\""));
		cerrarPestanas();
		abrirMenu(RAIZ, "Archivar cobro persuasivo");
		clic("Filtrar");
		clic(auto);
		// Once archived, Archivar Cobro is disabled for the avoca, while Registrar Auto stays
		// usable.
		esperar(botonDeshabilitado("Archivar Cobro"));
		pulsar("Registrar Auto");
		clic("Nuevo");
		escribirAbajo("id_plantilla", "avoca");
		elegirOpcion("Auto que avoca conocimiento");
		escribirAbajo("observaciones", "Auto de archivo de la cadena");
		clic("Guardar");
		clic("Auto de archivo de la cadena");
		String autoCierre = new ObjectMapper().readTree(consultar("servicios/auto_cierre/list.json?observaciones=Auto%20de%20archivo%20de%20la%20cadena"))
				.path("response").path("data").path(0).path("id_auto_cierre").asText();
		url = urlAbierta(() -> pulsar("Generar Documento"));
		assertTrue(url, url.endsWith("=" + autoCierre));
		cerrarPestanas();

		abrirMenu("Cobro coactivo", "Inicio proceso coactivo");
		clic("Nuevo");
		escribirAbajo("id_remision_titulo", recepcion.path("numero_remision").asText());
		elegirOpcion(recepcion.path("numero_remision").asText());
		clic("Guardar");
		// The process number is read from the first saved row and used to find the reception's row
		// in the liquidation screen.
		String noProceso = new ObjectMapper().readTree(consultarGuardado("servicios/proceso_coactivo/list.json?id_remision_titulo="
				+ recepcion.path("id_remision_titulo").asText(), "no_proceso")).path("response").path("data").path(0).path("no_proceso").asText();
		cerrarPestanas();
		abrirMenu("Cobro coactivo", "Registro liquidación de conceptos");
		filtrarEn2026();
		// The liquidation list must show the reception next to its process number.
		esperar(By.xpath("//tr[.//*[text()='559901'] and .//*[text()='" + noProceso + "']]"));
		clic("559901");
		pulsar("Omitir Porcentaje");
		esperar(texto("Desea Activar Porcentaje?"));
		clic("Cancelar");
		clic("559901");
		pulsar("Registrar Concepto");
		clic("Nuevo");
		escribir("id_remision_titulo_det", recepcion.path("numero_remision").asText());
		clic("Título de la cadena");
		escribir("id_debito", "ND");
		clic("REG - Regalías");
		clic("Guardar");
		esperar(texto("ND-3004"));
		cerrarPestanas();
		abrirMenu("Facilidades de pago", "Solicitud facilidad de pago");
		filtrarEn2026();
		clic("559901");
		pulsar("Registrar Solicitud");
		// Selecting the process in the request screen enables Registrar Facilidad.
		clic(noProceso);
		esperar(botonHabilitado("Registrar Facilidad"));
	}

	/** Types the whole of 2026 as the filter's date range and filters. */
	private static void filtrarEn2026() {
		escribirAnhoDeLosDatos();
		clic("Filtrar");
	}

	/** Whether the last visible input named nombre (the edit form's) is disabled. */
	private static boolean deshabilitado(String nombre) {
		// Matches every input with this name; forms stacked beneath the edit form may hold one
		// too.
		By campo = By.xpath("//input[@name='" + nombre + "']");
		// The form redraws while opening, so stale elements are ignored and the lookup retried.
		return new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
			List<WebElement> campos = visibles(campo);
			// Returning null while no input is visible keeps the wait polling. The result is
			// wrapped in Optional because until keeps waiting on a bare false, and an enabled
			// field must still return.
			return campos.isEmpty() ? null : Optional.of(campos.get(campos.size() - 1).getAttribute("disabled") != null);
		}).get();
	}
}
