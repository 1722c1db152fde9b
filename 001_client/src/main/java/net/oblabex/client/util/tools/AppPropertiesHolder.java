package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Holds the application properties loaded at start (service_url, serviceHtml_url, ...) and the
 * session properties (nitocc, ip_address, id_username, vigencia, periodo), the latter optionally
 * in named groups.
 */
public class AppPropertiesHolder {

	/**
	 * One application property.
	 */
	public static class PropiedadAplicacion {
		private final String value;

		PropiedadAplicacion(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static AppPropertiesHolder instance;

	/**
	 * Insertion-ordered, so the viewer lists properties in the order they were loaded.
	 */
	private final Map<String, PropiedadAplicacion> aplicacion = new LinkedHashMap<String, PropiedadAplicacion>();
	private final Map<String, String> sesion = new LinkedHashMap<String, String>();
	/**
	 * Group name to its ordered keys. Values live only in sesion, so a group always shows the
	 * current values.
	 */
	private final Map<String, List<String>> grupos = new HashMap<String, List<String>>();
	private final Map<String, String> titulosAlternos = new HashMap<String, String>();

	public static AppPropertiesHolder getInstance() {
		if (instance == null) {
			instance = new AppPropertiesHolder();
		}
		return instance;
	}

	/**
	 * The application property of that key, or null when it was never loaded.
	 */
	public PropiedadAplicacion getPropiedadAplicacion(String key) {
		return aplicacion.get(key);
	}

	public void putPropiedadAplicacion(String key, String value) {
		aplicacion.put(key, new PropiedadAplicacion(value));
	}

	public String getProperty(String key) {
		return sesion.get(key);
	}

	/**
	 * Without a group, the key keeps whatever groups it already belongs to, and they see the new
	 * value.
	 */
	public void putProperty(String key, String value) {
		sesion.put(key, value);
	}

	/**
	 * Stores a session property and adds its key to the group.
	 */
	public void putProperty(String key, String value, String group) {
		sesion.put(key, value);
		List<String> claves = grupos.get(group);
		if (claves == null) {
			claves = new ArrayList<String>();
			grupos.put(group, claves);
		}
		// A key joins a group once and keeps its place; one key may belong to several groups.
		if (!claves.contains(key)) {
			claves.add(key);
		}
	}

	/**
	 * Removes a session property, also from the groups it belongs to.
	 */
	public void removeProperty(String key) {
		sesion.remove(key);
		for (List<String> claves : grupos.values()) {
			claves.remove(key);
		}
	}

	/**
	 * The current entries of a group of session properties, in the order they joined it.
	 */
	public LinkedHashMap<String, String> getPropiedadesGrupo(String group) {
		LinkedHashMap<String, String> entradas = new LinkedHashMap<String, String>();
		List<String> claves = grupos.get(group);
		if (claves != null) {
			for (String clave : claves) {
				// A key stored with a null value yields a null entry, which getAdicionales skips.
				entradas.put(clave, sesion.get(clave));
			}
		}
		return entradas;
	}

	/**
	 * Title shown for a key in the properties viewer instead of the key itself.
	 */
	public void setKeyTituloAlterno(String key, String title) {
		titulosAlternos.put(key, title);
	}

	/**
	 * Opens a modal window listing the application and session properties.
	 */
	public void verAplicacionPropiedades() {
		List<ListGridRecord> filas = new ArrayList<ListGridRecord>();
		for (Map.Entry<String, PropiedadAplicacion> e : aplicacion.entrySet()) {
			// A value loaded as null shows as an empty cell.
			filas.add(fila("Aplicación", e.getKey(), e.getValue().getValue()));
		}
		for (Map.Entry<String, String> e : sesion.entrySet()) {
			filas.add(fila("Sesión", e.getKey(), e.getValue()));
		}

		ListGrid grilla = new ListGrid();
		grilla.setWidth100();
		grilla.setHeight100();
		grilla.setFields(new ListGridField("tipo", "Tipo", 90), new ListGridField("propiedad", "Propiedad", 160),
				new ListGridField("valor", "Valor"));
		grilla.setData(filas.toArray(new ListGridRecord[0]));

		final Window ventana = new Window();
		ventana.setTitle("Propiedades de la Aplicación");
		ventana.setWidth(600);
		ventana.setHeight(400);
		ventana.setIsModal(true);
		ventana.setShowModalMask(true);
		ventana.setShowMinimizeButton(false);
		ventana.addItem(grilla);
		ventana.addCloseClickHandler(new CloseClickHandler() {
			@Override
			public void onCloseClick(CloseClickEvent event) {
				// Destroyed on close, so each call builds a new window.
				ventana.destroy();
			}
		});
		ventana.centerInPage();
		ventana.show();
	}

	private ListGridRecord fila(String tipo, String clave, String valor) {
		ListGridRecord r = new ListGridRecord();
		r.setAttribute("tipo", tipo);
		// A key with no alternate title shows as itself.
		r.setAttribute("propiedad", titulosAlternos.containsKey(clave) ? titulosAlternos.get(clave) : clave);
		r.setAttribute("valor", valor);
		return r;
	}
}
