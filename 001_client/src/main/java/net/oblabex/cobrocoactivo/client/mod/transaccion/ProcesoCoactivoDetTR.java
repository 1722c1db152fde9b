/*
 * Edits the detail rows of one coactive process when opened from a parent transaction. On the
 * INICIALIZAR action it builds a header from the parent's record, presets and hides the process id
 * on the edit form, copies that id into the hidden idProc filter and refreshes the grid. At
 * construction it asynchronously looks up the user's document (property nitocc) among active
 * non-coordinator lawyers, and a match later narrows the remision picker to that lawyer. Buttons 2
 * and 3 follow the grid selection, and going back refreshes the parent's grid.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDetDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class ProcesoCoactivoDetTR extends CompoundEditorTR {
	
	CcRemisionTituloCc id_remision_titulo;
	/**
	 * Stays null until the lawyer lookup started in init returns a match; actualizarEstadoItem
	 * adds the lawyer filter only if it is already set when that method runs.
	 */
	String id_abogado = null;
	String num_doc;
	/**
	 * Only filter item of this screen, kept hidden; it carries the parent process id when the grid
	 * is refreshed.
	 */
	private CcTextItem idProc;
	private ListGridRecord record;

	public ProcesoCoactivoDetTR() {
		super(ProcesoCoactivoDetDS.getInstance(), true);
		init();
	}
	

	private void init(){
		
		setTitulo("Registro de Detalle");
		setVisibleVolverButton(true);
		// Cambiando Botones a visibles
		getButton2().setVisible(true);  
		getButton3().setVisible(true);
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Busca el abogado activo (no coordinador) asociado al documento del usuario
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
	
		// Only the first returned record is used; with no match id_abogado stays null and the
		// remision picker gets no lawyer filter.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				
				Record[] datos = response.getData();
				if (datos.length > 0 ){
					id_abogado = datos[0].getAttributeAsString("id_abogado");
					}
			}
		});

	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord e) {
		record = e;
		
		// Both buttons are disabled first and re-enabled only for a non-null record, so clearing
		// the selection leaves them off.
		getButton2().disable();
		getButton3().disable();
		
		if (record == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) { // Solo se inicializa cuando se llama
									// desde una transaccion padre
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// LinkedHashMap keeps the header labels in insertion order; most values are
					// field names, while the process date is read from the parent's record and
					// formatted here.
					LinkedHashMap<String, String> mapa = new LinkedHashMap<String, String>();
					mapa.put("No. Recepciones", ProcesoCoactivoDS.Fields.no_remision_agrup.toString());
					mapa.put("Fechas de Recepción",ProcesoCoactivoDS.Fields.date_remision_agrup.toString());
					mapa.put("Títulos Mineros", ProcesoCoactivoDS.Fields.cod_titulo_det_agrup.toString());
					Date temp = getRecordItem().getAttributeAsDate(ProcesoCoactivoDS.Fields.fecha.toString());
					mapa.put("Fecha Proceso", DateToolSH.formatDate(temp));
					mapa.put("No. Proceso", ProcesoCoactivoDS.Fields.no_proceso.toString());	
					mapa.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
					createHtmlHead(mapa, 2);
					
					// The parent's process id becomes the default of the hidden
					// id_proceso_coactivo field, so detail rows created here are filled with that
					// process without the user entering it.
					editForm.getField(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()).setDefaultValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
					editForm.getField(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()).setVisible(false);
					
					// The remision picker is narrowed to the user's lawyer only if the lookup from
					// init has already answered; otherwise it stays unfiltered.
					id_remision_titulo = (CcRemisionTituloCc)editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
						if (id_abogado != null) {
							id_remision_titulo.addAttributeFilter("id_abogado", id_abogado);
						}
					
					// Set before eventoFiltrarTransaction so the refresh below runs with this
					// process id.
					idProc.setValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
					
					
				}

				//Filtra los datos en grilla una vez se carga el formulario
				eventoFiltrarTransaction();	
	
			}
		}
	}
	
	@Override
	protected void eventoBoton1(){
		super.eventoBoton1();
		// Button 1 makes the remision selectable and eventoBoton2 disables the same field, so the
		// remision can only be chosen after button 1.
		editForm.getField(ProcesoCoactivoDS.Fields.id_remision_titulo.toString()).setDisabled(false);
	}
	
	@Override
	protected void eventoBoton2(){
		super.eventoBoton2();
		editForm.getField(ProcesoCoactivoDS.Fields.id_remision_titulo.toString()).setDisabled(true);
	}
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		idProc = new CcTextItem(
				ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString(),
				"id_proceso_coactivo");
		idProc.setVisible(false);

		return new FormItem[]{idProc};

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
	public void eventoVolverTransaction(){
		super.eventoVolverTransaction();
		// getPadre() is not checked here, so this screen must have been opened as a child for
		// going back to refresh the parent's grid.
		getPadre().eventoFiltrarTransaction();
		
	}
}
