/*
 * Filter screen for a planning report over InfPlanificaFPDS. generarFilterItems builds date,
 * process number, title, year and fee-type filters, and init turns buttons 1 and 2 into XLS
 * exports while hiding buttons 3 and 4. cambiaSelectedRecord stores the chosen grid row and
 * enables or disables both export buttons with it. eventoBoton1 and eventoBoton2 then send that
 * row's id_planifica_fp to jasperService for two different XLS reports. Both dates are required,
 * and defineServicioJasper names the main report.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfPlanificaFPDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoCuota;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformePlanificaFPTR extends FiltroGeneralTR {
		private String titulo = "Informe de Planificación de Acuerdos";
		private CcTextItem nombre_reporte;
		private CcDateItem fecha_ini;
		private CcDateItem fecha_fin;
		CcTituloMinero titulom;
		CcTextItem no_proceso;
		private CcAnho id_anhos;
		CcTipoCuota id_tipo_cuota;
		private ListGridRecord record;

    public InformePlanificaFPTR() {
        super(InfPlanificaFPDS.getInstance());
        init();
    }

     /**
      * Dereferences items created in generarFilterItems, so they must exist before this runs.
      */
     private void init () {
        getButton1().setVisible(true);
		getButton1().setIcon("./buttons/xls.png");
		getButton1().setWidth(150);
		getButton1().setTitle("Inf. Amortización");
		
        getButton2().setVisible(true);
		getButton2().setIcon("./buttons/xls.png");
		getButton2().setWidth(180);
		getButton2().setTitle("Inf. Amortización Abono");
		
        getButton3().setVisible(false);
        
        getButton4().setVisible(false);
        
        getFiltrarButton().setVisible(true);

        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini.updateFirstDay();
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        // Starts the year filter empty.
        id_anhos.clearValue();
        setTitulo(titulo);
    }
     
     @Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if (record==null)
		{
			getButton1().disable();
			getButton2().disable();	
			return;
		}		
		getButton1().enable();
		getButton2().enable();
	}
     
    @Override
    protected FormItem[] generarFilterItems () {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setValue(titulo);
        nombre_reporte.setVisible(false);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Planificación", false, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Planificación", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        
        titulom  = new CcTituloMinero();
        titulom.setOnClickClear(true);
        
        // The item's name is "no_resolucion", so the process number goes into the filter under
        // that key rather than under its title.
        no_proceso = new CcTextItem("no_resolucion", "Número Proceso");
        no_proceso.setWidth(150);
        no_proceso.setKeyPressFilter("[0-9]");
        no_proceso.setTextAlign(Alignment.RIGHT);
        no_proceso.setOnClickClear(true);
        
        id_anhos = new CcAnho();
        id_anhos.setOnClickClear(true);
        
        id_tipo_cuota = new CcTipoCuota();
        
        FormItem[] formItemArray = {nombre_reporte, fecha_ini,
            fecha_fin, no_proceso, titulom, id_anhos, id_tipo_cuota};

        return formItemArray;
    }


    /**
     * Date items whose values form the report's date range.
     */
    protected FormItem[] filterFechas() {
        FormItem[] formItem = {fecha_ini, fecha_fin};
        return formItem;
    }


    protected String defineServicioJasper() {
        return "inf_planifica_fp";
    }
    
    @Override
    protected void eventoBoton1() {
    	  Record params = new Record();
    	  params.setAttribute("id_planifica_fp", record.getAttribute("id_planifica_fp"));
    	  jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_amortizacion", params);
    }
    
    @Override
    protected void eventoBoton2() {
    	Record params = new Record();
    	  params.setAttribute("id_planifica_fp", record.getAttribute("id_planifica_fp"));
    	  jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_amortizacion_abono", params);
  }
    
    
}
