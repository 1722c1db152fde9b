package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;

/**
 * Jobs of the root "Facilidades de pago": each header screen lists seeded records (stubs/datos,
 * ids 4000-4999) and opens its child screens, where the job's records are added and stored or its
 * document opened. The schedule (detalle_cuota) the back end would compute for plan 4001 is
 * seeded; the stand-in makes that of a plan made on screen.
 */
public class FacilidadesPagoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		// Runs once for the class. Each test opens its own menu entry, so they do not depend on
		// each other's screens.
		iniciar(null);
	}

	@Test
	public void registraLaPlanificacionDelAcuerdoYSusDebitos() throws Exception {
		abrirMenu("Facilidades de pago", "Registro planificación del acuerdo");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		// Header row 4102 is facility 4001. The assertions below also rest on the plan saved here
		// getting id 4002.
		clic("4102");
		clic("Registrar Planificación");
		clic("Nuevo");
		escribirFecha("fecha_inicio", "01/07/2026");
		escribirFecha("fecha_cuota", "01/08/2026");
		elegir("id_tipo_cuota", "Mens", "Mensual");
		escribir("valor_total", "2000000");
		// Saved with 4 quotas and edited to 3 before any payment. Every later amount comes from
		// the 3-quota split.
		escribir("numero_cuotas", "4");
		elegir("id_tasa_interes_corriente", "corriente", "Interés corriente bancario");
		elegir("id_tasa_interes_mora", "morat", "Interés moratorio (usura)");
		escribir("descripcion", "Acuerdo en tres cuotas");
		clic("Guardar");
		// Edited before any payment, the plan's quotas are made again.
		clic("Acuerdo en tres cuotas");
		clic("Editar");
		escribir("numero_cuotas", "3");
		clic("Guardar");
		clic("Acuerdo en tres cuotas");
		String plan = consultar("servicios/planifica_fp/list.json?descripcion=Acuerdo%20en%20tres%20cuotas");
		assertTrue(plan, plan.contains("\"id_planifica_fp\":4002") && plan.contains("\"id_facilidad_pago\":\"4001\"")
				&& plan.contains("\"valor_total\":\"2000000\"") && plan.contains("\"id_tipo_cuota\":\"1\""));
		clic("Registrar Debitos");
		// Grid A and grid B both show the note.
		asignar("4802", () -> visibles(texto("4802")).size() == 2);
		String debito = consultar("servicios/detalle_pago/list.json?id_planifica_fp=4002");
		assertTrue(debito, debito.contains("\"id_debito\":\"4002\""));
		// The plans' Volver, above the debits' own: opening a plan again shows its plans, not the debits.
		visibles(texto("Volver")).stream().min(Comparator.comparingInt(v -> v.getLocation().getY())).get().click();
		clic("4102");
		clic("Registrar Planificación");
		esperar(texto("Acuerdo en tres cuotas"));
		// Back on the plans list, the debit screen's Asignar must no longer be visible.
		assertTrue(visibles(boton("Asignar")).isEmpty());
		// The new plan has its three monthly quotas, the capital split evenly (the last one takes
		// the cents left), and takes a payment on a quota and an extraordinary one.
		abrirMenu("Facilidades de pago", "Abono a cuotas");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("Acuerdo en tres cuotas");
		clic("Consultar Cuotas");
		// 2,000,000 over 3 quotas shows as 666.666,66 twice and 666.666,68 once (2 × 666,666.66 +
		// 666,666.68 = 2,000,000), in the grid's format with dot thousands and comma cents.
		clic("$ 666.666,68");
		pulsar("Registrar Abono");
		clic("Nuevo");
		escribirFecha("fecha_abono", "01/10/2026");
		escribir("valor_abono", "200000");
		escribir("num_doc_sop", "CONS-4090");
		clic("Guardar");
		esperar(texto("CONS-4090"));
		// The payment date goes out as the form's date, not its text.
		String abono = consultar("servicios/abono_cuota/list.json?num_doc_sop=CONS-4090");
		assertTrue(abono, abono.contains("\"fecha_abono\":\"2026-10-01\"") && abono.contains("\"valor_abono\":\"200000\""));
		// The screen above keeps its own Volver in sight; this one's is the last.
		ultimo(boton("Volver")).click();
		esperar(texto("$ 200.000"));
		clic("Pago Extraordinario");
		escribirFecha("fecha_abono", "02/10/2026");
		escribir("valor_abono", "700000");
		escribir("num_doc_sop", "EXT-4091");
		clic("Aceptar");
		// The first quota is paid in full and takes no more abonos; the rest goes to the second.
		esperar(texto("$ 33.333,34"));
		clic("$ 666.666,66");
		esperar(botonHabilitado("Ver Registros Abono"));
		assertFalse(visibles(botonDeshabilitado("Registrar Abono")).isEmpty());
		pulsar("Ver Registros Abono");
		esperar(texto("EXT-4091"));
	}

	@Test
	public void registraUnaSolicitudConSusDocumentos() throws Exception {
		abrirMenu("Facilidades de pago", "Solicitud facilidad de pago");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4101");
		clic("Registrar Solicitud");
		clic("4601");
		clic("Registrar Facilidad");
		clic("Nuevo");
		// A request opened here is checked as id 4002 with estado "0".
		escribirFecha("fecha_registro", "05/03/2026");
		clic("Guardar");
		clic("05/03/2026");
		String solicitud = consultar("servicios/facilidad_pago/list.json?id_proceso_coactivo=4001");
		assertTrue(solicitud, solicitud.contains("\"id_facilidad_pago\":4002") && solicitud.contains("\"fecha_registro\":\"2026-03-05\"")
				&& solicitud.contains("\"estado\":\"0\""));
		clic("Registrar Doc. Chequeo");
		asignarDocumento("Garantía ofrecida por el deudor");
		// The header shows the values of the selected request, never the names of missing fields.
		assertTrue(visibles(By.xpath("//td[text()='no_proceso' or text()='cod_titulo_det_agrup_avoca']")).isEmpty());
		// Answering Si is what stores aplica_recibido "Si" for the assigned document.
		clic("Si");
		clic("Aceptar");
		esperar(texto("Documento recibido."));
		String chequeo = consultar("servicios/chequeo_documentos_fp/list.json?id_facilidad_pago=4002");
		assertTrue(chequeo, chequeo.contains("\"id_documentos\":\"4002\"") && chequeo.contains("\"aplica_recibido\":\"Si\""));
	}

	@Test
	public void registraLaResolucionDeAprobacionSuDocumentoYNotificacion() throws Exception {
		abrirMenu("Facilidades de pago", "Aprobación facilidad de pago");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4102");
		clic("Registrar Aprobación");
		clic("Nuevo");
		elegir("id_plantilla", "aprueba", "Resolución que aprueba facilidad de pago");
		escribirArea("observaciones", "Se aprueba el acuerdo de pago");
		clic("Guardar");
		clic("Se aprueba el acuerdo de pago");
		String resolucion = consultar("servicios/aprueba_fp/list.json?id_facilidad_pago=4001");
		assertTrue(resolucion, resolucion.contains("\"id_aprueba_fp\":1") && resolucion.contains("\"id_plantilla\":\"3\""));
		// The resolution saved here has id 1, and Generar Documento must open the generated PDF
		// for that same id.
		String documento = urlAbierta(() -> clic("Generar Documento"));
		assertTrue(documento, documento.endsWith("/serviciosHtml/generar_documento/pdf?id_aprueba_fp=1"));
		clic("Ver Notificaciones");
		clic("Nuevo");
		escribir("no_resolucion", "4901");
		escribirArea("observaciones", "Notificada al deudor por correo certificado");
		clic("Guardar");
		esperar(texto("Notificada al deudor por correo certificado"));
		String notificacion = consultar("servicios/notifica_aprueba_fp/list.json?id_aprueba_fp=1");
		assertTrue(notificacion, notificacion.contains("\"id_facilidad_pago\":\"4001\"") && notificacion.contains("\"no_resolucion\":\"4901\""));
		// Approved by the coordinator, the resolution gets its number.
		cerrarPestanas();
		abrirMenu("Facilidades de pago", "Aprobación facilidad de pago");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4102");
		clic("Registrar Aprobación");
		clic("Se aprueba el acuerdo de pago");
		clic("Editar");
		marcar("Aprobar Documento");
		clic("Guardar");
		// no_resolucion "1" is expected only after Aprobar Documento is ticked on the edit.
		String aprobada = consultarGuardado("servicios/aprueba_fp/list.json?id_aprueba_fp=1", "\"no_resolucion\":\"1\"");
		assertTrue(aprobada, aprobada.contains("\"no_resolucion\":\"1\""));
	}

	@Test
	public void registraElIncumplimientoYLaTerminacion() throws Exception {
		abrirMenu("Facilidades de pago", "Incumplimiento/terminación facilidad de pago");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4102");
		clic("Registrar Incumplimiento");
		clic("Nuevo");
		escribirArea("observaciones", "No pagó la segunda cuota");
		// Approved, it is listed with its number.
		marcar("Aprobar Documento");
		clic("Guardar");
		// Number 1 must appear in the same row as the observation, because Aprobar Documento was
		// ticked.
		esperar(By.xpath("//tr[.//*[text()='No pagó la segunda cuota'] and .//*[normalize-space(text())='1']]"));
		String incumplimiento = consultar("servicios/incumple_fp/list.json?id_facilidad_pago=4001");
		assertTrue(incumplimiento, incumplimiento.contains("No pagó la segunda cuota"));
		// Back to the header list, which the termination screen is opened from.
		clic("Volver");
		clic("4102");
		clic("Registrar Terminación");
		clic("Nuevo");
		escribirArea("observaciones", "Se termina por incumplimiento");
		clic("Guardar");
		esperar(texto("Se termina por incumplimiento"));
		String terminacion = consultar("servicios/terminacion_fp/list.json?id_facilidad_pago=4001");
		assertTrue(terminacion, terminacion.contains("Se termina por incumplimiento"));
	}
}
