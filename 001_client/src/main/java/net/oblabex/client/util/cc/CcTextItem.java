package net.oblabex.client.util.cc;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.FormItemValueParser;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.client.util.tools.CellFormat;

/**
 * Text field that can clear itself on click and show a digits-only amount as money.
 */
public class CcTextItem extends TextItem {

	private boolean onClickClear;
	private boolean money;
	private boolean formatoInstalado;

	public CcTextItem(String name, String title) {
		super(name, title);
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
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
	 * When true, the amount is shown as "$ 1.234.567" while the value itself stays the plain
	 * number ("1234567").
	 */
	public void setMoney(boolean money) {
		this.money = money;
		// The formatter and parser are set only once. Both read the money flag at each call, so
		// setMoney(false) later makes them pass values through.
		if (money && !formatoInstalado) {
			formatoInstalado = true;
			setEditorValueFormatter(new FormItemValueFormatter() {
				@Override
				public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
					if (value == null) {
						return "";
					}
					// When formatoMoneda gives null, the value is shown as it is.
					String moneda = CcTextItem.this.money ? CellFormat.formatoMoneda(value) : null;
					return moneda == null ? String.valueOf(value) : moneda;
				}
			});
			setEditorValueParser(new FormItemValueParser() {
				@Override
				public Object parseValue(String value, DynamicForm form, FormItem item) {
					if (value == null || !CcTextItem.this.money) {
						return value;
					}
					// Example: "$ 1.234.567,50" gives "1234567.50": the dot thousands separators
					// go and the decimal comma becomes a dot. Text left empty gives null.
					String numero = value.replace("$", "").replace(" ", "").replace(".", "").replace(',', '.');
					return numero.length() == 0 ? null : numero;
				}
			});
		}
	}
}
