/*
 * Configures a filter-only screen over InformeEstadoProcesoDS. generarFilterItems builds a hidden
 * report name, a reception date range whose end is preset one month ahead, a CcTituloMinero and a
 * CcAbogado selector. inicializar then hides buttons 1 to 4 and sets the screen title. Row
 * selection does nothing, and the Jasper service name is fixed.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeEstadoProcesoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeEstadoProcesoTR extends FiltroGeneralTR{
  /**
   * A final field set from a constant is a constant variable, so its value can be read even before
   * instance initializers run, as generarFilterItems does.
   */
  private final String titulo_reporte = "Informe de Estado Proceso";
  private CcTextItem nombre_reporte;
  
  private CcDateItem fecha_ini;
  private CcDateItem fecha_fin;
  
  private CcTituloMinero titulo;
  private CcAbogado abogado;
  
  public InformeEstadoProcesoTR(){
    super(InformeEstadoProcesoDS.getInstance(), true);
    inicializar();
  }
  
  private void inicializar(){
    // The screen title differs from the report name that nombre_reporte carries in the form
    // values.
    setTitulo("Informe Estado de Proceso Cobro Coactivo");
    
    getFiltrarButton().setVisible(true);
    
    getButton1().setVisible(false);
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    
    nombre_reporte.setVisible(false);
    nombre_reporte.setDefaultValue(titulo_reporte);
  }
  
  /**
   * Selections are ignored because the screen has no row action.
   */
  @Override
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) { }
  
  
  @Override
  protected FormItem[] generarFilterItems() {
   /* Inicializar filtros */
   nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
   nombre_reporte.setDefaultValue(titulo_reporte);
   
   fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
   fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
   
   DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
   // The end date is preset to one month after today through addMonthsToDateSafe; fecha_ini gets
   // no preset, and neither date is made required here.
   fecha_fin.setValue(DateToolSH.addMonthsToDateSafe(new Date(), 1));
   
   titulo = new CcTituloMinero(true);
   abogado = new CcAbogado();
   
   FormItem[] filtros = { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.titulo, this.abogado };
   
   return filtros;
  }
  
  @Override
  protected FormItem[] filterFechas() {
    FormItem[] filtros_fecha = { fecha_ini, fecha_fin };
    return filtros_fecha;
  }
  
  @Override
  protected String defineServicioJasper() {
    return "inf_estado_proceso_cobrocoactivo";
  }
  
}
