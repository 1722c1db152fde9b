/*
 * Edits and lists oficio de secuestro records for one secuestro chosen in a parent transaction,
 * backed by OficioSecuestroDS. When the parent hands over a record with the INICIALIZAR action,
 * actualizarEstadoItem fills a header. It then fixes the hidden id_secuestro on the edit form and
 * in the hidden idDetalle filter, and refreshes the list. Selecting a row stores it and enables
 * the download button only when the row has an attachment. That button builds a file-listing URL
 * from the filter criteria and the stored row's file name, then opens it in a new window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioSecuestroDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioSecuestroTR extends CompoundEditorTR {

	/**
	 * Hidden filter item on id_secuestro. It is created in generarFilterItems and set from the
	 * parent record in actualizarEstadoItem, which ties the list to one secuestro.
	 */
	CcTextItem idDetalle;
	/**
	 * Last selected row. eventoBoton5 reads its attachment name, so button 5 is kept disabled
	 * whenever this is null.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;
	public DetalleOficioSecuestroTR() {
		super(OficioSecuestroDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registrar Acta"); 
	    setVisibleVolverButton(true);
	    getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		// After this enable, the branches below decide the final state. Button 5 ends enabled only
		// for a non-null row whose adjunto is set; for example, a row with no adjunto ends
		// disabled.
		getButton5().enable();
		if(record == null){
			getButton5().disable();
		}else{
			if(record.getAttribute("adjunto")==null){		
				getButton5().disable();
			}else{
				getButton5().enable();
			}
		}
	}

	/**
	 * Informacion de Titulo, identificacion Etapa 
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null){
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				/*identificacion datos de Etapa*/
				if(getRecordItem()!=null){
					LinkedHashMap<String, String> map= new LinkedHashMap<String, String> ();
					map.put("No. Recepci\u00f3n", AvocaConocimientoDS.Fields.numero_remision.toString());
					map.put("Fechas de Recepci\u00f3n", AvocaConocimientoDS.Fields.fecha_remision.toString());
					map.put("T\u00edtulo Minero", AutoCierreDS.Fields.cod_titulo_det_agrup.toString());
					
					// Unlike the other entries, whose values are field names, Fecha carries the
					// parent record's date already formatted.
					Date temp=getRecordItem().getAttributeAsDate(AutoCierreDS.Fields.fecha.toString());
					
					map.put("Fecha", DateToolSH.formatDate(temp));
					map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
					map.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
					createHtmlHead(map, 2);
					// The parent's id becomes the default and the field is hidden, so records
					// created in this form carry that secuestro without the user entering it.
					editForm.getField(OficioSecuestroDS.Fields.id_secuestro.toString()).setDefaultValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
					editForm.getField(OficioSecuestroDS.Fields.id_secuestro.toString()).setVisible(false);
					idDetalle.setValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));					
				}
				// Runs even when there is no parent record, in which case idDetalle keeps whatever
				// value it already had.
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		return adminGrid;
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		idDetalle = new CcTextItem(OficioSecuestroDS.Fields.id_secuestro.toString(),"Etapa");
		idDetalle.setVisible(false);
		clasif = new CcClasificacionOficio();
		FormItem[] array = { idDetalle, clasif };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter items are defined. Both download URL builders for this editor pass this
		// null to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton5() {				
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		/* Criterios de búsqueda */
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url += ("&" + s + "=" + cri.getAttribute(s));
		}
		/* Atributos generales de la transacción */
		url += ("&funcionalidad=oficio_secuestro" + "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioAutoCierreDS.Fields.adjunto.toString()))));
		Window.open(url, "", "");	  
	}

}
