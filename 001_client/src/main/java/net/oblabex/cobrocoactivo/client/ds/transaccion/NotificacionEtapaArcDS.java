package net.oblabex.cobrocoactivo.client.ds.transaccion;

/**
 * Catalogue of the notification types offered when a persuasive case is archived: the fields of
 * NotificacionEtapaDS over mod "notifica_etapa_arc".
 */
public class NotificacionEtapaArcDS extends NotificacionEtapaDS {

	private static NotificacionEtapaArcDS instance;

	/**
	 * One shared instance over mod "notifica_etapa_arc". The report name is "tipo_notifica", the
	 * same as NotificacionLevantaDS.
	 */
	public static NotificacionEtapaArcDS getInstance() {
		if (instance == null) {
			instance = new NotificacionEtapaArcDS(TypeDS.CRUD, "notifica_etapa_arc", "tipo_notifica");
		}
		return instance;
	}

	public NotificacionEtapaArcDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
}
