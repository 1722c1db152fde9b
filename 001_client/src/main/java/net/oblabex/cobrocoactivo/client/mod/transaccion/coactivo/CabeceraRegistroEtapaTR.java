/*
 * Header screen for registering procedural actions. It filters coactive processes by a required
 * date range, process number and mining title, and runs that filter once when built. Any selected
 * process enables 'Registrar Actuación'. The button passes the record and the INICIALIZAR action
 * to the DetalleRegistraEtapaTR child added in init, and opens it.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraRegistroEtapaTR extends FiltroGeneralTR  {
    private final String titulo_reporte = "Registro Actuación Procesal";
    private CcTextItem nombre_reporte;
    private ListGridRecord record;
     DetalleRegistraEtapaTR detalleEtapaTR;
    private CcTituloMinero titulo;
    private CcTextItem proceso;
        private CcDateItem fecha_ini;
        private CcDateItem fecha_fin;
    
    public CabeceraRegistroEtapaTR(){
        super(ProcesoCoactivoDS.getInstance());
        init(); 
    }

    private void init() {
         // The child must be created and added with addTransaction before eventoBoton1 can open it
         // with invocarHijo.
         detalleEtapaTR = new DetalleRegistraEtapaTR();
         addTransaction(detalleEtapaTR);
         setTitulo(titulo_reporte);
        getButton1().setTitle("Registrar Actuación");
        getButton1().setWidth(180);
        // Stays disabled until a row is selected.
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
           grid.setTituloGrilla("Procesos"); 
           return grid; 
       }
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        // Any non-null selection enables the button and null disables it, with no approval check;
        // the record is kept for eventoBoton1.
        record = listGridRecord;
        if(listGridRecord == null){
            getButton1().disable();
        }else{
            getButton1().enable();
        }
        
    }

    @Override
    protected void eventoBoton1() {
       // Record and action are set before invocarHijo so they are in place when the child is
       // opened.
       setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalleEtapaTR);
        }

    @Override   
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo_reporte);
        fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Coactivo", false, true);        
        fecha_fin = new CcDateItem("fecha_fin","Fecha Final Coactivo", false, true);    
        // Ties the two coactive dates together as a validated range.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        titulo = new CcTituloMinero(true);
        // Filters on the no_proceso field as free text, with no key filter applied.
        proceso = new CcTextItem("no_proceso","No. Proceso");
        proceso.setWidth(150);
        FormItem[] items = {nombre_reporte,fecha_ini,fecha_fin,proceso,titulo};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Only the two coactive dates are reported as the date items of this filter.
        FormItem[] items = {fecha_ini,fecha_fin};
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
}
