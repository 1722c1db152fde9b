/*
 * Filter screen for a per-holder radicado report over InformeRadicadoTitularDS. generarFilterItems
 * builds document, title, par, concept, year and active-lawyer filters. init hides buttons 1 to 4
 * and enables the PDF and Excel buttons from the start. Row selection changes nothing, and
 * filterFechas returns null because this report has no date range.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeRadicadoTitularDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoResol;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeRadicadoTitularTR extends FiltroGeneralTR {
	
	private String titulo = "Informe de Radicado por Titular";
	private CcTextItem nombre_reporte;
	private CcTituloMinero titulo_minero;
	private CcTextItem nitocc;
	private CcAnho id_anhos;
	private BooleanItem estado;
	private CcPar par;
	private CcConceptoResol concepto;
	
    public InformeRadicadoTitularTR() {
        super(InformeRadicadoTitularDS.getInstance());
        init();
    }

    /**
     * Uses nombre_reporte, so generarFilterItems must already have created it.
     */
    private void init () {
        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
        setTitulo(titulo);
                
        getButton1().setVisible(false);
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        
        getFiltrarButton().setVisible(true);
        getPdfButton().setVisible(true);
        getExcelButton().setVisible(true);
        
        getPdfButton().enable();
        getExcelButton().enable();
    }
    
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		
	}
    
    @Override
    protected FormItem[] generarFilterItems () {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        
        titulo_minero = new CcTituloMinero();
       
        // Sent under the field name "num_doc".
        nitocc = new CcTextItem("num_doc", "Documento Titular");
        nitocc.setOnClickClear(true);
        
        id_anhos = new CcAnho();
        id_anhos.setOnClickClear(true);
        
        // Starts as true, so the filter includes estado=true unless the user unchecks it.
        estado = new BooleanItem("estado", "Abogados Vigentes");
        estado.setValue( true );
        
        par = new CcPar();
        
        concepto = new CcConceptoResol();
        
        FormItem[] formItemArray = {nombre_reporte, nitocc, titulo_minero, par,
        		concepto, id_anhos, estado};

        return formItemArray;
    }


    /**
     * This report has no date items.
     */
    protected FormItem[] filterFechas() {		
        return null;
    }

    /**
     * Always returns the data source's JASPER_NAME, whatever the filters are.
     */
    protected String defineServicioJasper() {    	
    	return InformeRadicadoTitularDS.getInstance().JASPER_NAME;
    }
	
}
