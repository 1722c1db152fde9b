package net.oblabex.client.util.tools;

import java.util.LinkedHashMap;

import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.SelectItem;

/**
 * Builds select items over fixed value lists.
 */
public class BuilSelectItem {

	/**
	 * A multiple-selection pick list whose values are also its displayed texts.
	 *
	 * @param defaultValue initial selection, may be null
	 */
	public static SelectItem buildSelectItemMultiplePickList(String name, String title, String[] values,
			String defaultValue) {
		// The same array serves as both the stored values and the texts shown.
		SelectItem item = new SelectItem(name, title);
		item.setMultiple(true);
		item.setMultipleAppearance(MultipleAppearance.PICKLIST);
		item.setValueMap(values);
		// A null default leaves the item without a default instead of setting it to null.
		if (defaultValue != null) {
			item.setDefaultValue(defaultValue);
		}
		return item;
	}

	/**
	 * A select item over value → text pairs, in the map's order.
	 *
	 * @param defaultValue initial value, may be null
	 */
	public static SelectItem buildSelectItemMap(String name, String title, LinkedHashMap<String, String> valueMap,
			String defaultValue) {
		SelectItem item = new SelectItem(name, title);
		// A LinkedHashMap keeps insertion order, so the options are listed in the order they were
		// put in the map.
		item.setValueMap(valueMap);
		if (defaultValue != null) {
			item.setDefaultValue(defaultValue);
		}
		return item;
	}
}
