package net.oblabex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the back end that cannot be had: one small HTTP server that serves the compiled
 * client and answers its protocol (sign-in session, generic CRUD of every mod, file store, plain
 * report and document pages). Started as {@code ServidorCobroCoactivo [servidor.properties]};
 * relative paths are resolved from the working directory.
 */
public class ServidorCobroCoactivo implements HttpHandler {

	private static final Pattern CRUD = Pattern.compile("([A-Za-z0-9_]+)/(list|add|update|remove)\\.json");

	/** Content types of the compiled app's files, by extension. */
	static final Map<String, String> TIPOS = new HashMap<String, String>();
	static {
		TIPOS.put("html", "text/html; charset=UTF-8");
		TIPOS.put("js", "application/javascript; charset=UTF-8");
		TIPOS.put("css", "text/css; charset=UTF-8");
		TIPOS.put("png", "image/png");
		TIPOS.put("gif", "image/gif");
		TIPOS.put("jpg", "image/jpeg");
		TIPOS.put("jpeg", "image/jpeg");
		TIPOS.put("ico", "image/x-icon");
		TIPOS.put("json", "application/json; charset=UTF-8");
		TIPOS.put("properties", "text/plain; charset=UTF-8");
	}

	private final Properties ajustes;
	private final File directorioApp;
	private final Almacen almacen;
	private final Archivos archivos;
	private final boolean traza;
	private final ObjectMapper json = new ObjectMapper();

	ServidorCobroCoactivo(Properties ajustes) throws IOException {
		this.ajustes = ajustes;
		directorioApp = new File(ajustes.getProperty("directorio_app", "target/cobrocoactivo")).getCanonicalFile();
		File datos = new File(ajustes.getProperty("directorio_datos", "stubs/datos"));
		almacen = new Almacen(datos, json);
		archivos = new Archivos(new File(ajustes.getProperty("directorio_archivos", "target/archivos")), new File(datos, "archivos"));
		traza = Boolean.parseBoolean(ajustes.getProperty("traza", "false").trim());
	}

