package net.oblabex.client.util.winModal.acciones;

import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormPanel.SubmitCompleteHandler;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.KeyPressEvent;
import com.smartgwt.client.widgets.form.fields.events.KeyPressHandler;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Upload dialog: posts the chosen file to service_url + "file/upload.json" under an area
 * (funcionalidad) and a name prefix, and writes the stored name into the target item.
 */
public class WinModalFileUpload implements WinModalAcciones {

	private final String funcionalidad;
	private final TextItem destino;
	private final String prefijo;
	private boolean multiCarga;
	private boolean nuevaCarga = true;
	private boolean bloquearTexto;
	private boolean bloqueoInstalado;
	private String[] extensiones;
	private FormPanel formulario;
	private FileUpload archivo;
	private WinModal winModal;
	/**
	 * Set while a submit is in flight; cleared when the body is rebuilt, when the answer arrives
	 * and on cancel.
	 */
	private boolean enviando;

	public WinModalFileUpload(String funcionalidad, TextItem destino) {
		this(funcionalidad, destino, "");
	}

	/**
	 * @param prefijo text the back end puts in front of the stored name
	 */
	public WinModalFileUpload(String funcionalidad, TextItem destino, String prefijo) {
		this.funcionalidad = funcionalidad;
		this.destino = destino;
		this.prefijo = prefijo;
	}

