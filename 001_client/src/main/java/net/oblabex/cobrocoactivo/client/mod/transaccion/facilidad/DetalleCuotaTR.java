/*
 * Shows the instalments of one payment plan chosen in a parent screen: a read-only header built
 * from that plan record, above a grid filtered by its plan id. When the parent opens this screen
 * with INICIALIZAR, actualizarEstadoItem builds the header, pins the plan id in the edit form,
 * fills the hidden filter item from generarFilterItems and then runs the filter. Selection changes
 * only turn the toolbar buttons on or off.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetalleCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.PlanificaFPDS;

public class DetalleCuotaTR extends CompoundEditorTR {

    CcTextItem idPlanificaFp;
    private ListGridRecord record;

    public DetalleCuotaTR() {
        super(DetalleCuotaDS.getInstance(), true);
        init();
    }

    /**
     * The filter form and its button are hidden because the only filter is the plan id taken from
     * the parent. Of buttons 3 to 6, only button 3 is shown.
     */
    private void init() {
        setTitulo("Detalle Planificación");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);

        getButton3().setVisible(true);
        getButton4().setVisible(false);
        getButton5().setVisible(false);
        getButton6().setVisible(false);

    }

    @Override
    public void actualizarEstadoItem() {
        // Runs only when a parent opened this screen with INICIALIZAR. The filter still runs when
        // no record item was passed, with idPlanificaFp left as it was.
        if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            //Obtiene el record seleccionado de su hermano Padre y carga la data en su grilla local
            if (getRecordItem() != null) {

                // The LinkedHashMap's insertion order fixes the order of the header entries. Most
                // values are field names, but the date entry holds an already formatted date.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                map.put("No. Planificación", PlanificaFPDS.Fields.id_planifica_fp.toString());
                Date temp = getRecordItem().getAttributeAsDate(PlanificaFPDS.Fields.fecha_inicio.toString());
                map.put("Fecha Planif.", DateToolSH.formatDate(temp));

                map.put("Tipo Cuota", PlanificaFPDS.Fields.tipo_cuota.toString());


                // Uses cod_titulo_det_agrup when the parent record has it, and the avoca variant
                // of the field otherwise.
                if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
                    map.put("Título Minero", "cod_titulo_det_agrup");
                } else {
                    map.put("Título Minero", "cod_titulo_det_agrup_avoca");
                }

                map.put("No. Cuotas", PlanificaFPDS.Fields.numero_cuotas.toString());

                // valor_total is parsed from its string form and grouped with two decimals, so
                // "1234.5" becomes "1,234.50". A missing or non-numeric value throws before
                // createHtmlHead runs.
                NumberFormat nf = NumberFormat.getFormat("#,##0.00");
                double val = Double.parseDouble(getRecordItem().getAttribute(PlanificaFPDS.Fields.valor_total.toString()));
                map.put("Valor Total del Acuerdo", nf.format(val));


                createHtmlHead(map, 2);

                // idPlanificaFp must already exist here, so generarFilterItems has to run before
                // this method.
                editForm.getField(PlanificaFPDS.Fields.id_planifica_fp.toString()).setDefaultValue(getRecordItem().getAttribute(PlanificaFPDS.Fields.id_planifica_fp.toString()));
                editForm.getField(PlanificaFPDS.Fields.id_planifica_fp.toString()).setVisible(false);
                idPlanificaFp.setValue(getRecordItem().getAttribute(PlanificaFPDS.Fields.id_planifica_fp.toString()));

            }
            eventoFiltrarTransaction();
        }
    }

    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        //valida si se debe ocultar el Layout de los Detalles
        hideEditLayout(null);

        //Obtener el record seleccionado
        record = listGridRecord;

        // With no selection, buttons 2 to 6 are disabled. Button 1 is never changed here.
        if (record == null) {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            getButton6().disable();
            return;
        }
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        getButton6().enable();
    }

    protected FormItem[] generarFilterItems() {

        // This is the only filter item, so filtering lists just the instalments of the plan id set
        // in actualizarEstadoItem.
        this.idPlanificaFp = new CcTextItem(PlanificaFPDS.Fields.id_planifica_fp.toString(), "id_planifica_fp");
        this.idPlanificaFp.setVisible(false);

        FormItem[] array = {this.idPlanificaFp};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }
}
