/*
 * Filter screen for a report backed by InfOficioSalidaDS. generarFilterItems builds the filter
 * items. The constructor's init then hides the first four generic buttons, makes both dates
 * required and turns button 5 into a disabled attachment download. cambiaSelectedRecord enables
 * button 5 only when the selected row has an "adjunto" value, and eventoBoton5 opens a file-list
 * URL built from the filter criteria and that attachment name. defineServicioJasper names the
 * report and filterFechas supplies its date range.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfOficioSalidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioDeudorDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeOficioSalidaTR extends FiltroGeneralTR {
    private String titulo = "Informe Oficio Salida";
    private CcTextItem nombre_reporte;
    CcPar par;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    CcTituloMinero titulo_minero;
    CcTipoDocumento id_tipo_documento;
    CcAbogado id_abogado;
    private CcTextItem numero_remision;
    private CcTextItem no_auto;
    private ListGridRecord record;

    /**
     * init dereferences items that only generarFilterItems assigns, so those items must already
     * exist when init runs right after super returns.
     */
    public InformeOficioSalidaTR() {
        super(InfOficioSalidaDS.getInstance());
        init();
    }

    private void init () {
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getFiltrarButton().setVisible(true);

        getButton5().setVisible(true);
        // Starts disabled; cambiaSelectedRecord enables it once a row with an attachment is
        // selected.
        getButton5().disable();
        getButton5().setIcon("./icon/download.png");
        getButton5().setWidth(150);
        getButton5().setTitle("Descargar Adjunto");

        nombre_reporte.setVisible(false);
        // This runs after the field initializers, so titulo holds the report title at this point.
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini.updateFirstDay();
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        setTitulo(titulo);
    }
    
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if (record == null)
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
        nombre_reporte.setValue(titulo);
        nombre_reporte.setVisible(false);
        
        titulo_minero = new CcTituloMinero();
        titulo_minero.setOnClickClear(true);
        
        par = new CcPar();
        par.setTitle("Par");
        par.setOnClickClear(true);
        
        id_tipo_documento = new CcTipoDocumento();
        id_tipo_documento.setOnClickClear(true);
        
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Envio", false, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Envio", false, true);
        
        numero_remision = new CcTextItem("numero_remision", "No. Recepción");
        numero_remision.setWidth(150);
        // Only digit keys are accepted, so typing "12a" leaves "12".
        numero_remision.setKeyPressFilter("[0-9]");
        numero_remision.setTextAlign(Alignment.RIGHT);
        numero_remision.setOnClickClear(true);
        
        no_auto = new CcTextItem("no_auto", "No Auto");
        no_auto.setWidth(150);
        no_auto.setKeyPressFilter("[0-9]");
        no_auto.setTextAlign(Alignment.RIGHT);
        no_auto.setOnClickClear(true);

        id_abogado = new CcAbogado();
        id_abogado.setTitle("Abogado");
        id_abogado.setOnClickClear(true);
        
        // nombre_reporte is hidden but is still part of the form, carrying the report title along
        // with the visible filters.
        FormItem[] formItemArray = { nombre_reporte, fecha_ini, fecha_fin, 
        		id_tipo_documento, no_auto, titulo_minero, par,
        		numero_remision, id_abogado };

        return formItemArray;
    }

    /**
     * Builds the URL as service_url + "file/list.json" + the extra parameters from
     * getAdicionalesSF. It then appends every criteria attribute, then funcionalidad=oficio_deudor
     * and file_name, and opens the result in a new window.
     */
    @Override
    protected void eventoBoton5() {
    	/*	anexos*/
    	String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
    			
    	Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), filterFechas());			
    	// Each value is query-encoded, so a value "a b" is sent as "a+b".
    	for (String attribute: cri.getAttributes()){
    			url = url + "&" + attribute +"="+ URL.encodeQueryString(String.valueOf(cri.getAttribute(attribute)));
        }
    	// Relies on a selected record. String.valueOf turns a null attachment into the literal
    	// text "null", though button 5 is only enabled for rows whose adjunto is set.
    	url = url+"&funcionalidad=oficio_deudor"+"&file_name="+URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(OficioDeudorDS.Fields.adjunto.toString())));
    	Window.open(url, "", "");   	
    	/*	fin anexos*/
    }
  
    
    /**
     * The two date items handed to mapDateToCriteria in eventoBoton5.
     */
    protected FormItem[] filterFechas() {
        FormItem[] formItem = {fecha_ini, fecha_fin};
        return formItem;
    }
    protected String defineServicioJasper() {
            return "inf_oficio_deudor";
    }
}
