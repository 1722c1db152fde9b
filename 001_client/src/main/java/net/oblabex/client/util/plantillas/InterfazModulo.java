package net.oblabex.client.util.plantillas;

import com.smartgwt.client.data.Record;

/**
 * A module of the application, started once the settings and the session are known.
 */
public interface InterfazModulo {

	/**
	 * Starts the module with the application settings and the signed-in session.
	 */
	public void iniciarModulo(Record info, Record infoAutenticacion);
}
