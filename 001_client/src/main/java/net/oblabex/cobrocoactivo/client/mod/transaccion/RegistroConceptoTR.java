/*
 * Lists and edits the conceptos of one resolution when opened as a child. On the INICIALIZAR
 * action it builds a header from the parent's resolution record, presets and hides
 * id_resolucion_tit and cod_titulo on the edit form, copies the resolution id into the hidden
 * idRes filter and refreshes the grid. Two child transactions are registered in init and opened by
 * buttons 4 and 5, each receiving the selected concepto as its record and INICIALIZAR as the
 * action. Buttons 3 to 5 follow the grid selection.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroConceptoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;

public class RegistroConceptoTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the parent resolution id.
	 */
	private CcTextItem idRes;
	private AbonoConceptoTR abonoConceptoTR;
	private RegistrarNotaDebitoTR registrarNotaTR;
	/**
	 * Last row passed to cambiaSelectedRecord; buttons 4 and 5 hand it to the child transactions.
	 */
	private ListGridRecord record;

	public RegistroConceptoTR() {
		super(RegistroConceptoDS.getInstance(), true);
		init();
	}

	private void init(){
		
		// Each child is created once here and reused on every press of its button.
		abonoConceptoTR= new AbonoConceptoTR();
		addTransaction(abonoConceptoTR);
		
		registrarNotaTR= new RegistrarNotaDebitoTR();
		addTransaction(registrarNotaTR);
		
		setTitulo("Registro de Concepto");
		
		setVisibleVolverButton(true);
		// Cambiando Botones a visibles
			getButton2().setTitle("Editar");
			getButton3().setVisible(true);

		getButton4().setVisible(true);
		getButton4().setTitle("Registrar Abono");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setWidth(150);

		getButton5().setVisible(true);
		getButton5().setTitle("Registrar Nota Debito");
		getButton5().setIcon("./icon/add.png");
		getButton5().setWidth(150);
		getButton5().setWidth(150);
			
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord e) {
		// Runs on every selection change, including a cleared one, before the buttons are updated.
		hideEditLayout(null);
		record = e;
		// With no row, buttons 3 to 5 are disabled; button 2 is not changed by this method.
		if (record == null) {
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
	}

	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) { // Solo se inicializa cuando se llama
									// desde una transaccion padre
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					
					LinkedHashMap<String, String> mapa = new LinkedHashMap<String, String>();
					// Labels keep insertion order; the two dates are read from the parent's record
					// and formatted here, while the other values are field names.
					mapa.put("No. Resolución",ResolucionTituloDS.Fields.no_resolucion.toString());
					Date temp = getRecordItem().getAttributeAsDate(ResolucionTituloDS.Fields.fecha_expedicion.toString());
					mapa.put("Fecha Expedición", DateToolSH.formatDate(temp));
					mapa.put("Título Minero", ResolucionTituloDS.Fields.cod_titulo.toString());
					temp = getRecordItem().getAttributeAsDate(ResolucionTituloDS.Fields.fecha_ejecutoria.toString());
					mapa.put("Fecha Ejecutoria", DateToolSH.formatDate(temp));
					mapa.put("Concepto Resolución", ResolucionTituloDS.Fields.descripcion_concepto.toString());
					mapa.put("Entidad que Expide", ResolucionTituloDS.Fields.descripcion_entidad.toString());
					createHtmlHead(mapa, 2);
					
					// The parent's resolution id and title code become hidden defaults, so a new
					// concepto is filled with that resolution and title.
					editForm.getField(RegistroConceptoDS.Fields.id_resolucion_tit.toString()).setDefaultValue(getRecordItem().getAttribute(ResolucionTituloDS.Fields.id_resolucion_tit.toString()));
					editForm.getField(ResolucionTituloDS.Fields.id_resolucion_tit.toString()).setVisible(false);	
					
					editForm.getField(RegistroConceptoDS.Fields.cod_titulo.toString()).setDefaultValue(getRecordItem().getAttribute(ResolucionTituloDS.Fields.cod_titulo.toString()));
					editForm.getField(ResolucionTituloDS.Fields.cod_titulo.toString()).setVisible(false);	

					// Set before eventoFiltrarTransaction so the refresh runs with this resolution
					// id.
					idRes.setValue(getRecordItem().getAttribute(ResolucionTituloDS.Fields.id_resolucion_tit.toString()));
					
				}
	
				//Filtra los datos en grilla una vez se carga el formulario
				eventoFiltrarTransaction();	
			}
		}
		
	}
	
	
	@Override
	protected void eventoBoton4() {
		// record is non-null here because cambiaSelectedRecord disables button 4 when nothing is
		// selected.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(abonoConceptoTR);
		
	}

	@Override
	protected void eventoBoton5() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(registrarNotaTR);
		
	}
	
	
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		idRes=new CcTextItem(ResolucionTituloDS.Fields.id_resolucion_tit.toString(), "Resolución");
		idRes.setVisible(false);
		
		return new FormItem[] { 
				idRes
				};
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
