/*
 * Filter screen for the radicado report over InformeRadicadoDS, offering three report variants
 * chosen from a radio group. generarFilterItems builds the filters, including a multi-select of
 * approval states and an action-type filter that is shown only for the grouped variant. A
 * ChangedHandler added in init maps the approval-state choice onto the hidden "estado" item.
 * defineServicioJasper reads the radio group to pick the Jasper service and title. Button 5
 * downloads a row's attachment: cambiaSelectedRecord enables it only for rows with an "adjunto"
 * value, and eventoBoton5 builds the file URL from the current filter criteria.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeRadicadoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeRadicadoTR extends FiltroGeneralTR {
	
	/**
	 * Display labels for the two approval states; the same texts fill the estadoCompleto options
	 * and are matched in its ChangedHandler.
	 */
	protected enum Estados {
		APROBADA ("Aprobada"),
		NOAPROBADA ("Devuelta"); 
		
		private String nombre;
		
		private Estados(String nombre) {
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return this.nombre;
		}
	}
	
	/**
	 * Labels of the three radio options; defineServicioJasper compares the selection with them
	 * case-insensitively.
	 */
	private static final String RADIC = "Informe de Radicados";
	private static final String CONSOL  ="Inf. Radicados Consolidado";
	private static final String AGRUP  ="Inf. Agrupado de Radicados";
	
	private RadioGroupItem combo;
    private String titulo = "Informe de Radicado";
    private CcTextItem nombre_reporte;
    private ListGridRecord record;
    CcTituloMinero titulo_minero;
    CcPar par;
    private CcTextItem nitocc_titular;
    CcActuacionProcesal actuacion_procesal;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTextItem numero_remision;
    private CcTextItem radicado;
    private CcAbogado id_abogado;
    private CcTextItem estado;
	private SelectItem estadoCompleto;

    public InformeRadicadoTR() {
        super(InformeRadicadoDS.getInstance());
        init();
    }

    private void init () {
    	
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getFiltrarButton().setVisible(true);
        
        getButton5().setVisible(true);
        getButton5().disable();
        getButton5().setIcon("./icon/download.png");
        getButton5().setWidth(140);
        getButton5().setTitle("Descargar Adjunto");

        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini.updateFirstDay();
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        
        setTitulo(titulo);
        
		estadoCompleto.setRedrawOnChange(true);
		
		// Rejects an empty selection: the value is valid only when at least one state is picked.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};				
		estadoCompleto.setValidators(new Validator[]{val});			
		// Maps the selected states to the hidden "estado" filter value
		estadoCompleto.addChangedHandler( new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String selected = estadoCompleto.getValueAsString();
				
				if ( selected.contains(Estados.APROBADA.getNombre()) 
						&& selected.contains(Estados.NOAPROBADA.getNombre()) )
					estado.setValue(Estado.TODOS.getEstado());
				else if ( selected.contains(Estados.APROBADA.getNombre()) )
					estado.setValue(Estado.TRUE.getEstado());
				else if ( selected.contains(Estados.NOAPROBADA.getNombre()) )
					estado.setValue(Estado.FALSE.getEstado());
				else
					estado.setValue("");
			}
		});
		
		// Preselects both states as the starting choice.
		estadoCompleto.setValues(new String[]{Estados.APROBADA.getNombre(),
				Estados.NOAPROBADA.getNombre()});
    }
    
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		
		this.record = record;
		
		if (record==null)
		{
			getButton5().disable();			
			return;
		}
		
		if(record.getAttribute("adjunto") == null)
		{
			getButton5().disable();
		}else{
			getButton5().enable();
		}
		
	}
    
    @Override
    protected FormItem[] generarFilterItems () {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        
        titulo_minero = new CcTituloMinero();
        
        par = new CcPar();
       
        nitocc_titular = new CcTextItem("nitocc_titular", "Nit o CC del Deudor");
        nitocc_titular.setWidth(150);
        nitocc_titular.setLength(20);
        nitocc_titular.setKeyPressFilter("[0-9]");
        nitocc_titular.setTextAlign(Alignment.RIGHT);
        nitocc_titular.setOnClickClear(true);
        
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        
        numero_remision = new CcTextItem("numero_remision", "Número Recepción");
        numero_remision.setWidth(150);
        numero_remision.setKeyPressFilter("[0-9]");
        numero_remision.setTextAlign(Alignment.RIGHT);
        numero_remision.setOnClickClear(true);
        
        // Filtered under the name "numero_correpondencia"; only digit keys are accepted.
        radicado = new CcTextItem("numero_correpondencia", "Radicado");
        radicado.setWidth(200);
        radicado.setKeyPressFilter("[0-9]");
        radicado.setTextAlign(Alignment.LEFT);
        radicado.setOnClickClear(true);        
        
        id_abogado = new CcAbogado();
        id_abogado.setTitle("Abogado");
        id_abogado.setOnClickClear(true);
        
        String[] estadosMap = {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre()};
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", 
				"Estado", estadosMap, null);
		
		// Every click on the picker clears the current selection, so the user picks the states
		// afresh; the validator set in init then blocks an empty choice.
		estadoCompleto.addClickHandler(new ClickHandler() {				
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		
		estadoCompleto.setRequired(true);
		
		// Hidden item that carries the value chosen by the ChangedHandler in init into the filter
		// under the name "estado".
		estado = new CcTextItem("estado", "Activos");
		estado.setVisible(false);                  
         
        // Its selection decides both the Jasper service in defineServicioJasper and whether
        // actuacion_procesal is visible.
        combo = new RadioGroupItem("nombre_tipo", "Mostrar reporte PDF/XLS");
        
        combo.setValueMap(RADIC,CONSOL, AGRUP);
        combo.setDefaultValue(RADIC);
        combo.setRedrawOnChange( true );
        
        actuacion_procesal = new CcActuacionProcesal();
        actuacion_procesal.setOnClickClear(true);
        actuacion_procesal.setTitle("Tipo Actuación Procesal");
        actuacion_procesal.setName("id_actuacion_proc");        
        actuacion_procesal.setVisible(false);
        actuacion_procesal.setRedrawOnChange( true );
        // Limits the action list to entries with es_estado_procesal = 1; the item is filtered
        // under the name "id_actuacion_proc".
        actuacion_procesal.addAttributeFilter("es_estado_procesal", "1");
        
        // The procedural action filter only applies to the grouped report
        combo.addChangedHandler(new  ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// A null selection counts as not grouped and hides the item.
				if (combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(AGRUP)) {
	        		actuacion_procesal.setVisible(true);
	        	} else {
	        		actuacion_procesal.setVisible(false);
	        	}
			}
		});
        
        FormItem[] formItemArray = {fecha_ini,
            fecha_fin, titulo_minero,  par,
            nitocc_titular,nombre_reporte, numero_remision, radicado, estadoCompleto, estado, id_abogado, combo,
            actuacion_procesal};

        return formItemArray;
    }


    /**
     * The two date items handed to mapDateToCriteria in eventoBoton5.
     */
    protected FormItem[] filterFechas() {
        FormItem[] formItem = {fecha_ini, fecha_fin};
        return formItem;
    }


    /**
     * Resets titulo first, then maps the radio value. CONSOL gives "inf_radicado_consol", AGRUP
     * gives "inf_radicado_agrup", and RADIC, null or anything else gives the data source's
     * JASPER_NAME. Only that last branch also copies titulo into nombre_reporte's default.
     */
    protected String defineServicioJasper() {
        titulo = "Informe de Radicado";
        if (combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(CONSOL )) {
        	titulo = "Informe de Radicados Consolidado";
            return "inf_radicado_consol";
        }else if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(AGRUP)){
        	titulo = "Inf. Agrupado de Radicados";
            return "inf_radicado_agrup";
        }else {
        	nombre_reporte.setDefaultValue(titulo);
        	return InformeRadicadoDS.getInstance().JASPER_NAME;
		}
        
    }

	@Override
	protected void eventoBoton5() {
		/*	anexos*/
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), filterFechas());			
		for (String attribute: cri.getAttributes()){
			// Unlike the file name, criteria values are appended as they are, without query
			// encoding.
			url = url + "&" + attribute +"="+ cri.getAttribute(attribute);
		}
		// file_name comes from the selected record's "adjunto", and funcionalidad is "aprobacion"
		// here.
		url = url+"&funcionalidad=aprobacion"+"&file_name="+URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString("adjunto")));
		Window.open(url, "", "");		
		/*	fin anexos*/
	}
	

}
