/*
 * Lists and edits the detail rows of a single resolution, opened from a parent editor with a
 * record and the INICIALIZAR action. actualizarEstadoItem shows the resolution's concept, number,
 * mining title and mineral as a header. It writes the resolution's id_resolucion_tit into the
 * hidden edit-form field and the hidden filter item idRes, then filters so only that resolution's
 * rows appear. Row selection toggles buttons 2 and 3, and going back refilters the parent.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionDetalleDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;

/**
 * Clase ResolucionDetalleTR encargada de crear los componentes del formulario
 * de la agrupación por detalles de la resolución y se hereda atributos de la
 * clase CompoundEditorTR.
 *
 */
public class ResolucionDetalleTR extends CompoundEditorTR {

    /**
     * The only filter item; actualizarEstadoItem sets it to the parent resolution's id.
     */
    private CcTextItem idRes;
    /**
     * Row last chosen in the grid, or null when none is.
     */
    private ListGridRecord record;

    public ResolucionDetalleTR() {
        super(ResolucionDetalleDS.getInstance(), true);
        init();
    }

    private void init() {
        this.setTitulo("Registro de Detalle");
        this.setVisibleVolverButton(true);
        this.getButton2().setVisible(true);
        this.getButton3().setVisible(true);
        // The filter form stays hidden because its one value comes from the parent record.
        this.getFilterForm().setVisible(false);
        this.getFiltrarButton().setVisible(false);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        this.record = record;
        // Disabled before the null check, so clearing the selection leaves both buttons off.
        this.getButton2().disable();
        this.getButton3().disable();
        if (this.record == null) {
            return;
        }
        this.getButton2().enable();
        this.getButton3().enable();
    }

    public void actualizarEstadoItem() {
        // Does nothing unless a parent is set and the action is INICIALIZAR.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

            if (this.getRecordItem() != null) {
                //Construir head
                LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
                fields.put("Concepto Resolución", ResolucionTituloDS.Fields.descripcion_concepto.toString());
                fields.put("No. Resolución", ResolucionTituloDS.Fields.no_resolucion.toString());
                fields.put("Título Minero", ResolucionTituloDS.Fields.cod_titulo.toString());
                fields.put("Mineral", ResolucionTituloDS.Fields.mineral.toString());
                this.createHtmlHead(fields, 2);

                // The default value ties new detail rows to the parent resolution; the field is
                // hidden so it cannot be edited.
                this.editForm.getField(ResolucionDetalleDS.Fields.id_resolucion_tit.toString()).setDefaultValue(this.getRecordItem().getAttribute(ResolucionDetalleDS.Fields.id_resolucion_tit.toString()));
                this.editForm.getField(ResolucionDetalleDS.Fields.id_resolucion_tit.toString()).setVisible(false);
                idRes.setValue(this.getRecordItem().getAttribute(ResolucionDetalleDS.Fields.id_resolucion_tit.toString()));
            }
            // Runs even without a record item; in that case idRes keeps its earlier value.
            eventoFiltrarTransaction();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        idRes = new CcTextItem(ResolucionDetalleDS.Fields.id_resolucion_tit.toString(), "titulo");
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
        super.eventoVolverTransaction();
        // Refreshes the parent's grid after returning.
        this.getPadre().eventoFiltrarTransaction();
    }
}
