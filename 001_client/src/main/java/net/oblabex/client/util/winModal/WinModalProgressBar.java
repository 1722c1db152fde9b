package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Progressbar;
import com.smartgwt.client.widgets.Window;

/**
 * Window with a progress bar for a long back-end job; the caller reports the progress and the
 * window closes itself when the maximum is reached.
 */
public class WinModalProgressBar {

	private Window ventana;
	private Label etiqueta;
	private Progressbar barra;
	private int maximo;

	/**
	 * Opens the window. modal: whether it blocks the page while the job runs; cerrable: whether
	 * it offers a close button (without one it only closes when the maximum is reached).
	 */
	public void progressBarInit(String titulo, String mensaje, int max, boolean modal, boolean cerrable) {
		// Progress values passed to progressBarIncremento count against this maximum.
		maximo = max;

		Label texto = new Label(mensaje);
		texto.setHeight(25);
		texto.setAlign(Alignment.CENTER);

		barra = new Progressbar();
		barra.setLength(360);
		barra.setBreadth(20);
		barra.setPercentDone(0);

		etiqueta = new Label();
		etiqueta.setHeight(20);
		etiqueta.setAlign(Alignment.CENTER);

		ventana = new Window();
		ventana.setTitle(titulo);
		ventana.setWidth(400);
		ventana.setHeight(140);
		ventana.setIsModal(modal);
		ventana.setShowModalMask(modal);
		ventana.setShowCloseButton(cerrable);
		ventana.setShowMinimizeButton(false);
		ventana.setAutoCenter(true);
		ventana.addItem(texto);
		ventana.addItem(barra);
		ventana.addItem(etiqueta);
		ventana.show();
	}

	/**
	 * Shows the progress value (out of the maximum) with its label; closes at the maximum. Polls
	 * still in flight after that find the window gone and are ignored.
	 */
	public void progressBarIncremento(String label, int value) {
		// Null once the window has closed.
		if (ventana == null) {
			return;
		}
		etiqueta.setContents(label);
		// Integer percent, truncated. For example, 30 of a maximum of 120 gives 30 * 100 / 120 =
		// 25.
		barra.setPercentDone(value * 100 / maximo);
		// A value past the maximum also closes the window.
		if (value >= maximo) {
			cerrar();
		}
	}

	/**
	 * Closes the window before the maximum is reached, as when the job fails.
	 */
	public void cerrar() {
		if (ventana != null) {
			ventana.destroy();
			// Cleared so that later increments and further calls to cerrar() do nothing.
			ventana = null;
		}
	}
}
