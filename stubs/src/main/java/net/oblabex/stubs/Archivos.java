package net.oblabex.stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import com.sun.net.httpserver.HttpExchange;

/**
 * File store of the stand-in for the back end that cannot be had: keeps the uploaded files in one
 * folder under unique names and streams them back by name (the area is not used to find them).
 */
final class Archivos {

	/** Content types of downloads, by extension. */
	private static final Map<String, String> TIPOS = new HashMap<String, String>();
	static {
		TIPOS.put("pdf", "application/pdf");
		TIPOS.put("doc", "application/msword");
		TIPOS.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		TIPOS.put("xls", "application/vnd.ms-excel");
		TIPOS.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		TIPOS.put("txt", "text/plain; charset=UTF-8");
		TIPOS.put("png", "image/png");
		TIPOS.put("jpg", "image/jpeg");
		TIPOS.put("jpeg", "image/jpeg");
	}

	/** Multipart request over an HttpExchange, for commons-fileupload. */
	private static final class ContextoSubida implements UploadContext {
		private final HttpExchange ex;

		ContextoSubida(HttpExchange ex) {
			this.ex = ex;
		}

		@Override
		public String getCharacterEncoding() {
			// Always UTF-8, whatever charset the request's Content-Type names;
			// commons-fileupload's ServletRequestContext instead gives the request's own encoding,
			// which is null when none is declared.
			return "UTF-8";
		}

		@Override
		public String getContentType() {
			return ex.getRequestHeaders().getFirst("Content-Type");
		}

		@Override
		@Deprecated
		public int getContentLength() {
			return (int) contentLength();
		}

		@Override
		public long contentLength() {
			String largo = ex.getRequestHeaders().getFirst("Content-Length");
			return largo == null ? -1 : Long.parseLong(largo);
		}

		@Override
		public InputStream getInputStream() {
			return ex.getRequestBody();
		}
	}

	private final File directorio;

	/** The store in directorio, which starts with a copy of the files the seed rows name (semillas). */
	Archivos(File directorio, File semillas) throws IOException {
		this.directorio = directorio.getCanonicalFile();
		this.directorio.mkdirs();
		File[] sembrados = semillas.listFiles();
		for (File f : sembrados == null ? new File[0] : sembrados) {
			Files.copy(f.toPath(), new File(this.directorio, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Stores every file part of a multipart upload (fields funcionalidad, prefijo, parts archivo) as
	 * prefijo + original name, made unique, and answers one {file_name} per stored file.
	 */
	List<Map<String, Object>> subir(HttpExchange ex) throws Exception {
		FileUpload carga = new FileUpload(new DiskFileItemFactory());
		carga.setHeaderEncoding("UTF-8");
		Map<String, List<FileItem>> partes = carga.parseParameterMap(new ContextoSubida(ex));
		String prefijo = partes.containsKey("prefijo") ? partes.get("prefijo").get(0).getString("UTF-8") : "";
		List<FileItem> archivos = new ArrayList<FileItem>();
		for (List<FileItem> lista : partes.values()) {
			archivos.addAll(lista);
		}
		List<Map<String, Object>> subidos = new ArrayList<Map<String, Object>>();
		for (FileItem parte : archivos) {
			if (!parte.isFormField() && parte.getName() != null && parte.getName().length() > 0) {
				String original = parte.getName().substring(Math.max(parte.getName().lastIndexOf('/'),
						parte.getName().lastIndexOf('\\')) + 1);
				File destino = nuevo((prefijo + original).replaceAll("[\\\\/:*?\"<>|&#%+=;\\p{Cntrl}]", "_"));
				InputStream entrada = parte.getInputStream();
				try {
					Files.copy(entrada, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} finally {
					entrada.close();
				}
				parte.delete();
				subidos.add(Collections.<String, Object>singletonMap("file_name", destino.getName()));
			}
		}
		return subidos;
	}

	/** A new empty file named after the given name, with _1, _2... before the extension when it is taken. */
	private File nuevo(String nombre) throws IOException {
		int punto = nombre.lastIndexOf('.');
		String base = punto > 0 ? nombre.substring(0, punto) : nombre;
		String extension = punto > 0 ? nombre.substring(punto) : "";
		File archivo = new File(directorio, nombre);
		for (int n = 1; !archivo.createNewFile(); n++) {
			archivo = new File(directorio, base + "_" + n + extension);
		}
		return archivo;
	}

	/** Streams the stored file with that name, or answers a "no existe" page. */
	void descargar(HttpExchange ex, String nombre) throws IOException {
		File archivo = nombre == null || nombre.length() == 0 ? directorio : new File(directorio, nombre).getCanonicalFile();
		if (!directorio.equals(archivo.getParentFile()) || !archivo.isFile()) {
			ServidorCobroCoactivo.responder(ex, 404, "text/html; charset=UTF-8", Paginas.noExiste("archivo " + nombre));
			return;
		}
		String tipo = TIPOS.get(archivo.getName().substring(archivo.getName().lastIndexOf('.') + 1).toLowerCase());
		ex.getResponseHeaders().set("Content-Disposition",
				"inline; filename*=UTF-8''" + URLEncoder.encode(archivo.getName(), "UTF-8").replace("+", "%20"));
		ServidorCobroCoactivo.responder(ex, 200, tipo == null ? "application/octet-stream" : tipo,
				Files.readAllBytes(archivo.toPath()));
	}
}
