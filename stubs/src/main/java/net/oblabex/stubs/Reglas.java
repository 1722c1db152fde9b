package net.oblabex.stubs;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The back end's work that the client reads next, part of the stand-in for the back end that
 * cannot be had: rules read from datos/reglas_*.txt (files in name order, lines in file order),
 * one rule a line, words separated by blanks, '#' starts a comment line:
 * <ul>
 * <li>{@code unir MOD ATRIB ENLACE OTRO CLAVE ATRIB_OTRO}: at each fetch of MOD, ATRIB is the
 * ATRIB_OTRO of the first row of OTRO whose CLAVE equals the row's ENLACE (kept as stored when
 * there is none; an ENLACE that is a comma list of ids joins each, the values joined by ", ");
 * unir, sumar and listar read OTRO's rows completed by OTRO's rules, except a mod being completed (a
 * join back to it reads its stored rows);</li>
 * <li>{@code sumar MOD ATRIB ENLACE OTRO CLAVE ATRIB_OTRO}: at each fetch, ATRIB is the sum of
 * ATRIB_OTRO over the rows of OTRO whose CLAVE equals the row's ENLACE;</li>
 * <li>{@code listar MOD ATRIB ENLACE OTRO CLAVE ATRIB_OTRO}: at each fetch, ATRIB is the values of
 * ATRIB_OTRO of the rows of OTRO whose CLAVE equals the row's ENLACE, joined by ", " (kept as
 * stored when there is none);</li>
 * <li>{@code contar MOD ATRIB ENLACE OTRO CLAVE ATRIB_OTRO}: at each fetch, ATRIB is the count of the
 * rows of OTRO whose CLAVE equals the row's ENLACE and that have ATRIB_OTRO;</li>
 * <li>{@code restar MOD ATRIB A B}: at each fetch, ATRIB is A less B; A may be a sum, {@code x+y};</li>
 * <li>{@code saldada MOD ATRIB A}: at each fetch, ATRIB is true when A is at or below zero, false
 * otherwise;</li>
 * <li>{@code igual MOD ATRIB A VALOR}: at each fetch, ATRIB is true when the row's A is the text
 * VALOR, false otherwise (a flag the client reads from a choice it sent as text);</li>
 * <li>{@code juntar MOD ATRIB A B...}: at each fetch, ATRIB is the values of A, B... that the row
 * has, joined by " - " (the "completo" texts of the combos);</li>
 * <li>{@code incluir MOD OTRO CONDICIONES}: a fetch of MOD answers, after MOD's own rows, the rows
 * of OTRO (completed by OTRO's rules) that meet every condition (as in efecto; {@code a!=} has
 * a value); a view of another mod;</li>
 * <li>{@code numerar MOD ATRIB [AMBITO]}: an add that sends no ATRIB gets the largest ATRIB of
 * MOD (among the rows with the same AMBITO) + 1;</li>
 * <li>{@code anho MOD ATRIB FECHA}: at each fetch, ATRIB is the year of the row's date FECHA;
 * an add that sends no ATRIB stores it (with numerar, in the rules' order);</li>
 * <li>{@code fecha MOD ATRIB}: the date that fecha_ini/fecha_fin bound in MOD;</li>
 * <li>{@code criterio MOD NOMBRE ATRIB}: the criterion NOMBRE of a fetch of MOD filters ATRIB;</li>
 * <li>{@code orden MOD [ATRIB]}: the adds and fetches of MOD (those that send ATRIB, when it is
 * given) are a command, not a table: they store nothing and a fetch answers no rows;</li>
 * <li>{@code efecto OPERACION MOD OTRO CONDICIONES ASIGNACIONES}: after each OPERACION (agregar,
 * actualizar, consultar) of MOD, the rows of OTRO that meet every condition (as a fetch of OTRO
 * answers them, completed by OTRO's rules; {@code a=v}
 * equality, {@code a!=v} different, {@code a~v} in the list v) take the assignments
 * ({@code a=v}); both comma lists.
 * A value {@code $x} is the attribute x of the row written (or the criterion x of a fetch),
 * {@code $hoy} today's date, {@code $siguiente} the largest value of the assigned attribute in OTRO
 * + 1, given only to a row that has none (a document is numbered once); anything else is the
 * text written ({@code true}/{@code false} as booleans); an empty value removes the attribute.
 * The effect is skipped when a {@code $x} of its conditions has no value.</li>
 * </ul>
 */
final class Reglas {

	private static final Pattern CONDICION = Pattern.compile("(.*?)(!=|=|~)(.*)");

	private final List<String[]> reglas = new ArrayList<String[]>();

	Reglas(File directorioDatos) throws IOException {
		File[] archivos = directorioDatos.listFiles((d, n) -> n.startsWith("reglas_") && n.endsWith(".txt"));
		Arrays.sort(archivos == null ? new File[0] : archivos);
		for (File archivo : archivos == null ? new File[0] : archivos) {
			for (String linea : Files.readAllLines(archivo.toPath(), StandardCharsets.UTF_8)) {
				if (linea.trim().length() > 0 && !linea.trim().startsWith("#")) {
					reglas.add(linea.trim().split("\\s+"));
				}
			}
		}
	}

	/** Whether the request of MOD that sends those values is a command (orden rule). */
	boolean orden(String mod, Map<String, ?> valores) {
		String atributo = atributo("orden", mod);
		return atributo != null && (atributo.length() == 0 || valores.containsKey(atributo));
	}

	/** The attribute of the first rule of that kind for MOD (fecha, numerar, orden), or null. */
	String atributo(String tipo, String mod) {
		for (String[] r : reglas) {
			if (r[0].equals(tipo) && r[1].equals(mod)) {
				return r.length > 2 ? r[2] : "";
			}
		}
		return null;
	}

	/** The criteria of a fetch of MOD, with the value of each criterio rule's NOMBRE sent as its ATRIB. */
	Map<String, String> criterios(String mod, Map<String, String> parametros) {
		Map<String, String> criterios = new LinkedHashMap<String, String>(parametros);
		for (String[] r : reglas) {
			if (r[0].equals("criterio") && r[1].equals(mod) && criterios.containsKey(r[2])) {
				criterios.put(r[3], criterios.remove(r[2]));
			}
		}
		return criterios;
	}

	/**
	 * Completed copies of MOD's rows (propias), followed by those of the rows its incluir rules take
	 * from other mods: a fetch's rows, before its criteria.
	 */
	List<Map<String, Object>> completas(String mod, List<Map<String, Object>> propias, Almacen almacen) {
		return completas(mod, propias, almacen, new HashMap<String, List<Map<String, Object>>>());
	}

	/** The computed attributes of a written row, in the rules' order (see completas). */
	void completar(String mod, Map<String, Object> fila, Almacen almacen) {
		Map<String, List<Map<String, Object>>> hechas = new HashMap<String, List<Map<String, Object>>>();
		hechas.put(mod, null);
		fila.putAll(completa(mod, fila, almacen, hechas));
	}

	/**
	 * Completed copies of the rows of MOD; hechas keeps, within one request, the completed rows of
	 * each other mod a join read, and null for a mod being completed, whose joins back to it read
	 * its stored rows (no mod completes itself in a loop).
	 */
	private List<Map<String, Object>> completas(String mod, List<Map<String, Object>> propias, Almacen almacen,
			Map<String, List<Map<String, Object>>> hechas) {
		hechas.put(mod, null);
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> fila : propias) {
			filas.add(completa(mod, fila, almacen, hechas));
		}
		for (String[] r : reglas) {
			if (r[0].equals("incluir") && r[1].equals(mod)) {
				List<String[]> condiciones = condiciones(r[3], Collections.<String, Object>emptyMap());
				for (Map<String, Object> otra : otras(r[2], almacen, hechas)) {
					if (cumple(otra, condiciones)) {
						filas.add(completa(mod, otra, almacen, hechas));
					}
				}
			}
		}
		return filas;
	}

	/** The rows of another mod that a join reads: completed copies, or the stored ones while that mod is being completed. */
	private List<Map<String, Object>> otras(String mod, Almacen almacen, Map<String, List<Map<String, Object>>> hechas) {
		if (!hechas.containsKey(mod)) {
			hechas.put(mod, completas(mod, almacen.filas(mod), almacen, hechas));
		}
		return hechas.get(mod) != null ? hechas.get(mod) : almacen.filas(mod);
	}

	/** A copy of the row with the computed attributes of MOD's rules: unir, sumar, listar, restar, saldada, igual, juntar and anho. */
	private Map<String, Object> completa(String mod, Map<String, Object> fila, Almacen almacen,
			Map<String, List<Map<String, Object>>> hechas) {
		Map<String, Object> copia = new LinkedHashMap<String, Object>(fila);
		for (String[] r : reglas) {
			if (r[1].equals(mod)) {
				calcular(r, copia, almacen, hechas);
			}
		}
		return copia;
	}

	/**
	 * One rule of completa applied to the row. A join whose link is a comma list that no row
	 * matches whole (the ids of a multiple choice) takes the values of each id, joined by ", ".
	 */
	private void calcular(String[] r, Map<String, Object> fila, Almacen almacen, Map<String, List<Map<String, Object>>> hechas) {
		if (r[0].equals("unir")) {
			String enlace = Almacen.texto(fila.get(r[3]));
			Object valor = buscar(r, enlace, almacen, hechas);
			if (valor == null && enlace.contains(",")) {
				List<Object> hallados = new ArrayList<Object>();
				for (String parte : enlace.split(",")) {
					Object hallado = buscar(r, parte.trim(), almacen, hechas);
					if (hallado != null) {
						hallados.add(hallado);
					}
				}
				valor = hallados.size() == 1 ? hallados.get(0) : hallados.isEmpty() ? null
						: hallados.stream().map(Almacen::texto).collect(Collectors.joining(", "));
			}
			if (valor != null) {
				fila.put(r[2], valor);
			}
		} else if (r[0].equals("sumar") || r[0].equals("listar") || r[0].equals("contar")) {
			String enlace = Almacen.texto(fila.get(r[3]));
			double suma = 0;
			List<String> valores = new ArrayList<String>();
			for (Map<String, Object> otra : otras(r[4], almacen, hechas)) {
				if (enlace.length() > 0 && enlace.equals(Almacen.texto(otra.get(r[5])))) {
					String valor = Almacen.texto(otra.get(r[6]));
					suma += numero(valor);
					if (valor.length() > 0) {
						valores.add(valor);
					}
				}
			}
			if (r[0].equals("sumar")) {
				fila.put(r[2], redondo(suma));
			} else if (r[0].equals("contar")) {
				fila.put(r[2], valores.size());
			} else if (!valores.isEmpty()) {
				fila.put(r[2], String.join(", ", valores));
			}
		} else if (r[0].equals("restar")) {
			double a = 0;
			for (String sumando : r[3].split("\\+")) {
				a += numero(fila.get(sumando));
			}
			fila.put(r[2], redondo(a - numero(fila.get(r[4]))));
		} else if (r[0].equals("saldada")) {
			fila.put(r[2], numero(fila.get(r[3])) <= 0);
		} else if (r[0].equals("igual")) {
			fila.put(r[2], Almacen.texto(fila.get(r[3])).equals(r[4]));
		} else if (r[0].equals("juntar")) {
			StringBuilder texto = new StringBuilder();
			for (int i = 3; i < r.length; i++) {
				if (Almacen.texto(fila.get(r[i])).length() > 0) {
					texto.append(texto.length() > 0 ? " - " : "").append(Almacen.texto(fila.get(r[i])));
				}
			}
			fila.put(r[2], texto.toString());
		} else if (r[0].equals("anho")) {
			String fecha = Almacen.fecha(Almacen.texto(fila.get(r[3])));
			if (fecha != null) {
				fila.put(r[2], Long.valueOf(fecha.substring(0, 4)));
			}
		}
	}

	/** ATRIB_OTRO of the first row of OTRO (of the unir rule r) whose CLAVE is the link, or null. */
	private Object buscar(String[] r, String enlace, Almacen almacen, Map<String, List<Map<String, Object>>> hechas) {
		for (Map<String, Object> otra : otras(r[4], almacen, hechas)) {
			if (enlace.length() > 0 && enlace.equals(Almacen.texto(otra.get(r[5]))) && otra.get(r[6]) != null) {
				return otra.get(r[6]);
			}
		}
		return null;
	}

	/** Numbers the attributes of numerar rules, and gives the year of anho rules, that the added row lacks. */
	void numerar(String mod, Map<String, Object> fila, List<Map<String, Object>> filas) {
		for (String[] r : reglas) {
			if (r[0].equals("anho") && r[1].equals(mod) && Almacen.texto(fila.get(r[2])).length() == 0) {
				calcular(r, fila, null, null);
			} else if (r[0].equals("numerar") && r[1].equals(mod) && Almacen.texto(fila.get(r[2])).length() == 0) {
				List<Map<String, Object>> ambito = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> otra : filas) {
					if (r.length < 4 || Almacen.texto(fila.get(r[3])).equals(Almacen.texto(otra.get(r[3])))) {
						ambito.add(otra);
					}
				}
				fila.put(r[2], siguiente(ambito, r[2]));
			}
		}
	}

	/** Applies the efecto rules of that operation of MOD; valores are the row written or the criteria sent. */
	void efectos(String operacion, String mod, Map<String, ?> valores, Almacen almacen) {
		for (String[] r : reglas) {
			if (!r[0].equals("efecto") || !r[1].equals(operacion) || !r[2].equals(mod)) {
				continue;
			}
			List<String[]> condiciones = condiciones(r[4], valores);
			boolean completa = true;
			for (String[] c : condiciones) {
				completa &= c[2].length() > 0;
			}
			if (!completa) {
				continue;
			}
			List<Map<String, Object>> otras = new ArrayList<Map<String, Object>>(almacen.filas(r[3]));
			List<Map<String, Object>> completas = completas(r[3], otras, almacen);
			for (int i = 0; i < otras.size(); i++) {
				Map<String, Object> otra = otras.get(i);
				if (cumple(completas.get(i), condiciones)) {
					for (String a : r[5].split(",")) {
						String[] partes = a.split("=", 2);
						if (partes[1].equals("$siguiente") && Almacen.texto(otra.get(partes[0])).length() > 0) {
							continue;
						}
						String valor = partes[1].equals("$siguiente") ? siguiente(otras, partes[0]).toString() : valor(partes[1], valores);
						if (valor.length() == 0) {
							otra.remove(partes[0]);
						} else {
							otra.put(partes[0], Almacen.valor(valor));
						}
					}
				}
			}
		}
	}

	/** The largest value of the attribute among the rows + 1 (1 when there is none). */
	static Object siguiente(List<Map<String, Object>> filas, String atributo) {
		double max = 0;
		for (Map<String, Object> fila : filas) {
			max = Math.max(max, numero(fila.get(atributo)));
		}
		return redondo(max + 1);
	}

	/**
	 * The conditions of a rule, "a=v,b!=v,c~v" (equal, different, in the list v), as {name,
	 * operator, value} with each $x value taken from valores.
	 */
	private static List<String[]> condiciones(String texto, Map<String, ?> valores) {
		List<String[]> condiciones = new ArrayList<String[]>();
		for (String c : texto.split(",")) {
			Matcher m = CONDICION.matcher(c);
			m.matches();
			condiciones.add(new String[] { m.group(1), m.group(2), valor(m.group(3), valores) });
		}
		return condiciones;
	}

	/** Whether the row meets every condition. */
	private static boolean cumple(Map<String, Object> fila, List<String[]> condiciones) {
		for (String[] c : condiciones) {
			String actual = Almacen.texto(fila.get(c[0]));
			boolean igual = c[1].equals("~") ? Arrays.asList(c[2].split("\\s*[,@]\\s*")).contains(actual) : actual.equals(c[2]);
			if (igual == c[1].equals("!=")) {
				return false;
			}
		}
		return true;
	}

	private static String valor(String v, Map<String, ?> valores) {
		if (v.equals("$hoy")) {
			return LocalDate.now().toString();
		}
		return v.startsWith("$") ? Almacen.texto(valores.get(v.substring(1))) : v;
	}

	static double numero(Object v) {
		try {
			return Double.parseDouble(Almacen.texto(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A whole number without decimals, any other to six decimals (no binary leftovers of sums). */
	static Object redondo(double d) {
		d = BigDecimal.valueOf(d).setScale(6, RoundingMode.HALF_UP).doubleValue();
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) Long.valueOf((long) d) : (Object) Double.valueOf(d);
	}
}
