/*
 * Lists the records for the parent's remission and opens the child payment-facility form
 * (DetalleFacilidadPagoTR) for the chosen row. The constructor binds the screen to
 * AvocaConocimientoDS and registers the child transaction. When a parent opens this screen with
 * INICIALIZAR, actualizarEstadoItem fills the HTML header and the hidden remission-id filter, then
 * filters. Selecting a row stores it in record, and button 1 passes that record on to the child.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class CabeceraAvocaFacilidadPagoTR extends FiltroGeneralTR {

	private ListGridRecord record;
	/**
	 * Child transaction that is opened from eventoBoton1. It is created once, in init.
	 */
	DetalleFacilidadPagoTR detalleFacilidadTR;
	private CcTextItem id_remision_titulo;

	public CabeceraAvocaFacilidadPagoTR() {
		super(AvocaConocimientoDS.getInstance());
		init();
	}

	private void init() {
		detalleFacilidadTR = new DetalleFacilidadPagoTR();
		addTransaction(detalleFacilidadTR);
		setTitulo("Registro Facilidad de Pago");
		getButton1().setTitle("Registrar Facilidad");
		getButton1().setWidth(180);
		getButton1().setIcon("./icon/add.png");
		// Button 1 starts enabled, so it can be pressed before any row is selected; record is then
		// null.
		getButton1().setDisabled(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);
	}

	@Override
	public void actualizarEstadoItem() {
		// Only runs when this screen was opened by a parent with the INICIALIZAR action, so other
		// actions leave the header and filter unchanged.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Each header label is paired with a RemisionTituloDS field name, except the date,
				// which is read from the parent record and formatted. The LinkedHashMap keeps the
				// labels in insertion order.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero", RemisionTituloDS.Fields.cod_titulo.toString());
				Date temp = getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia",
						RemisionTituloDS.Fields.numero_correpondencia.toString());

				createHtmlHead(map, 2);
				// Needs id_remision_titulo to have been built by generarFilterItems, since it is
				// dereferenced here.
				id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(
						RemisionTituloDS.Fields.id_remision_titulo.toString()));
			}
			
			// The filter runs even when there is no parent record.
			eventoFiltrarTransaction();
		}

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Oficios de Avoca");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// The row is stored even when it is null, so a cleared selection reaches eventoBoton1 as
		// null.
		record = listGridRecord;
		if (listGridRecord == null) {
			return;
		}

		if (getSelectedRecord().getAttributeAsString(AvocaConocimientoDS.Fields.no_auto.toString()) != null) {
			getButton1().enable();
		}
		// Any non-null selection ends with button 1 enabled, whatever no_auto holds.
		getButton1().enable();

	}

	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		// The child receives ACTUALIZAR, whereas the process-based header sends INICIALIZAR.
		setAccionItem(ConstanteItem.ACTUALIZAR);
		invocarHijo(detalleFacilidadTR);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_remision_titulo = new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(),
				"id_remision_titulo");
		// This hidden item is the form's only filter, and its default value comes from the parent
		// record.
		id_remision_titulo.setVisible(false);
		FormItem[] in = { id_remision_titulo};
		return in;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null supplies no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
