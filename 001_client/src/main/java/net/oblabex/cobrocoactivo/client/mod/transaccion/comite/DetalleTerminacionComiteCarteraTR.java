/*
 * Lists and edits the termination records of the committee held in the parent's record item,
 * through the ComiteTerminaDS data source. When the parent opens it with INICIALIZAR,
 * actualizarEstadoItem copies the committee id into the hidden idProceso filter item and into the
 * edit form. It then filters, so the grid holds only that committee's rows. Selecting a row makes
 * cambiaSelectedRecord enable or disable the toolbar buttons from the row's no_auto, adjunto and
 * anulado values and the parent's estado flag. Two extra buttons, built in generarFilterItems and
 * wired in init, download the row's attachment in a new window and open NotificaComiteTR with the
 * row as record item; returning from here refilters the parent.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteFichaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteTerminaDS;

public class DetalleTerminacionComiteCarteraTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item holding the parent committee's id_comite_cartera; actualizarEstadoItem
	 * sets it so that filtering returns only that committee's terminations.
	 */
	CcTextItem idProceso;
	/**
	 * Last selection passed to cambiaSelectedRecord; null when nothing is selected.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Value of the "nitocc" application property, reread on every click of button 1 or 2 and sent
	 * as the num_doc criterion of the AbogadocbrDS lookup.
	 */
	String num_doc;
	
	/**
	 * Download button, enabled only while the selected row has an adjunto value.
	 */
	private IButton button6;
	/**
	 * Opens the notifications of the selected row; enabled whenever a row is selected.
	 */
	private IButton button7;

	NotificaComiteTR notificaComiteTR;
	
	public DetalleTerminacionComiteCarteraTR() {
		super(ComiteTerminaDS.getInstance(), true);
		this.init();
	}
	
	private void init() {
		
		// A single child instance is created and registered here, and eventoBoton7 reuses it for
		// every row.
		notificaComiteTR = new NotificaComiteTR();
		addTransaction(notificaComiteTR);
		
		setTitulo("Registro Terminación");
		setVisibleVolverButton(true);
		// Filtering is driven only by the hidden idProceso value set in actualizarEstadoItem, so
		// the filter form and its button are hidden.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(false);
		// button6 and button7 are only assigned in generarFilterItems, so that method must have
		// run before init; otherwise these calls throw NullPointerException.
		button6.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                eventoBoton6();
            }
        });
		getFilterButtonLayout().addMember(button6);
		
		button7.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                eventoBoton7();
            }
        });
		getFilterButtonLayout().addMember(button7);
	
	}

	@Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // The open edit panel is closed and all five standard buttons are enabled first; each rule
        // below only disables, so the rules add up. For example, a row with no_auto set and no
        // adjunto ends with buttons 2, 3 and button6 disabled.
        hideEditLayout(null);
        record = listGridRecord;
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
       
        // A true estado on the parent's record item locks buttons 1 to 3 for every row, selected
        // or not.
        if(getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
        	getButton1().disable();
            getButton2().disable();
            getButton3().disable();
        }
        
        // No selection leaves only the create button usable. The early return skips the attachment
        // check, so button6 is disabled here as well.
        if (record == null) {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            button6.disable();
            button7.disable();
           
            return;
        }
        
        button7.enable();
        // Rows that already carry a no_auto value, or are marked anulado below, cannot use buttons
        // 2 and 3; buttons 4 and 5 stay enabled.
        if (listGridRecord.getAttribute("no_auto") != null) {
            getButton2().disable();
            getButton3().disable();
        }
       
        // Without an adjunto there is no file name for eventoBoton6 to request, so the download is
        // blocked.
        if (listGridRecord.getAttribute("adjunto") == null) {
            button6.disable();
        } else {
        	button6.enable();
        }
        
        if (listGridRecord.getAttributeAsBoolean("anulado")) {
            getButton2().disable();
            getButton3().disable();
        }
    }
	
	@Override
	public void actualizarEstadoItem() {
		
		// Setup runs only when a parent opened this screen with INICIALIZAR; other calls go
		// straight to the estado check at the end.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			
            if (getRecordItem() != null) {
            	
                // Each entry maps a header label to a ComiteCarteraDS field name, except the
                // committee date, which is passed as already formatted text. LinkedHashMap keeps
                // the labels in insertion order.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                
                map.put("Número Comite Cartera", ComiteCarteraDS.Fields.no_comite.toString());
                
                Date temp = getRecordItem().getAttributeAsDate(ComiteCarteraDS.Fields.fecha_comite.toString());
                map.put("Fecha Comite Cartera", DateToolSH.formatDate(temp));
                
                map.put("Número Recepción", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
                map.put("Año Recepción", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
                
                map.put("Título Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
              
                map.put("Fecha Remisión", ComiteCarteraDS.Fields.date_remision_agrup.toString());
                
                map.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
                
                map.put("Número Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());
                
                
                createHtmlHead(map, 1);
           
                // The new-record default ties rows created here to the parent committee; hiding
                // the field keeps the user from changing it.
                editForm.getField(ComiteFichaDS.Fields.id_comite_cartera.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
                editForm.getField(ComiteFichaDS.Fields.id_comite_cartera.toString()).setVisible(false);
                // Setting the hidden filter item before eventoFiltrarTransaction limits the fetch
                // to this committee.
                idProceso.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
            	
            }
            
            this.eventoFiltrarTransaction();
            editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        }
		
		// Unlike the block above, this check runs on every call and calls getPadre() unguarded, so
		// a parent must be set whenever this method runs.
		if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
            getButton1().disable();
        }
	
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Returned as the only filter item, so the filter criteria carry just the committee id.
		idProceso = new CcTextItem(ComiteCarteraDS.Fields.id_comite_cartera.toString(), "id_comite_cartera");
        idProceso.setVisible(false);
        
        // Both extra buttons are built here and start disabled until cambiaSelectedRecord sees a
        // selected row.
        button6 = new IButton();
        button6.setTitle("Descargar Adjunto");
        button6.setWidth(150);
        button6.setIcon("./icon/download.png");
        button6.setDisabled(true);
        button6.setVisible(true);

        
        button7 = new IButton();
        button7.setTitle("Ver Notificaciones");
        button7.setWidth(150);
        button7.setIcon("./icon/view.png");
        button7.setDisabled(true);
        button7.setVisible(true);
        
        FormItem []items = {idProceso};

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		// No date filter items; eventoBoton6 passes this null to mapDateToCriteria along with the
		// filter form.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		
		return null;
	}
	
	@Override
    protected void eventoBoton1() {
        super.eventoBoton1();
      
        editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).show();
        
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        
        // Looks for an active (estado 1) coordinator (es_coor 1) whose num_doc matches the user's
        // nitocc; aprueba_documento is shown only if at least one row comes back. The fetch is
        // asynchronous, so the visibility changes when the response arrives, not before this
        // method returns.
        Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
        
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				
				Record[] datos=response.getData();
				if(datos.length>0)
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
				else
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
				
			}
		});
       
    }
	
	@Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        
        Criteria cri = new Criteria();
	
        // Editing hides id_tipo_documento, which creating shows; the coordinator lookup below is
        // the same as in eventoBoton1.
        editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).hide();
        
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        
        cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
        
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				
				Record[] datos=response.getData();
				if(datos.length>0)
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
				else
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
				
			}
		});
       
    }
	
	protected void eventoBoton6() {
		
        // Builds service_url + "file/list.json" + the extra parameters from getAdicionalesSF, then
        // adds one unencoded &name=value pair per criterion from the filter form; for example, a
        // criterion id_comite_cartera with value 15 adds &id_comite_cartera=15.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
        
        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }

        // Only the file name is URL-encoded. String.valueOf turns a missing adjunto into the text
        // "null", a case normally prevented because button6 is disabled for rows without adjunto.
        url += "&funcionalidad=termina_comite&file_name=" +URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));
        
        Window.open(url, "", "");
        
    }
	
	protected void eventoBoton7() {
		// Action and record item are set before invocarHijo, because the child's
		// actualizarEstadoItem tests for INICIALIZAR and its button rules read
		// getPadre().getRecordItem().
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(this.getSelectedRecord());
		invocarHijo(notificaComiteTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
        
        };
		
        // Rows are fetched in pages of 500. Jasper column buttons and Excel export are hidden, in
        // line with defineServicioJasper returning null.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Terminación Comite");
        adminGrid.setVisibleColJasperButtons(false);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");
        
        return adminGrid;
	}
	
    @Override
	public void eventoVolverTransaction() {
		 super.eventoVolverTransaction();
		// Refiltering the parent after returning lets its grid reflect terminations created or
		// changed here.
		getPadre().eventoFiltrarTransaction();
	}




}
