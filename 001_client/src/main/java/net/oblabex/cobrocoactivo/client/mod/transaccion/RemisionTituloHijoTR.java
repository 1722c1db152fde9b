/*
 * Form for registering a new reception that hangs from an existing remittance; RemisionTituloTR
 * opens it through its button 4. When called with INICIALIZAR and a record, actualizarEstadoItem
 * shows the parent remittance's data as a header. It also writes the remittance's
 * id_remision_titulo into the hidden, required id_remision_padre field. The form items come from
 * defineReplaceFieldItem, and the filter button is relabelled Guardar, so pressing it is how the
 * user submits. Returning refilters the parent grid.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;

public class RemisionTituloHijoTR extends FormularioDataSourceTR {

    public RemisionTituloHijoTR() {
        super(RemisionTituloDS.getInstance());
        inicializar();
    }

    private void inicializar() {
        this.setVisibleVolverButton(true);
        this.getButton3().setVisible(false);
        this.getButton4().setVisible(false);
        this.getFilterForm().setVisible(true);
        this.getFiltrarButton().setVisible(true);
        // The filter button is reused as the save action, hence its new title and icon.
        this.getFiltrarButton().setTitle("Guardar");
        this.getFiltrarButton().setIcon("./icon/ok.png");
        this.setTitulo("Registrar Recepción");
    }

    @Override
    public void actualizarEstadoItem() {
        // Set-up happens only on INICIALIZAR with a parent present; other actions leave the form
        // as it is.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (this.getRecordItem() != null) {
                //Construir head
                LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
                // Header labels map to data-source field names of the parent record.
                fields.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
                fields.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
                fields.put("Título Minero", RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
                Date temp = this.getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
                fields.put("Fecha Remisión", DateToolSH.formatDate(temp));
                fields.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
                fields.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
                fields.put("Número de Resoluciones", RemisionTituloDS.Fields.no_resolucion_text_completa.toString());

                this.createHtmlHead(fields, 2);

                // id_remision_padre is the item built in defineReplaceFieldItem and looked up here
                // by name; it receives the parent remittance's id.
                this.getFilterForm().getField("id_remision_padre").setValue(this.getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
                this.getFilterForm().getField("id_remision_padre").setVisible(false);
                // Marked required, so the form cannot pass validation without the parent id, even
                // though the user never sees the field.
                this.getFilterForm().getField("id_remision_padre").setRequired(true);
            }
        }
    }

    @Override
    protected FormItem[] defineReplaceFieldItem() {
        //Crear elementos del formulario
        CheckboxItem estado = new CheckboxItem(RemisionTituloDS.Fields.estado.toString(), "Estado");
        // New receptions start with estado checked (true).
        estado.setDefaultValue(true);

        CcTextItem numero_correpondencia = new CcTextItem(RemisionTituloDS.Fields.numero_correpondencia.toString(), "Número Correspondencia");
        numero_correpondencia.setWidth(150);
        // Only digits can be typed into the correspondence number.
        numero_correpondencia.setKeyPressFilter("[0-9]");

        CcTextItem no_folios = new CcTextItem(RemisionTituloDS.Fields.no_folios.toString(), "Número de Folios");
        no_folios.setWidth(50);

        // Reception date item; its constructor is given false as its third argument.
        CcDateItem fecha_remision = new CcDateItem(RemisionTituloDS.Fields.fecha_remision.toString(), "Fecha Recepción", false);
        //Crear componente punto de atencion regional
        CcPar par = new CcPar();
        // Plain item with no data-source constant. Its name must match the string that
        // actualizarEstadoItem looks up, or that lookup finds no field.
        CcTextItem id_remision_padre = new CcTextItem("id_remision_padre", "id_remision_padre");

        FormItem[] items = {estado, numero_correpondencia, no_folios, fecha_remision, par, id_remision_padre};
        return items;
    }

    @Override
    public void eventoVolverTransaction() {
        super.eventoVolverTransaction();
        // Refilters the parent so a newly saved reception appears in its grid.
        this.getPadre().eventoFiltrarTransaction();
    }

}
