package net.oblabex.cobrocoactivo.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.util.DateUtil;
import com.smartgwt.client.util.SC;

import net.oblabex.client.util.menu.MainMenu;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Start of the application: reads the settings file beside the page, asks the sign-in service
 * for the session, registers the module holder of the menu commands and starts the module.
 */
public class InicioCobroCoactivo implements EntryPoint {

	/**
	 * A relative path, so it is fetched from beside the page.
	 */
	private static final String CONFIGURACION = "cobrocoactivo.properties";

	public void onModuleLoad() {
		// Dates are shown and read day first (dd/MM/yyyy) everywhere, as the forms type them.
		DateUtil.setShortDateDisplayFormat(DateDisplayFormat.TOEUROPEANSHORTDATE);
		DateUtil.setDateInputFormat("DMY");
		// The settings must load first: the session URL is built from their service_url.
		RequestBuilder lectura = new RequestBuilder(RequestBuilder.GET, CONFIGURACION);
		try {
			lectura.sendRequest(null, new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					// Any status other than 200 is reported the same way as a network failure.
					if (response.getStatusCode() != Response.SC_OK) {
						onError(request, null);
						return;
					}
					cargarSesion(leerPropiedades(response.getText()));
				}

				public void onError(Request request, Throwable exception) {
					SC.warn("No se pudo leer " + CONFIGURACION);
				}
			});
		} catch (RequestException e) {
			SC.warn("No se pudo leer " + CONFIGURACION);
		}
	}

	/**
	 * Keeps each "clave=valor" line as an application property; lines starting with # are
	 * comments.
	 */
	private Record leerPropiedades(String texto) {
		Record info = new Record();
		// trim also strips a trailing \r, so files with Windows line ends work; a repeated key
		// keeps its last value.
		for (String linea : texto.split("\n")) {
			int igual = linea.indexOf('=');
			// The split is at the first '=', so "a=b=c" gives key "a" and value "b=c".
			if (linea.startsWith("#") || igual < 0) continue;
			String clave = linea.substring(0, igual).trim();
			String valor = linea.substring(igual + 1).trim();
			AppPropertiesHolder.getInstance().putPropiedadAplicacion(clave, valor);
			info.setAttribute(clave, valor);
		}
		return info;
	}

	/**
	 * The session's values (nitocc, ip_address, vigencia, periodo) become session properties.
	 */
	private void cargarSesion(final Record info) {
		RestDataSource sesion = new RestDataSource();
		sesion.setDataFormat(DSDataFormat.JSON);
		sesion.setFetchDataURL(info.getAttribute("service_url") + "sesion.json");
		sesion.fetchData(null, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// The service's message is shown for any status; the module starts only on
				// success.
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) return;
				// Only the first record of the answer is used as the user.
				Record usuario = response.getData()[0];
				for (String clave : usuario.getAttributes())
					AppPropertiesHolder.getInstance().putProperty(clave, usuario.getAttribute(clave));
				// Registered before the module starts, so menu commands built while it starts can
				// find the holder.
				MainMenu.setModuleHolder(new ModuleHolderCobroCoactivo());
				ModuloCobroCoactivo.getInstance().iniciarModulo(info, usuario);
			}
		});
	}
}
