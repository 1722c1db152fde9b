/*
 * Lists the payment facilities of a parent record and opens two child screens for the selected
 * facility: button 4 opens the oficio detail and button 5 the document-checklist detail. The
 * parent is a proceso coactivo when this screen is invoked with INICIALIZAR, or an avoca
 * conocimiento when it is invoked with ACTUALIZAR. In both cases actualizarEstadoItem builds the
 * header, sets the matching id as the default of the hidden edit field, fills the matching hidden
 * filter item and then filters. cambiaSelectedRecord caches the record that button 5 uses and
 * turns buttons on or off according to the facility's estado and incumplimiento flags.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.DetalleChequeoDocuFPTR;

public class DetalleFacilidadPagoTR extends CompoundEditorTR {

    DetalleChequeoDocuFPTR detalleChequeoTR;
    CcTextItem idProceso;
    CcTextItem idAvoca;
    private ListGridRecord record;
    DetalleOficioFacilidadTR detalleOficio;

    public DetalleFacilidadPagoTR() {
        super(FacilidadPagoDS.getInstance(), true);
        init();
    }

    private void init() {

        // Both children are created once and kept in fields so that eventoBoton4 and eventoBoton5
        // open the same instances each time.
        detalleOficio = new DetalleOficioFacilidadTR();

        addTransaction(detalleOficio);
        detalleChequeoTR = new DetalleChequeoDocuFPTR();
        addTransaction(detalleChequeoTR);

        setTitulo("Registrar Facilidad");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton4().setVisible(true);
        getButton4().setIcon("./icon/add.png");
        getButton4().setWidth(150);
        getButton4().setTitle("Registrar Oficio");


        getButton5().setVisible(true);
        getButton5().setIcon("./icon/add.png");
        getButton5().setWidth(200);
        getButton5().setTitle("Registrar Doc. Chequeo");


    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        //valida si se debe ocultar el Layout de los Detalles
        hideEditLayout(null);

        record = listGridRecord;


        // All five buttons are enabled first, so flags from a previous selection don't linger.
        // With no selection, buttons 2 to 5 are disabled again and button 1 stays enabled.
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
     if (record == null) {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            return;
        }
     
     //Si el registro tiene el atributo de estado = true se deshabilita la
     //opcion eliminar de la barra de botones y se deshabilita la funcionalidad de editar.
     if (listGridRecord.getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
        // Button 4 is left enabled, so an oficio can still be registered for a facility whose
        // estado is true.
        getButton2().disable();
        getButton3().disable();
        getButton5().disable();
     }
     //Si un registro ya esta marcado con el parametro incumplimiento, se deshabilitan opciones
     //de eliminar y editar.
          if (listGridRecord.getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString())){
        // This check is independent of the estado check. When both flags are true, the result is
        // the same as when only one is.
        getButton2().disable();
        getButton3().disable();
        getButton5().disable();
     }
        
       

    }

    @Override
    public void actualizarEstadoItem() {

        // ACTUALIZAR means the parent is an avoca conocimiento record, so idAvoca drives the
        // filter. Both id fields are hidden, but only id_avoca_conoc gets a default.
        if (getPadre() != null && getAccionItem().equals(ConstanteItem.ACTUALIZAR)) {
            //Obtiene el record seleccionado de su hermano Padre y carga la data en su grilla local
            if (getRecordItem() != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
                    map.put("Título Minero", "cod_titulo_det_agrup");
                } else {
                    map.put("Título Minero", "cod_titulo_det_agrup_avoca");
                }
                map.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto.toString());
                map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
                createHtmlHead(map, 1);

                editForm.getField(FacilidadPagoDS.Fields.id_avoca_conoc.toString()).setDefaultValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
                editForm.getField(FacilidadPagoDS.Fields.id_avoca_conoc.toString()).setVisible(false);
                editForm.getField(FacilidadPagoDS.Fields.id_proceso_coactivo.toString()).setVisible(false);
                idAvoca.setValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));


            }
            eventoFiltrarTransaction();
        }

        // INICIALIZAR means the parent is a proceso coactivo, so id_proceso_coactivo gets the
        // default and idProceso drives the filter. The two branches test different actions, so at
        // most one of them runs per call.
        if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

            if (getRecordItem() != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                map.put("Título Minero", ProcesoCoactivoDS.Fields.cod_titulo_det_agrup.toString());
                map.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso.toString());
                map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());

                createHtmlHead(map, 1);

                editForm.getField(FacilidadPagoDS.Fields.id_proceso_coactivo.toString()).setDefaultValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
                editForm.getField(FacilidadPagoDS.Fields.id_avoca_conoc.toString()).setVisible(false);
                editForm.getField(FacilidadPagoDS.Fields.id_proceso_coactivo.toString()).setVisible(false);
                idProceso.setValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));


            }
            eventoFiltrarTransaction();
        }
    }

    protected FormItem[] generarFilterItems() {

        // Each call to actualizarEstadoItem sets only one of these two hidden items, so the other
        // keeps whatever value it last held.
        this.idProceso = new CcTextItem(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString(), "Proceso");
        this.idProceso.setVisible(false);

        this.idAvoca = new CcTextItem(AvocaConocimientoDS.Fields.id_avoca_conoc.toString(), "Avoca");
        this.idAvoca.setVisible(false);

        FormItem[] array = {idProceso, idAvoca};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton4() {
        // traspasar informacion desde su padre hacia el hijo
        setAccionItem(ConstanteItem.INICIALIZAR);
        // Takes the grid selection directly, unlike eventoBoton5. The action and record item are
        // set before invocarHijo so they are in place when the child opens.
        setRecordItem(getSelectedRecord());
        invocarHijo(detalleOficio);
    }

    

    
    @Override
    protected void eventoBoton5() {

        //invoca al hijo de este registro seleccionado
        //carga el registro seleccionado

        setRecordItem(record);
        // Passes the record cached by cambiaSelectedRecord. That record is null only when nothing
        // is selected, and in that case button 5 is disabled.
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(detalleChequeoTR);
       
    }


      
}
