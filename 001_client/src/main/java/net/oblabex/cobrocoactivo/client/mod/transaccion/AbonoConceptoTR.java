/*
 * Child editor screen for payments against one debt concept. The parent supplies the selected
 * concept record and the INICIALIZAR action. actualizarEstadoItem then builds a header from that
 * record, presets the concept id in the edit form and in a hidden filter item, and filters the
 * grid down to that concept's payments. The back button re-runs the parent's filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoConceptoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroConceptoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;

/**
 * Registro de abonos a un concepto de deuda.
 * 
 */
public class AbonoConceptoTR extends CompoundEditorTR {
	/**
	 * Hidden filter item whose value, set in actualizarEstadoItem, restricts the grid to a single
	 * concept id.
	 */
	private CcTextItem idReg;
	private ListGridRecord record;
	
	/**
	 * Constructor X Defecto
	 */
	public AbonoConceptoTR() {
		super(AbonoConceptoDS.getInstance(), true);
		
		init();
	}

	/**
	 * Inicializar el contenido de la transacción.
	 */
	private void init() {
		setTitulo("Registro de Abonos");
		setVisibleVolverButton(true);
	
		getButton3().setVisible(true);
		
		// With the filter form and button hidden, filtering depends only on the value set in
		// idReg.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
	}

	/**
	 * implementacion del evento del boton volver de esta transacción
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Re-runs the parent's filter after returning, so its grid is fetched again.
		getPadre().eventoFiltrarTransaction();
	}
	
	/**
	 * implementacion al actualizar el status de los items del formulario de
	 * edicion
	 */
	public void actualizarEstadoItem() {
		// Does nothing without a parent or when the action is not INICIALIZAR.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) { 
						// Insertion order fixes the label order; most values are field names, but
						// Valor and Saldo hold already formatted text.
						LinkedHashMap<String, String> mapTituloEtiquetaDatos = new LinkedHashMap<String, String>();
						mapTituloEtiquetaDatos.put("No. Resolución", ResolucionTituloDS.Fields.no_resolucion.toString());
						mapTituloEtiquetaDatos.put("Fecha Expedición", RegistroConceptoDS.Fields.fecha_resolucion.toString());
						mapTituloEtiquetaDatos.put("Título Minero", ResolucionTituloDS.Fields.cod_titulo.toString());
						mapTituloEtiquetaDatos.put("Concepto de la Deuda", RegistroConceptoDS.Fields.descripcion_concepto.toString());
						
						// Example: a value of "1234567.5" is shown as "1,234,567.50".
						NumberFormat formatoValor = NumberFormat.getFormat("#,##0.00");
						// parseDouble throws NullPointerException for a missing attribute and
						// NumberFormatException for non-numeric text.
						double valor = Double.parseDouble(getRecordItem().getAttribute(RegistroConceptoDS.Fields.valor.toString()));
						mapTituloEtiquetaDatos.put("Valor", formatoValor.format(valor));

						valor = Double.parseDouble(getRecordItem().getAttribute(RegistroConceptoDS.Fields.saldo.toString()));
						mapTituloEtiquetaDatos.put("Saldo", formatoValor.format(valor));
						
						createHtmlHead(mapTituloEtiquetaDatos, 2);

						// The default value means new payments carry the concept id without the
						// user entering it.
						editForm.getField(AbonoConceptoDS.Fields.id_registro_concepto.toString()).setDefaultValue(getRecordItem().getAttribute(RegistroConceptoDS.Fields.id_registro_concepto.toString()));
						editForm.getField(RegistroConceptoDS.Fields.id_registro_concepto.toString()).setVisible(false);
						idReg.setValue(getRecordItem().getAttribute(RegistroConceptoDS.Fields.id_registro_concepto.toString()));
				}
				// Runs even when no record is present, with whatever value idReg holds.
				eventoFiltrarTransaction();
				getPadre().getPadre().hideHeadLayout(null);
			}
		}
	}

	/**
	 * Generar selector de los criterios para filtrar el grid.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		idReg = new CcTextItem(RegistroConceptoDS.Fields.id_registro_concepto.toString(),"Registro Concepto");
		idReg.setVisible(false);
		FormItem[] array = { idReg };
		return array;
	}

	/**
	 * Definir los items de filtracion para fechas.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Definir el servicio de jasper
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
