/*
 * Lists the resolutions approving a payment facility, and lets the user register, edit, print and
 * download them and open their official letters and notifications. The parent facility record
 * supplies the id that filters the grid and the header data. cambiaSelectedRecord enables or
 * disables the toolbar buttons from the parent's flags and the chosen row's attributes. The button
 * handlers either fetch server data into the edit form, open server URLs in a new browser window,
 * or set the selected row as record item and hand control to one of the two child transactions
 * registered in init. The download URL is built the same way by eventoBoton6 and by the per-row
 * grid button.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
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
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaAPRFPTR;

public class DetalleApruebaFPTR extends CompoundEditorTR {

    /**
     * Hidden filter item holding the payment facility id; actualizarEstadoItem fills it so the
     * grid fetch is limited to that facility.
     */
    CcTextItem idProceso;
    
    /**
     * Row currently selected in the grid, or null when nothing is selected; eventoBoton2 reads and
     * updates it.
     */
    private ListGridRecord record;
    
    private ListGridSH adminGrid;
    
    /**
     * Template text from the most recent successful fetch in eventoBoton2; empty until then.
     */
    String detalle = "";
    
    /**
     * Document number of the logged-in user, read from the "nitocc" property each time
     * eventoBoton1 or eventoBoton2 runs.
     */
    String num_doc;
    
    /**
     * "Descargar Adjunto" button; created disabled in generarFilterItems and enabled only for a
     * selected row that has an adjunto.
     */
    private IButton button6;
    /**
     * "Ver Notificaciones" button; enabled for any selected row and disabled when the selection is
     * cleared.
     */
    private IButton button7;
    
    DetalleOficioApruebaFP detalleOficio;
    
    NotificaAPRFPTR notificaAPRFPTR;

    /**
     * The data source is passed to the superclass first, and init then registers the child
     * transactions and adjusts the toolbar.
     */
    public DetalleApruebaFPTR() {
        super(ApruebaFPDS.getInstance(), true);
        init();
    }

    /**
     * button6 and button7 are dereferenced here but created only in generarFilterItems, so that
     * method must already have run when init is called.
     */
    private void init() {

        // Both children are registered here so that eventoBoton4 and eventoBoton7 can later open
        // them with invocarHijo.
        detalleOficio = new DetalleOficioApruebaFP();
        addTransaction(detalleOficio);

        notificaAPRFPTR = new NotificaAPRFPTR();
        addTransaction(notificaAPRFPTR);

        setTitulo("Registrar Resolución");

        setVisibleVolverButton(true);

        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);

        // Button3 is hidden, and button4 and button5 are repurposed as "Registrar Oficio" and
        // "Generar Documento".
        getButton3().setVisible(false);
        getButton4().setVisible(true);
        getButton4().setIcon("./icon/add.png");
        getButton4().setWidth(150);
        getButton4().setTitle("Registrar Oficio");
        
        getButton5().setVisible(true);
        getButton5().setIcon("./buttons/pdf.png");
        getButton5().setWidth(150);
        getButton5().setTitle("Generar Documento");
        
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
    
    /**
     * Every button is enabled first and then disabled rule by rule, so a button stays enabled only
     * if no rule below applies. For example, a row with no_resolucion set, no adjunto and a
     * detalle_plantilla leaves button2, button3 and button6 disabled, and button4, button5 and
     * button7 enabled.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord updatedRecord) {
        
        //Esconder el EditLayoutComponent 
        hideEditLayout(null);
        
        this.record = updatedRecord;
        
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        
        // A facility that is closed (estado) or in default (incumplimiento) blocks new, edit and
        // button3 for every row. Button1 is not touched by any of the row rules further down.
        if(getPadre() != null)
        {
            if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) //para el estado
            {
                getButton1().disable();
                getButton2().disable();
                getButton3().disable();
            }       
            
            if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString())) //para el incumplimiento
            {
                getButton1().disable();
                getButton2().disable();
                getButton3().disable();
            }
        }
        
        // With no selection only button1 can stay enabled. The early return skips the row checks,
        // which would otherwise dereference the null record.
        if(this.record == null) //Habilitar solamente el Nuevo
        {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            button6.disable();
            button7.disable();
            return;
        }
        
        button7.enable();
        
        // A resolution that already has a number, has an approving user, or is annulled can no
        // longer be edited, so button2 and button3 are disabled in each of those cases.
        if(updatedRecord.getAttribute("no_resolucion") != null) //Validar la existencia de No. Resolución
        {
            getButton2().disable();
            getButton3().disable();            
        }
        
        
        if(updatedRecord.getAttribute("adjunto") == null) //Validar la existencia de Adjunto
        {
            button6.disable();
        }
        else
        {
            button6.enable();
        }
        
        if(record.getAttribute("usuario_aprueba") != null) //Validar la existencia de usuario_aprueba
        {            
            getButton2().disable();
            getButton3().disable();            
        }
        
        // The PDF can be generated only after a template detail has been saved for the row.
        if(updatedRecord.getAttribute("detalle_plantilla") == null) //Validar la existencia de detalle_plantilla
        {
            getButton5().disable();           
        }
        else
        {
            getButton5().enable();
        }
        
        if(updatedRecord.getAttributeAsBoolean("anulado")) //Validar si está anulado
        {            
            getButton2().disable();
            getButton3().disable();
        }

    }
    /**
     * Runs the header and filter setup only when the parent has just initialized this child. The
     * button1 checks at the end run on every call.
     */
    @Override
    public void actualizarEstadoItem() {    	    
        if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (getRecordItem() != null) {
                // LinkedHashMap keeps insertion order, so the header labels appear in the order
                // they are put. Each value is the name of a record attribute to show under that
                // label.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("No. FP", FacilidadPagoDS.Fields.id_facilidad_pago
                        .toString());
                
                // The reception number comes from the remission attribute when it is present and
                // otherwise from the avoca attribute. The title field below is chosen the same
                // way.
                if(getRecordItem().getAttribute("numero_remision_agrup") != null) //Remisión
                {
                	map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
                }
                else //Avoca
                {
                	map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());
                }
                
                Date temp = getRecordItem().getAttributeAsDate(FacilidadPagoDS.Fields.fecha_registro
                		.toString());
                map.put("Fecha FP", DateToolSH.formatDate(temp));
                
                // A facility tied to an avoca auto shows the auto number and document type.
                // Otherwise it shows the coercive process number and year.
                if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc
                        .toString()) != null) 
                {
                    if(getRecordItem().getAttribute("cod_titulo_det_agrup") != null) //Remisión
                    {
                    	map.put("Título Minero", "cod_titulo_det_agrup");
                    }
                    else //Avoca
                    {
                    	map.put("Título Minero", "cod_titulo_det_agrup_avoca");
                    }
                    map.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto
                            .toString());
                    map.put("Tipo Documento",
                            AvocaConocimientoDS.Fields.descripcion_tipdoc
                                    .toString());
                } else {
                    if(getRecordItem().getAttribute("cod_titulo_det_agrup") != null) //Remisión
                    {
                    	map.put("Título Minero", "cod_titulo_det_agrup");
                    }
                    else //Avoca
                    {
                    	map.put("Título Minero", "cod_titulo_det_agrup_avoca");
                    }
                    map.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso
                            .toString());
                    map.put("Año", ProcesoCoactivoDS.Fields.id_anhos
                            .toString());
                }
                createHtmlHead(map, 2);
                
                // New rows default to the parent's facility id, and the field is hidden because
                // the user must not change it.
                editForm.getField(ApruebaFPDS.Fields.id_facilidad_pago.toString()).setDefaultValue(getRecordItem().getAttribute(
                        FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
                
                editForm.getField(ApruebaFPDS.Fields.id_facilidad_pago.toString()).setVisible(false);
                
                // idProceso is set before eventoFiltrarTransaction, so the fetch is filtered by
                // the current facility. When there is no record item, the filter still runs with
                // whatever value idProceso already holds.
                idProceso.setValue(getRecordItem().getAttribute(
                        FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
            }
            eventoFiltrarTransaction();
            editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        } 
        if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) 
        {
        	getButton1().disable();
        }  
        if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString())) 
        {
        	getButton1().disable();
        }
        	
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // The only filter item is the hidden facility id. The two extra toolbar buttons are also
        // built here, disabled until cambiaSelectedRecord enables them.
        idProceso = new CcTextItem(ApruebaFPDS.Fields.id_facilidad_pago.toString(), "id_facilidad_pago");
        idProceso.setVisible(false);
        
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
        
        FormItem[] array = { idProceso };
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    /**
     * Prepares the form for a new resolution: template type and template selectors are shown and
     * the template text is cleared.
     */
    @Override
    protected void eventoBoton1() {        
        super.eventoBoton1();
        
        editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).show();
        editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).show();
        editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue("");
        
        	num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        	// Looks for an active coordinating lawyer (estado=1, es_coor=1) whose num_doc matches
        	// the current user. The checkbox visibility is set only when the asynchronous answer
        	// arrives.
        	Criteria cri = new Criteria();
    		cri.addCriteria("estado", "1");
    		cri.addCriteria("es_coor", "1");
        	cri.addCriteria("num_doc", num_doc);
        	
        	AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {                       
        		@Override
        		public void execute(DSResponse response, Object rawData,
        				com.smartgwt.client.data.DSRequest request)
        				{    
        			Record datos[] = response.getData();
        			// If at least one lawyer matches, the user may mark the document as approved,
        			// so aprueba_documento is shown. In both branches its default is false.
        			if (datos.length > 0) {
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
        			} else {
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
        			}            	   
        		}          	   
        	});
    }

    /**
     * Loads the saved template detail for the selected resolution into the editor. The hide and
     * show calls after the fetch run before its callback, because the fetch is asynchronous.
     */
    @Override
    protected void eventoBoton2() {        
        super.eventoBoton2();
        
        Criteria cri = new Criteria();
        cri.addCriteria(ApruebaFPDS.Fields.id_aprueba_fp.toString(), 
        		 record.getAttributeAsString("id_aprueba_fp"));
         
        DetallePlantillaApruebaFPDS.getInstance().fetchData(cri, new DSCallback() {     		
        	@Override
        	public void execute(DSResponse response, Object rawData, DSRequest request) {

        		// Any error in the response is reported to the user. On failure, or when no rows
        		// come back, the form keeps its current value.
        		WinModalError.mostrarMensaje(response, rawData, request);

        		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
        			return;
        		}

        		Record[] datos = response.getData();
        		if (datos.length == 0) {
        			return;
        		}
        		detalle = datos[0].getAttributeAsString(ApruebaFPDS.Fields.detalle_plantilla.toString());
        		
        		// The fetched text is copied into the selected record before it becomes the record
        		// item, so getRecordItem returns the updated template below.
        		record.setAttribute(ApruebaFPDS.Fields.detalle_plantilla.toString(),
                        datos[0].getAttributeAsString(ApruebaFPDS.Fields.detalle_plantilla.toString()));
        		
        		setRecordItem(record);
        		
        		// The stored template is HTML-escaped; these replacements turn &lt;, &gt;, &#039;
        		// and &amp;nbsp; back into characters before the editor shows it. For example,
        		// "&lt;b&gt;" becomes "<b>".
        		editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem()
                        .getAttributeAsString(
                                "detalle_plantilla").replace("&lt;", "<")
                                .replace("&gt;", ">").replace("&#039;", "'")
                                .replace("&amp;nbsp;", " "));
        		
        		// Marks the item as initialized only after the template has been loaded into the
        		// editor.
        		setAccionItem(ConstanteItem.INICIALIZAR);        
        	}
		});
        

        // In edit mode the template cannot be re-chosen, so its selectors are hidden and only the
        // text editor is shown.
        editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).hide();
        editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).hide();
        editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).show();
                
        editForm.getItem(ApruebaFPDS.Fields.adjunto.toString()).redraw();
        
        	num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        	cri = new Criteria();
    		cri.addCriteria("estado", "1");
    		cri.addCriteria("es_coor", "1");
        	cri.addCriteria("num_doc", num_doc);
        	
        	AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {                       
        		@Override
        		public void execute(DSResponse response, Object rawData,
        				com.smartgwt.client.data.DSRequest request)
        				{    
        			Record datos[] = response.getData();
        			if (datos.length > 0) {
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
        			} else {
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
        				editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
        			}            	   
        		}          	   
        	});
    }

    /**
     * The selected row must be set as the record item before invocarHijo so that the letter
     * transaction opens on that resolution.
     */
    @Override
    protected void eventoBoton4() {
        setAccionItem(ConstanteItem.INICIALIZAR);
        setRecordItem(this.getSelectedRecord()); //Seteo el record seleccionado para ser utilizado
        invocarHijo(detalleOficio);
    }
    
    /**
     * Opens the server-generated PDF for the selected resolution. For id_aprueba_fp 12 the URL
     * ends in "generar_documento/pdf?id_aprueba_fp=12".
     */
    @Override
    protected void eventoBoton5() {
    	Record record = this.getSelectedRecord();
    	
       	String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
    	
    	url+="?id_aprueba_fp="+record.getAttribute(ApruebaFPDS.Fields.id_aprueba_fp.toString());
    	
        
        HTMLPane htmlPane = new HTMLPane();
        htmlPane.setWidth(802);
        htmlPane.setHeight(450);
        htmlPane.setCanDragReposition(true);
        htmlPane.setCanDragResize(true);
        htmlPane.setContentsType(ContentsType.PAGE);
        htmlPane.setContentsURL(url);

        Window.open(url, "", "");
    }
    
    /**
     * Builds the download URL from the service base, "file/list.json", the shared extra
     * parameters, each filter criterion as "&name=value", and finally the feature name and file
     * name.
     */
    protected void eventoBoton6() {
    	
    	String url = AppPropertiesHolder.getInstance()
                .getPropiedadAplicacion("service_url").getValue()
                + "file/list.json";

        String adicional = ServicesPropertiesHandler.getInstance()
                .getAdicionalesSF();

        url += adicional;
        Criteria cri = ServicesPropertiesHandler.getInstance()
                .mapDateToCriteria(getFilterForm(), filterFechas());

        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }
        
        // The file name is query-encoded, so "acta 1.pdf" is sent as "acta+1.pdf". A null adjunto
        // would become the text "null", but this button is enabled only when adjunto is present.
        url+="&funcionalidad=aprueba_fp&file_name="+URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));      
        
        
        Window.open(url, "", "");
    }
    
    /**
     * Opens the notifications child on the selected resolution; the record item is set first, as
     * in eventoBoton4.
     */
    protected void eventoBoton7() {
    	setAccionItem(ConstanteItem.INICIALIZAR);
        setRecordItem(this.getSelectedRecord()); //Seteo el record seleccionado para ser utilizado
        invocarHijo(notificaAPRFPTR);
    }
    
    @Override
    protected ListGridSH defineAdminGrid() {
        // The grid's PDF download button is offered only for rows that have an adjunto.
        adminGrid = new ListGridSH() {
            @Override
            public boolean validarEstadoPDF(ListGridRecord record) {
            	if(record.getAttribute("adjunto") != null) //Validar la existencia del adjunto
                {            		
            		return true;
                }
                return false;
            }
        };

        // Up to 500 rows are requested per page.
        adminGrid.getListGrid().setDataPageSize(500);

        adminGrid.setTituloGrilla("Resoluciones");
        adminGrid.setVisibleColJasperButtons(false);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
            @Override
            public void jasperRecordConfiguration(ImgButton button,
                    ConsultaGenerica.FormatJasper format, Record record) {
                
            	// The handler keeps this row's record, so clicking a row's button downloads that
            	// row's file even when another row is selected. The URL is otherwise built exactly
            	// as in eventoBoton6.
            	Record finalRecord = record;            	
                
            	button.addClickHandler(new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                    	
                    	String url = AppPropertiesHolder.getInstance()
                                .getPropiedadAplicacion("service_url").getValue()
                                + "file/list.json";

                        String adicional = ServicesPropertiesHandler.getInstance()
                                .getAdicionalesSF();

                        url += adicional;
                        Criteria cri = ServicesPropertiesHandler.getInstance()
                                .mapDateToCriteria(getFilterForm(), filterFechas());

                        for (String s : cri.getAttributes()) {
                            url += "&" + s + "=" + cri.getAttribute(s);
                        }
                        
                        url+="&funcionalidad=aprueba_fp&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));      
                        
                        
                        Window.open(url, "", "");
                    	
                    }
                });
            }
        });

        return adminGrid;
    }    

}
