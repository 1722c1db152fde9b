/*
 * Lists and edits the planning records of one payment facility as a child screen of a parent
 * transaction. When the parent opens it with INICIALIZAR and a record, actualizarEstadoItem builds
 * the header, ties new records to that facility's id, copies the id into the hidden filter item
 * and reloads the grid. Selecting a row enables buttons 4 and 5, and button 4 opens a
 * DetalleRegistroDebitoTR child for the selected row. idProceso is assigned only in
 * generarFilterItems, so actualizarEstadoItem depends on that having run first.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.PlanificaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;

public class DetallePlanificaFPTR extends CompoundEditorTR {

	CcTextItem idProceso;

	private ListGridRecord record;
	private ListGridSH adminGrid;
	DetalleRegistroDebitoTR detalleRegistroDebitoTR;

	public DetallePlanificaFPTR() {
		super(PlanificaFPDS.getInstance());
		init();
	}

	private void init() {

		setTitulo("Registrar Planificación");
		setVisibleVolverButton(true);

		// The filter form and button stay hidden because filtering goes only through the hidden
		// idProceso item set in actualizarEstadoItem.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton4().setVisible(true);

		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Debitos");

	}

	public void actualizarEstadoItem() {

		if (getPadre() != null) {

			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) {

					// Maps each header label to a field name, and LinkedHashMap keeps the labels
					// in the order they are put.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

					// A facility record with id_avoca_conoc gets AvocaConocimientoDS header
					// fields; otherwise it gets ProcesoCoactivoDS fields.
					if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
						map.put("Título Minero", AvocaConocimientoDS.Fields.cod_titulo.toString());
						map.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto.toString());
						map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
					} else {
						map.put("Título Minero", ProcesoCoactivoDS.Fields.cod_titulo.toString());
						map.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso.toString());
						map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
					}

					createHtmlHead(map, 1);

					// New planning records default to the parent's facility id, and the field is
					// hidden so the user cannot change it.
					editForm.getField(PlanificaFPDS.Fields.id_facilidad_pago.toString())
							.setDefaultValue(getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
					editForm.getField(PlanificaFPDS.Fields.id_facilidad_pago.toString()).setVisible(false);

					idProceso.setValue(getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));

				}

				// The grid is re-filtered even when no record item was passed.
				eventoFiltrarTransaction();

			}

		}

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		hideEditLayout(null);
		record = listGridRecord;

		// With no row selected, buttons 4 and 5 are disabled, so button 4 cannot hand a null
		// record to the debit child.
		if (listGridRecord == null) {
			getButton4().disable();
			getButton5().disable();

		} else {
			getButton4().enable();
			getButton5().enable();

		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(PlanificaFPDS.Fields.id_facilidad_pago.toString(), "Proceso");
		idProceso.setVisible(false);

		FormItem[] array = { idProceso };
		return array;
	}

	@Override
	protected void eventoBoton4() {
		// Each click builds a new child screen.
		detalleRegistroDebitoTR = new DetalleRegistroDebitoTR();
		addTransaction(detalleRegistroDebitoTR);

		// Sets the action and record before invocarHijo, the same state this class reads in its
		// own actualizarEstadoItem.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());

		invocarHijo(detalleRegistroDebitoTR);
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
