package net.oblabex.client.util;

/**
 * Tri-state value of an estado filter: active, inactive, or all (the back end treats an empty
 * estado as no filter).
 */
public enum Estado {
	TRUE("1"),
	FALSE("0"),
	TODOS("");

	private final String estado;

	Estado(String estado) {
		this.estado = estado;
	}

	/**
	 * The value sent as criterion: "1", "0" or "".
	 */
	public String getEstado() {
		return estado;
	}
}
