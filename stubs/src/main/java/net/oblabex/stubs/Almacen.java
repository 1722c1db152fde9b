package net.oblabex.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * In-memory store of the records of every mod, part of the stand-in for the back end that cannot
 * be had. Each mod is seeded from datos/&lt;mod&gt;.json, keyed by datos/claves.properties; the
 * views and documents that read another mod's record are named in datos/vistas.properties.
 * Records are kept as sent; what the back end computes and the client reads next (names of
 * referenced rows, next numbers, states, balances) follows the rules of datos/reglas_*.txt, and
 * a payment plan's quotas and extraordinary payments are made by Cuotas.
 */
final class Almacen {

	/**
	 * Date attributes a fecha_ini/fecha_fin range looks at, in this order, in a mod whose own date
	 * no fecha rule names; the first one the row has is used.
	 */
	private static final List<String> ATRIBUTOS_FECHA = Arrays.asList("fecha", "fecha_remision", "fecha_auto",
			"fecha_resol", "fecha_acta", "fecha_ficha", "fecha_comite", "fecha_proceso", "fecha_avoca",
			"fecha_registro", "fecha_abono");

	/** Criteria that never filter rows. */
	private static final Set<String> IGNORADOS = new HashSet<String>(Arrays.asList("nombre_reporte", "selecEstado", "nombre_tipo", "progress_key"));

	private static final String PROGRESO = "memcache_handler";

	private static final String DIAS_HABILES = "dias_habiles";

	/** Rows returned by a fetch, with the index of the first one and the count before paging. */
	static final class Pagina {
		final int inicio;
		final int total;
		final List<Map<String, Object>> filas;

		Pagina(int inicio, int total, List<Map<String, Object>> filas) {
			this.inicio = inicio;
			this.total = total;
			this.filas = filas;
		}
	}

	/** Failed operation; the message goes to the client. */
	static final class ErrorAlmacen extends Exception {
		private static final long serialVersionUID = 1L;

		ErrorAlmacen(String mensaje) {
			super(mensaje);
		}
	}

	private final Map<String, List<Map<String, Object>>> tablas = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, String[]> claves = new HashMap<String, String[]>();
	private final Properties vistas = new Properties();
	private final Set<String> progresosTerminados = new HashSet<String>();
	private final Reglas reglas;
	private final ObjectMapper json;

	Almacen(File directorioDatos, ObjectMapper json) throws IOException {
		this.json = json;
		Properties props = leer(new File(directorioDatos, "claves.properties"));
		for (String mod : props.stringPropertyNames()) {
			claves.put(mod, props.getProperty(mod).trim().split("\\s*,\\s*"));
		}
		vistas.putAll(leer(new File(directorioDatos, "vistas.properties")));
		reglas = new Reglas(directorioDatos);
		File[] semillas = directorioDatos.listFiles();
		for (File f : semillas == null ? new File[0] : semillas) {
			if (f.getName().endsWith(".json")) {
				List<Map<String, Object>> filas = json.readValue(f, new TypeReference<List<Map<String, Object>>>() {
				});
				tablas.put(f.getName().substring(0, f.getName().length() - 5), filas);
			}
		}
	}

	private static Properties leer(File archivo) throws IOException {
		Properties props = new Properties();
		Reader r = new InputStreamReader(new FileInputStream(archivo), "UTF-8");
		try {
			props.load(r);
		} finally {
			r.close();
		}
		return props;
	}

	/** The stored rows of the mod, as kept (for the rules). */
	List<Map<String, Object>> filas(String mod) {
		return tabla(mod);
	}

	private List<Map<String, Object>> tabla(String mod) {
		List<Map<String, Object>> filas = tablas.get(mod);
		if (filas == null) {
			filas = new ArrayList<Map<String, Object>>();
			tablas.put(mod, filas);
		}
		return filas;
	}

