package net.oblabex.client.util.transactions;

/**
 * Actions a parent screen hands to a child screen with setAccionItem; the child compares them
 * with equals.
 */
public final class ConstanteItem {

	/** The child takes the parent's record and shows what belongs to it. */
	public static final String INICIALIZAR = "INICIALIZAR";

	/** Alternative action, used where a child is opened from a second kind of parent. */
	public static final String ACTUALIZAR = "ACTUALIZAR";
}
