/*
 * Lists the observations of one mining title and is opened as a child of another transaction. Its
 * only filter item is a hidden title code, copied from the parent's record, so the list and any
 * new observation stay tied to that title. `cambiaSelectedRecord` enables the row buttons only
 * while a row is selected.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.TituloObservacionesDS;

/**
 * Modulo de Observaciones de Resolucion Titulo :.
 *
 */
public class TituloObservacionesTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the title code received from the parent.
	 */
	private CcTextItem idRes;
	
	private ListGridRecord record;

	public TituloObservacionesTR() {
		super(TituloObservacionesDS.getInstance(), true); 
		init();
	}

	private void init() {
		
		setTitulo("Registro de Observaciones");

		setVisibleVolverButton(true);
	
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		// The user never sees a filter form; filtering is started in code from
		// `actualizarEstadoItem`.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
	}


	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		
		if(record == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();
	}
	
	public void actualizarEstadoItem() {

		// Runs its setup only when a parent exists and passed the INICIALIZAR action. The filter
		// still runs when the parent's record is null, using whatever `idRes` holds.
		if (getPadre() != null && 
				getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			// llamar los atributos y colocarlos.
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// Header entry mapping the label "Título Minero" to the field name whose value is
				// shown, laid out by `createHtmlHead` with 2 as its second argument.
				map.put("Título Minero", ResolucionTituloDS.Fields.cod_titulo.toString());				
				createHtmlHead(map, 2);
				// New observations default to the parent's title code, and the field is hidden so
				// that it cannot be changed.
				editForm.getField(TituloObservacionesDS.Fields.cod_titulo.toString())
						.setDefaultValue(getRecordItem().getAttribute(TituloObservacionesDS.Fields.cod_titulo.toString()));
				editForm.getField(TituloObservacionesDS.Fields.cod_titulo.toString()).setVisible(false);
				idRes.setValue(getRecordItem().getAttribute(TituloObservacionesDS.Fields.cod_titulo.toString()));
			}
			eventoFiltrarTransaction();
		}
	}
	

	@Override
	protected FormItem[] generarFilterItems() {

		
		idRes = new CcTextItem(TituloObservacionesDS.Fields.cod_titulo.toString(), "titulo");
		idRes.setVisible(false);

		FormItem[] array = { idRes };

		return array;
	}


	@Override
	protected FormItem[] filterFechas() {
		
		// No date filter applies to this screen.
		return null;
	}


	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
