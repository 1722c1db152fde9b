/*
 * Sets up a compound editor over the ProcesoCoactivoDS data source for recording a coactive
 * process against a selected remission record. The constructor hides the filter form and filter
 * button, so filtering is driven only from code. generarFilterItems creates a hidden text item for
 * the remission id. When actualizarEstadoItem runs with a parent and the INICIALIZAR action, it
 * builds a header from the selected record, presets the remission id in both the edit form and the
 * hidden filter item, then runs the filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class DetalleProcesoCoactivoTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the remission id; it stays null until generarFilterItems assigns
	 * it.
	 */
	CcTextItem idRemis;

	private ListGridRecord record;

	public DetalleProcesoCoactivoTR() {
		super(ProcesoCoactivoDS.getInstance());
		init();
	}

	private void init() {
		// encabezado y vista fecha
		setTitulo("Registrar Proceso Coactivo");
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);

		getFiltrarButton().setVisible(false);
		getButton3().setVisible(true);
	}

	/**
	 * Does nothing unless a parent is set and the action is INICIALIZAR.
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// encabezado
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

					// Most entries map a label to a field name, but the date entry holds an
					// already formatted value.
					map
							.put("Número Recepción",
									AprobacionDenegacionDS.Fields.numero_remision
											.toString());
					map.put("Año Recepción",
							AprobacionDenegacionDS.Fields.anho_remision
									.toString());
					map.put("Título Minero",
							AprobacionDenegacionDS.Fields.cod_titulo
									.toString());

					Date temp = getRecordItem().getAttributeAsDate(
							AprobacionDenegacionDS.Fields.fecha_remision
									.toString());

					map.put("Fecha Remisión", DateToolSH.formatDate(temp));
					map
							.put(
									"Punto de Atención Regional",
									AprobacionDenegacionDS.Fields.descripcion_par
											.toString());
					map.put("Número Correspondencia",
							AprobacionDenegacionDS.Fields.numero_correpondencia
									.toString());

					// The header is laid out in two columns.
					createHtmlHead(map, 2);

					editForm
							.getField(
									ProcesoCoactivoDS.Fields.id_remision_titulo
											.toString())
							.setDefaultValue(
									getRecordItem()
											.getAttribute(
													RemisionTituloDS.Fields.id_remision_titulo
															.toString()));

					// The remission id is set as a default value and then hidden, so a new record
					// gets it without the user editing it.
					editForm
							.getField(
									ProcesoCoactivoDS.Fields.id_remision_titulo
											.toString()).setVisible(false);

					idRemis
							.setValue(getRecordItem()
									.getAttribute(
											RemisionTituloDS.Fields.id_remision_titulo
													.toString()));
				}

				// This runs even when there is no record item, using whatever value the hidden
				// remission filter holds.
				eventoFiltrarTransaction();

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.oblabex.client.util.transactions.items.CompoundEditorTR#generarFilterItems
	 * ()
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		idRemis = new CcTextItem(
				ProcesoCoactivoDS.Fields.id_remision_titulo.toString(),
				"Remision");
		idRemis.setVisible(false);

		FormItem[] array = { idRemis };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