	public static void main(String[] args) throws IOException {
		Properties ajustes = new Properties();
		Reader r = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "stubs/servidor.properties"),
				StandardCharsets.UTF_8);
		try {
			ajustes.load(r);
		} finally {
			r.close();
		}
		String direccion = ajustes.getProperty("direccion", "127.0.0.1").trim();
		int puerto = Integer.parseInt(ajustes.getProperty("puerto", "8888").trim());
		HttpServer servidor = HttpServer.create(new InetSocketAddress(direccion, puerto), 0);
		servidor.createContext("/", new ServidorCobroCoactivo(ajustes));
		servidor.setExecutor(Executors.newFixedThreadPool(8));
		servidor.start();
		System.out.println("Servidor de cobro coactivo en http://" + direccion + ":" + puerto + "/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getPath();
			if (ruta.startsWith("/servicios/")) {
				servicio(ex, ruta.substring("/servicios/".length()));
			} else if (ruta.startsWith("/serviciosHtml/")) {
				documento(ex, ruta.substring("/serviciosHtml/".length()), parametros(ex));
			} else {
				estatico(ex, ruta);
			}
		} catch (Exception e) {
			if (ex.getResponseCode() == -1) {
				responder(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			if (traza) {
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getResponseCode());
			}
			ex.close();
		}
	}

	private void servicio(HttpExchange ex, String resto) throws Exception {
		if (resto.equals("file/upload.json")) {
			List<Map<String, Object>> subidos = archivos.subir(ex);
			if (subidos.isEmpty()) {
				error(ex, "No se recibió ningún archivo.");
			} else {
				sobre(ex, 0, subidos.size(), subidos);
			}
			return;
		}
		Map<String, String> parametros = parametros(ex);
		Matcher crud = CRUD.matcher(resto);
		if (resto.equals("sesion.json")) {
			Map<String, Object> sesion = new LinkedHashMap<String, Object>();
			sesion.put("nitocc", ajustes.getProperty("nitocc", "").trim());
			sesion.put("ip_address", ex.getRemoteAddress().getAddress().getHostAddress());
			sesion.put("vigencia", Integer.valueOf(ajustes.getProperty("vigencia", "2025").trim()));
			sesion.put("periodo", Integer.valueOf(ajustes.getProperty("periodo", "1").trim()));
			sobre(ex, 0, 1, Collections.singletonList(sesion));
		} else if (resto.equals("file/list.json")) {
			archivos.descargar(ex, parametros.get("file_name"));
		} else if (resto.startsWith("reporte/")) {
			responder(ex, 200, TIPOS.get("html"), Paginas.reporte(resto.substring("reporte/".length()), parametros));
		} else if (crud.matches()) {
			String mod = crud.group(1);
			try {
				if (crud.group(2).equals("list")) {
					Almacen.Pagina pagina = almacen.consultar(mod, parametros);
					sobre(ex, pagina.inicio, pagina.total, pagina.filas);
				} else if (crud.group(2).equals("add")) {
					sobre(ex, 0, 1, Collections.singletonList(almacen.agregar(mod, parametros)));
				} else if (crud.group(2).equals("update")) {
					sobre(ex, 0, 1, Collections.singletonList(almacen.actualizar(mod, parametros)));
				} else {
					sobre(ex, 0, 1, Collections.singletonList(almacen.eliminar(mod, parametros)));
				}
			} catch (Almacen.ErrorAlmacen e) {
				error(ex, e.getMessage());
			}
		} else {
			responder(ex, 404, TIPOS.get("html"), Paginas.noExiste("/servicios/" + resto));
		}
	}

	/** Plain stand-in of the HTML-to-PDF service: the stored document's HTML (or the template's) as a page. */
	private void documento(HttpExchange ex, String ruta, Map<String, String> parametros) throws IOException {
		for (Map.Entry<String, String> p : parametros.entrySet()) {
			String[] doc = almacen.documento(p.getKey());
			Map<String, Object> fila = doc == null ? null : almacen.buscar(doc[0], doc[1], p.getValue());
			if (fila != null) {
				Object html = fila.containsKey("detalle_plantilla") ? fila.get("detalle_plantilla") : fila.get("detalle");
				// A record made from a template that has no text of its own shows the template's.
				Map<String, Object> plantilla = almacen.buscar("plantilla", "id_plantilla", Almacen.texto(fila.get("id_plantilla")));
				if (html == null && plantilla != null) {
					html = plantilla.get("detalle");
				}
				responder(ex, 200, TIPOS.get("html"),
						Paginas.documento(ruta + " " + p.getKey() + "=" + p.getValue(), Almacen.texto(html)));
				return;
			}
		}
		responder(ex, 404, TIPOS.get("html"), Paginas.noExiste("/serviciosHtml/" + ruta + " " + parametros));
	}

	/** The compiled app: / is its host page, other paths are files under directorio_app. */
	private void estatico(HttpExchange ex, String ruta) throws IOException {
		File archivo = new File(directorioApp, ruta.equals("/") ? "index.html" : ruta).getCanonicalFile();
		if (!archivo.getPath().startsWith(directorioApp.getPath() + File.separator) || !archivo.isFile()) {
			responder(ex, 404, TIPOS.get("html"), Paginas.noExiste(ruta));
			return;
		}
		String nombre = archivo.getName();
		String tipo = TIPOS.get(nombre.substring(nombre.lastIndexOf('.') + 1).toLowerCase());
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		responder(ex, 200, tipo == null ? "application/octet-stream" : tipo, Files.readAllBytes(archivo.toPath()));
	}

	/** Answers the RestDataSource JSON envelope with status 0. */
	private void sobre(HttpExchange ex, int inicio, int total, List<Map<String, Object>> datos) throws IOException {
		Map<String, Object> respuesta = new LinkedHashMap<String, Object>();
		respuesta.put("status", 0);
		respuesta.put("startRow", inicio);
		respuesta.put("endRow", inicio + datos.size());
		respuesta.put("totalRows", total);
		respuesta.put("data", datos);
		responder(ex, 200, TIPOS.get("json"),
				json.writeValueAsBytes(Collections.singletonMap("response", respuesta)));
	}

	/** Answers the envelope of a failed operation: status -1, the message in data. */
	private void error(HttpExchange ex, String mensaje) throws IOException {
		Map<String, Object> respuesta = new LinkedHashMap<String, Object>();
		respuesta.put("status", -1);
		respuesta.put("data", mensaje);
		responder(ex, 200, TIPOS.get("json"),
				json.writeValueAsBytes(Collections.singletonMap("response", respuesta)));
	}

	static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		ex.getResponseBody().write(cuerpo);
	}

	/**
	 * Query-string and form (application/x-www-form-urlencoded) parameters; a repeated parameter
	 * (a multi-select value) becomes a comma list.
	 */
	private static Map<String, String> parametros(HttpExchange ex) throws IOException {
		Map<String, String> parametros = new LinkedHashMap<String, String>();
		agregarParametros(parametros, ex.getRequestURI().getRawQuery());
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.startsWith("application/x-www-form-urlencoded")) {
			ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = ex.getRequestBody().read(b)) > 0;) {
				cuerpo.write(b, 0, n);
			}
			agregarParametros(parametros, new String(cuerpo.toByteArray(), StandardCharsets.UTF_8));
		}
		return parametros;
	}

	private static void agregarParametros(Map<String, String> parametros, String cadena) {
		if (cadena == null || cadena.length() == 0) {
			return;
		}
		for (String par : cadena.split("&")) {
			int igual = par.indexOf('=');
			String nombre = decodificar(igual < 0 ? par : par.substring(0, igual));
			String valor = igual < 0 ? "" : decodificar(par.substring(igual + 1));
			if (nombre.length() > 0) {
				String previo = parametros.get(nombre);
				parametros.put(nombre, previo == null ? valor : previo + "," + valor);
			}
		}
	}

	/** Lenient URL decoding ('+' and %xx; a '%' that starts no escape stays as is), since the client does not always encode. */
	static String decodificar(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length();) {
			int c = s.codePointAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Character.digit(s.charAt(i + 1), 16) * 16 + Character.digit(s.charAt(i + 2), 16));
				i += 2;
			} else {
				byte[] u = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
			i += Character.charCount(c);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}
