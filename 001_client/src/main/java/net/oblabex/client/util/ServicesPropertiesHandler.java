package net.oblabex.client.util;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gwt.http.client.URL;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.GruposHolder;

/**
 * Builds the back end's service URLs and the session parameters sent with them.
 */
public class ServicesPropertiesHandler {

	private static ServicesPropertiesHandler instance;

	/**
	 * One shared instance, created on first use.
	 */
	public static ServicesPropertiesHandler getInstance() {
		if (instance == null) {
			instance = new ServicesPropertiesHandler();
		}
		return instance;
	}

	/**
	 * service_url + mod + "/list.json" (FETCH), "/add.json", "/update.json" or "/remove.json".
	 */
	public String getJsonUrlModule(DSOperationType op, String serviceName) {
		String accion;
		if (op == DSOperationType.FETCH) {
			accion = "list";
		} else if (op == DSOperationType.ADD) {
			accion = "add";
		} else if (op == DSOperationType.UPDATE) {
			accion = "update";
		} else if (op == DSOperationType.REMOVE) {
			accion = "remove";
		} else {
			// Any other operation type uses its own value as the action name.
			accion = op.getValue();
		}
		// Nothing is put between service_url and the module name, so service_url must end with its
		// own separator. It must also be loaded before the first request, since
		// getPropiedadAplicacion gives null otherwise.
		return AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + serviceName + "/"
				+ accion + ".json";
	}

	/**
	 * The query string of the session parameters: "?" followed by the ADICIONALES group as
	 * k=v joined by "&". Read at each call, since the group grows after start.
	 */
	public String getAdicionales() {
		StringBuilder sb = new StringBuilder("?");
		Map<String, String> grupo = AppPropertiesHolder.getInstance().getPropiedadesGrupo(GruposHolder.ADICIONALES.toString());
		for (Map.Entry<String, String> e : grupo.entrySet()) {
			// A key with a null value is left out entirely rather than sent as "k=".
			if (e.getValue() == null) {
				continue;
			}
			// "&" goes only between entries, so an empty group yields just "?". Example: nitocc=9
			// and periodo=3 give "?nitocc=9&periodo=3".
			if (sb.length() > 1) {
				sb.append("&");
			}
			// Only the value is encoded; keys go as they are and must be query-safe.
			sb.append(e.getKey()).append("=").append(URL.encodeQueryString(e.getValue()));
		}
		return sb.toString();
	}

	/**
	 * Same query string as getAdicionales; callers append "&k=v" right after it.
	 */
	public String getAdicionalesSF() {
		return getAdicionales();
	}

	/**
	 * The form's non-empty values as criteria: dates as yyyy-MM-dd, lists joined with ",". A
	 * given date item (the array may be null) whose value is not a date is left out.
	 */
	public Criteria mapDateToCriteria(DynamicForm form, FormItem[] dateItems) {
		// Names of the items that must hold a Date; null entries in the array are ignored.
		Set<String> fechas = new HashSet<String>();
		if (dateItems != null) {
			for (FormItem item : dateItems) {
				if (item != null) {
					fechas.add(item.getName());
				}
			}
		}
		Criteria cri = new Criteria();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) form.getValues()).entrySet()) {
			String clave = String.valueOf(e.getKey());
			// Typed text that did not parse to a date is dropped rather than sent as text.
			if (fechas.contains(clave) && !(e.getValue() instanceof Date)) {
				continue;
			}
			String texto = comoTexto(e.getValue());
			// Null values and values that turn into "" add no criterion.
			if (texto != null && texto.length() > 0) {
				cri.addCriteria(clave, texto);
			}
		}
		return cri;
	}

	private String comoTexto(Object valor) {
		if (valor == null) {
			return null;
		}
		if (valor instanceof Date) {
			// The sent format is fixed, whatever format the item shows.
			return DateToolSH.formatDate((Date) valor, "yyyy-MM-dd");
		}
		if (valor instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (List<?>) valor) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				// Example: [1, 7, 12] gives "1,7,12"; an empty list gives "", which is then
				// dropped.
				sb.append(o);
			}
			return sb.toString();
		}
		return String.valueOf(valor);
	}

	/**
	 * The user's current fiscal year, session property "vigencia"; the calendar year while the
	 * session has none.
	 */
	@SuppressWarnings("deprecation")
	public int getVigencia() {
		String vigencia = AppPropertiesHolder.getInstance().getProperty("vigencia");
		// Date.getYear counts from 1900, hence the 1900 added. A stored value is trimmed first; a
		// non-numeric one throws NumberFormatException.
		return vigencia == null ? new Date().getYear() + 1900 : Integer.parseInt(vigencia.trim());
	}

	/**
	 * The user's current period, session property "periodo".
	 */
	public String getPeriodo() {
		return AppPropertiesHolder.getInstance().getProperty("periodo");
	}
}
