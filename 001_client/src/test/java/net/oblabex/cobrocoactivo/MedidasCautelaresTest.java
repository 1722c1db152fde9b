package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;

/**
 * Jobs of the "Medidas cautelares" menu: each header screen lists its records and opens the child
 * screen of the selected one, where a record is added and stored for it. Seed rows (id 5001) of
 * remision_titulo, secuestro, avaluo, notificacion_avaluo, medida_cautelar, remate and
 * aprueba_remate.
 */
public class MedidasCautelaresTest extends PruebaNavegador {

	private static final String RAIZ = "Medidas cautelares";

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	/**
	 * registro_avaluo, then notifica_avaluo: an avaluo of the selected secuestro, made from a
	 * template; the back end numbers its auto and Descargar Documento opens the document of the new
	 * avaluo. The new avaluo takes a notification of the types offered for any avaluo, listed with
	 * its type.
	 */
	@Test
	public void registraUnAvaluoDelSecuestro() throws Exception {
		abrirMenu(RAIZ, "Registro de avalúo");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("ANA LUCÍA MORA PRIETO");
		pulsar("Registrar Avaluó");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "20/06/2026");
		escribirAbajo("observaciones", "Avalúo comercial de la lonja");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		pulsar("Guardar");
		clic("Avalúo comercial de la lonja");
		// The query is pinned to seed secuestro 5001 and to template 2, the id these tests expect
		// behind the "embargo" choice.
		String guardado = consultar("servicios/avaluo/list.json?id_secuestro=5001&id_plantilla=2");
		// The form never asks for no_auto, so 5102 must be the number the back end assigned to
		// this avaluo.
		assertTrue(guardado, guardado.contains("\"observaciones\":\"Avalúo comercial de la lonja\"") && guardado.contains("\"no_auto\":5102"));
		// Only the URL is checked, and any numeric id_avaluo passes, because the new record's id
		// is not known here.
		String documento = urlAbierta(() -> pulsar("Descargar Documento"));
		assertTrue(documento, documento.matches(".*/serviciosHtml/avaluo/pdf\\?id_avaluo=\\d+"));
		// Each screen has its own Nuevo, Guardar and Filtrar, so the tabs are closed before the
		// next menu entry leaves one control of each name.
		cerrarPestanas();
		abrirMenu(RAIZ, "Notificación de avalúo");
		pulsar("Filtrar");
		// The avaluo saved above is picked by its observaciones, which ties the notification to
		// that avaluo.
		clic("Avalúo comercial de la lonja");
		pulsar("Registrar Notificación");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "24/06/2026");
		escribirAbajo("observaciones", "Notificado el avalúo de la lonja");
		escribirAbajo("numero", "NOT-5502");
		elegir("id_tipo_notifica", "personal", "Notificación personal del avalúo");
		pulsar("Guardar");
		// Both predicates sit on the same tr, so the number and the notification type must be
		// listed in one row.
		esperar(By.xpath("//tr[.//*[normalize-space(text())='NOT-5502']]//*[normalize-space(text())='Notificación personal del avalúo']"));
	}

	/** oficio_avaluo: an oficio of the selected avaluo. */
	@Test
	public void registraUnOficioDelAvaluo() throws Exception {
		abrirMenu(RAIZ, "Oficio de avalúo");
		pulsar("Filtrar");
		clic("Avalúo del predio La Esperanza");
		pulsar("Registrar Oficio");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "22/06/2026");
		escribirAbajo("observaciones", "Solicitud de avalúo a la lonja");
		escribirAbajo("no_radicado", "RAD-5401");
		elegir("id_clasif_oficio", "Solicitud", "Solicitud de información");
		pulsar("Guardar");
		esperar(texto("RAD-5401"));
		String guardado = consultar("servicios/oficio_avaluo/list.json?no_radicado=RAD-5401");
		// Ids come back quoted here. 5001 is the seed avaluo clicked above, so this ties the
		// oficio to it.
		assertTrue(guardado, guardado.contains("\"id_avaluo\":\"5001\"") && guardado.contains("\"id_clasif_oficio\":\"2\""));
	}

	/**
	 * medida_cautelar, then levanta_medida and notifica_medida: an embargo of the selected title
	 * reception, written from a template (its auto date, which the form does not let the user edit,
	 * is saved as today's) and approved, so the back end numbers its auto. Levantamiento de medida
	 * lists it with its reception, asset, template and auto number; its termination shows that date
	 * day first in its header and its list; its lifting is listed with its
	 * reason and takes a notification of the types offered for any lifting; the lifted embargo no
	 * longer offers Levantamiento MC.
	 */
	@Test
	public void registraUnEmbargoDeLaRecepcion() throws Exception {
		abrirMenu(RAIZ, "Registro embargo");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("20265001");
		pulsar("Registro Embargo");
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Embargo del vehículo del titular");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		marcarEnLista("Tipo Bien Embargado", "Vehículos");
		// The back end numbers the auto only on approval; Levantamiento de medida later expects
		// auto number 5202.
		marcar("Aprobar Documento");
		pulsar("Guardar");
		esperar(texto("Embargo del vehículo del titular"));
		// id_bien_embargado 3 is the id expected for Vehículos, which was ticked above.
		String guardado = consultar("servicios/medida_cautelar/list.json?id_remision_titulo=5001&id_bien_embargado=3");
		assertTrue(guardado, guardado.contains("\"id_plantilla\":\"2\"") && guardado.contains("AUTO QUE DECRETA EMBARGO")
				&& guardado.contains("\"fecha_auto\":\"" + LocalDate.now()));
		cerrarPestanas();
		abrirMenu(RAIZ, "Levantamiento de medida");
		// This wide range keeps the new embargo, which is dated today, inside the filter on
		// whatever day the test runs.
		escribirAbajo("fecha_ini_dateTextField", "01/01/2000");
		escribirAbajo("fecha_fin_dateTextField", "31/12/2099");
		pulsar("Filtrar");
		// Every predicate applies to the same tr, so all these values must be in one row,
		// including auto number 5202 given on approval.
		esperar(By.xpath("//tr[.//*[normalize-space(text())='Embargo del vehículo del titular']][.//*[text()='5001']]"
				+ "[.//*[text()='1001']][.//*[text()='Vehículos']][.//*[text()='Auto que decreta embargo']][.//*[text()='5202']]"));
		// Screens show dates day first (dd/MM/yyyy), unlike the yyyy-MM-dd form in the JSON.
		String hoy = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		clic("Embargo del vehículo del titular");
		pulsar("Terminación MC");
		// The cell right after the bold "Fecha Auto:" label must hold exactly today's date.
		esperar(By.xpath("//td[b='Fecha Auto:']/following-sibling::td[1][text()='" + hoy + "']"));
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Terminación del embargo del vehículo");
		elegir("id_motivo_levanta", "acuerdo", "Acuerdo de pago");
		pulsar("Guardar");
		esperar(By.xpath("//tr[.//*[normalize-space(text())='Terminación del embargo del vehículo']]//*[normalize-space(text())='" + hoy + "']"));
		// The last Volver is used, because more than one can be present at this point.
		ultimo(boton("Volver")).click();
		// Going back drops the selection, so the embargo is selected again before the next child
		// screen.
		clic("Embargo del vehículo del titular");
		pulsar("Levantamiento MC");
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Levantamiento del embargo del vehículo");
		elegir("id_motivo_levanta", "acuerdo", "Acuerdo de pago");
		pulsar("Guardar");
		esperar(By.xpath("//tr[.//*[normalize-space(text())='Levantamiento del embargo del vehículo']]//*[normalize-space(text())='Acuerdo de pago']"));
		clic("Levantamiento del embargo del vehículo");
		pulsar("Registrar Notificacion");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "02/07/2026");
		escribirAbajo("observaciones", "Notificado el levantamiento al titular");
		escribirAbajo("numero", "NOT-5503");
		elegir("id_tipo_notifica", "personal", "Notificación personal del levantamiento");
		pulsar("Guardar");
		esperar(By.xpath("//tr[.//*[normalize-space(text())='NOT-5503']]//*[normalize-space(text())='Notificación personal del levantamiento']"));
		cerrarPestanas();
		// A fresh screen reads the button state from stored data, not from the session that did
		// the lifting.
		abrirMenu(RAIZ, "Levantamiento de medida");
		escribirAbajo("fecha_ini_dateTextField", "01/01/2000");
		escribirAbajo("fecha_fin_dateTextField", "31/12/2099");
		pulsar("Filtrar");
		clic("Embargo del vehículo del titular");
		// This waits until the row is actually selected, so the disabled check cannot run before
		// the selection applies.
		esperar(By.xpath("//*[contains(@class,'Selected') and normalize-space(.)='Embargo del vehículo del titular']"));
		esperar(botonDeshabilitado("Levantamiento MC"));
	}

	/**
	 * secuestro: a secuestro of the selected title reception, listed by the Estado picked (only
	 * approved receptions: 552001 is not approved), from a template; Generar Documento opens the
	 * document of the new secuestro.
	 */
	@Test
	public void registraUnSecuestroDeLaRecepcion() throws Exception {
		abrirMenu(RAIZ, "Registro secuestro");
		escribirAnhoDeLosDatos();
		marcarEnLista("Estado", "Aprobada");
		pulsar("Filtrar");
		// The Aprobada filter must drop reception 552001. Waiting for it to vanish shows the
		// filtered list is the one on screen.
		esperarQueDesaparezca(texto("552001"));
		clic("20265001");
		// 552001 must still be absent once a row is selected.
		assertTrue(visibles(texto("552001")).isEmpty());
		pulsar("Registrar Secuestro");
		pulsar("Nuevo");
		escribirAbajo("fecha_diligencia_dateTextField", "26/06/2026");
		escribirAbajo("observaciones", "Secuestro del vehículo del titular");
		escribirAbajo("num_doc", "80123456");
		escribirAbajo("nombre_secuestre", "PEDRO PABLO SUÁREZ");
		escribirAbajo("ident_bien", "Placa BXY-501");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		// The list keeps its rows in sight: Guardar, below them and the form, is reached by scrolling.
		((JavascriptExecutor) navegador).executeScript("arguments[0].scrollIntoView(false);", navegador.findElement(boton("Guardar")));
		pulsar("Guardar");
		// Clicking the new row proves it is listed and also selects it for Generar Documento.
		clic("PEDRO PABLO SUÁREZ");
		String guardado = consultar("servicios/secuestro/list.json?num_doc=80123456");
		assertTrue(guardado, guardado.contains("\"id_remision_titulo\":\"5001\"") && guardado.contains("\"ident_bien\":\"Placa BXY-501\""));
		String documento = urlAbierta(() -> pulsar("Generar Documento"));
		// As with the avaluo, any digits pass for the new id_secuestro.
		assertTrue(documento, documento.matches(".*/serviciosHtml/generar_documento/pdf\\?id_secuestro=\\d+"));
	}

	/** adjudicacion: an adjudication of the selected secuestro, with its template. */
	@Test
	public void registraUnaAdjudicacionDelSecuestro() throws Exception {
		abrirMenu(RAIZ, "Adjudicación");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("ANA LUCÍA MORA PRIETO");
		pulsar("Designar");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "27/06/2026");
		escribirAbajo("observaciones", "Adjudicación del predio a la entidad");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		pulsar("Guardar");
		esperar(texto("Adjudicación del predio a la entidad"));
		String guardado = consultar("servicios/adjudicacion/list.json?id_secuestro=5001");
		assertTrue(guardado, guardado.contains("\"observaciones\":\"Adjudicación del predio a la entidad\"")
				&& guardado.contains("\"id_plantilla\":\"2\""));
	}

	/** diligencia: a diligence of the selected secuestro. */
	@Test
	public void registraUnaDiligenciaDelSecuestro() throws Exception {
		abrirMenu(RAIZ, "Diligencia");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("ANA LUCÍA MORA PRIETO");
		pulsar("Registrar Diligencia");
		pulsar("Nuevo");
		escribirAbajo("fecha_dateTextField", "28/06/2026");
		escribirAbajo("observaciones", "Diligencia de entrega del predio");
		escribirAbajo("no_acta", "5601");
		pulsar("Guardar");
		esperar(texto("Diligencia de entrega del predio"));
		String guardado = consultar("servicios/diligencia/list.json?no_acta=5601");
		assertTrue(guardado, guardado.contains("\"id_secuestro\":\"5001\""));
	}

	/** remate: an auction of the selected secuestro, with its template. */
	@Test
	public void registraUnRemateDelSecuestro() throws Exception {
		abrirMenu(RAIZ, "Remate");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("ANA LUCÍA MORA PRIETO");
		pulsar("Registrar Remate");
		pulsar("Nuevo");
		escribirAbajo("fecha_publica_dateTextField", "15/06/2026");
		escribirAbajo("observaciones", "Remate en pública subasta");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		pulsar("Guardar");
		esperar(texto("Remate en pública subasta"));
		String guardado = consultar("servicios/remate/list.json?id_secuestro=5001&id_plantilla=2");
		assertTrue(guardado, guardado.contains("\"observaciones\":\"Remate en pública subasta\""));
	}

	/**
	 * aprueba_remate: an approval of the selected auction, written from a template; while it has no
	 * act number its notifications can be registered.
	 */
	@Test
	public void registraUnaAprobacionDelRemate() throws Exception {
		abrirMenu(RAIZ, "Aprobación de remate");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("Remate del predio La Esperanza");
		pulsar("Registrar Aprobacion");
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Se aprueba el remate");
		elegir("id_plantilla", "embargo", "Auto que decreta embargo");
		pulsar("Guardar");
		esperar(texto("Se aprueba el remate"));
		String guardado = consultar("servicios/aprueba_remate/list.json?id_remate=5001");
		assertTrue(guardado, guardado.contains("\"observaciones\":\"Se aprueba el remate\"")
				&& guardado.contains("AUTO QUE DECRETA EMBARGO"));
		// The new approval has no act number yet, so its notifications can still be registered.
		clic("Se aprueba el remate");
		pulsar("Ver Notificaciones");
		pulsar("Nuevo");
		escribirAbajo("observaciones", "Notificada la aprobación del remate");
		pulsar("Guardar");
		esperar(texto("Notificada la aprobación del remate"));
		// Notifications are looked up by the auction (id_remate), not by the approval.
		String notificacion = consultar("servicios/notifica_aprueba_remate/list.json?id_remate=5001");
		assertTrue(notificacion, notificacion.contains("\"observaciones\":\"Notificada la aprobación del remate\""));
	}

	/**
	 * aprueba_remate, Editar: the editor shows the selected approval's own document, not the
	 * auction's, so saving keeps it.
	 */
	@Test
	public void editaUnaAprobacionConSuPropioDocumento() throws Exception {
		abrirMenu(RAIZ, "Aprobación de remate");
		escribirAnhoDeLosDatos();
		pulsar("Filtrar");
		clic("Remate del predio La Esperanza");
		pulsar("Registrar Aprobacion");
		// This is a seed approval whose own document differs from its auction's.
		clic("Aprobación del remate del predio");
		pulsar("Editar");
		escribirAbajo("observaciones", "Aprobación corregida del remate");
		pulsar("Guardar");
		esperar(texto("Aprobación corregida del remate"));
		String guardado = consultar("servicios/aprueba_remate/list.json?id_aprueba_remate=5001");
		// Finding ACTA DE REMATE would mean the editor loaded the auction's document and the save
		// overwrote the approval's own.
		assertTrue(guardado, guardado.contains("AUTO QUE APRUEBA EL REMATE") && !guardado.contains("ACTA DE REMATE"));
	}
}
