/*
 * Shows a filter screen over InformeConsolidadoTipoDocumentosDS whose button 1 starts a long
 * server-side generation and follows its progress. eventoBoton1 validates the form and asks for
 * confirmation. It then starts a one-second Timer that polls MemCacheHandlerDS under the key
 * inf_consolidado_tipo_doc, and sends the filter values through addData. The timer, a progress
 * window and the shared valor field tie the polling to the request. Polling stops once the
 * reported value reaches 100 or when addData fails, and each success path shows a message and
 * refilters the grid. Row selection has no effect on this screen.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.cobrocoactivo.client.ds.MemCacheHandlerDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeConsolidadoTipoDocumentosDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeConsolidadoTipoDocumentosTR extends FiltroGeneralTR {
  
  private String titulo = "Informe Consolidado por Tipo de Documentos";
  
  private CcTextItem nombre_reporte;
  private ListGridRecord record;
  private CcDateItem fecha_ini;
  private CcDateItem fecha_fin;
  
  CcTipoDocumento id_tipo_documento;
  CcTituloMinero titulo_minero;
  
  /**
   * Last progress value read from the poll, kept as the string found in resultado.
   */
  private String valor = "";
  /**
   * Kept as a field so both the timer's own callback and the addData failure callback can cancel
   * it.
   */
  private Timer t;
  
  public InformeConsolidadoTipoDocumentosTR() {
    super(InformeConsolidadoTipoDocumentosDS.getInstance());
    init();
  }
  
  private void init() {
    super.getFiltrarButton().setVisible(true);
    
    super.getButton1().setVisible(true);
    super.getButton1().setTitle("Generar Registros");
    super.getButton1().setWidth(200); 
    super.getButton1().setIcon("./icon/run.png"); 
    
    super.getButton2().setVisible(false);
    super.getButton3().setVisible(false);
    super.getButton4().setVisible(false);

    
    nombre_reporte.setVisible(false); 
    // The titulo initializer runs after the base constructor, so the report name is given its
    // default here rather than when the item is created.
    nombre_reporte.setDefaultValue(titulo);
    
    fecha_ini.updateYearFirstDay();
  
    fecha_ini.setRequired(true);
    fecha_fin.setRequired(true);
    
    this.setTitulo(titulo);
   }

  /**
   * Selection changes are ignored because this screen has no per-row action.
   */
  @Override
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {    }
  
  @Override
  protected FormItem[] generarFilterItems() {
    // Created without a value; init later supplies the report title as its default.
    nombre_reporte =  new CcTextItem("nombre_reporte", "nombre_reporte"); 
    
    // fechas
   
    fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Documento", false, true);  
    fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Documento", false, true);
    DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
    
    // filtro tipo documento
    id_tipo_documento = new CcTipoDocumento();
    
    //Titulo Minero
    titulo_minero = new CcTituloMinero(true);
    
    FormItem[] FormItems = { fecha_ini, fecha_fin, titulo_minero, id_tipo_documento, nombre_reporte};
    return FormItems;
  }
  
  @Override
  protected FormItem[] filterFechas() {
    FormItem[] items = {fecha_ini, fecha_fin};
    return items;
  }


  @Override
  protected String defineServicioJasper() {
    // The Jasper service name is read from the data source's JASPER_NAME.
    return InformeConsolidadoTipoDocumentosDS.getInstance().JASPER_NAME.toString();
  }
  
  @Override
  protected void eventoBoton1() {
    
    // An invalid form, such as a missing required date, stops here before the confirmation or any
    // server call.
    if(!getFilterForm().validate()) 
      return;
    
  SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
    @Override
    public void execute(Boolean value) {
      if (value) {
      // servicio generar informe fijo
      final ListGrid fantasma = new ListGrid();
      // A grid that is never displayed, used only to fetch progress rows from MemCacheHandlerDS.
      fantasma.setDataSource(MemCacheHandlerDS.getInstance());
      
      final Criteria cri2 = new Criteria();
      // This key must equal the progress_key sent with the generation request below, or the poll
      // would read a different entry.
      cri2.addCriteria("progress_key", "inf_consolidado_tipo_doc");
      
      Record cri = getFilterForm().getValuesAsRecord();

      // The form's date values are replaced by the strings from getValueAsStringOblaBex, so the
      // server receives that string form.
      cri.setAttribute("fecha_ini", fecha_ini.getValueAsStringOblaBex());
      cri.setAttribute("fecha_fin", fecha_fin.getValueAsStringOblaBex());
    
      cri.setAttribute("progress_key", "inf_consolidado_tipo_doc");
      
      
      final WinModalProgressBar progreso = new WinModalProgressBar();
      // The bar's maximum of 100 matches the percentage reported in resultado.
      progreso.progressBarInit("Liquidación", "Espere un momento por favor", 100, true, false);
      
        // consulta el avance de la generación cada segundo
        t  = new Timer() {
          public void run() {
            // Dropping the cached rows makes each tick fetch again instead of reusing the first
            // answer.
            fantasma.invalidateCache();
            fantasma.fetchData(cri2, new DSCallback() {
              public void execute(DSResponse response, Object rawData, DSRequest request) {
                if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {
                  // Only the first returned record is read; a tick with no rows or no resultado
                  // leaves the bar as it was until the next second.
                  ListGridRecord[] arr = fantasma.getRecords();
                  if(arr != null && arr.length > 0){
                    Record temp = arr[0];
                    if(temp.getAttribute("resultado") != null ){
                      valor = temp.getAttributeAsString("resultado");
                      // For example resultado "45" shows "generar: 45" and passes 45; a value of
                      // "100" also cancels the timer, shows success and refilters.
                      progreso.progressBarIncremento("generar: " + valor, Integer.parseInt(valor));
                      if(Integer.parseInt(valor) >= 100){
                        t.cancel();
                        AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
                        eventoFiltrarTransaction();
                      }
                    }
                  }
                }
              }
            });
          }
        };
        // The poll is scheduled before addData is sent, so progress shows while that request is
        // still pending.
        t.scheduleRepeating(1000);

      InformeConsolidadoTipoDocumentosDS.getInstance().addData(cri, new DSCallback() {
          @Override
          public void execute(DSResponse response, Object rawData, DSRequest request) {
            // On failure the timer is cancelled and the progress window closed before the error is
            // shown, so neither outlives the failed request.
            if (response.getStatus() != RPCResponse.STATUS_SUCCESS ) { 
                t.cancel();
                progreso.cerrar();
                WinModalError.mostrarMensaje(response, rawData, request);
                return;
              }
            
            // A successful response also refilters the grid, so the generated rows appear even if
            // the poll has not yet read 100.
            AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
            eventoFiltrarTransaction();
          }
        });
      }
    }
  });
    
  }

}
