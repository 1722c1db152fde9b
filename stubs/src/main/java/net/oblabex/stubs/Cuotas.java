package net.oblabex.stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The quota schedule of a payment plan, its extraordinary payments and the total payment of a
 * process's concepts, part of the stand-in for the back end that cannot be had: rows made from one
 * row, which no rule of datos/reglas_*.txt expresses.
 * <ul>
 * <li>after an add or update of planifica_fp (Registro planificación del acuerdo,
 * DetallePlanificaFPTR), the plan's detalle_cuota rows that Abono a cuotas lists
 * (DetalleAbonoCuentaTR): numero_cuotas quotas, one per period of its tipo_cuota (meses months
 * and dias days) from fecha_cuota, the first from fecha_inicio, the capital valor_total split
 * evenly (the last takes the cents left), due on fecha_cuota and payable on the next weekday
 * (fecha_cuota_habil). An update makes them again while none has a payment. Interest is not
 * computed (the client gives no formula): valor_int_corri is left out, valor_total is the
 * capital. Payments, saldo and pagada are rules of reglas_saldos.txt;</li>
 * <li>after a fetch of abono_cuota_extraordinaria (Pago Extraordinario, DetalleAbonoCuentaTR line
 * 239): one abono_cuota of the payment for each unpaid quota of the plan, in their order, each
 * for its saldo, the last unpaid one for what remains;</li>
 * <li>after an add of liquida_abono_total (Abono Total, LiquidaConceptoTR lines 454-566): one
 * liquida_abono of the payment, with its number, date, bank and consignación, for each concept with
 * a saldo of the receptions of id_remision_titulo_in, in their order, as Pago Extraordinario.</li>
 * </ul>
 */
final class Cuotas {

	private Cuotas() {
	}

	/** After an operation of MOD; valores are the row written or the criteria of a fetch. */
	static void despues(String operacion, String mod, Map<String, ?> valores, Almacen almacen) {
		if (mod.equals("planifica_fp") && !operacion.equals("consultar")) {
			planificar(valores, almacen);
		} else if (mod.equals("abono_cuota_extraordinaria") && operacion.equals("consultar")) {
			abonar(valores, almacen);
		} else if (mod.equals("liquida_abono_total") && operacion.equals("agregar")) {
			abonarConceptos(valores, almacen);
		}
	}

	private static void planificar(Map<String, ?> plan, Almacen almacen) {
		String id = Almacen.texto(plan.get("id_planifica_fp"));
		List<Map<String, Object>> cuotas = cuotas(id, almacen);
		for (Map<String, Object> abono : almacen.filas("abono_cuota")) {
			for (Map<String, Object> cuota : cuotas) {
				if (Almacen.texto(cuota.get("id_detalle_cuota")).equals(Almacen.texto(abono.get("id_detalle_cuota")))) {
					return;
				}
			}
		}
		almacen.filas("detalle_cuota").removeIf(c -> Almacen.texto(c.get("id_planifica_fp")).equals(id));
		Map<String, Object> tipo = almacen.buscar("tipo_cuota", "id_tipo_cuota", Almacen.texto(plan.get("id_tipo_cuota")));
		int meses = tipo == null ? 0 : (int) Reglas.numero(tipo.get("meses"));
		int dias = tipo == null ? 0 : (int) Reglas.numero(tipo.get("dias"));
		int numero = (int) Reglas.numero(plan.get("numero_cuotas"));
		BigDecimal total = BigDecimal.valueOf(Reglas.numero(plan.get("valor_total")));
		BigDecimal capital = total.divide(BigDecimal.valueOf(Math.max(numero, 1)), 2, RoundingMode.DOWN);
		LocalDate primera = fecha(plan.get("fecha_cuota"));
		LocalDate inicio = plan.get("fecha_inicio") == null ? primera : fecha(plan.get("fecha_inicio"));
		for (int i = 0; i < numero; i++) {
			LocalDate vence = primera.plusMonths((long) meses * i).plusDays((long) dias * i);
			LocalDate habil = vence;
			while (habil.getDayOfWeek() == DayOfWeek.SATURDAY || habil.getDayOfWeek() == DayOfWeek.SUNDAY) {
				habil = habil.plusDays(1);
			}
			String valor = texto(i == numero - 1 ? total.subtract(capital.multiply(BigDecimal.valueOf(numero - 1))) : capital);
			Map<String, String> cuota = new LinkedHashMap<String, String>();
			cuota.put("id_planifica_fp", id);
			cuota.put("numero_cuota", String.valueOf(i + 1));
			cuota.put("fecha_ini", inicio.toString());
			cuota.put("fecha_fin", vence.minusDays(1).toString());
			cuota.put("fecha_vence", vence.toString());
			cuota.put("fecha_cuota", vence.toString());
			cuota.put("fecha_cuota_habil", habil.toString());
			cuota.put("dias", String.valueOf(ChronoUnit.DAYS.between(inicio, vence)));
			cuota.put("capital_cuota", valor);
			cuota.put("valor_cuota", valor);
			cuota.put("valor_total", valor);
			almacen.agregar("detalle_cuota", cuota);
			inicio = vence;
		}
	}

