package net.oblabex.client.util;

/**
 * Actions a CompoundEditorTR runs after a save/delete sequence has finished.
 */
public abstract class PostSecuencia {

	/**
	 * Subclasses put here the work that must wait until the sequence is over.
	 */
	public abstract void accionesPostSecuencia();
}
