/*
 * Drives a filter screen for annulling actuaciones through CbrVentanillaActuacionesDS. The filter
 * items built in generarFilterItems are configured by init and feed two actions. Button 1 sends
 * the filter values as an add request to generate records, while a one-second timer polls
 * MemCacheHandlerDS for progress under a shared key. Button 2 opens a modal that collects a
 * required reason and sends the selected grid row as an update with proceso set to ANULAR.
 * cambiaSelectedRecord keeps button 2 usable only for rows not marked anulado, and both actions
 * rerun the filter after a successful response.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.cobrocoactivo.client.ds.MemCacheHandlerDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.CbrVentanillaActuacionesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class AnulacionActuacionesTR extends FiltroGeneralTR {

	
	private String titulo = "Ventanilla de Anulación de Actuaciones";
	/**
	 * These filter item fields have no initializer, so values assigned while the super constructor
	 * runs are not reset afterwards, unlike titulo and valor, which get their values only once it
	 * returns.
	 */
	private CcTextItem nombre_reporte;
	private CcTextItem proceso;
    private CcTextItem numero_doc;
	
	/**
	 * Row last passed to cambiaSelectedRecord; null when nothing is selected.
	 */
	private ListGridRecord record;
		
	/**
	 * Reassigned each time the annul modal builds its body, so it refers to the text area of the
	 * latest modal built.
	 */
	private TextAreaItem motivo;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
		
	CcTipoDocumento id_tipo_documento;
	CcTituloMinero titulo_minero;
	
	/**
	 * Last progress value read from the cache, kept as the raw resultado string and parsed as a
	 * percentage on each poll.
	 */
	private String valor = "";
    /**
     * Polling timer for a generation run; it is cancelled either by its own 100% branch or by the
     * add request's error callback.
     */
    private Timer t;
	
	public AnulacionActuacionesTR() {
		super(CbrVentanillaActuacionesDS.getInstance());
		// init dereferences nombre_reporte, fecha_ini and fecha_fin, which only generarFilterItems
		// assigns, so that method must already have run when init is called here.
		init();
	}

	private void init() {
		getFiltrarButton().setVisible(true);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		
		// Button 1 starts record generation in eventoBoton1, and button 2 starts annulment in
		// eventoBoton2; buttons 3 and 4 stay hidden.
		getButton1().setVisible(true);
		getButton1().setTitle("Generar Registros");
		getButton1().setWidth(200);
		getButton1().setIcon("./icon/run.png");
		
		getButton2().setVisible(true);
		getButton2().setTitle("Anular");
		getButton2().setWidth(200);
		getButton2().setIcon("./icon/start.png");
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);
        
        // nombre_reporte is hidden but stays in the filter form, with the screen title as its
        // default value.
        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini.updateFirstDay();
        // Both dates are required, so the filter form fails validation in eventoBoton1 until a
        // range is entered.
        fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		setTitulo(titulo);
	}
    
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Button 1 stays enabled whatever the selection; button 2 starts disabled and is enabled
		// only for a non-null row whose anulado attribute is false.
		record = listGridRecord;
		getButton1().enable();
		getButton2().disable();
		
		// With no selection the method returns early, leaving annulment unavailable.
		if (listGridRecord == null) {
			getButton1().enable();
			getButton2().disable();
			return;
		}
		
		if (! record.getAttributeAsBoolean("anulado")){
			getButton2().enable();
		}
    }

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		
		// proceso is hidden with the default ANULAR, the same value that eventoBoton1 and
		// eventoBoton2 write into their requests.
		proceso = new CcTextItem("proceso", "Proceso");
        proceso.setVisible(false);
		proceso.setDefaultValue("ANULAR");
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Documento", true, false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Documento", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_documento = new CcTipoDocumento();
		
		titulo_minero = new CcTituloMinero();
        
        numero_doc = new CcTextItem("numero_doc","Nro. Documento");
        // Only digits can be typed, up to 20 characters.
        numero_doc.setKeyPressFilter("[0-9]");
        numero_doc.setLength(20);
        numero_doc.setWidth(150);
        numero_doc.setOnClickClear(true);
 
		// Hidden items are included here so that their values are part of what getValuesAsRecord
		// returns in eventoBoton1.
		FormItem[] array = { fecha_ini, fecha_fin, titulo_minero, id_tipo_documento, nombre_reporte, proceso, numero_doc};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// No Jasper service is named; init also hides the PDF and Excel buttons.
		return null;
	}
	
	@Override protected void eventoBoton2(){
		WinModal win = new WinModal();
		
		// dyn is created in defineCuerpoWinModal and validated in eventoAceptar, so the body must
		// be built before Aceptar is handled.
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			
			public String defineTituloWinModal() {
				return "Anulación de actuación";
			}
			
			public Canvas defineCuerpoWinModal() {
				motivo = new TextAreaItem("motivo_anu", "Motivo");
				motivo.setColSpan(4);
				motivo.setRequired(true);
				motivo.setWidth(400);
				
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(motivo);
				return dyn;
			}
			
			public void eventoAceptar(WinModal winModal) {
				// Validation fails while motivo is empty because it is required, and the window
				// then stays open.
				if (dyn.validate()) {
					// The selected row itself is sent as the update record, with proceso and
					// motivo_anu added to it.
					Record rec = getSelectedRecord();
					rec.setAttribute("proceso", "ANULAR");
					rec.setAttribute(motivo.getName(), motivo.getValueAsString());
				
					CbrVentanillaActuacionesDS.getInstance().updateData(rec,new DSCallback() {
                        public void execute(DSResponse response,Object rawData, DSRequest request) {
                            if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                                WinModalError.mostrarMensaje(response, rawData, request);
                                // The filter is rerun after failure as well as success, so the
                                // grid is reloaded either way.
                                eventoFiltrarTransaction();
                            } else {
                                AlertMessagePanel.getInstance().successfulMessage("Anulación exitosa.");
                                eventoFiltrarTransaction();
                            }
                        }
                    });
					
					// The window closes right after the request is sent, without waiting for the
					// response callback.
					win.getWindow().destroy();
				}
			}
			
			public void eventoCancelar() {
				win.getWindow().destroy();
			}
			
			public boolean permiteCancelar() {
				return true;
			}
			
			public void postDraw() {
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(600);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	
    @Override protected void eventoBoton1() {
		// Nothing happens unless the filter form validates, which requires both dates.
		if (this.getFilterForm().validate()) {
            SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback(){
                @Override public void execute(Boolean value){
                    if(value) {
                        // fantasma is a grid that is never drawn; it only fetches the progress
                        // record from MemCacheHandlerDS.
                        final ListGrid fantasma = new ListGrid();
                        fantasma.setDataSource(MemCacheHandlerDS.getInstance());                   
                        Criteria cri2 = new Criteria();
                        // The same key is set on cri below, so the add request and this poll use
                        // the same progress key.
                        cri2.addCriteria("progress_key", "ventanilla_anulacion_act");
                        
                        // Takes every filter value, hidden items included, before the dates, key
                        // and proceso are overridden.
                        Record cri = AnulacionActuacionesTR.this.getFilterForm().getValuesAsRecord();
						
						// The dates are sent again in the format given by
						// getValueAsStringOblaBex, replacing the values taken from the form.
						cri.setAttribute("fecha_ini",AnulacionActuacionesTR.this.fecha_ini.getValueAsStringOblaBex());
						cri.setAttribute("fecha_fin",AnulacionActuacionesTR.this.fecha_fin.getValueAsStringOblaBex());						
						cri.setAttribute("progress_key", "ventanilla_anulacion_act");
						cri.setAttribute("proceso", "ANULAR");
						
                        final WinModalProgressBar progreso = new WinModalProgressBar();
                        // The 100 here matches the percentage scale that the timer checks below.
                        progreso.progressBarInit("Liquidación", "Espere un momento por favor", 100, true, false); 
                                                        
                        // consulta cada segundo el avance del proceso en la cache
                        t = new Timer() {
                            public void run() {
                                // Dropping cached rows forces each tick to fetch the record again
                                // instead of reusing the first result.
                                fantasma.invalidateCache();
                                fantasma.fetchData(cri2,new DSCallback(){
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        if(response.getStatus() == DSResponse.STATUS_SUCCESS) {
                                            ListGridRecord []arr = fantasma.getRecords();
                                            if(arr != null && arr.length > 0) {
                                                // Only the first returned record is read; a poll
                                                // with no records or no resultado leaves the bar
                                                // unchanged. For example, resultado "45" moves the
                                                // bar to 45 and the timer keeps running, while "100"
                                                // stops it.
                                                Record temp = arr[0];
                                                if(temp.getAttribute("resultado") != null) {
                                                    AnulacionActuacionesTR.this.valor = temp.getAttributeAsString("resultado");
                                                    progreso.progressBarIncremento("generar: " + AnulacionActuacionesTR.this.valor,Integer.parseInt(AnulacionActuacionesTR.this.valor));
                                                    if(Integer.parseInt(AnulacionActuacionesTR.this.valor) >= 100) {
                                                        // If the value never reaches 100, for example
                                                        // because the job fails, the error callback of the
                                                        // insert request stops this timer.
                                                        t.cancel();
                                                        AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
                                                        AnulacionActuacionesTR.this.eventoFiltrarTransaction();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                  });
                            }
                        };
                        // The timer starts before addData is called, so polling runs while the
                        // request is pending.
                        t.scheduleRepeating(1000);
                        
                        // On success this callback also shows the success message and refilters,
                        // independently of the timer's 100% branch, so both may fire for one run.
                        CbrVentanillaActuacionesDS.getInstance().addData(cri, new DSCallback() {
                           public void execute(DSResponse response, Object rawData, DSRequest request) {
                                if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                                    t.cancel();
                                    progreso.cerrar();
                                    WinModalError.mostrarMensaje(response, rawData, request);
                                } else {
                                    AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
                                    eventoFiltrarTransaction();
                                }
                            }
                        });
                    }                
                }
            });                     
		}
	}
}
