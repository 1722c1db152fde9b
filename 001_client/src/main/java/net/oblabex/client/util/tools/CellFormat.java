package net.oblabex.client.util.tools;

import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.i18n.client.constants.NumberConstants;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Builds grid cell formatters for money amounts and bold values.
 */
public class CellFormat {

	/** Formats a cell formatter can apply, in the order given. */
	public enum Format {
		/** Amount as "$ 1.234.567" (decimals after a comma). */
		MONEY,
		/** Value in bold. */
		TOKEN_STRONG
	}

	/**
	 * A cell formatter applying the formats in the order given; an empty cell stays empty.
	 */
	public CellFormatter buildCellFormatter(final Format... formats) {
		return new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (value == null) {
					return "";
				}
				String texto = String.valueOf(value);
				// Order matters: MONEY then TOKEN_STRONG bolds the formatted amount, but
				// TOKEN_STRONG then MONEY loses the bold, because MONEY formats the raw value and
				// replaces the text.
				for (Format f : formats) {
					if (f == Format.MONEY) {
						String moneda = formatoMoneda(value);
						// A value that is not a number keeps its current text rather than becoming
						// null.
						if (moneda != null) {
							texto = moneda;
						}
					} else if (f == Format.TOKEN_STRONG) {
						texto = "<b>" + texto + "</b>";
					}
				}
				return texto;
			}
		};
	}

	/**
	 * The number (a Number or numeric text) as "$ 1.234.567,5"; null when it is not a number.
	 */
	public static String formatoMoneda(Object valor) {
		double numero;
		if (valor instanceof Number) {
			numero = ((Number) valor).doubleValue();
		} else {
			try {
				numero = Double.parseDouble(String.valueOf(valor).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		NumberConstants simbolos = LocaleInfo.getCurrentLocale().getNumberConstants();
		// At most two decimals, with the locale's own separators, which the loop maps to '.' and
		// ','. For example, 1234567.5 becomes "$ 1.234.567,5".
		String texto = NumberFormat.getFormat("#,##0.##").format(numero);
		StringBuilder sb = new StringBuilder("$ ");
		for (char c : texto.toCharArray()) {
			String s = String.valueOf(c);
			// Each character is compared as a one-character string because the locale constants
			// are strings.
			if (s.equals(simbolos.groupingSeparator())) {
				sb.append('.');
			} else if (s.equals(simbolos.decimalSeparator())) {
				sb.append(',');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
