/*
 * Editor for the reparto records (RepartoDS) of one parent title remission, embedded in a parent
 * CompoundEditorTR. On INICIALIZAR, actualizarEstadoItem builds a header from the parent record
 * and prefills new repartos from it. It then sets the hidden filter item to the parent's
 * id_remision_titulo before filtering, so the grid lists only that remission's repartos. Returning
 * to the parent refilters the parent's grid.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

/**
 * Detalle del reparto (RepartoDS) de una recepción de títulos, con los
 * datos de la remisión del registro padre como encabezado.<p>
 *
 */
public class DetalleRepartoTR extends CompoundEditorTR {

	private String titulo = "Registro de Reparto";
	private CcDateItem fecha;
	/**
	 * Hidden filter item whose value, set from the parent, limits the grid to one remission.
	 */
	private CcTextItem idRemis;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	

	public DetalleRepartoTR() {
		super(RepartoDS.getInstance(), true);
		init();
	}

	private void init() {
		this.setTitulo(titulo);
		this.setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
	}

	/**
	 * Does nothing unless a parent is set and the action is INICIALIZAR. The header map pairs
	 * labels with parent field names, except Fecha Recepción, which holds the formatted date.
	 */
	public void actualizarEstadoItem() {
		if ((getPadre() != null) && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Encabezado con los datos del registro padre
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero", RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem().getAttributeAsDate((RemisionTituloDS.Fields.fecha_remision.toString()));
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
				map.put("Número de Resoluciones", RemisionTituloDS.Fields.no_resolucion_text_completa.toString());
				createHtmlHead(map, 2);
				editForm.getField(RepartoDS.Fields.id_remision_titulo.toString()).setDefaultValue(
						getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));

				editForm.getField(RepartoDS.Fields.id_remision_titulo.toString()).setVisible(false);

				// Plain string concatenation: a parent observación of OK gives OK, ASIGNACION
				// ABOGADO, and a missing one gives null, ASIGNACION ABOGADO.
				editForm.getField(RepartoDS.Fields.observaciones.toString())
						.setDefaultValue(getRecordItem().getAttribute(AprobacionRepartoDS.Fields.observaciones.toString()) + ", ASIGNACION ABOGADO");
				// The cast requires the fecha_reparto field to be a CcDateItem; its default comes
				// from the parent's fecha string after DateToolSH.invertFormat.
				fecha = (CcDateItem) editForm.getField(RepartoDS.Fields.fecha_reparto.toString());
				fecha.setDefaultValue(DateToolSH.invertFormat(getRecordItem().getAttributeAsString(AprobacionRepartoDS.Fields.fecha.toString())));

				idRemis.setValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
			}
			// Filtering runs after idRemis gets the parent id; it also runs when the parent has no
			// record item, with idRemis left unset.
			eventoFiltrarTransaction();
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}

	}

	protected FormItem[] generarFilterItems() {

		idRemis = new CcTextItem(RepartoDS.Fields.id_remision_titulo.toString(), "Recepción");// asi se mostraria
		idRemis.setVisible(false);

		FormItem[] items = { idRemis };
		return items;

	}

	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}
	

	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {

			// True exactly when the row has an adjunto value.
			public boolean validarEstadoPDF(ListGridRecord record) {

				if (record.getAttribute("adjunto") != null) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Up to 500 rows are fetched per page, and both the per-row jasper button column and the
		// Excel export are hidden.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Reparto de Abogados");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");


	 
		return adminGrid;
	}
	
	/**
	 * After the inherited return, the parent is refiltered so its grid reflects the repartos saved
	 * here; this requires getPadre to be set.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		getPadre().eventoFiltrarTransaction();
	}
	
}
