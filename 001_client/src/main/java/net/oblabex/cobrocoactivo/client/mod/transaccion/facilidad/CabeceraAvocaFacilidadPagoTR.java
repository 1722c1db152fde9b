/*
 * Child screen over AvocaConocimientoDS whose filter form is hidden and holds only a hidden
 * id_remision_titulo item. When a parent opens it with INICIALIZAR, actualizarEstadoItem builds an
 * HTML header from the received record. It then copies that record's id_remision_titulo into the
 * hidden item and runs the filter. A grid row enables the first button only if it has a no_auto
 * value. Pressing the button opens DetalleFacilidadPagoTR with ACTUALIZAR, and a back button is
 * shown.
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
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The form is hidden because its only item is set by code, not by the user.
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);

	}

	/**
	 * Acts only when there is a parent and the action is INICIALIZAR; in that case getAccionItem()
	 * must not be null.
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			// Without a record, the header and the id are left as they are, but the filter still
			// runs.
			if (getRecordItem() != null) {
				String title;
	            Date temp;
	            LinkedHashMap<String, String> labelvalues;
	            // LinkedHashMap keeps insertion order, so the header labels appear in the order
	            // they are added.
	            labelvalues = new LinkedHashMap<>();
	            
	            title = "Número Recepción";
	            labelvalues.put(title,RemisionTituloDS.Fields.numero_remision.toString());
	            
				title = "Año Recepción";
				labelvalues.put(title,RemisionTituloDS.Fields.anho_remision.toString());
				
				title = "Título Minero";
				labelvalues.put(title,RemisionTituloDS.Fields.cod_titulo.toString());
				
				temp=getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				title = "Fecha Recepción";
				labelvalues.put(title,DateToolSH.formatDate(temp));
				
				title = "Punto de Atención Regional";
	            labelvalues.put(title,RemisionTituloDS.Fields.descripcion_par.toString());
				
				title = "Número Correspondencia";
				labelvalues.put(title,RemisionTituloDS.Fields.numero_correpondencia.toString());
				createHtmlHead(labelvalues, 2);
				
				// The hidden filter item takes the parent record's remission id, which the filter
				// call below then carries.
				id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
			}
			
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grd = super.defineAdminGrid();
		grd.setTituloGrilla("Oficios de Avoca");
		return grd;
	}
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		
		if (selectedRecord == null) {
			getButton1().disable();
		} else {
			// A row with no no_auto value keeps the button disabled, so only rows that have one
			// can open the detail.
			if(this.getSelectedRecord().getAttributeAsString(AvocaConocimientoDS.Fields.no_auto.toString()) == null){
				getButton1().disable();
			}else{
			getButton1().enable();
			}

		}

	}
	protected void eventoBoton1() { 
		setRecordItem(record);
		// Unlike initialization, the child is opened in update mode with the stored row.
		setAccionItem(ConstanteItem.ACTUALIZAR);
		invocarHijo(detalleFacilidadTR);
	}

	protected FormItem[] generarFilterItems() {
		
		// The only filter item, hidden and filled in actualizarEstadoItem.
		id_remision_titulo =new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		id_remision_titulo.setVisible(false);
		
		FormItem filterItems[] = { id_remision_titulo };
		return filterItems;
	}
	/**
	 * No date filters apply to this screen.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

}
