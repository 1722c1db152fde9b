package net.oblabex.stubs;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTML pages of the stand-in for the back end that cannot be had: they take the place of the
 * rendered reports (PDF/XLS) and of the documents rendered to PDF, which are not rebuilt.
 */
final class Paginas {

	private Paginas() {
	}

	/** The stand-in of report "name.format": a page titled with the name and format, listing the parameters received. */
	static byte[] reporte(String nombreYFormato, Map<String, String> parametros) {
		int punto = nombreYFormato.lastIndexOf('.');
		String titulo = "Reporte " + (punto < 0 ? nombreYFormato
				: nombreYFormato.substring(0, punto) + " (" + nombreYFormato.substring(punto + 1).toUpperCase() + ")");
		StringBuilder cuerpo = new StringBuilder("<table border=\"1\">\n<tr><th>Parámetro</th><th>Valor</th></tr>\n");
		for (Map.Entry<String, String> p : parametros.entrySet()) {
			cuerpo.append("<tr><td>").append(escapar(p.getKey())).append("</td><td>").append(escapar(p.getValue()))
					.append("</td></tr>\n");
		}
		return pagina(titulo, cuerpo.append("</table>").toString());
	}

	/** The stand-in of a document rendered to PDF: the stored HTML of the document as a page. */
	static byte[] documento(String titulo, String html) {
		return pagina("Documento " + titulo, html.length() == 0 ? "<p>El documento no tiene detalle.</p>" : html);
	}

	static byte[] noExiste(String que) {
		return pagina("No existe", "<p>No existe: " + escapar(que) + "</p>");
	}

	private static byte[] pagina(String titulo, String cuerpo) {
		return ("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escapar(titulo) + "</title></head>\n<body>\n<h1>"
				+ escapar(titulo) + "</h1>\n" + cuerpo + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
	}

	private static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
