package net.oblabex.client.util.winModal;

import com.smartgwt.client.widgets.Canvas;

/**
 * Content and actions of a WinModal.
 */
public interface WinModalAcciones {

	/**
	 * Asked again on each opening, as the window is built anew each time.
	 */
	String defineTituloWinModal();

	/**
	 * The window body, built anew each time the window opens.
	 */
	Canvas defineCuerpoWinModal();

	/**
	 * Runs once the window is shown.
	 */
	void postDraw();

	/**
	 * Whether a "Cancelar" button is offered.
	 */
	boolean permiteCancelar();

	/**
	 * "Aceptar" pressed; the implementation closes the window (winModal.getWindow().destroy())
	 * when it is done.
	 */
	void eventoAceptar(WinModal winModal);

	/**
	 * "Cancelar" (or the close control) pressed; the window closes afterwards.
	 */
	void eventoCancelar();
}
