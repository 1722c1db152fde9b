package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Configures the per-row button of a ListGridSH report column (usually by adding the click
 * handler that opens the row's report or download).
 */
public interface JasperRecordComponent {

	/**
	 * Called once for each row drawn, with that row's button, the report format and the row.
	 */
	void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record);
}
