package net.oblabex.client.util.tools;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.client.util.cc.CcDateItem;

/**
 * Date helpers: formatting, file-name timestamps, month arithmetic and date-range checks.
 */
public class DateToolSH {

	/**
	 * The date as dd/MM/yyyy, as the screens show it; "" for null.
	 */
	public static String formatDate(Date date) {
		return formatDate(date, "dd/MM/yyyy");
	}

	/**
	 * The date in the given DateTimeFormat pattern; "" for null.
	 */
	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : DateTimeFormat.getFormat(pattern).format(date);
	}

	/**
	 * A timestamp code such as 20261212051233 (yyyyMMddHHmmss), used as upload-name prefix.
	 */
	public static String getcodigoTimeLog(Date date) {
		return formatDate(date, "yyyyMMddHHmmss");
	}

	/**
	 * Refuses, on both items, a start date later than the end date; the days are compared, not
	 * the times of day (today's default carries the current one, a picked date another).
	 */
	public static void validarRangoFechas(final CcDateItem desde, final CcDateItem hasta) {
		CustomValidator inicio = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				// Non-date values and an empty opposite item pass. yyyyMMdd text sorts like the
				// dates it stands for, so a string compare compares whole days.
				return !(value instanceof Date) || hasta.getValueAsDate() == null
						|| formatDate((Date) value, "yyyyMMdd").compareTo(formatDate(hasta.getValueAsDate(), "yyyyMMdd")) <= 0;
			}
		};
		inicio.setErrorMessage("La fecha inicial no puede ser posterior a la fecha final");
		CustomValidator fin = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return !(value instanceof Date) || desde.getValueAsDate() == null
						|| formatDate((Date) value, "yyyyMMdd").compareTo(formatDate(desde.getValueAsDate(), "yyyyMMdd")) >= 0;
			}
		};
		fin.setErrorMessage("La fecha final no puede ser anterior a la fecha inicial");
		desde.setValidators(inicio);
		hasta.setValidators(fin);
		// Each item is checked when it changes, against the other item's value at that moment.
		desde.setValidateOnChange(true);
		hasta.setValidateOnChange(true);
	}

	/**
	 * Turns a yyyy-MM-dd date into dd/MM/yyyy, the input format of CcDateItem; other text is
	 * returned unchanged.
	 */
	public static String invertFormat(String fecha) {
		// Only the leading yyyy-MM-dd has to match, so "1999-12-31 10:00" also passes, gives
		// "31/12/1999" and loses its time.
		if (fecha == null || !fecha.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return fecha;
		}
		return fecha.substring(8, 10) + "/" + fecha.substring(5, 7) + "/" + fecha.substring(0, 4);
	}

	/**
	 * The date moved by a number of months, the day clamped to the target month's length (31
	 * January plus one month gives the last day of February).
	 */
	@SuppressWarnings("deprecation")
	public static Date addMonthsToDateSafe(Date date, int months) {
		// Shifting from the first of the month means no day can exceed the target month's length
		// during the move.
		Date primero = CalendarUtil.copyDate(date);
		CalendarUtil.setToFirstDayOfMonth(primero);
		CalendarUtil.addMonthsToDate(primero, months);
		// The target month's last day is the first of the next month minus one day, for example 29
		// for February of a leap year.
		Date ultimo = CalendarUtil.copyDate(primero);
		CalendarUtil.addMonthsToDate(ultimo, 1);
		CalendarUtil.addDaysToDate(ultimo, -1);
		// The original day, capped at that last day: day 31 moved into April becomes 30. The time
		// of day is carried over from the copy.
		primero.setDate(Math.min(date.getDate(), ultimo.getDate()));
		return primero;
	}
}