	/** Fetch: filter by the criteria, sort by _sortBy and cut the _startRow.._endRow window. */
	synchronized Pagina consultar(String mod, Map<String, String> parametros) {
		List<Map<String, Object>> filas = new ArrayList<Map<String, Object>>();
		if (PROGRESO.equals(mod)) {
			String clave = parametros.get("progress_key");
			Map<String, Object> fila = new LinkedHashMap<String, Object>();
			fila.put("progress_key", clave);
			fila.put("resultado", progresosTerminados.contains(clave) ? "100" : "0");
			filas.add(fila);
		} else if (DIAS_HABILES.equals(mod)) {
			// The dias-th weekday after fecha_ini, which LiquidaConceptoDS.cargarNumeroDias (line 723) reads.
			LocalDate dia = LocalDate.parse(fecha(parametros.get("fecha_ini")));
			for (int n = entero(parametros.get("dias"), 0); n > 0; n -= dia.getDayOfWeek().getValue() < 6 ? 1 : 0) {
				dia = dia.plusDays(1);
			}
			filas.add(new LinkedHashMap<String, Object>(Collections.singletonMap("fecha", dia.toString())));
		} else if (vistas.getProperty("vista." + mod) != null) {
			String[] doc = vistas.getProperty("vista." + mod).split(",");
			Map<String, Object> fila = buscar(doc[0], doc[1], parametros.get(doc[1]));
			if (fila != null) {
				filas.add(vistaPlantilla(fila));
			}
		} else {
			reglas.efectos("consultar", mod, parametros, this);
			Cuotas.despues("consultar", mod, parametros, this);
			Map<String, String> criterios = reglas.criterios(mod, parametros);
			for (Map<String, Object> copia : reglas.completas(mod, reglas.orden(mod, parametros) ? Collections.<Map<String, Object>>emptyList() : tabla(mod), this)) {
				if (cumple(copia, criterios, reglas.atributo("fecha", mod))) {
					filas.add(copia);
				}
			}
		}
		String orden = parametros.get("_sortBy");
		if (orden != null && orden.length() > 0) {
			Collections.sort(filas, comparador(orden.split(",")));
		}
		int total = filas.size();
		int inicio = Math.min(entero(parametros.get("_startRow"), 0), total);
		int fin = Math.max(inicio, Math.min(entero(parametros.get("_endRow"), total), total));
		return new Pagina(inicio, total, new ArrayList<Map<String, Object>>(filas.subList(inicio, fin)));
	}

