package net.oblabex.client.util.winModal;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.LayoutSpacer;

/**
 * Modal dialog whose title, body and Aceptar/Cancelar actions come from a WinModalAcciones. Each
 * iniciarWinModal opens a new window.
 */
public class WinModal {

	private WinModalAcciones acciones;
	private Window window;
	private int width = 500;
	private int height = 300;
	private String espacioTop;
	private String espacioBottom;
	private boolean verBotones = true;
	private boolean botonCerrar;
	private HLayout botones;

	public void setWinModalAcciones(WinModalAcciones acciones) {
		this.acciones = acciones;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Empty space above the body, e.g. "5%".
	 */
	public void setEspacioTop(String espacioTop) {
		this.espacioTop = espacioTop;
	}

	/**
	 * Empty space below the body, e.g. "5%".
	 */
	public void setEspacioBottom(String espacioBottom) {
		this.espacioBottom = espacioBottom;
	}

	/**
	 * false hides the Aceptar and Cancelar buttons, also those of the window already open.
	 */
	public void setVerBotones(boolean verBotones) {
		this.verBotones = verBotones;
		if (botones != null) {
			botones.setVisible(verBotones);
		}
	}

	/**
	 * true shows the window's close control, which acts as Cancelar, also on the window already
	 * open.
	 */
	public void verBotonCerrar(boolean botonCerrar) {
		this.botonCerrar = botonCerrar;
		if (window != null) {
			window.setShowCloseButton(botonCerrar);
		}
	}

	/**
	 * Builds and shows the modal window, then calls postDraw.
	 */
	public void iniciarWinModal() {
		// A new window on each call. getWindow() and verBotonCerrar() then refer to this latest
		// one.
		window = new Window();
		// The close handler and Cancelar cancel the window they were built with, even after a
		// later opening replaced the field.
		final Window ventana = window;
		window.setTitle(acciones.defineTituloWinModal());
		window.setWidth(width);
		window.setHeight(height);
		window.setIsModal(true);
		window.setShowModalMask(true);
		window.setAutoCenter(true);
		window.setShowMinimizeButton(false);
		window.setShowCloseButton(botonCerrar);
		// With this handler, the close control runs cancelar(), which destroys the window itself.
		window.addCloseClickHandler(new CloseClickHandler() {
			@Override
			public void onCloseClick(CloseClickEvent event) {
				cancelar(ventana);
			}
		});

		if (espacioTop != null) {
			window.addItem(espaciador(espacioTop));
		}
		window.addItem(acciones.defineCuerpoWinModal());
		if (espacioBottom != null) {
			window.addItem(espaciador(espacioBottom));
		}
		// Reset so that setVerBotones() never acts on the buttons of an earlier window.
		botones = null;
		if (verBotones) {
			botones = new HLayout(10);
			botones.setAlign(Alignment.CENTER);
			botones.setHeight(30);
			botones.setMargin(5);
			IButton aceptar = new IButton("Aceptar");
			aceptar.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// Aceptar does not close the window. eventoAceptar must destroy it when done.
					acciones.eventoAceptar(WinModal.this);
				}
			});
			botones.addMember(aceptar);
			// Without Cancelar, the window closes only by Aceptar's action or the close control.
			if (acciones.permiteCancelar()) {
				IButton cancelar = new IButton("Cancelar");
				cancelar.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						cancelar(ventana);
					}
				});
				botones.addMember(cancelar);
			}
			window.addItem(botones);
		}
		window.show();
		// postDraw() runs after show(), so the body is already drawn when it is called.
		acciones.postDraw();
	}

	/**
	 * The window of the last opening.
	 */
	public Window getWindow() {
		return window;
	}

	private void cancelar(Window actual) {
		acciones.eventoCancelar();
		// eventoCancelar() may already have destroyed the window, and destroying it twice is
		// avoided.
		if (actual.isCreated()) {
			actual.destroy();
		}
	}

	private static LayoutSpacer espaciador(String alto) {
		LayoutSpacer espacio = new LayoutSpacer();
		espacio.setHeight(alto);
		return espacio;
	}
}
