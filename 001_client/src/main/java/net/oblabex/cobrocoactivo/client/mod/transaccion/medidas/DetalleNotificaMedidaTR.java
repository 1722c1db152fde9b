/*
 * An editor for NotificaMedidaDS notification records, opened under a parent lifted-measure
 * record. It copies the parent's id_levanta_medida into three places: the new record's default,
 * the hidden filter item, and the filter on the notification-type picker. generarFilterItems
 * creates the idDetalle and tiponoti items, and actualizarEstadoItem later writes into idDetalle,
 * so it relies on that method having run first. Button 1 fetches the picker's options again with
 * the same filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaMedidaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaLevanta;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoNotifica;

public class DetalleNotificaMedidaTR extends CompoundEditorTR{
	CcTextItem idDetalle;

	private ListGridRecord record;

	

	CcTipoNotifica tiponoti;
	
	private ListGridSH adminGrid;

	public DetalleNotificaMedidaTR(){
			super(NotificaMedidaDS.getInstance());
			init();		
	}
	
	private void  init(){
	setTitulo("Registrar Notificación");
	
	
		setVisibleVolverButton(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		
		
		
	}
	
	/**
	 * Acts only on initialization under a parent. Without a selected parent record, the header and
	 * presets are skipped, but eventoFiltrarTransaction still runs.
	 */
	public void actualizarEstadoItem() {
		if ((getPadre() != null)&&(getAccionItem().equals(ConstanteItem.INICIALIZAR))) {

			if (getRecordItem()!=null){
				
				
				
			// LinkedHashMap keeps insertion order, so the header labels show as Titulo, Proceso,
			// Año, then Auto Levantamiento, each mapped to a LevantaMedidaDS field name.
			LinkedHashMap<String, String> hashmap = new LinkedHashMap<String, String>();
			hashmap.put("Titulo:", LevantaMedidaDS.Fields.titulo.toString() );
			hashmap.put("Proceso:",LevantaMedidaDS.Fields.no_proceso.toString());
			hashmap.put("Año:", LevantaMedidaDS.Fields.id_anhos.toString());
			hashmap.put("Auto Levantamiento", LevantaMedidaDS.Fields.no_auto.toString());
			
			createHtmlHead(hashmap, 1);
			
			// New notifications default to the parent's id, and the field is hidden, so the user
			// cannot attach them to another lifting.
			editForm.getField(NotificaMedidaDS.Fields.id_levanta_medida.toString()).setDefaultValue(this.getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));
			editForm.getField(NotificaMedidaDS.Fields.id_levanta_medida.toString()).setVisible(false);
			
			
			// The cast holds only if the form builds this field as a CcNotificaLevanta.
			CcNotificaLevanta cl = (CcNotificaLevanta)editForm.getField(NotificaMedidaDS.Fields.id_tipo_notifica.toString());
			
			cl.addAttributeFilter("id_levanta_medida",this.getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));
			idDetalle.setValue(this.getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));
			
			}
			
		
			
		
			eventoFiltrarTransaction();
		}
	
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		CcNotificaLevanta cl = (CcNotificaLevanta)editForm.getField(NotificaMedidaDS.Fields.id_tipo_notifica.toString());
		// Clearing and redrawing drops the previous choice before the options are fetched again
		// for the current parent's id.
		cl.clearValue();
		cl.redraw();
		
		cl.addAttributeFilter("id_levanta_medida",this.getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));
		cl.fetchData();
	}


	@Override
	protected FormItem[] generarFilterItems() {
		
	
		// Hidden filter item labelled "Etapa", whose value actualizarEstadoItem sets to the
		// parent's id.
		idDetalle= new CcTextItem(NotificaMedidaDS.Fields.id_levanta_medida.toString(),"Etapa");
		idDetalle.setVisible(false);
	
		tiponoti= new  CcTipoNotifica();
		

		FormItem[] formItems = { idDetalle , tiponoti};
		return formItems;
		
	}


	@Override
	protected FormItem[] filterFechas() {
		// Null means no date filters; JasperNotificaMedida passes this result to
		// mapDateToCriteria.
		return null;
	}


	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
}
