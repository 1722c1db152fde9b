package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Jobs of the "Comité de cartera" menu root: the committee, and the documents registered on it
 * from the child screen each header opens for the selected committee.
 */
public class ComiteCarteraTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		// Runs once before any test of the class. The tests share what it sets up, so each test
		// opens its own menu entry instead of relying on where the previous one left the browser.
		iniciar(null);
	}

	/**
	 * "comite_cartera" (CabeceraComiteCarteraTR): a committee opened on a reception is stored, not
	 * yet finished, and listed with the reception's title.
	 */
	@Test
	public void registroComiteCartera() throws Exception {
		abrirMenu("Comité de cartera", "Registro comité de cartera");
		clic("Nuevo");
		escribir("id_remision_titulo", "3101");
		clic("QRT-3101");
		escribir("fecha_comite_dateTextField", "20/04/2026");
		escribirArea("observaciones", "Comité de depuración del título QRT-3101");
		escribir("no_comite", "3002");
		clic("Guardar");
		// The save is checked in the list service as well as in the grid. The date typed as
		// dd/MM/yyyy must come back as ISO 2026-04-20, and a new committee is stored with estado
		// false.
		String guardado = consultarGuardado("servicios/comite_cartera/list.json?id_remision_titulo=3001", "QRT-3101");
		assertTrue(guardado, guardado.contains("\"fecha_comite\":\"2026-04-20") && guardado.contains("\"estado\":false"));
		// The grid is checked only after filtering by the data's year with Devuelta ticked. The
		// row must hold both the observation and the title code QRT-3101.
		escribirAnhoDeLosDatos();
		marcarEnLista("Estado", "Devuelta");
		clic("Filtrar");
		esperar(By.xpath("//tr[.//*[normalize-space(text())='Comité de depuración del título QRT-3101']]//*[normalize-space(text())='QRT-3101']"));
	}

	/**
	 * "ficha_comite_cartera" (CabeceraFichaComiteCarteraTR): the technical sheet of the selected
	 * committee, written from a template and with its document, is stored with today's date
	 * (DetalleFichaComiteCarteraTR) and, approved, listed with its number and the template's name,
	 * which an edit keeps.
	 */
	@Test
	public void fichaTecnicaComiteCartera() throws Exception {
		abrirMenu("Comité de cartera", "Ficha técnica comité de cartera");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("CCT-3105");
		// Waits for the button the selected committee row brings up before clicking it.
		esperar(boton("Registrar Ficha Técnica")).click();
		clic("Nuevo");
		escribirArea("observaciones", "Ficha técnica de depuración");
		escribir("id_plantilla", "Auto");
		clic("Auto que avoca conocimiento");
		adjuntarArchivo("adjunto", "ficha.docx");
		marcar("Aprobar Documento");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cbr_comite_ficha/list.json?id_comite_cartera=3001", "ficha.docx");
		// fecha_ficha is matched as a prefix against LocalDate.now() (yyyy-MM-dd), so it is the
		// saving day, not a typed date. The template's name is expected in capitals in the stored
		// record, while the grid shows it as picked.
		assertTrue(guardado, guardado.contains("\"id_comite_cartera\":\"3001\"")
				&& guardado.contains("\"fecha_ficha\":\"" + LocalDate.now())
				&& guardado.contains("AUTO QUE AVOCA CONOCIMIENTO"));
		// One row must hold the file, the number 6154 and the template's name together.
		esperar(By.xpath("//tr[.//*[contains(text(),'ficha.docx')] and .//*[normalize-space(text())='6154']]"
				+ "//*[normalize-space(text())='Auto que avoca conocimiento']"));
		// Edited, the approved ficha keeps its number.
		clic("Ficha técnica de depuración");
		pulsar("Editar");
		escribirArea("observaciones", "Ficha técnica revisada");
		clic("Guardar");
		// The same number, 6154, must sit next to the new observation, so the edit did not
		// renumber the approved ficha.
		esperar(By.xpath("//tr[.//*[text()='Ficha técnica revisada'] and .//*[normalize-space(text())='6154']]"));
	}

	/**
	 * "acta_comite_cartera" (CabeceraActaComiteCarteraTR): the minutes of the selected committee,
	 * with their document, are stored with today's date (DetalleActaComiteCarteraTR) and listed
	 * with their document type.
	 */
	@Test
	public void actaComiteCartera() throws Exception {
		abrirMenu("Comité de cartera", "Acta comité de cartera");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("CCT-3105");
		esperar(boton("Registro Acta de Comite")).click();
		clic("Nuevo");
		escribirArea("observaciones", "Acta de la sesión de depuración");
		adjuntarArchivo("adjunto", "acta.docx");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cbr_comite_acta/list.json?id_comite_cartera=3001", "acta.docx");
		assertTrue(guardado, guardado.contains("\"id_comite_cartera\":\"3001\"")
				&& guardado.contains("\"fecha_acta\":\"" + LocalDate.now())
				&& guardado.contains("\"id_tipo_documento\":\"2\""));
		esperar(By.xpath("//tr[.//*[contains(text(),'acta.docx')]]//*[normalize-space(text())='Acta']"));
	}

	/**
	 * "resol_comite_cartera" (CabeceraResolComiteCarteraTR): the clean-up resolution of the selected
	 * committee, with its document, is stored (DetalleResolComiteCarteraTR) and listed with its
	 * document type.
	 */
	@Test
	public void resolucionDeDepuracion() throws Exception {
		abrirMenu("Comité de cartera", "Resolución de depuración");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("CCT-3105");
		esperar(boton("Registro Resolución de Depuración")).click();
		clic("Nuevo");
		// Unlike the acta, ficha and termination, the resolution's date is typed, so it is checked
		// as 2026-04-27 rather than today.
		escribir("fecha_resol_dateTextField", "27/04/2026");
		escribirArea("observaciones", "Se ordena la depuración de la cartera");
		escribir("no_resol", "3001");
		adjuntarArchivo("adjunto", "resolucion.pdf");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cbr_comite_resol/list.json?id_comite_cartera=3001", "resolucion.pdf");
		assertTrue(guardado, guardado.contains("\"id_comite_cartera\":\"3001\"")
				&& guardado.contains("\"fecha_resol\":\"2026-04-27") && guardado.contains("\"id_tipo_documento\":\"1\""));
		esperar(By.xpath("//tr[.//*[contains(text(),'resolucion.pdf')]]//*[normalize-space(text())='Resolución']"));
	}

	/**
	 * "terminacion_comite_cartera" (CabeceraTerminacionComiteCarteraTR): the termination of the
	 * selected committee, with its document, is stored with today's date
	 * (DetalleTerminacionComiteCarteraTR) and listed with its document type; selected, its document
	 * can be downloaded, and opened again with no row selected, nothing can.
	 */
	@Test
	public void terminacionComiteCartera() throws Exception {
		abrirMenu("Comité de cartera", "Terminación comité de cartera");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("CCT-3105");
		esperar(boton("Registro Terminación")).click();
		clic("Nuevo");
		escribirArea("observaciones", "Terminación por depuración de cartera");
		adjuntarArchivo("adjunto", "terminacion.docx");
		clic("Guardar");
		String guardado = consultarGuardado("servicios/cbr_comite_termina/list.json?id_comite_cartera=3001", "terminacion.docx");
		assertTrue(guardado, guardado.contains("\"id_comite_cartera\":\"3001\"")
				&& guardado.contains("\"fecha_auto\":\"" + LocalDate.now())
				&& guardado.contains("\"id_tipo_documento\":\"3\""));
		// Selecting the listed row is what must enable Descargar Adjunto.
		esperar(By.xpath("//tr[.//*[contains(text(),'terminacion.docx')]]//*[normalize-space(text())='Auto']")).click();
		esperar(botonHabilitado("Descargar Adjunto"));
		// Going back and reopening from the header leaves no row selected. The record is still
		// listed, but the download must be disabled again.
		clic("Volver");
		clic("CCT-3105");
		esperar(boton("Registro Terminación")).click();
		esperar(texto("Terminación por depuración de cartera"));
		esperar(botonDeshabilitado("Descargar Adjunto"));
	}
}
