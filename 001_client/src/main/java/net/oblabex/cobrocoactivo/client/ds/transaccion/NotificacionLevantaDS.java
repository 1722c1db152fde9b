package net.oblabex.cobrocoactivo.client.ds.transaccion;

/**
 * Catalogue of the notification types of the lifting of a measure: the fields of
 * NotificacionAvaluoDS over mod "notifica_levanta".
 */
public class NotificacionLevantaDS extends NotificacionAvaluoDS {

	private static NotificacionLevantaDS instance;

	/**
	 * One shared instance over mod "notifica_levanta". The report name is "tipo_notifica", the
	 * same as NotificacionEtapaArcDS.
	 */
	public static NotificacionLevantaDS getInstance() {
		if (instance == null) {
			instance = new NotificacionLevantaDS(TypeDS.CRUD, "notifica_levanta", "tipo_notifica");
		}
		return instance;
	}

	public NotificacionLevantaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
}
