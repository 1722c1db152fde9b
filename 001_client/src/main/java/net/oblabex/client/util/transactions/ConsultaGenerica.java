package net.oblabex.client.util.transactions;

import java.util.Date;
import java.util.Map;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.JSOHelper;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Opens the back end's reports: the one place where a report URL is built.
 */
public class ConsultaGenerica {

	/** Output format of a report. */
	public enum FormatJasper {
		PDF, XLS
	}

	private static final DateTimeFormat FORMATO_FECHA = DateTimeFormat.getFormat("yyyy-MM-dd");

	/**
	 * Opens in a new window service_url + "reporte/" + report + ".pdf|.xls", the session
	 * parameters, then each non-null attribute of parametros as "&k=v" (URL-encoded; dates as
	 * yyyy-MM-dd). Attributes starting with "_" are SmartGWT's own markers and are left out.
	 */
	public static void abrirReporte(FormatJasper formato, String reporte, Record parametros) {
		// Each parameter below is appended with "&", after whatever getAdicionales added.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "reporte/" + reporte + "." + formato.toString().toLowerCase()
				+ ServicesPropertiesHandler.getInstance().getAdicionales();
		// The map is read to get each value with its type. A Date is formatted as yyyy-MM-dd;
		// anything else is taken as the record's attribute text.
		Map<?, ?> valores = JSOHelper.convertToMap(parametros.getJsObj());
		for (String clave : parametros.getAttributes()) {
			Object valor = valores.get(clave);
			if (clave.startsWith("_") || valor == null) {
				continue;
			}
			String texto = valor instanceof Date ? FORMATO_FECHA.format((Date) valor) : parametros.getAttribute(clave);
			// Only the value is encoded; keys go into the URL as they are.
			url += "&" + clave + "=" + URL.encodeQueryString(texto);
		}
		Window.open(url, "_blank", "");
	}
}
