package net.oblabex.cobrocoactivo;

import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Jobs of the root "Facilidades de pago": each header screen lists seeded records (stubs/datos,
 * ids 4000-4999) and opens its child screens, where the job's records are added and stored or its
 * document opened. The schedule (detalle_cuota) the back end would compute for plan 4001 is
 * seeded.
 */
public class FacilidadesPagoTest extends PruebaNavegador {

	@BeforeClass
	public static void abrir() throws Exception {
		iniciar(null);
	}

	@After
	public void cerrarPantallas() {
		cerrarPestanas();
	}

	@Test
	public void registraLaPlanificacionDelAcuerdoYSusDebitos() throws Exception {
		abrirMenu("Facilidades de pago", "Registro planificación del acuerdo");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4102");
		clic("Registrar Planificación");
		clic("Nuevo");
		escribirFecha("fecha_inicio", "01/07/2026");
		escribirFecha("fecha_cuota", "01/08/2026");
		elegir("id_tipo_cuota", "Mens", "Mensual");
		escribir("valor_total", "2400000");
		escribir("numero_cuotas", "4");
		elegir("id_tasa_interes_corriente", "corriente", "Interés corriente bancario");
		elegir("id_tasa_interes_mora", "morat", "Interés moratorio (usura)");
		escribir("descripcion", "Acuerdo en cuatro cuotas");
		clic("Guardar");
		clic("Acuerdo en cuatro cuotas");
		String plan = consultar("servicios/planifica_fp/list.json?descripcion=Acuerdo%20en%20cuatro%20cuotas");
		assertTrue(plan, plan.contains("\"id_planifica_fp\":4002") && plan.contains("\"id_facilidad_pago\":\"4001\"")
				&& plan.contains("\"valor_total\":\"2400000\"") && plan.contains("\"id_tipo_cuota\":\"1\""));
		clic("Registrar Debitos");
		clic("4802");
		clic("Asignar");
		// Grid A and grid B both show the note; the grids redraw while they fetch again.
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> visibles(texto("4802")).size() == 2);
		String debito = consultar("servicios/detalle_pago/list.json?id_planifica_fp=4002");
		assertTrue(debito, debito.contains("\"id_debito\":\"4002\""));
	}

	@Test
	public void registraUnAbonoAUnaCuota() throws Exception {
		abrirMenu("Facilidades de pago", "Abono a cuotas");
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic("4102");
		clic("Consultar Cuotas");
		clic("05/18/2026");
		clic("Registrar Abono");
		clic("Nuevo");
		escribirFecha("fecha_abono", "14/05/2026");
		escribir("valor_abono", "500000");
		escribir("num_doc_sop", "CONS-4077");
		clic("Guardar");
		esperar(texto("CONS-4077"));
		String guardado = consultar("servicios/abono_cuota/list.json?num_doc_sop=CONS-4077");
		assertTrue(guardado, guardado.contains("\"id_detalle_cuota\":\"4002\"") && guardado.contains("\"valor_abono\":\"500000\"")
				&& guardado.contains("\"fecha_abono\":\"2026-05-14\""));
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
		escribirFecha("fecha_registro", "05/03/2026");
		clic("Guardar");
		clic("03/05/2026");
		String solicitud = consultar("servicios/facilidad_pago/list.json?id_proceso_coactivo=4001");
		assertTrue(solicitud, solicitud.contains("\"id_facilidad_pago\":4002") && solicitud.contains("\"fecha_registro\":\"2026-03-05\"")
				&& solicitud.contains("\"estado\":\"0\""));
		clic("Registrar Doc. Chequeo");
		clic("Garantía ofrecida por el deudor");
		clic("Asignar");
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
		clic("Guardar");
		esperar(texto("No pagó la segunda cuota"));
		String incumplimiento = consultar("servicios/incumple_fp/list.json?id_facilidad_pago=4001");
		assertTrue(incumplimiento, incumplimiento.contains("No pagó la segunda cuota"));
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
