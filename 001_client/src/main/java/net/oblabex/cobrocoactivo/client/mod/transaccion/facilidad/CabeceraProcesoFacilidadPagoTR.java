/*
 * Child screen that lists the coactive processes of the reception handed over by its parent, and
 * from which a payment facility is registered. The parent sets the record and the INICIALIZAR
 * action, then invokes this screen. actualizarEstadoItem turns that record into an HTML header,
 * copies the reception id into the hidden filter item and runs the filter. Selecting a process
 * enables button 1 only when the row has a process number. Pressing it passes the row to the
 * detail child in the same way.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class CabeceraProcesoFacilidadPagoTR extends FiltroGeneralTR {

	private ListGridRecord record;
	
	/**
	 * Detail child opened by button 1.
	 */
	DetalleFacilidadPagoTR detalleFacilidadTR;
	
	/**
	 * Hidden filter item whose default is set from the parent's record, so the grid shows only
	 * that reception's processes.
	 */
	private CcTextItem id_remision_titulo;

	public CabeceraProcesoFacilidadPagoTR() {
		super(ProcesoCoactivoDS.getInstance(), true);
		init();
	}

	private void init() {
		
		detalleFacilidadTR = new DetalleFacilidadPagoTR();
		addTransaction(detalleFacilidadTR);

		setTitulo("Registro Facilidad de Pago");
		getButton1().setTitle("Registrar Facilidad");
		getButton1().setWidth(180);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// The filter form is hidden because its only item is the reception id set in
		// actualizarEstadoItem. The back button returns to the parent.
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);
	}

	public void actualizarEstadoItem() {
		// Without a parent there is no handed-over record, so nothing is done.
		if (getPadre()==null)
			return;

		if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Keys are header labels and values are field names of the record, except "Fecha
				// Recepción", whose value is the formatted date itself. The map is laid out by
				// createHtmlHead with 2 as its second argument.
				LinkedHashMap<String, String>map = new LinkedHashMap<String,String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
				
				// The mining title comes from cod_titulo_det_agrup when the record has it, and
				// otherwise from cod_titulo_det_agrup_avoca.
				if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null)
					map.put("Título Minero", "cod_titulo_det_agrup");
				else
					map.put("Título Minero", "cod_titulo_det_agrup_avoca");

				Date temp = getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
				createHtmlHead(map,2);
				
				id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
				
			}
			// Runs even when the record is null, so the grid is refreshed with the hidden item's
			// current default.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Procesos Coactivo");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;

		// Buttons 2 to 5 follow the selection. Button 1 also needs a no_proceso value, so a row
		// without a process number cannot open the detail.
		getButton1().disable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		if (listGridRecord.getAttribute("no_proceso")!= null) {
			getButton1().enable();
		} else {
			getButton1().disable();
		}
	}

	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleFacilidadTR);
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		id_remision_titulo = new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(),"id_remision_titulo");
		id_remision_titulo.setVisible(false);
		
		FormItem[] array = { id_remision_titulo};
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
