/*
 * Registers notifications for one avaluo as a child screen. When it is opened with INICIALIZAR it
 * shows a header with title, process and year. It then fixes the avaluo id in the edit form and in
 * a hidden filter item, and restricts the notification-type selector to that avaluo before running
 * the filter. The avaluo id is read from the record item passed in by the parent, and eventoBoton1
 * applies the same restriction again after the base action. The filter has only the hidden id and
 * a notification-type item, with no date filters and no report service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvaluoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaAvaluoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaAvaluo;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoNotifica;

public class DetalleNotificaAvaluoTR extends CompoundEditorTR  {
    private ListGridRecord record;
    CcTipoNotifica tiponoti;
        CcTextItem idDetalle;
    
    
    public DetalleNotificaAvaluoTR(){
        super(NotificaAvaluoDS.getInstance());
        init(); 
    }

    private void init() {
         setTitulo("Registrar Notificación");
         setVisibleVolverButton(true);
         getFilterForm().setVisible(true);
         getFiltrarButton().setVisible(true);
       }
    private ListGridSH adminGrid;

    public void actualizarEstadoItem() {
        // Acts only when this editor has a parent and the requested action is INICIALIZAR; with no
        // record item it still filters, but without the header and the avaluo restrictions.
        if(getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
            if(getRecordItem()!=null){
                // A LinkedHashMap keeps the header labels in insertion order (Titulo, Proceso,
                // then Año), each paired with a FacilidadPagoDS field name.
                LinkedHashMap<String, String> fieldsTitulo = new LinkedHashMap<String, String>();
                fieldsTitulo.put("Titulo:", FacilidadPagoDS.Fields.cod_titulo.toString());
                fieldsTitulo.put("Proceso:", FacilidadPagoDS.Fields.no_proceso.toString());
                fieldsTitulo.put("Año:", FacilidadPagoDS.Fields.id_anhos.toString());
                createHtmlHead(fieldsTitulo,1);   
                // New entries default to the parent avaluo's id, and the field is hidden so it is
                // not edited by hand.
                editForm.getField(NotificaAvaluoDS.Fields.id_avaluo.toString()).setDefaultValue(getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString())); 
               editForm.getField(NotificaAvaluoDS.Fields.id_avaluo.toString()).setVisible(false);
               // The id_tipo_notifica field must be a CcNotificaAvaluo, otherwise this cast throws
               // ClassCastException.
               CcNotificaAvaluo notifica =  (CcNotificaAvaluo)editForm.getField(NotificaAvaluoDS.Fields.id_tipo_notifica.toString());
               notifica.addAttributeFilter("id_avaluo",getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString()));
               // Setting the hidden filter item before eventoFiltrarTransaction puts the avaluo id
               // among the filter form's values used for the search.
               idDetalle.setValue(getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString()));
             }
            eventoFiltrarTransaction();
        }
    }
    @Override
    protected void eventoBoton1() {
        // After the base action, the notification-type selector is emptied and refetched with the
        // id_avaluo filter applied again; getRecordItem() must not be null here or this throws
        // NullPointerException.
        super.eventoBoton1();
        CcNotificaAvaluo notifica =  (CcNotificaAvaluo)editForm.getField(NotificaAvaluoDS.Fields.id_tipo_notifica.toString()); 
        notifica.clearValue();
        notifica.redraw();
        notifica.addAttributeFilter("id_avaluo",getRecordItem().getAttribute(AvaluoDS.Fields.id_avaluo.toString()));
        notifica.fetchData();
        }
   
    @Override
    protected FormItem[] generarFilterItems() {       
        // Hidden filter item bound to id_avaluo; actualizarEstadoItem fills it from the parent's
        // record.
        idDetalle = new CcTextItem(NotificaAvaluoDS.Fields.id_avaluo.toString(),"Etapa");
        idDetalle.setVisible(false);
        tiponoti=new CcTipoNotifica();
        FormItem[] items = {idDetalle,tiponoti};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
      // No date items, so the filter has no date range.
      return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }
}
