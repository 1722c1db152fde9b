/*
 * Header screen for starting coactive processes. It filters remissions by a required reception
 * date range, mining title, PAR, and numeric reception and correspondence numbers, and runs that
 * filter once when built. Selecting a row enables 'Registrar Proceso' only for rows marked
 * coactivo_aprobado. Pressing the button hands the selected record and the INICIALIZAR action to
 * the DetalleProcesoCoactivoTR child registered in init, and opens it. Of the four buttons, only
 * the first is shown.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.CobroCoactivoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraProcesoCoactivoTR extends FiltroGeneralTR  {
    /**
     * A compile-time constant, so its value is usable even before the constructor body runs; it
     * titles the screen and is the default of the hidden nombre_reporte item.
     */
    private final String titulo_reporte = "Inicio Proceso Coactivo";
    private CcTextItem nombre_reporte;
    private ListGridRecord record;
     DetalleProcesoCoactivoTR detalleProcesoTR;
    CcTextItem estado;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTituloMinero titulo;
    private CcPar par;
    private CcTextItem numero_remision;
    private CcTextItem numero_correpondencia;
    
    public CabeceraProcesoCoactivoTR(){
        super(CobroCoactivoDS.getInstance());
        init(); 
    }

    private void init() {
         // The child must be created and added with addTransaction before eventoBoton1 can open it
         // with invocarHijo.
         detalleProcesoTR = new DetalleProcesoCoactivoTR();
         addTransaction(detalleProcesoTR);
         setTitulo(titulo_reporte);
        getButton1().setTitle("Registrar Proceso");
        getButton1().setWidth(180);
        // Stays disabled until cambiaSelectedRecord sees an approved remission.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/add.png");
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
         // These filter items come from generarFilterItems and must exist by now; the fields have
         // no initializers, so values assigned to them before this constructor body runs are kept.
         nombre_reporte.setVisible(false);
         fecha_ini.setRequired(true);
         fecha_ini.updateYearFirstDayTag(true);
         fecha_fin.setRequired(true);
      // Runs the initial search as soon as the screen is built.
      eventoFiltrarTransaction();  
      }
     @Override
       protected ListGridSH defineAdminGrid(){
           ListGridSH grid =  super.defineAdminGrid();
           grid.setTituloGrilla("Remisiones"); 
           return grid; 
       }
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Kept for eventoBoton1, which passes it to the child; a null selection disables the
        // button.
        record = listGridRecord;
        if(listGridRecord == null){
            getButton1().disable();
        }else{
            getButton1().enable();
            // Only approved remissions can start a coactive process
            if(record.getAttributeAsBoolean(CobroCoactivoDS.Fields.coactivo_aprobado.toString())){
                getButton1().enable();
            }else{
                getButton1().disable();
            }
        }
        
    }

    @Override
    protected void eventoBoton1() {
       // Record and action are set before invocarHijo so they are in place when the child is
       // opened.
       setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalleProcesoTR);
        }

    @Override   
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo_reporte);
        fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Recepción", false, true);        
        fecha_fin = new CcDateItem("fecha_fin","Fecha Final Recepción", false, true);    
        // Ties the two reception dates together as a validated range.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        titulo = new CcTituloMinero(true);
        par = new CcPar();
        numero_remision = new CcTextItem("numero_remision","Número Recepción");
        numero_remision.setWidth(150);
        // Only digit keystrokes are accepted in this number.
        numero_remision.setKeyPressFilter("[0-9]");
        numero_remision.setTextAlign(Alignment.RIGHT);
        numero_remision.setOnClickClear(true);
        numero_correpondencia = new CcTextItem("numero_correpondencia","Número Correspondencia");
        numero_correpondencia.setWidth(200);
        numero_correpondencia.setKeyPressFilter("[0-9]");
        numero_correpondencia.setTextAlign(Alignment.RIGHT);
        numero_correpondencia.setOnClickClear(true);
        FormItem[] items = {nombre_reporte,fecha_ini,fecha_fin,titulo,par,numero_remision,numero_correpondencia};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Only the two reception dates are reported as the date items of this filter.
        FormItem[] items = {fecha_ini,fecha_fin};
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
}
