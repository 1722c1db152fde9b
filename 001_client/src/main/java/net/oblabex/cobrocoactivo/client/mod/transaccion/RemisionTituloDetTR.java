/*
 * Shows the detail rows of one title remittance inside a parent editor. The parent hands over a
 * record and the INICIALIZAR action. actualizarEstadoItem then builds a header from that record
 * and copies its id_remision_titulo into the hidden edit-form field and into the hidden filter
 * item idRes. It then runs the filter, so the grid lists only that remittance's rows. Selecting a
 * grid row turns buttons 2 and 3 on or off, and going back refilters the parent.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDetDS;

/**
 * Clase RemisionTituloDetTR encargada de crear los componentes del formulario
 * de la agrupación de los detalles de las remisiones de los titulos.
 *
 */
public class RemisionTituloDetTR extends CompoundEditorTR {

    /**
     * Hidden filter item created in generarFilterItems. actualizarEstadoItem fills it with the
     * parent record's id, so filtering is limited to that remittance.
     */
    private CcTextItem idRes;
    /**
     * Row last chosen in the grid, or null when none is.
     */
    private ListGridRecord record;

    public RemisionTituloDetTR() {
        super(RemisionTituloDetDS.getInstance(), true);
        init();
    }

    private void init() {
        setTitulo("Registro de Detalle");
        setVisibleVolverButton(true);
        this.getButton2().setVisible(true);
        this.getButton3().setVisible(true);
        // The filter form and button stay hidden because the only filter value comes from the
        // parent record, not from the user.
        this.getFilterForm().setVisible(false);
        this.getFiltrarButton().setVisible(false);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        this.record = record;
        // Both buttons are disabled first, so clearing the selection (a null record) leaves them
        // off; they are re-enabled only when a real row is selected.
        this.getButton2().disable();
        this.getButton3().disable();
        if (this.record == null) {
            return;
        }
        this.getButton2().enable();
        this.getButton3().enable();
    }

    public void actualizarEstadoItem() {
        // Set-up runs only when a parent exists and the action is INICIALIZAR; any other call does
        // nothing.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

            if (this.getRecordItem() != null) {
                //Construir head
                LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
                fields.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
                fields.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
                fields.put("Título Minero", RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
                Date temp = this.getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
                fields.put("Fecha Remisión", DateToolSH.formatDate(temp));
                fields.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
                fields.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
                fields.put("Número de Resoluciones", RemisionTituloDS.Fields.no_resolucion_text_completa.toString());

                this.createHtmlHead(fields, 2);

                // The parent's id becomes the edit form's default, so new detail rows carry the
                // remittance they belong to. The field is then hidden so the user cannot change
                // it.
                this.editForm.getField(RemisionTituloDS.Fields.id_remision_titulo.toString()).setDefaultValue(this.getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
                this.editForm.getField(RemisionTituloDS.Fields.id_remision_titulo.toString()).setVisible(false);
                idRes.setValue(this.getRecordItem().getAttribute(RemisionTituloDetDS.Fields.id_remision_titulo.toString()));
            }
            // Filters even when no record item was given; in that case idRes keeps whatever value
            // it already had.
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        idRes = new CcTextItem(RemisionTituloDetDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
        idRes.setVisible(false);

        FormItem[] items = {idRes};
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
    public void eventoVolverTransaction() {
        // After the base return, the parent is refiltered so its grid shows changes made here.
        super.eventoVolverTransaction();
        this.getPadre().eventoFiltrarTransaction();
    }
}
