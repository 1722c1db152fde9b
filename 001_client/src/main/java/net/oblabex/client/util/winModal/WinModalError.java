package net.oblabex.client.util.winModal;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.SC;

/**
 * Shows the back end's message of a failed data-source response.
 */
public class WinModalError {

	/**
	 * Does nothing for a successful response; otherwise warns with the message the server sent
	 * as data (or a generic one with the status). A BaseDataSource request made with a callback
	 * leaves its errors to that callback, so the message is shown once.
	 */
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			return;
		}
		// The back end sends its message as the response's data. Only a non-blank string is used
		// as the message.
		Object datos = response.getAttributeAsObject("data");
		String mensaje = datos instanceof String ? (String) datos : null;
		if (mensaje == null || mensaje.trim().length() == 0) {
			// For example, a failure with status -1 shows "(estado -1)".
			mensaje = "Error en la comunicación con el servidor (estado " + response.getStatus() + ").";
		}
		SC.warn(mensaje);
	}
}
