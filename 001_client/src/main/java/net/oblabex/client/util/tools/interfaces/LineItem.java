/*
 * A one-pixel grey Canvas, with hidden overflow so it stays that thin, is wrapped in a CanvasItem
 * placed alone on its own form row across all columns, with the title above it; getLine() returns
 * the item to add to a DynamicForm.
 */
package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.TitleOrientation;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.CanvasItem;

/**
 * Horizontal rule for a DynamicForm: a full-width line under its title.
 */
public class LineItem {

	private final CanvasItem line;

	public LineItem(String name, String title) {
		Canvas regla = new Canvas();
		regla.setWidth100();
		regla.setHeight(1);
		regla.setOverflow(Overflow.HIDDEN);
		regla.setBackgroundColor("#A0A0A0");

		line = new CanvasItem(name, title);
		line.setTitleOrientation(TitleOrientation.TOP);
		line.setColSpan("*");
		line.setStartRow(true);
		line.setEndRow(true);
		line.setCanvas(regla);
	}

	public CanvasItem getLine() {
		return line;
	}
}
