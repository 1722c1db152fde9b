/*
 * Lists and registers payments against one installment of a payment agreement as a child screen.
 * On INICIALIZAR with a record from the parent, actualizarEstadoItem builds a two-argument header
 * that includes the agreement's formatted total value. It then ties new payments to the record's
 * id_detalle_cuota, puts that id in the hidden filter item and reloads the grid. Returning to the
 * parent re-filters the parent first. Button 1 is shown, and buttons 2 and 4 are hidden.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetalleCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;

public class DetalleRegistraCuotaTR extends CompoundEditorTR {

	private String titulo = "Registrar Abono";
	private CcTextItem idProceso;

	private ListGridRecord record;

	public DetalleRegistraCuotaTR() {
		super(AbonoCuotaDS.getInstance());
		init();
	}

	private void init() {

		setTitulo(titulo);
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton1().setVisible(true);
		getButton2().setVisible(false);
		getButton4().setVisible(false);

		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Abono");

	}

	public void actualizarEstadoItem() {

		if (getPadre() != null) {

			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) {

					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

					// With id_avoca_conoc the header shows the avoca number and document type;
					// otherwise it shows the process number and year.
					if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
						map.put("Título Minero", DetalleCuotaDS.Fields.cod_titulo.toString());
						map.put("Fecha Inicio Acuerdo", DetalleCuotaDS.Fields.fecha_inicio.toString());
						map.put("Avoca No.", DetalleCuotaDS.Fields.no_auto.toString());
						map.put("Tipo Documento", DetalleCuotaDS.Fields.descripcion_tipdoc.toString());
						map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
					} else {
						map.put("Título Minero", DetalleCuotaDS.Fields.cod_titulo.toString());
						map.put("Fecha Inicio Acuerdo", DetalleCuotaDS.Fields.fecha_inicio.toString());
						map.put("Proceso No.", DetalleCuotaDS.Fields.no_proceso.toString());
						map.put("Año", DetalleCuotaDS.Fields.id_anhos.toString());
						map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
					}

					// The pattern groups thousands and keeps two decimals, so 1234567.5 becomes
					// "1,234,567.50".
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					// valor_total_fp must be numeric text, because parseDouble throws on null or
					// non-numeric input.
					double val = Double.parseDouble(getRecordItem().getAttribute(DetalleCuotaDS.Fields.valor_total_fp.toString()));
					map.put("Valor Total del Acuerdo", nf.format(val));

					createHtmlHead(map, 2);

					// New payments default to this installment's id, and the field is hidden so
					// they cannot be attached elsewhere.
					editForm.getField(AbonoCuotaDS.Fields.id_detalle_cuota.toString()).setDefaultValue(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_detalle_cuota.toString()));
					editForm.getField(AbonoCuotaDS.Fields.id_detalle_cuota.toString()).setVisible(false);

					idProceso.setValue(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_detalle_cuota.toString()));

				}

				// The grid is re-filtered even without a record item.
				eventoFiltrarTransaction();

			}

		}

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		hideEditLayout(null);
		record = listGridRecord;

		// Button 4 is only disabled here, and this method never enables it again.
		if (listGridRecord == null) {
			getButton4().disable();
		}

	}

	@Override
	public void eventoVolverTransaction() {
		// The parent's grid is re-filtered before the default return handling, so payments
		// registered here show in its listing.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// A hidden filter on id_detalle_cuota limits the grid to the current installment's
		// payments.
		idProceso = new CcTextItem(AbonoCuotaDS.Fields.id_detalle_cuota.toString(), "Proceso");
		idProceso.setVisible(false);

		FormItem[] array = { idProceso };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null gives no date filters and no report service.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
