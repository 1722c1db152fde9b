/*
 * Lists and registers oficios for one avaluo as a child screen. On INICIALIZAR it shows the title,
 * process and year header, fixes the avaluo id in the edit form and in the hidden filter item,
 * then filters. The grid of oficios has an 'Adjunto' button column. Each button opens, in a new
 * browser window, a file/list.json request on the configured service URL, built from the current
 * filter criteria plus that record's adjunto file name. There are no date filters and no report
 * service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvaluoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAvaluoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioAvaluoTR extends CompoundEditorTR  {
    private ListGridRecord record;
    CcClasificacionOficio clasif;
     CcTextItem idDetalle;
    
    public DetalleOficioAvaluoTR(){
        super(OficioAvaluoDS.getInstance());
        init(); 
    }

    private void init() {
         setTitulo("Registrar Oficio");
         setVisibleVolverButton(true);
         getFilterForm().setVisible(true);
         getFiltrarButton().setVisible(true);
       }
    private ListGridSH adminGrid;

    public void actualizarEstadoItem() {
        // Acts only when this editor has a parent and the action is INICIALIZAR; without a record
        // item it filters with no header or fixed avaluo id.
        if(getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
            if(getRecordItem()!=null){
                LinkedHashMap<String, String> fieldsTitulo = new LinkedHashMap<String, String>();
                fieldsTitulo.put("Titulo:", FacilidadPagoDS.Fields.cod_titulo.toString());
                fieldsTitulo.put("Proceso:", FacilidadPagoDS.Fields.no_proceso.toString());
                fieldsTitulo.put("Año:", FacilidadPagoDS.Fields.id_anhos.toString());
                createHtmlHead(fieldsTitulo,1);   
                // New oficios default to the parent avaluo's id, and the field is hidden so it is
                // not edited by hand.
                editForm.getField(OficioAvaluoDS.Fields.id_avaluo.toString()).setDefaultValue(getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString())); 
               editForm.getField(OficioAvaluoDS.Fields.id_avaluo.toString()).setVisible(false);
               // Filled before eventoFiltrarTransaction so the search and the attachment URL both
               // carry this avaluo id.
               idDetalle.setValue(getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString()));
             }
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {       
        // Hidden filter item bound to id_avaluo; actualizarEstadoItem fills it from the parent's
        // record.
        idDetalle = new CcTextItem(OficioAvaluoDS.Fields.id_avaluo.toString(),"Etapa");
        idDetalle.setVisible(false);
        // Classification selector, the only visible filter item.
        clasif=new CcClasificacionOficio();
        FormItem[] items = {idDetalle,clasif};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
      return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override 
    protected ListGridSH defineAdminGrid(){
        // Empty anonymous subclass of ListGridSH; the grid is configured by the calls below and
        // kept in adminGrid.
        adminGrid = new ListGridSH(){
        
          };
        // Up to 500 records are requested per page.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Oficios"); 
        // Shows the per-record button column, titled 'Adjunto', and hides the Excel option.
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Adjunto");
        // Receives a button together with its record; the click handler attached here opens that
        // record's attachment.
        adminGrid.setJasperConfiguration(new JasperRecordComponent(){
                @Override
                public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                    // Copied to a final local so the anonymous click handler can capture it.
                    final Record finalRecord = record;
                    button.addClickHandler(new ClickHandler() {
                        @Override
                        public void onClick(ClickEvent event) {
                            // Opens the attached file, passing the current filter criteria as query parameters
                            String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();                          
                            // Criteria are read at click time, so the URL carries the filter form
                            // values current when the button is pressed, including the hidden
                            // id_avaluo.
                            Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
                            // Each criteria attribute is appended as &key=value without URL
                            // encoding; for example, id_avaluo 7 adds '&id_avaluo=7'.
                            for (String key : cri.getAttributes()){
                                url += "&"+key+"="+cri.getAttribute(key);
                            }    
                            // Only the file name is encoded; String.valueOf turns a missing
                            // adjunto into the text 'null', giving file_name=null.
                            url +="&funcionalidad=oficio_avaluo&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioAvaluoDS.Fields.adjunto.toString())));
                            // An empty window name opens the URL in a new browser window or tab.
                            Window.open(url, "","");
                            }
                        });
                    }
                });

        return adminGrid;
    }
}
