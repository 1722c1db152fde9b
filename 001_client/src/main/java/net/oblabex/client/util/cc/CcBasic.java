package net.oblabex.client.util.cc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

/**
 * Base of the lookup combos. The pick list is fetched with the typed text as "input", the fixed
 * attribute filters and the current values of the filtering items.
 */
public class CcBasic extends ComboBoxItem {

	private boolean onClickClear;
	private final Map<String, String> filtrosAtributo = new LinkedHashMap<String, String>();
	private final List<FormItem> filtrosItem = new ArrayList<FormItem>();

	public CcBasic(String name, String title) {
		super(name, title);
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// A click on an empty item changes nothing.
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
	}

	/**
	 * When true, a click on the item clears its value.
	 */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	/**
	 * Adds a fixed criterion to the pick-list fetch; a second call for the same attribute
	 * replaces its value, and a null value drops it.
	 */
	public void addAttributeFilter(String attribute, String value) {
		// Insertion-ordered, so criteria go out in the order the attributes were first added;
		// replacing a value keeps that place.
		filtrosAtributo.put(attribute, value);
	}

	/**
	 * Drops every criterion added with addAttributeFilter.
	 */
	public void removeAllAttributeFilter() {
		filtrosAtributo.clear();
	}

	/**
	 * The other item's current value is sent as a criterion named after that item.
	 */
	public void addItemFiltro(FormItem item) {
		filtrosItem.add(item);
	}

	/**
	 * Typed text (while no record is chosen) as "input", then the attribute and item filters.
	 * The data sources refetch whenever these criteria change.
	 */
	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = new Criteria();
		// Once a pick-list record is chosen, the value is the choice, not a search text, so no
		// "input" is sent.
		if (getValue() != null && getSelectedRecord() == null) {
			String input = getValueAsString();
			// Empty text sends no "input", so the full list is fetched.
			if (input.length() != 0) {
				crit.addCriteria("input", input);
			}
		}
		for (Map.Entry<String, String> e : filtrosAtributo.entrySet()) {
			if (e.getValue() != null) {
				crit.addCriteria(e.getKey(), e.getValue());
			}
		}
		// Item values are read at each fetch, so the list follows what the other items hold now.
		for (FormItem item : filtrosItem) {
			if (item.getValue() != null) {
				// The value goes as String.valueOf; an item without a value adds nothing.
				crit.addCriteria(item.getName(), String.valueOf(item.getValue()));
			}
		}
		return crit;
	}
}
