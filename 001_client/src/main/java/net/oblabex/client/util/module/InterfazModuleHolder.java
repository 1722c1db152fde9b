package net.oblabex.client.util.module;

import com.smartgwt.client.widgets.Canvas;

/**
 * Turns the command of a menu record into the screen it opens.
 */
public interface InterfazModuleHolder {

	/**
	 * Name of the menu record attribute that holds the command.
	 */
	public String getCommandAttributeName();

	/**
	 * The screen of a command, or null when the command opens nothing.
	 */
	public Canvas getTransactionByCommand(String commandValue);
}
