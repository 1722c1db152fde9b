package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

/**
 * Holds the DetalleRegistraEtapaTR whose filter criteria AdjuntoDescargaClickHandler sends with
 * an attachment download.
 */
class AdjuntoDescargaAccion {

	/**
	 * Package access and set once by the constructor, so the click handler in this package reads
	 * it directly.
	 */
	final DetalleRegistraEtapaTR detalle;

	AdjuntoDescargaAccion(DetalleRegistraEtapaTR detalle) {
		this.detalle = detalle;
	}
}
