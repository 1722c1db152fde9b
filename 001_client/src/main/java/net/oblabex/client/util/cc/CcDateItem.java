package net.oblabex.client.util.cc;

import java.util.Date;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemInputTransformer;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.tools.DateToolSH;

/**
 * Date field typed as dd/mm/yyyy (with a picker), plus setters for the usual range defaults.
 */
public class CcDateItem extends DateItem {

	/**
	 * Edit-form date: starts at today's date, as a SmartGWT date item does; callers that need it
	 * empty clear it. The flag is accepted and ignored: its meaning cannot be read from the
	 * callers.
	 */
	public CcDateItem(String name, String title, boolean flag) {
		this(name, title, false, true);
	}

	/**
	 * Filter-range form.
	 *
	 * @param primerDia when true the field starts at the first day of the current month
	 * @param hoy when true (and primerDia false) the field starts at today's date
	 */
	@SuppressWarnings("deprecation")
	public CcDateItem(String name, String title, boolean primerDia, boolean hoy) {
		super(name, title);
		// A text field lets the date be typed; DMY input matches the European short display, so
		// typed and shown dates use the same order.
		setUseTextField(true);
		setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		setInputFormat("DMY");
		// The deprecated constructor takes the year minus 1900 and a zero-based month: the picker
		// spans the first day of 1900 to the last day of 2100.
		setStartDate(new Date(1900 - 1900, 0, 1));
		setEndDate(new Date(2100 - 1900, 11, 31));
		if (primerDia) {
			// The default is worked out once, when the item is built.
			setDefaultValue(primerDiaMes());
		} else if (hoy) {
			setDefaultValue(new Date());
		}
		// A date the user empties stays empty, as one cleared by clearValue; taken as the value
		// comes in, before a validation on change redraws the form.
		setInputTransformer(new FormItemInputTransformer() {
			public Object transformInput(DynamicForm form, FormItem item, Object value, Object oldValue) {
				// Only an emptied field turns the default off; the value itself passes through
				// unchanged.
				if (value == null) {
					sinPredeterminado();
				}
				return value;
			}
		});
	}

	/**
	 * Empties the field, which then stays empty (see sinPredeterminado); before the item is in a
	 * form, the item starts empty, as with setValue.
	 */
	@Override
	public void clearValue() {
		// sinPredeterminado reads the item's form, which exists only once the item is created.
		if (!isCreated()) {
			setValue((String) null);
			return;
		}
		// The default goes first, or the cleared item would take the default date again at the
		// next redraw.
		sinPredeterminado();
		super.clearValue();
	}

	/**
	 * A null or empty value empties the field, which then stays empty, as clearValue does; set
	 * before the item is in a form, the item starts empty.
	 */
	@Override
	public void setValue(String value) {
		boolean vacio = value == null || value.length() == 0;
		if (vacio && isCreated()) {
			sinPredeterminado();
		} else if (vacio) {
			// Not in a form yet: with no default, the item starts empty.
			setDefaultValue((String) null);
		}
		super.setValue(value);
	}

	/**
	 * A date item with no value takes its default date again, and the form empties and so refills
	 * it at each redraw: while the form keeps the values it has now and the item is a text field,
	 * the item has no default, so an emptied date stays empty and a new record (new form values)
	 * still starts at the default. Made pickers again, it has its default, as pickers need a date.
	 */
	private native void sinPredeterminado() /*-{
		var item = this.@com.smartgwt.client.core.DataClass::getJsObj()();
		var valores = item.form.values, predeterminado = item.getDefaultValue;
		item.getDefaultValue = function() {
			return item.useTextField && item.form.values === valores ? null : predeterminado.apply(item, arguments);
		};
	}-*/;

	/**
	 * The value as yyyy-MM-dd, or null when the field holds no date.
	 */
	public String getValueAsStringOblaBex() {
		Object valor = getValue();
		// Text that did not parse to a date gives null, not the text.
		return valor instanceof Date ? DateToolSH.formatDate((Date) valor, "yyyy-MM-dd") : null;
	}

	/**
	 * Sets the first day of the current month.
	 */
	public void updateFirstDay() {
		setValue(primerDiaMes());
	}

	/**
	 * Sets 1 January of the given year.
	 */
	@SuppressWarnings("deprecation")
	public void updateFirstDay(int year) {
		// Year minus 1900 and zero-based month, as the deprecated constructor needs.
		setValue(new Date(year - 1900, 0, 1));
	}

	/**
	 * Sets the last day of the current month.
	 */
	public void updateLastDay() {
		Date fecha = primerDiaMes();
		// Example: from the 1st of a 30-day month, the 1st of the next month minus one day is the
		// 30th.
		CalendarUtil.addMonthsToDate(fecha, 1);
		CalendarUtil.addDaysToDate(fecha, -1);
		setValue(fecha);
	}

	/**
	 * Sets 31 December of the given year.
	 */
	@SuppressWarnings("deprecation")
	public void updateLastDay(int year) {
		setValue(new Date(year - 1900, 11, 31));
	}

	/**
	 * Sets 1 January of the current year.
	 */
	@SuppressWarnings("deprecation")
	public void updateYearFirstDay() {
		// getYear counts from 1900.
		updateFirstDay(new Date().getYear() + 1900);
	}

	/**
	 * When true, sets 1 January of the current year.
	 */
	public void updateYearFirstDayTag(boolean tag) {
		if (tag) {
			updateYearFirstDay();
		}
	}

	private static Date primerDiaMes() {
		// A new Date at each call, since callers such as updateLastDay shift it in place.
		Date fecha = new Date();
		CalendarUtil.setToFirstDayOfMonth(fecha);
		return fecha;
	}
}
