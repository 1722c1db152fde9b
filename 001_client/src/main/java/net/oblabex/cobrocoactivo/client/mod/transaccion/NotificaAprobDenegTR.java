/*
 * Drives a SmartGWT notice screen for an approval-or-denial record. The screen sits under a parent
 * record and is backed by NotificaAprobDenegDS. When the parent sends INICIALIZAR,
 * actualizarEstadoItem shows the parent's observations and date as a header. It then copies
 * id_aprob_deneg into a hidden edit default and into the single hidden filter item, and runs the
 * transaction filter. Each selection switches the five inherited buttons from the parent's cierre
 * flag and the row's attachment. Button 1 sets the default of the hidden estado field from an
 * AbogadocbrDS lookup, and button 5 opens the selected attachment through the file service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaAPRFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaAprobDenegDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaAprobDenegTR extends CompoundEditorTR {

    /**
     * The only filter item. It is built in generarFilterItems and must exist before
     * actualizarEstadoItem sets it.
     */
    CcTextItem id_aprob_deneg;
    String num_doc;
    

    /**
     * Row last passed to cambiaSelectedRecord; it is null while nothing is selected.
     */
    private ListGridRecord record;

    public NotificaAprobDenegTR() {
        super(NotificaAprobDenegDS.getInstance(), true);
        init();
    }

    private void init() {
        this.setTitulo("Notificación AprobDeneg");
        this.setVisibleVolverButton(true);
        this.getFilterForm().setVisible(false);
        this.getFiltrarButton().setVisible(false);
        this.getButton2().setVisible(false);
        this.getButton3().setVisible(false);
        this.getButton5().setVisible(true);
        this.getButton5().setIcon("./icon/download.png");
        this.getButton5().setWidth(150);
        this.getButton5().setTitle("Descargar Adjunto");
        
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord r) {
        this.hideEditLayout(null);
        this.record = r;
        // Buttons start enabled and are then only disabled, so the checks must follow these calls.
        this.getButton1().enable();
        this.getButton2().enable();
        this.getButton3().enable();
        this.getButton4().enable();
        this.getButton5().enable();
        if (this.getPadre() != null) {
            // A closed parent locks buttons 1–3; the flag is named by RemisionTituloDS. This
            // screen does not check no_resolucion, no_acta or anulado.
            if (this.getPadre().getRecordItem().getAttributeAsBoolean(RemisionTituloDS.Fields.cierre.toString())) {
                this.getButton1().disable();
                this.getButton2().disable();
                this.getButton3().disable();
            }
        }
        // Example: an open parent with no row selected leaves button 1 enabled and buttons 2–5
        // disabled.
        if (this.record == null) {
            this.getButton2().disable();
            this.getButton3().disable();
            this.getButton4().disable();
            this.getButton5().disable();
        } else {
            // Button 5 needs an adjunto to download, which also keeps eventoBoton5 away from rows
            // without a file.
            if (r.getAttribute("adjunto") == null) {
                this.getButton5().disable();
            } else {
                this.getButton5().enable();
            }
        }
    }

    public void actualizarEstadoItem() {
        // Nothing happens unless a parent exists and the action is INICIALIZAR. No button is
        // locked afterwards.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (this.getRecordItem() != null) {
                LinkedHashMap<String, String> datos = new LinkedHashMap<String, String>();
                // The observation is given as a field name, while the date is formatted here from
                // the parent record. The LinkedHashMap's insertion order fixes the header order.
                datos.put("Observación", AprobacionDenegacionDS.Fields.observaciones.toString());
                Date temp1 = this.getRecordItem().getAttributeAsDate(AprobacionDenegacionDS.Fields.fecha.toString());
                datos.put("Fecha", DateToolSH.formatDate(temp1));
                this.createHtmlHead(datos, 2);
                // The default gives new rows the parent's id. The filter item is set before
                // eventoFiltrarTransaction, so it holds the same id when the filter runs.
                this.editForm.getField("id_aprob_deneg").setDefaultValue(this.getRecordItem().getAttribute("id_aprob_deneg"));
                this.editForm.getField("id_aprob_deneg").setVisible(false);
                this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
                this.id_aprob_deneg.setValue(this.getRecordItem().getAttribute("id_aprob_deneg"));
            }
            this.eventoFiltrarTransaction();
            this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        }
        
    }

    @Override
    protected FormItem[] generarFilterItems() {
        this.id_aprob_deneg = new CcTextItem(AprobacionDenegacionDS.Fields.id_aprob_deneg.toString(), "id_aprob_deneg");
        this.id_aprob_deneg.setVisible(false);
        final FormItem[] filterItems = { this.id_aprob_deneg };
        return filterItems;
    }

    @Override
    protected FormItem[] filterFechas() {
        // No date filters; eventoBoton5 passes this null on to mapDateToCriteria.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton1() {
        // The base action runs first. The lookup then sets only the estado default, when its
        // asynchronous response arrives.
        super.eventoBoton1();
        this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        Criteria cri = new Criteria();
        cri.addCriteria("estado", "1");
        cri.addCriteria("es_coor", "0");
        // The criteria are estado 1, es_coor 0 and num_doc from the "nitocc" property. Any match
        // sets estado's default to true, and no match sets it to false.
        cri.addCriteria("num_doc", this.num_doc);
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
            @Override
            public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                final Record[] datos = response.getData();
                if (datos.length > 0) {
                    NotificaAprobDenegTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
                } else {
                    NotificaAprobDenegTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
                }
            }
        });

    }

    @Override
    protected void eventoBoton5() {
        // The URL is service_url, then "file/list.json", then getAdicionalesSF. Each filter
        // criterion is then appended without encoding as &key=value.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria c = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
        for (String key : c.getAttributes()) {
            url = url + "&" + key + "=" + c.getAttribute(key);
        }
        // The file name is read through NotificaAPRFPDS's adjunto field and tagged
        // funcionalidad=notificaciones. Only file_name is query-encoded, and String.valueOf turns
        // a null into the text "null".
        url = url + "&funcionalidad=notificaciones&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(NotificaAPRFPDS.Fields.adjunto.toString())));
        Window.open(url, "", "");
    }
}
