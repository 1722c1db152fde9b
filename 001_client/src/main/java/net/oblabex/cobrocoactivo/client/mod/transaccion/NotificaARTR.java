/*
 * Drives a SmartGWT notice screen for an auction-approval act ("Aprueba Remate"). The screen sits
 * under a parent record and is backed by NotificaARDS. When the parent sends INICIALIZAR,
 * actualizarEstadoItem builds a title, act and year header, copies id_aprueba_remate and id_remate
 * into hidden edit defaults and filter items, and then runs the transaction filter. Each selection
 * switches the five inherited buttons from the parent's no_acta and anulado values and from the
 * row's attachment. Button 1 sets the default of the hidden estado field from an AbogadocbrDS
 * lookup, and button 5 opens the selected attachment through the file service.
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

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaARDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaARTR extends CompoundEditorTR {

    /**
     * Hidden filter item built in generarFilterItems and filled by actualizarEstadoItem, which
     * fails with a NullPointerException if it runs first.
     */
    CcTextItem idApruebaRemate;
    CcTextItem idRemate;
    /**
     * Receives the "nitocc" property on each button 1 press, for use as the num_doc criterion.
     */
    String num_doc;

    /**
     * Row last passed to cambiaSelectedRecord; it is null while nothing is selected.
     */
    private ListGridRecord record;

    public NotificaARTR() {
        super(NotificaARDS.getInstance());
        init();
    }

    private void init() {
        this.setTitulo("Notificación Aprueba Remate");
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
        // Only the parent locks buttons 1–3 here: the row's own fields are not checked for that,
        // and no edit layout is hidden on selection.
        this.record = r;
        // All buttons start enabled and the checks below only disable, so the checks must follow
        // these calls.
        this.getButton1().enable();
        this.getButton2().enable();
        this.getButton3().enable();
        this.getButton4().enable();
        this.getButton5().enable();
        if (this.getPadre() != null) {
            // A parent with a no_acta value, or one flagged anulado, locks buttons 1–3.
            if (this.getPadre().getRecordItem().getAttribute("no_acta") != null) {
                this.getButton1().disable();
                this.getButton2().disable();
                this.getButton3().disable();
            }
            if (this.getPadre().getRecordItem().getAttributeAsBoolean("anulado")) {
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
        // This block runs only when a parent exists and the action is INICIALIZAR. The no_acta
        // check after it runs on every call.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (this.getRecordItem() != null) {
                final LinkedHashMap<String, String> datos = new LinkedHashMap<String, String>();
                // The map is insertion-ordered and pairs header labels with field names. It is
                // passed to createHtmlHead with the value 2.
                datos.put("Titulo", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
                datos.put("Acta Aprueba No.", "no_acta");
                datos.put("Año", "anho_remision");
                this.createHtmlHead(datos, 2);

                // The defaults let new rows inherit the parent's ids. The hidden filter items get
                // the same ids before eventoFiltrarTransaction runs.
                this.editForm.getField("id_aprueba_remate").setDefaultValue(this.getRecordItem().getAttribute("id_aprueba_remate"));
                this.editForm.getField("id_aprueba_remate").setVisible(false);
                this.editForm.getField("id_remate").setDefaultValue(this.getRecordItem().getAttribute("id_remate"));
                this.editForm.getField("id_remate").setVisible(false);
                this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
                this.idApruebaRemate.setValue(this.getRecordItem().getAttribute("id_aprueba_remate"));
                this.idRemate.setValue(this.getRecordItem().getAttribute("id_remate"));
            }
            this.eventoFiltrarTransaction();
            this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        }
        // As on selection, a parent act number disables creation.
        if (this.getPadre().getRecordItem().getAttribute("no_acta") != null) {
            this.getButton1().disable();
        }

    }

    @Override
    protected FormItem[] generarFilterItems() {
        this.idApruebaRemate = new CcTextItem(ApruebaRemateDS.Fields.id_aprueba_remate.toString(),
                "id_medida_cautelar");
        // Both filter items are hidden and are filled only by actualizarEstadoItem.
        this.idApruebaRemate.setVisible(false);
        this.idRemate = new CcTextItem(ApruebaRemateDS.Fields.id_remate.toString(), "id_remate");
        this.idRemate.setVisible(false);
        final FormItem[] filterItems = { this.idApruebaRemate, this.idRemate };
        return filterItems;
    }

    @Override
    protected FormItem[] filterFechas() {
        // No date filters; eventoBoton5 hands this null to mapDateToCriteria.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton1() {
        // The base action runs first. The lookup that follows only changes the estado field, once
        // its response arrives.
        super.eventoBoton1();
        this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        Criteria cri = new Criteria();
        // The criteria are estado 1, es_coor 0 and num_doc taken from the "nitocc" property.
        cri.addCriteria("estado", "1");
        cri.addCriteria("es_coor", "0");
        cri.addCriteria("num_doc", this.num_doc);
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request) {
                Record[] datos = response.getData();
                // The estado field is hidden in both cases. Its default becomes true when at least
                // one lawyer matched and false when none did.
                if (datos.length > 0) {
                	NotificaARTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
                    NotificaARTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
                    
                } else {
                	NotificaARTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
                    NotificaARTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);                    
                }                

            }

        });

    }
    @Override
    protected void eventoBoton5() {
        // The base URL is service_url, then "file/list.json", then getAdicionalesSF. Each filter
        // criterion is then appended without encoding as &key=value.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

        final Criteria c = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
        for (String key : c.getAttributes()) {
            url = url + "&" + key + "=" + c.getAttribute(key);
        }
        // Only file_name is query-encoded. funcionalidad=aprueba_remate tags the request, and a
        // null adjunto would become the text "null".
        url = url + "&funcionalidad=aprueba_remate&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(NotificaARDS.Fields.adjunto.toString())));
        Window.open(url, "", "");
    }

}
