package net.oblabex.client.util.tools;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.Page;
import com.smartgwt.client.widgets.Label;

/**
 * Brief, non-modal messages shown at the top of the page and removed after a few seconds.
 */
public class AlertMessagePanel {

	private static final int ANCHO = 400;

	private static AlertMessagePanel instance;

	/** How long a message stays, in milliseconds. */
	private int tiempo = 2000;

	public static AlertMessagePanel getInstance() {
		if (instance == null) {
			instance = new AlertMessagePanel();
		}
		return instance;
	}

	/** Display time of the messages shown from now on, in milliseconds. */
	public void setTime(int millis) {
		// Messages already shown keep the time they were scheduled with.
		tiempo = millis;
	}

	public void successfulMessage(String mensaje) {
		mostrar(mensaje, "#DFF0D8", "#3C763D");
	}

	public void warningMessage(String mensaje) {
		mostrar(mensaje, "#FCF8E3", "#8A6D3B");
	}

	private void mostrar(String mensaje, String fondo, String borde) {
		final Label aviso = new Label(mensaje);
		aviso.setWidth(ANCHO);
		aviso.setHeight(30);
		aviso.setAlign(Alignment.CENTER);
		aviso.setBackgroundColor(fondo);
		aviso.setBorder("1px solid " + borde);
		aviso.setTop(10);
		// Centred: a page width of 1200 gives left (1200 - 400) / 2 = 400.
		aviso.setLeft((Page.getWidth() - ANCHO) / 2);
		aviso.draw();
		aviso.bringToFront();
		// Each message has its own label and timer, so messages shown close together overlap in
		// the same place.
		new Timer() {
			@Override
			public void run() {
				aviso.destroy();
			}
		}.schedule(tiempo);
	}
}