	/**
	 * Add: the row as sent (empty values dropped), with its numerar attributes and its missing key
	 * parts numbered max+1; then its efecto rules. The row of an orden command is not stored.
	 */
	synchronized Map<String, Object> agregar(String mod, Map<String, String> parametros) {
		Map<String, Object> fila = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> p : parametros.entrySet()) {
			if (!esMeta(p.getKey()) && !vacio(p.getValue())) {
				fila.put(p.getKey(), valor(p.getValue()));
			}
		}
		List<Map<String, Object>> filas = tabla(mod);
		reglas.numerar(mod, fila, filas);
		String[] clave = claves.get(mod);
		for (String parte : clave == null ? new String[0] : clave) {
			if (!fila.containsKey(parte)) {
				fila.put(parte, Reglas.siguiente(filas, parte));
			}
		}
		if (!reglas.orden(mod, fila)) {
			filas.add(fila);
		}
		if (parametros.get("progress_key") != null) {
			progresosTerminados.add(parametros.get("progress_key"));
		}
		return escrita("agregar", mod, fila, parametros);
	}

	/** After a write: its efecto rules, with the row's values over the sent ones; answers the row completed. */
	private Map<String, Object> escrita(String operacion, String mod, Map<String, Object> fila, Map<String, String> parametros) {
		Map<String, Object> valores = new LinkedHashMap<String, Object>(parametros);
		valores.putAll(fila);
		reglas.efectos(operacion, mod, valores, this);
		Cuotas.despues(operacion, mod, valores, this);
		Map<String, Object> copia = new LinkedHashMap<String, Object>(fila);
		reglas.completar(mod, copia, this);
		return copia;
	}

	/**
	 * Update: merges the sent values into the row with the key the record had (its _oldValues, as
	 * an edit may change the key; else the sent key); a value equal to the stored one keeps the
	 * stored type, and an empty value removes the attribute. Then its efecto rules.
	 */
	synchronized Map<String, Object> actualizar(String mod, Map<String, String> parametros) throws ErrorAlmacen, IOException {
		Map<String, String> clave = new HashMap<String, String>(parametros);
		if (parametros.containsKey("_oldValues")) {
			for (Map.Entry<String, Object> v : json.readValue(parametros.get("_oldValues"),
					new TypeReference<Map<String, Object>>() {
					}).entrySet()) {
				clave.put(v.getKey(), texto(v.getValue()));
			}
		}
		Map<String, Object> fila = porClave(mod, clave);
		for (Map.Entry<String, String> p : parametros.entrySet()) {
			if (esMeta(p.getKey())) {
				continue;
			}
			if (vacio(p.getValue())) {
				fila.remove(p.getKey());
			} else if (!p.getValue().equals(texto(fila.get(p.getKey())))) {
				fila.put(p.getKey(), valor(p.getValue()));
			}
		}
		return escrita("actualizar", mod, fila, parametros);
	}

	/** Remove: deletes the row with the sent key and answers it. */
	synchronized Map<String, Object> eliminar(String mod, Map<String, String> parametros) throws ErrorAlmacen {
		Map<String, Object> fila = porClave(mod, parametros);
		tabla(mod).remove(fila);
		return fila;
	}

	/** The row of the mod whose attribute (its key) equals the value, or null. */
	synchronized Map<String, Object> buscar(String mod, String atributo, String valor) {
		for (Map<String, Object> fila : tabla(mod)) {
			if (valor != null && valor.equals(texto(fila.get(atributo)))) {
				return new LinkedHashMap<String, Object>(fila);
			}
		}
		return null;
	}

	/** Mod and key attribute of the document a generar_documento-style parameter (id_x) names, or null. */
	String[] documento(String parametro) {
		String doc = vistas.getProperty("documento." + parametro);
		return doc == null ? null : doc.split(",");
	}

	private Map<String, Object> porClave(String mod, Map<String, String> parametros) throws ErrorAlmacen {
		String[] clave = claves.get(mod);
		if (clave != null) {
			for (Map<String, Object> fila : tabla(mod)) {
				boolean igual = true;
				for (String parte : clave) {
					igual &= parametros.get(parte) != null && parametros.get(parte).equals(texto(fila.get(parte)));
				}
				if (igual) {
					return fila;
				}
			}
		}
		throw new ErrorAlmacen("No existe el registro de " + mod + " con la clave enviada.");
	}

	/**
	 * Whether the row meets every criterion: equality on an attribute the row has, plus the screens'
	 * conventions (fecha_ini/fecha_fin range, no_auto_null, id_remision_titulo_in, input free text).
	 * Empty criteria (the tri-state "all"), ignored names, meta parameters and criteria on attributes
	 * the row lacks do not filter.
	 */
	private static boolean cumple(Map<String, Object> fila, Map<String, String> criterios, String atributoFecha) {
		for (Map.Entry<String, String> c : criterios.entrySet()) {
			String nombre = c.getKey();
			String valor = c.getValue();
			if (esMeta(nombre) || IGNORADOS.contains(nombre) || valor.length() == 0) {
				continue;
			}
			if (nombre.equals("fecha_ini") || nombre.equals("fecha_fin")) {
				String fecha = atributoFecha != null ? fecha(texto(fila.get(atributoFecha))) : fechaDe(fila);
				String limite = fecha(valor);
				if (fecha != null && limite != null
						&& (nombre.equals("fecha_ini") ? fecha.compareTo(limite) < 0 : fecha.compareTo(limite) > 0)) {
					return false;
				}
			} else if (nombre.equals("no_auto_null")) {
				if (texto(fila.get("no_auto")).length() == 0) {
					return false;
				}
			} else if (nombre.equals("id_remision_titulo_in")) {
				if (fila.containsKey("id_remision_titulo")
						&& !Arrays.asList(valor.split("\\s*[,@]\\s*")).contains(texto(fila.get("id_remision_titulo")))) {
					return false;
				}
			} else if (nombre.equals("input")) {
				boolean hallado = false;
				for (Object v : fila.values()) {
					hallado |= texto(v).toLowerCase().contains(valor.toLowerCase());
				}
				if (!hallado) {
					return false;
				}
			} else if (fila.containsKey(nombre) && !logico(texto(fila.get(nombre))).equals(logico(valor))) {
				return false;
			}
		}
		return true;
	}

	/** The row's date for a range: the first of ATRIBUTOS_FECHA it has, as yyyy-MM-dd. */
	private static String fechaDe(Map<String, Object> fila) {
		for (String a : ATRIBUTOS_FECHA) {
			if (fila.containsKey(a)) {
				return fecha(texto(fila.get(a)));
			}
		}
		return null;
	}

	/** A date sent as yyyy-MM-dd[...] or dd/MM/yyyy, as yyyy-MM-dd; null otherwise. */
	static String fecha(String s) {
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return s.substring(0, 10);
		}
		if (s.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
			String[] p = s.split("[/ ]");
			return p[2] + "-" + (p[1].length() == 1 ? "0" : "") + p[1] + "-" + (p[0].length() == 1 ? "0" : "") + p[0];
		}
		return null;
	}

	/** "true"/"false" as "1"/"0", so booleans compare with the "1"/"0" criteria. */
	private static String logico(String s) {
		return s.equals("true") ? "1" : s.equals("false") ? "0" : s;
	}

	private static Comparator<Map<String, Object>> comparador(final String[] campos) {
		return new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				for (String campo : campos) {
					boolean desc = campo.startsWith("-");
					String nombre = desc ? campo.substring(1) : campo;
					String va = texto(a.get(nombre));
					String vb = texto(b.get(nombre));
					int r;
					try {
						r = Double.compare(Double.parseDouble(va), Double.parseDouble(vb));
					} catch (NumberFormatException e) {
						r = va.compareToIgnoreCase(vb);
					}
					if (r != 0) {
						return desc ? -r : r;
					}
				}
				return 0;
			}
		};
	}

	/** The view of a document for the detalle_plantilla_* mods: detalle_plantilla and detalle HTML-escaped. */
	private static Map<String, Object> vistaPlantilla(Map<String, Object> fila) {
		String html = texto(fila.containsKey("detalle_plantilla") ? fila.get("detalle_plantilla") : fila.get("detalle"));
		String escapado = html.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#039;");
		fila.put("detalle_plantilla", escapado);
		fila.put("detalle", escapado);
		return fila;
	}

	/**
	 * Meta parameters of the RestDataSource (_operationType, _startRow, isc_metaDataPrefix...) and
	 * the browser widgets' own attributes ($...) that an edited grid row carries.
	 */
	private static boolean esMeta(String nombre) {
		return nombre.startsWith("_") || nombre.startsWith("$") || nombre.startsWith("isc_") || nombre.equals("ip_address")
				|| nombre.equals("id_username");
	}

	/** An empty value, or the text "null" that the client sends for a date it has not. */
	private static boolean vacio(String s) {
		return s.length() == 0 || s.equals("null");
	}

	/** A sent value as stored: "true"/"false" become booleans, anything else stays the string sent. */
	static Object valor(String s) {
		if (s.equals("true") || s.equals("false")) {
			return Boolean.valueOf(s);
		}
		return s;
	}

	static String texto(Object v) {
		return v == null ? "" : v.toString();
	}

	private static int entero(String s, int porDefecto) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return porDefecto;
		}
	}
}
