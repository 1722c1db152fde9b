/*
 * Shows, as a read-only grid, the payments (abonos) recorded against the instalment detail passed
 * down by the parent. The create, edit, delete and fourth buttons and the filter form are hidden,
 * so this screen only views data. On INICIALIZAR it builds a header from the parent record and
 * filters on the hidden id_detalle_cuota item.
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

public class VerDetalleRegistraCuotaTR extends CompoundEditorTR {
	private String titulo = "Ver Registros Abono";
	/**
	 * Hidden filter item holding id_detalle_cuota; its value decides which payments the grid
	 * lists.
	 */
	private CcTextItem idProceso;
	private ListGridRecord record;
	public VerDetalleRegistraCuotaTR() {
		super(AbonoCuotaDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
	}

	/**
	 * Clears the filter first, so a record without id_detalle_cuota never keeps the previous
	 * instalment's filter.
	 */
	public void actualizarEstadoItem() {
		idProceso.clearValue();
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

					if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
						if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
							map.put("Título Minero", "cod_titulo_det_agrup");
						} else {
							map.put("Título Minero", "cod_titulo_det_agrup_avoca");
						}
						map.put("Fecha Inicio Acuerdo", DetalleCuotaDS.Fields.fecha_inicio.toString());
						map.put("Avoca No.", DetalleCuotaDS.Fields.no_auto.toString());
						map.put("Tipo Documento", DetalleCuotaDS.Fields.descripcion_tipdoc.toString());
						map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
					} else {
						if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
							map.put("Título Minero", "cod_titulo_det_agrup");
						} else {
							map.put("Título Minero", "cod_titulo_det_agrup_avoca");
						}
						map.put("Fecha Inicio Acuerdo", DetalleCuotaDS.Fields.fecha_inicio.toString());
						map.put("Proceso No.", DetalleCuotaDS.Fields.no_proceso.toString());
						map.put("Año", DetalleCuotaDS.Fields.id_anhos.toString());
						map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
					}
					// valor_total_fp must be numeric text; for example "1234567.5" is shown as
					// "1,234,567.50", and a missing value makes parseDouble throw.
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = Double.parseDouble(getRecordItem().getAttribute(DetalleCuotaDS.Fields.valor_total_fp.toString()));
					map.put("Valor Total del Acuerdo", nf.format(val));					
					createHtmlHead(map, 2);
					// New payments inherit the instalment id as a hidden default, and the same id
					// becomes the grid filter.
					if(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_detalle_cuota.toString())!=null){
						editForm.getField(net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoCuotaDS.Fields.id_detalle_cuota.toString()).setDefaultValue(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_detalle_cuota.toString()));
						editForm.getField(net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoCuotaDS.Fields.id_detalle_cuota.toString()).setVisible(false);
						idProceso.setValue(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_detalle_cuota.toString()));
					}
					else {
						idProceso.clearValue();
						eventoFiltrarTransaction();						
					}
				}
				// Always refilters once the header is built; without an instalment id the filter
				// is empty, and the filter also runs inside the else branch.
				eventoFiltrarTransaction();
			}
		}
	}

	/**
	 * Only stores the selection; button 4 is already hidden in init, so disabling it changes
	 * nothing on screen.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		if (record == null) {
			getButton4().disable();
			return;
		}
	}

	@Override
	public void eventoVolverTransaction() {
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {

		idProceso = new CcTextItem(AbonoCuotaDS.Fields.id_detalle_cuota.toString(),"Proceso");
		idProceso.setVisible(false);
		
		FormItem[] items = { idProceso };
		return items;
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
