/*
 * Edits the payments (abonos) recorded against one liquidated concept, opened as a child
 * transaction with the concept row as its record item. When started with INICIALIZAR, it shows a
 * header with the concept's reception, title, debt concept, capital and balance. It also presets
 * and hides the concept id in the edit form, limits the interest-debit choice to the concept's
 * debit, and derives the payment value from a percentage. A hidden filter item holding the concept
 * id restricts the listed payments to that concept, and going back re-runs the parent's filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.contable;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaAbonoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaConceptoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDebitoCobroLiqInteres;

public class LiquidaAbonoTR extends CompoundEditorTR {

	CcDebitoCobroLiqInteres id_debito_interes;
	CcTextItem porcentaje;
	CcTextItem valor_abono;
	private double vlr_abono = 0d;
	private CcTextItem idReg;

	private ListGridRecord record;

	public LiquidaAbonoTR() {
		super(LiquidaAbonoDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registro de Abonos");
		setVisibleVolverButton(true);
		getButton3().setVisible(true);
		// Filtering is driven only by the hidden concept id, so the filter form and its button are
		// hidden.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
	}

	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Re-filters the parent after returning, so its list reflects payments saved here.
		getPadre().eventoFiltrarTransaction();
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// A LinkedHashMap keeps the header labels in insertion order.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepción", LiquidaConceptoDS.Fields.numero_remision.toString());
				map.put("Fecha Recepción", LiquidaConceptoDS.Fields.fecha_remision.toString());
				map.put("Título Minero", LiquidaConceptoDS.Fields.cod_titulo.toString());
				map.put("Concepto de la Deuda", LiquidaConceptoDS.Fields.descripcion_concepto.toString());
				// Formats values with thousands separators and two decimals; for example, 1234.5
				// becomes "1,234.50". parseDouble throws if the attribute is missing or not
				// numeric.
				NumberFormat nf=NumberFormat.getFormat("#,##0.00");
				double val = Double.parseDouble(getRecordItem().getAttribute(LiquidaConceptoDS.Fields.valor_capital.toString()));
				map.put("Capital", nf.format(val));
				val = Double.parseDouble(getRecordItem().getAttribute(LiquidaConceptoDS.Fields.saldo.toString()));
				map.put("Saldo", nf.format(val));

				createHtmlHead(map, 2);
				
				editForm.getField(LiquidaAbonoDS.Fields.id_liquida_concepto.toString()).setDefaultValue(getRecordItem().getAttribute(
						LiquidaConceptoDS.Fields.id_liquida_concepto.toString()));
				editForm.getField(LiquidaConceptoDS.Fields.id_liquida_concepto.toString()).setVisible(false);

				id_debito_interes = (CcDebitoCobroLiqInteres)editForm.getField(LiquidaAbonoDS.Fields.id_debito_interes.toString());
				// Only interest debits whose id_debito_base equals the concept's id_debito are
				// offered.
				id_debito_interes.addAttributeFilter("id_debito_base", getRecordItem().getAttribute(
						LiquidaConceptoDS.Fields.id_debito.toString()));
				
				valor_abono = (CcTextItem)editForm.getField(LiquidaAbonoDS.Fields.valor_abono.toString());
				porcentaje = (CcTextItem)editForm.getField(LiquidaAbonoDS.Fields.porcentaje.toString());
				
				//Valida y actualiza el valor del abono
				porcentaje.addChangedHandler(new ChangedHandler() {
					
					@Override
					public void onChanged(ChangedEvent event) {
						if(porcentaje.getValue() != null){
							double capit = Double.parseDouble(getRecordItem().getAttribute(LiquidaConceptoDS.Fields.valor_capital.toString()));
							double inter = Double.parseDouble(getRecordItem().getAttribute(LiquidaConceptoDS.Fields.valor_interes.toString()));
							double porc = Double.parseDouble(String.valueOf(porcentaje.getValue()));
							
							vlr_abono = capit + inter;
							// The payment is the percentage of capital plus interest, rounded to a
							// whole unit. For example, capital 1000, interest 333 and 15% give
							// 1333 × 15 / 100 = 199.95, which rounds to 200.
							vlr_abono = (vlr_abono * porc) / 100;
							vlr_abono=Math.round(vlr_abono / 1) * 1;
							
							valor_abono.setValue(vlr_abono);
						}
					}
				});
				
				// The hidden filter item receives the concept id, so the following
				// eventoFiltrarTransaction lists only this concept's payments.
				idReg.setValue(getRecordItem().getAttribute(LiquidaConceptoDS.Fields.id_liquida_concepto.toString()));
			}
			eventoFiltrarTransaction();
			// Hides the head layout of the grandparent transaction while this editor is shown.
			getPadre().getPadre().hideHeadLayout(null);
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {

		// The only filter item. It is named after the concept-id field and is hidden from view.
		idReg = new CcTextItem(LiquidaAbonoDS.Fields.id_liquida_concepto.toString(), "id_liquida_concepto");
		idReg.setVisible(false);
		
		FormItem[] items = { 
				idReg,
		};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter items are declared.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
