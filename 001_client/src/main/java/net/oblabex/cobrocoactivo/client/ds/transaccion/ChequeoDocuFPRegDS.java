package net.oblabex.cobrocoactivo.client.ds.transaccion;

/**
 * Documents that can be checked for a payment facility (grid A of DetalleChequeoDocuFPTR), fetched
 * with the facility's id_facilidad_pago: the fields of ChequeoDocRemisDS over their own mod.
 */
public class ChequeoDocuFPRegDS extends ChequeoDocRemisDS {

	private static ChequeoDocuFPRegDS instance;

	/**
	 * One shared instance over mod "chequeo_documentos_fp_reg". The fields and grid columns come
	 * unchanged from ChequeoDocRemisDS.
	 */
	public static ChequeoDocuFPRegDS getInstance() {
		if (instance == null) {
			instance = new ChequeoDocuFPRegDS(TypeDS.CRUD, "chequeo_documentos_fp_reg", "chequeo_documentos_fp_reg");
		}
		return instance;
	}

	public ChequeoDocuFPRegDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
}