	private static void abonar(Map<String, ?> pago, Almacen almacen) {
		for (Map.Entry<Map<String, Object>, BigDecimal> parte : repartir(cuotas(Almacen.texto(pago.get("id_planifica_fp")), almacen),
				"valor_saldo", pago)) {
			Map<String, String> abono = new LinkedHashMap<String, String>();
			abono.put("id_detalle_cuota", Almacen.texto(parte.getKey().get("id_detalle_cuota")));
			abono.put("id_planifica_fp", Almacen.texto(pago.get("id_planifica_fp")));
			abono.put("fecha_abono", Almacen.texto(pago.get("fecha_abono")));
			abono.put("valor_abono", texto(parte.getValue()));
			abono.put("num_doc_sop", Almacen.texto(pago.get("num_doc_sop")));
			almacen.agregar("abono_cuota", abono);
		}
	}

	private static void abonarConceptos(Map<String, ?> pago, Almacen almacen) {
		Map<String, String> criterios = new HashMap<String, String>();
		criterios.put("id_remision_titulo_in", Almacen.texto(pago.get("id_remision_titulo_in")));
		criterios.put("_sortBy", "id_liquida_concepto");
		for (Map.Entry<Map<String, Object>, BigDecimal> parte : repartir(almacen.consultar("liquida_concepto", criterios).filas, "saldo", pago)) {
			Map<String, String> abono = new LinkedHashMap<String, String>();
			abono.put("id_liquida_concepto", Almacen.texto(parte.getKey().get("id_liquida_concepto")));
			for (String atributo : new String[] { "numero", "fecha_abono", "id_ts_bn", "num_consignacion" }) {
				abono.put(atributo, Almacen.texto(pago.get(atributo)));
			}
			abono.put("valor_abono", texto(parte.getValue()));
			almacen.agregar("liquida_abono", abono);
		}
	}

	/**
	 * The payment's valor_abono spread over the rows with a saldo (attribute saldo above zero), in
	 * their order: each row's part, its saldo, the last one for what remains.
	 */
	private static List<Map.Entry<Map<String, Object>, BigDecimal>> repartir(List<Map<String, Object>> filas, String saldo, Map<String, ?> pago) {
		List<Map<String, Object>> pendientes = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> fila : filas) {
			if (Reglas.numero(fila.get(saldo)) > 0) {
				pendientes.add(fila);
			}
		}
		List<Map.Entry<Map<String, Object>, BigDecimal>> partes = new ArrayList<Map.Entry<Map<String, Object>, BigDecimal>>();
		BigDecimal resto = BigDecimal.valueOf(Reglas.numero(pago.get("valor_abono")));
		for (int i = 0; i < pendientes.size() && resto.signum() > 0; i++) {
			BigDecimal valor = i == pendientes.size() - 1 ? resto : resto.min(BigDecimal.valueOf(Reglas.numero(pendientes.get(i).get(saldo))));
			partes.add(new AbstractMap.SimpleEntry<Map<String, Object>, BigDecimal>(pendientes.get(i), valor));
			resto = resto.subtract(valor);
		}
		return partes;
	}

	/** The plan's quotas as fetched (with their computed saldo), in their order. */
	private static List<Map<String, Object>> cuotas(String idPlanificaFp, Almacen almacen) {
		Map<String, String> criterios = new HashMap<String, String>();
		criterios.put("id_planifica_fp", idPlanificaFp);
		criterios.put("_sortBy", "numero_cuota");
		return idPlanificaFp.length() == 0 ? new ArrayList<Map<String, Object>>() : almacen.consultar("detalle_cuota", criterios).filas;
	}

	private static LocalDate fecha(Object valor) {
		return LocalDate.parse(Almacen.fecha(Almacen.texto(valor)));
	}

	private static String texto(BigDecimal valor) {
		return valor.stripTrailingZeros().toPlainString();
	}
}
