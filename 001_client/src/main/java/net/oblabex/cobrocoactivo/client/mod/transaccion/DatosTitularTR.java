/*
 * Client-side editor for a title holder's location data, linked to one title-update record. The
 * constructor binds it to DatosTitularDS and hides the filter form and filter button. The filter
 * items are a hidden report name and a hidden update id. When a parent exists and the item action
 * is INICIALIZAR, it builds a header from the selected record, presets the hidden update id, ties
 * the municipality list to the chosen department, then runs the filter transaction.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.MunicipiosDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ActualizaTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DatosTitularDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDepartamento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMunicipios;

public class DatosTitularTR extends CompoundEditorTR {

	/**
	 * The same text serves as the screen title and as the default value of the hidden report-name
	 * item.
	 */
	private final String titulo_reporte = "Datos de Localización Titular";

	private CcTextItem nombre_reporte;
	/**
	 * Hidden filter item holding the selected update id; it is filled in actualizarEstadoItem just
	 * before eventoFiltrarTransaction runs.
	 */
	CcTextItem idActua;
	private ListGridRecord record;

	public DatosTitularTR() {
		super(DatosTitularDS.getInstance());
		init();
	}

	private void init() {
		setTitulo(this.titulo_reporte);
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		// CONFIGURA BOTON
		getButton3().setVisible(true);

		nombre_reporte.setVisible(false);
	}

	public void actualizarEstadoItem() {

		// Without a parent editor there is no selected record to work from, so nothing happens.
		if (getPadre() == null) {
			return;
		}

		if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			if (this.getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				// Keys are the header labels and values are record field names; LinkedHashMap
				// keeps the header in this insertion order.
				map.put("Título Minero", ActualizaTituloDS.Fields.cod_titulo.toString());
				map.put("Nit o C.C", ActualizaTituloDS.Fields.nitocc.toString());
				map.put("Nombre o Razón Social", ActualizaTituloDS.Fields.nombre_razon.toString());
				map.put("Email", ActualizaTituloDS.Fields.email.toString());
				createHtmlHead(map, 1);

				// actualiza combo depto municipios

				editForm.getField(DatosTitularDS.Fields.id_actualiza_titulo.toString())
						.setDefaultValue(getRecordItem().getAttribute(ActualizaTituloDS.Fields.id_actualiza_titulo.toString()));
				// The id comes from the parent record, so the user never edits it.
				editForm.getField(DatosTitularDS.Fields.id_actualiza_titulo.toString()).setVisible(false);

				final CcDepartamento depto = (CcDepartamento) editForm.getField(DatosTitularDS.Fields.id_depto.toString());
				final CcMunicipios municipio = (CcMunicipios) editForm.getField(DatosTitularDS.Fields.codmun.toString());
				// On each department change, the municipality item is filtered by that
				// department's value. For example, picking department D keeps only municipalities
				// whose depto equals D.
				depto.addChangedHandler(new ChangedHandler() {
					public void onChanged(ChangedEvent event) {
						municipio.addAttributeFilter(MunicipiosDS.Fields.depto.toString(), depto.getValueAsString());
					}
				});

				idActua.setValue(getRecordItem().getAttribute(ActualizaTituloDS.Fields.id_actualiza_titulo.toString()));
			}

			// This runs even when there is no record item, as long as the action is INICIALIZAR.
			eventoFiltrarTransaction();
		}
	}

	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo_reporte);

		idActua = new CcTextItem(DatosTitularDS.Fields.id_actualiza_titulo.toString(), "Actualización");
		idActua.setVisible(false);

		FormItem[] array = new FormItem[] { nombre_reporte, idActua };
		return array;
	}

	/**
	 * Returning null means this screen defines no date filter items.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

}
