package net.oblabex.client.util.tools.interfaces;

/**
 * Groups of session properties kept by AppPropertiesHolder.
 */
public enum GruposHolder {
	/** Properties sent as query parameters with every request to the back end. */
	ADICIONALES
}
