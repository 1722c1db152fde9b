/*
 * Drives a SmartGWT screen for notices of a payment-facility resolution. The screen sits under a
 * parent record ("padre") and is backed by NotificaAPRFPDS. When the parent initialises it,
 * actualizarEstadoItem builds a header from the parent record, copies the facility and approval
 * ids into hidden edit fields and filter items, and then runs the transaction filter. Each change
 * of selection switches the five inherited buttons on or off from the parent's state and the row's
 * state. Button 1 asks AbogadocbrDS for a matching lawyer to set the default of the estado field,
 * and button 5 opens the selected row's attachment through the file service.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class NotificaAPRFPTR extends CompoundEditorTR {

    /**
     * Hidden filter item built in generarFilterItems. It must exist before actualizarEstadoItem
     * writes to it, or that call fails with a NullPointerException.
     */
    CcTextItem idFacilidadPago;
    CcTextItem idApruebaFP;
    /**
     * Holds the "nitocc" application property. It is read again on each button 1 press and used as
     * the num_doc criterion of the lawyer lookup.
     */
    String num_doc;

    /**
     * Row last passed to cambiaSelectedRecord; it is null while nothing is selected.
     */
    private ListGridRecord record;

    public NotificaAPRFPTR() {
        super(NotificaAPRFPDS.getInstance());
        init();
    }

    private void init() {
        this.setTitulo("Notificación Resolución Facilidad de Pago");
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
        hideEditLayout(null);
        this.record = r;
        // Every button is enabled first and the checks below only disable, so they must come after
        // these calls. Example: an open parent that is not anulado, with no row selected, leaves
        // button 1 enabled and buttons 2–5 disabled.
        this.getButton1().enable();
        this.getButton2().enable();
        this.getButton3().enable();
        this.getButton4().enable();
        this.getButton5().enable();
        if (this.getPadre() != null) {
            // A parent that already has a no_resolucion, or one flagged anulado, locks buttons
            // 1–3.
            if (this.getPadre().getRecordItem().getAttribute("no_resolucion") != null) {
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
        if (this.record == null) {
            this.getButton2().disable();
            this.getButton3().disable();
            this.getButton4().disable();
            this.getButton5().disable();
        } else {
            // The row's own no_resolucion locks the same three buttons, even while the parent is
            // still open.
            if (r.getAttribute("no_resolucion") != null) {
                this.getButton1().disable();
                this.getButton2().disable();
                this.getButton3().disable();
            }
            // Button 5 downloads the attachment, so it is enabled only when the row has an adjunto
            // value. This also keeps eventoBoton5 from running without a selected row.
            if (r.getAttribute("adjunto") == null) {
                this.getButton5().disable();
            } else {
                this.getButton5().enable();
            }
        }
    }

    public void actualizarEstadoItem() {
        // This block runs only when a parent exists and the action is INICIALIZAR. The button 1
        // check after the block runs on every call and reads the parent's record.
        if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (this.getRecordItem() != null) {
                // LinkedHashMap keeps insertion order, so header entries appear in the order they
                // are put here. The map is passed to createHtmlHead with the value 2.
                LinkedHashMap<String, String> datos = new LinkedHashMap<String, String>();
                datos.put("No. FP", ApruebaFPDS.Fields.id_facilidad_pago.toString());
                // The grouped field is preferred: when numero_remision_agrup is null, the _avoca
                // variant is named instead. The Título Minero entry below follows the same rule.
                if (this.getRecordItem().getAttribute("numero_remision_agrup") != null) {
                	datos.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
                } else {
                	datos.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());
                }
                // The two dates are formatted here from the parent record, while the other entries
                // are given as field names.
                Date temp = this.getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_registro.toString());
                datos.put("Fecha FP", DateToolSH.formatDate(temp));
                if (this.getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
                	datos.put("Título Minero", "cod_titulo_det_agrup");	
                } else {
                	datos.put("Título Minero", "cod_titulo_det_agrup_avoca");
                }              
                datos.put("No. Resolución", ApruebaFPDS.Fields.no_resolucion.toString());
                Date temp1 = this.getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_resol.toString());
                datos.put("Fecha Resolución", DateToolSH.formatDate(temp1));
                this.createHtmlHead(datos, 2);
                // The ids become hidden defaults of the edit form, so new rows carry the parent's
                // ids. The same ids go into the filter items before eventoFiltrarTransaction runs.
                this.editForm.getField("id_facilidad_pago").setDefaultValue(this.getRecordItem().getAttribute("id_facilidad_pago"));
                this.editForm.getField("id_facilidad_pago").setVisible(false);
                this.editForm.getField("id_aprueba_fp").setDefaultValue(this.getRecordItem().getAttribute("id_aprueba_fp"));
                this.editForm.getField("id_aprueba_fp").setVisible(false);
                this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
                this.idFacilidadPago.setValue(this.getRecordItem().getAttribute("id_facilidad_pago"));
                this.idApruebaFP.setValue(this.getRecordItem().getAttribute("id_aprueba_fp"));
            }
            this.eventoFiltrarTransaction();
            this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
        }
        // The parent's no_resolucion lock on button 1 is applied again here, so it also holds
        // after this refresh.
        if (this.getPadre().getRecordItem().getAttribute("no_resolucion") != null) {
            this.getButton1().disable();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        // Both filter items are hidden, so only actualizarEstadoItem fills them and the user never
        // types them.
        this.idFacilidadPago = new CcTextItem(NotificaAPRFPDS.Fields.id_facilidad_pago.toString(), "id_facilidad_pago");
        this.idFacilidadPago.setVisible(false);
        this.idApruebaFP = new CcTextItem(NotificaAPRFPDS.Fields.id_aprueba_fp.toString(), "id_aprueba_fp");
        this.idApruebaFP.setVisible(false);
        final FormItem[] filterItems = { this.idFacilidadPago, this.idApruebaFP };
        return filterItems;
    }

    @Override
    protected FormItem[] filterFechas() {
        // No date filters; eventoBoton5 passes this null to mapDateToCriteria.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton1() {
        // The inherited button 1 action runs first. The lookup below changes only the default of
        // estado, and it does so asynchronously.
        super.eventoBoton1();
        this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        Criteria cri = new Criteria();
        cri.addCriteria("estado", "1");
        cri.addCriteria("es_coor", "0");
        cri.addCriteria("num_doc", this.num_doc);
        // The criteria match active lawyers (estado 1) who are not coordinators (es_coor 0) and
        // whose num_doc equals the nitocc property.
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
            @Override
            public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                final Record[] datos = response.getData();
                // Any match sets the estado default to true, and no match sets it to false. This
                // happens only when the response arrives, after the base action has run.
                if (datos.length > 0) {
                    NotificaAPRFPTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
                } else {
                    NotificaAPRFPTR.this.editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
                }
            }
        });

    }
    @Override
    protected void eventoBoton5() {
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria c = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
        // Each criterion from the filter form is appended as &key=value without encoding; only
        // file_name below is encoded with encodeQueryString.
        for (String key : c.getAttributes()) {
            url = url + "&" + key + "=" + c.getAttribute(key);
        }
        // funcionalidad=aprueba_fp tags the request. String.valueOf turns a null adjunto into the
        // text "null", but button 5 stays disabled for rows without an attachment.
        url = url + "&funcionalidad=aprueba_fp&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(NotificaAPRFPDS.Fields.adjunto.toString())));
        Window.open(url, "", "");
    }
}
