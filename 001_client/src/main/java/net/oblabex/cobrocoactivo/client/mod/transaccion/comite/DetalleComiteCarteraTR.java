/*
 * Lists the portfolio committee records for one remission within a parent screen, filtered by a
 * hidden idProceso item. When the parent opens it with INICIALIZAR, actualizarEstadoItem builds
 * the committee header, puts the remission id into the edit form and the filter, and filters the
 * grid. cambiaSelectedRecord enables editing only while a row is selected, and getEditFormField
 * exposes edit form fields to helpers in the same package.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;

public class DetalleComiteCarteraTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter holding id_remision_titulo, which is the only criterion used when filtering.
	 */
	CcTextItem idProceso;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	public DetalleComiteCarteraTR() {
		super(ComiteCarteraDS.getInstance(), true);
		init();
	}
	
	private void init()	{		
		setTitulo("Registro Comite Cartera");		
		
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
	}	
	/**
	 * Edit (button2) is enabled only while a row is selected, and a new selection hides any open
	 * edit layout.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		
		if(this.record == null) {
			getButton2().disable();
		} else {
			getButton2().enable();
		}
	}
	/**
	 * Only the INICIALIZAR action from a parent loads the header and the id. The header labels map
	 * to field names, except the date, which is formatted from the record item.
	 */
	public void actualizarEstadoItem() {
		if(getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if(getRecordItem() != null){
				LinkedHashMap<String, String> camposPadre = new LinkedHashMap<String, String>();
				camposPadre.put("N\u00FAmero Comite Cartera", ComiteCarteraDS.Fields.no_comite.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComiteCarteraDS.Fields.fecha_comite.toString());
				camposPadre.put("Fecha Comite Cartera", DateToolSH.formatDate(temp));
				camposPadre.put("N\u00FAmero Recepci\u00F3n", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
				camposPadre.put("A\u00F1o Recepci\u00F3n", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
				camposPadre.put("T\u00EDtulo Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
				camposPadre.put("Fecha Remisi\u00F3n", ComiteCarteraDS.Fields.date_remision_agrup.toString());
				camposPadre.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
				camposPadre.put("N\u00FAmero Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());
				this.createHtmlHead(camposPadre, 2);
				
				// New rows inherit the remission id from the parent record, hidden from the user.
				editForm.getField(ComiteCarteraDS.Fields.id_remision_titulo.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_remision_titulo.toString()));
				editForm.getField(ComiteCarteraDS.Fields.id_remision_titulo.toString()).setVisible(false);
				
				this.idProceso.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_remision_titulo.toString()));
			}
			// Runs even when getRecordItem is null, in which case idProceso keeps its earlier
			// value.
			eventoFiltrarTransaction();
		}
	}
	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(ComiteCarteraDS.Fields.id_remision_titulo.toString(), "Proceso");
		idProceso.setVisible(false);
				
		return new FormItem[] {idProceso};
	}
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		// Keeps the default grid but holds a reference to it in adminGrid.
		adminGrid = super.defineAdminGrid();
		return adminGrid;
	}
	
	// Gives same-package helpers access to the inherited edit form's fields
	FormItem getEditFormField(String name) {
		return editForm.getField(name);
	}
}