	/**
	 * When true, each upload adds its name to those already in the target item (comma
	 * separated) until habilitarNuevaCarga; otherwise an upload replaces the name.
	 */
	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}

	/**
	 * When true, nothing can be typed into the target item: its name comes only from uploads.
	 */
	public void setBloquedar_text(boolean bloquear) {
		this.bloquearTexto = bloquear;
		// The key handler is added once only; it reads bloquearTexto on every key, so a later call
		// with false unblocks the item again.
		if (bloquear && !bloqueoInstalado) {
			bloqueoInstalado = true;
			destino.addKeyPressHandler(new KeyPressHandler() {
				@Override
				public void onKeyPress(KeyPressEvent event) {
					// Tab still passes so focus can leave the item.
					if (bloquearTexto && !"Tab".equals(event.getKeyName())) {
						event.cancel();
					}
				}
			});
		}
	}

	/**
	 * The next upload replaces the names in the target item instead of adding to them.
	 */
	public void habilitarNuevaCarga() {
		nuevaCarga = true;
	}

	/**
	 * Extensions (without the dot, e.g. "pdf") accepted; files with another one are refused
	 * before uploading. Null accepts any.
	 */
	public void setValidExtensions(String[] extensiones) {
		this.extensiones = extensiones;
	}

	@Override
	public String defineTituloWinModal() {
		return "Cargar Archivo";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		// The window builds a new body each time it opens, so a new form starts with no upload
		// pending.
		enviando = false;
		formulario = new FormPanel();
		// Multipart POST is required for the FileUpload to send the file's content; the back end
		// receives the fields funcionalidad, prefijo and archivo.
		formulario.setEncoding(FormPanel.ENCODING_MULTIPART);
		formulario.setMethod(FormPanel.METHOD_POST);
		VerticalPanel campos = new VerticalPanel();
		campos.add(new Hidden("funcionalidad", funcionalidad));
		campos.add(new Hidden("prefijo", prefijo == null ? "" : prefijo));
		archivo = new FileUpload();
		archivo.setName("archivo");
		campos.add(archivo);
		formulario.setWidget(campos);
		formulario.addSubmitCompleteHandler(new SubmitCompleteHandler() {
			@Override
			public void onSubmitComplete(SubmitCompleteEvent event) {
				enviando = false;
				cargaTerminada(event.getResults());
			}
		});

		VLayout cuerpo = new VLayout();
		cuerpo.setWidth100();
		cuerpo.setHeight100();
		cuerpo.setPadding(10);
		cuerpo.addMember(formulario);
		return cuerpo;
	}

	@Override
	public void postDraw() {
	}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	/**
	 * Checks the chosen file and starts the upload; the window closes when it succeeds.
	 */
	@Override
	public void eventoAceptar(WinModal winModal) {
		// A second Accept while the first upload is in flight is ignored.
		if (enviando) {
			return;
		}
		String nombre = archivo.getFilename();
		if (nombre == null || nombre.length() == 0) {
			SC.warn("Seleccione un archivo.");
			return;
		}
		if (!extensionValida(nombre)) {
			StringBuilder lista = new StringBuilder();
			for (String ext : extensiones) {
				lista.append(lista.length() > 0 ? ", " : "").append(ext);
			}
			SC.warn("Solo se permiten archivos con extensión " + lista + ".");
			return;
		}
		// Kept so cargaTerminada can close this window when the answer arrives.
		this.winModal = winModal;
		enviando = true;
		// The URL is read from service_url at each submit, with the service's extra query text
		// after it.
		formulario.setAction(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/upload.json" + ServicesPropertiesHandler.getInstance().getAdicionales());
		formulario.submit();
	}

	@Override
	public void eventoCancelar() {
		enviando = false;
	}

	private boolean extensionValida(String nombre) {
		if (extensiones == null) {
			return true;
		}
		// Only the text after the last dot counts and case is ignored: "acta.final.PDF" gives
		// "PDF", which matches "pdf".
		int punto = nombre.lastIndexOf('.');
		String ext = punto < 0 ? "" : nombre.substring(punto + 1);
		for (String valida : extensiones) {
			if (valida.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the JSON envelope the iframe received: data is a list of {"file_name": ...}, or the
	 * error message when status is negative.
	 */
	private void cargaTerminada(String resultado) {
		JSONObject respuesta;
		try {
			// A body that is not JSON, or that has no "response" object, fails here and ends in
			// the same warning.
			respuesta = JSONParser.parseStrict(textoPlano(resultado)).isObject().get("response").isObject();
		} catch (RuntimeException e) {
			SC.warn("El servidor no respondió a la carga del archivo.");
			return;
		}
		JSONValue datos = respuesta.get("data");
		// Only a numeric status of exactly 0 counts as success; a missing, non-numeric or other
		// value shows data as the message.
		if (respuesta.get("status") == null || respuesta.get("status").isNumber() == null
				|| respuesta.get("status").isNumber().doubleValue() != 0) {
			JSONString mensaje = datos == null ? null : datos.isString();
			SC.warn(mensaje == null ? "No se pudo cargar el archivo." : mensaje.stringValue());
			return;
		}
		StringBuilder nombres = new StringBuilder();
		JSONArray lista = datos == null ? null : datos.isArray();
		// Entries without a string file_name are skipped: [{"file_name":"a.pdf"},{}] gives
		// "a.pdf".
		for (int i = 0; lista != null && i < lista.size(); i++) {
			JSONObject fila = lista.get(i).isObject();
			if (fila != null && fila.get("file_name") != null && fila.get("file_name").isString() != null) {
				nombres.append(nombres.length() > 0 ? "," : "").append(fila.get("file_name").isString().stringValue());
			}
		}
		String actual = destino.getValueAsString();
		// With "a.pdf" already in the item and "b.pdf" uploaded, the item becomes "a.pdf,b.pdf".
		if (multiCarga && !nuevaCarga && actual != null && actual.length() > 0) {
			destino.setValue(actual + "," + nombres);
		} else {
			destino.setValue(nombres.toString());
		}
		// From here on, uploads add to the names until habilitarNuevaCarga is called.
		nuevaCarga = false;
		if (winModal.getWindow().isCreated()) {
			winModal.getWindow().destroy();
		}
	}

	/**
	 * The iframe's body as text: browsers may wrap a JSON answer in a pre element.
	 */
	private static String textoPlano(String html) {
		// "<pre>{&quot;a&quot;:1}</pre>" gives {"a":1}; &amp; is replaced last so "&amp;lt;" ends
		// as "&lt;", not "<".
		return html.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&").trim();
	}
}
