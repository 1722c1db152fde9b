/*
 * Lists and edits the notifications of one committee termination through ComiteNotificaDS. It is
 * opened by DetalleTerminacionComiteCarteraTR with the chosen termination as record item.
 * actualizarEstadoItem writes the termination and committee ids into two hidden filter items and
 * into hidden edit-form fields, then filters so the grid holds only that termination's
 * notifications. The button rules in cambiaSelectedRecord and actualizarEstadoItem combine the
 * parent termination's no_auto and anulado values with the selected row's own no_auto and adjunto.
 * Button 5 is reused to download the selected row's attachment, and returning refilters the
 * parent.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaAPRFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteNotificaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteTerminaDS;

public class NotificaComiteTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter items for the two ids; both are set from the record item so the fetch matches
	 * one termination of one committee.
	 */
	CcTextItem idComiteTermina;
	CcTextItem idComiteCartera;
	/**
	 * Value of the "nitocc" property, read on each click of button 1 and sent as the num_doc
	 * criterion.
	 */
	String num_doc;
	/**
	 * Last selection passed to cambiaSelectedRecord; null when nothing is selected.
	 */
	private ListGridRecord record;
	
	public NotificaComiteTR() {
		super(ComiteNotificaDS.getInstance());
		this.init();
	}
	
	private void init(){
		setTitulo("Notificación Terminación Comite");	
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
    	getFiltrarButton().setVisible(false);
    	// Buttons 2 and 3 are hidden here, though cambiaSelectedRecord still enables and disables
    	// them.
    	getButton2().setVisible(false);
        getButton3().setVisible(false);
        // Button 5 is reused as the attachment download, handled by eventoBoton5.
        getButton5().setVisible(true);
        getButton5().setIcon("./icon/download.png");
        getButton5().setWidth(150);
        getButton5().setTitle("Descargar Adjunto");
	}
	
	
	@Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        hideEditLayout(null);
        record = listGridRecord;
        // All buttons start enabled, and the rules below only disable, except button 5, which the
        // adjunto check at the end sets either way.
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        
        // A parent termination that already has no_auto or is anulado locks buttons 1 to 3 for
        // every notification, even with no row selected.
        if (getPadre() != null) {
            if (getPadre().getRecordItem().getAttribute("no_auto") != null) {
                getButton1().disable();
                getButton2().disable();
                getButton3().disable();
            }
            if (getPadre().getRecordItem().getAttributeAsBoolean("anulado")) {
                getButton1().disable();
                getButton2().disable();
                getButton3().disable();
            }
        }
        
        // With no selection, only button 1 can remain enabled, and only if the parent rules above
        // left it so.
        if (record == null) {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            return;
        }
        
        // A notification row with its own no_auto locks buttons 1 to 3 as well.
        if (listGridRecord.getAttribute("no_auto") != null) {
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
        }
        
        
        // eventoBoton5 needs the adjunto file name, so the download is available only when the row
        // has one.
        if (listGridRecord.getAttribute("adjunto") == null) {
            getButton5().disable();
        } else {
            getButton5().enable();
        }
    } 
	
	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (getRecordItem() != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("No. Comite",ComiteTerminaDS.Fields.no_comite.toString());
                
                // The label is fixed but the field depends on the record item:
                // numero_remision_agrup when that attribute is present, otherwise numero_remision.
                // For example, a termination without numero_remision_agrup shows numero_remision
                // under "Número Recepción".
                if(getRecordItem().getAttribute("numero_remision_agrup") != null)
                	 map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
                else
                	 map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision.toString());
               
              
                // Both dates are passed as formatted text, while the other entries are field
                // names.
                Date temp = getRecordItem().getAttributeAsDate(ComiteTerminaDS.Fields.fecha_comite.toString());
                map.put("Fecha Comite", DateToolSH.formatDate(temp));
                
                map.put("Título Minero", ComiteTerminaDS.Fields.cod_titulo_det_agrup.toString());
              
                map.put("No. Auto", ComiteTerminaDS.Fields.no_auto.toString());
                Date temp1 = getRecordItem().getAttributeAsDate(ComiteTerminaDS.Fields.fecha_auto.toString());
                map.put("Fecha Auto", DateToolSH.formatDate(temp1));
                                
                
                createHtmlHead(map, 2);
                
                // New notifications default to the termination and committee ids of the record
                // item; the fields are hidden so the user cannot change them.
                editForm.getField("id_comite_termina").setDefaultValue(getRecordItem().getAttribute("id_comite_termina"));
                editForm.getField("id_comite_termina").setVisible(false);
                
                editForm.getField("id_comite_cartera").setDefaultValue(getRecordItem().getAttribute("id_comite_cartera"));
                editForm.getField("id_comite_cartera").setVisible(false);
                
                // estado is hidden; its default comes from the lookup in eventoBoton1.
                editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
                
                // Set before eventoFiltrarTransaction so that the fetch is limited to this
                // termination.
                idComiteTermina.setValue(getRecordItem().getAttribute("id_comite_termina"));
                idComiteCartera.setValue(getRecordItem().getAttribute("id_comite_cartera"));
            }
            this.eventoFiltrarTransaction();
            
            editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        }
		
		// Runs on every call, not only on INICIALIZAR, and calls getPadre() unguarded, so it
		// requires a parent. A termination that already has no_auto keeps button 1 disabled.
		if(getPadre().getRecordItem().getAttribute("no_auto") != null) {
            getButton1().disable();
        }
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idComiteTermina = new CcTextItem(ComiteNotificaDS.Fields.id_comite_termina.toString(), "id_comite_termina");
        idComiteTermina.setVisible(false);
        
        idComiteCartera = new CcTextItem(ComiteNotificaDS.Fields.id_comite_cartera.toString(), "id_comite_cartera");
        idComiteCartera.setVisible(false);
        
        FormItem []items = {idComiteTermina,idComiteCartera};
		
		return items;
		
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter items; eventoBoton5 passes this null to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
    protected void eventoBoton1() {
        super.eventoBoton1();
        
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        
        // Unlike the parent screen, this looks for an active non-coordinator (es_coor 0) matching
        // num_doc. At least one match makes the hidden estado default true, otherwise false,
        // applied when the asynchronous response arrives.
        Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
	
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				
				Record[] datos=response.getData();
				if(datos.length>0){
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
				}else{
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
				}
				
			}
		});
        
    }
	
	protected void eventoBoton5() {
        // Same URL scheme as the parent's download, including funcionalidad=termina_comite; only
        // the adjunto field name comes from NotificaAPRFPDS.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }
        // String.valueOf turns a missing adjunto into the text "null", though button 5 is disabled
        // for such rows.
        url += "&funcionalidad=termina_comite&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaAPRFPDS.Fields.adjunto.toString())));
        Window.open(url, "", "");
    }
	
	@Override
    public void eventoVolverTransaction() {
        super.eventoVolverTransaction();
        // Refilters DetalleTerminacionComiteCarteraTR so its grid reflects changes made here.
        getPadre().eventoFiltrarTransaction();
    }

}
