package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Supplies the component embedded in a cell of a ListGridSH.
 */
public interface RecordComponent {

	/**
	 * Returns the component to show in the cell of the given field and row, or null for none.
	 */
	Canvas recordComponentConfiguration(String fieldName, ListGridRecord record);
}
