/*
 * Screen for attaching debit notes to the debt concept record chosen in a parent screen. Grid A
 * lists candidate notes for the record's cod_titulo, optionally narrowed by the digits-only
 * sec_debito filter. Grid B lists the notes already registered under the record's
 * id_registro_concepto. actualizarEstadoItem must run first: it builds the header table from the
 * parent record and sets criteriaB, which every later refresh of grid B reuses. Assigning copies
 * the selected grid A row into grid B, tagged with that id, and then reloads grid B.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotaDebitoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroConceptoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroNDDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;

public class RegistrarNotaDebitoTR extends TransferirTR {

    public HTMLTable table;
    private Canvas tabCanvas;

    /**
     * Filter on id_registro_concepto, assigned only in actualizarEstadoItem;
     * eventoFiltrarTransaction and eventoBoton3 pass it to grid B's fetch, so before that call
     * they pass null.
     */
    private Criteria criteriaB;
    private Criteria criteriaA;
    private WinModalFileUpload archivo;
    private WinModal winModal;
    /**
     * Created in generarFilterItems; eventoFiltrarTransaction, eventoEliminar and
     * actualizarEstadoItem dereference it without a null check.
     */
    private CcTextItem sec_debito;

    public RegistrarNotaDebitoTR() {
        init();
    }

    private void init() {
        setTitulo("Registro de Nota Débito");

        getListGridA().setDataSource(NotaDebitoDS.getInstance());
        getListGridA().setFields(
                NotaDebitoDS.getInstance().defineListGridFields());

        String[] m = {NotaDebitoDS.Fields.sec_debito.toString(),
            NotaDebitoDS.Fields.fecha_proceso.toString(),
            NotaDebitoDS.Fields.saldo_actual.toString()};

        getListGridB().setDataSource(RegistroNDDS.getInstance());
        getListGridB().setFields(RegistroNDDS.getInstance().defineListGridFields());

        showResultadosLayout(null);
        hideEditLayout(null);

        getExcelButton().setVisible(false);
        getJasperButton().setVisible(false);
        setVisibleVolverButton(true);

        getPdfButton().setVisible(false);
        getButton1().setVisible(false);
        getButton2().setVisible(false);

        // Button 3 stays hidden, but eventoBoton3 is still called directly after a successful
        // assignment and at the end of actualizarEstadoItem to refresh grid B.
        getButton3().setTitle("Filtrar");
        getButton3().setVisible(false);

        getButton4().setTitle("Volver");
        getButton4().setVisible(false);
    }

    @Override
    protected ListGridSH defineAdminGridA() {

        ListGridSH grillaA = super.defineAdminGridA();
        // Grid A fetches on its own when drawn, before actualizarEstadoItem supplies any title
        // criteria.
        grillaA.setAutoFetchData(true);

        return grillaA;
    }
    
    @Override
    protected ListGridSH defineAdminGridB() {

        ListGridSH grillaB = super.defineAdminGridB();
        grillaB.setAutoFetchData(true);

        return grillaB;
    }    

    public void maximizar() {
        showHeadLayout(null);

    }

    @Override
    public void eventoFiltrarTransaction() {
        showResultadosLayout(null);

        Criteria criteriaA = new Criteria();
        // Grid A is always limited to the current record's cod_titulo. sec_debito is added only
        // when the field holds text, so typing 12 gives {cod_titulo, sec_debito: "12"}.
        criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));

        if (sec_debito.getValueAsString() != null) {
            criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(),
                    sec_debito.getValueAsString());
        }

        // Invalidating first forces a new server request even when the criteria equal the cached
        // ones.
        getListGridA().invalidateCache();
        getListGridA().fetchData(criteriaA);
            
        getListGridB().invalidateCache();
        getListGridB().fetchData(criteriaB);
    }

    @Override
    protected void eventoAsignar() {
        // Nothing happens when no row of grid A is selected.
        if (getListGridA().getSelectedRecord() != null) {
            ListGridRecord record = new ListGridRecord();
            ListGridRecord recordA = getListGridA().getSelectedRecord();
            // Reject a debit note that is already assigned
            for (ListGridRecord aux : getListGridB().getRecords()) {
                
                System.out.println(aux.getAttributeAsString(RegistroNDDS.Fields.id_debito.toString()));
                
                // The check is skipped when either row lacks id_debito, so a note without an id is
                // never rejected as a duplicate. The comparison ignores case.
                if (aux.getAttributeAsString(RegistroNDDS.Fields.id_debito.toString()) != null && recordA.getAttributeAsString(RegistroNDDS.Fields.id_debito.toString()) != null) {
                    if (aux.getAttributeAsString(RegistroNDDS.Fields.id_debito.toString()).equalsIgnoreCase(recordA.getAttributeAsString(RegistroNDDS.Fields.id_debito.toString()))) {
                        AlertMessagePanel.getInstance().warningMessage("ND ya adicionada");
                        return;
                    }
                }                
            }

            // Every attribute of the selected note is copied, so grid B's add request carries the
            // same values.
            for (String r : getListGridA().getSelectedRecord().getAttributes()) {                
                record.setAttribute(r, getListGridA().getSelectedRecord().getAttribute(r));
            }
            
            // Links the new row to the concept record shown in the header.
            record.setAttribute(RegistroNDDS.Fields.id_registro_concepto.toString(),
                    getRecordItem().getAttribute("id_registro_concepto"));
            
            getListGridB().addData(record, new DSCallback() {
                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    // On failure, the pending edit is cancelled and the server error is shown;
                    // grid B is not reloaded.
                    if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                        eventoCancelar();
                        WinModalError.mostrarMensaje(response, rawData, request);
                        return;
                    }

                    // On success, grid B is reloaded from the server with criteriaB.
                    eventoBoton3();
                }
            });
        }

    }

    @Override
    protected void eventoBoton4() {
        invocarPadre();
    }

    @Override
    protected void eventoBoton3() {

        showResultadosLayout(null);
        
        // Grid A's cache is invalidated, but only grid B is explicitly fetched, with criteriaB.
        getListGridA().invalidateCache();
        getListGridB().invalidateCache();
        getListGridB().fetchData(criteriaB);
    }

    @Override
    public void eventoEliminar() {
        // After the inherited delete, grid A is fetched again with the same title and sequence
        // criteria that the filter uses, so its list reflects the change.
        super.eventoEliminar();

        Criteria criteriaA = new Criteria();
        criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));

        if (sec_debito.getValueAsString() != null) {
            criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(),
                    sec_debito.getValueAsString());
        }
        getListGridA().invalidateCache();
        getListGridA().fetchData(criteriaA);
    }

    @Override
    protected FormItem[] generarFilterItems() {

        sec_debito = new CcTextItem("sec_debito", "Sec. Débito");
        sec_debito.setWidth(150);
        // Only digits can be typed, so the filter holds either a numeric string or nothing.
        sec_debito.setKeyPressFilter("[0-9]");
        sec_debito.setTextAlign(Alignment.RIGHT);
        sec_debito.setOnClickClear(true);

        FormItem[] array = {sec_debito};
        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    public void actualizarEstadoItem() {

        // Does nothing until both a parent screen and a record item are set.
        if (getPadre() != null && getRecordItem() != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

            // Keys are display labels and values are field names. LinkedHashMap keeps them in
            // insertion order for createHtmlHead, which is called with 2 as its second argument.
            map.put("No. Resolución", ResolucionTituloDS.Fields.no_resolucion.toString());
            map.put("Fecha Expedición", RegistroConceptoDS.Fields.fecha_resolucion.toString());
            map.put("Título Minero",
                    ResolucionTituloDS.Fields.cod_titulo.toString());
            map.put("Concepto de la Deuda", RegistroConceptoDS.Fields.descripcion_concepto.toString());
            NumberFormat nf = NumberFormat.getFormat("#,##0.00");
            // valor must be present and numeric, or parseDouble throws. With the pattern #,##0.00,
            // a value of 1234567.5 is shown as 1,234,567.50.
            double val = Double.parseDouble(getRecordItem().getAttribute(RegistroConceptoDS.Fields.valor.toString()));
            map.put("Valor", nf.format(val));

            createHtmlHead(map, 2);                                    
            // Kept in the field so later refreshes of grid B keep filtering by this concept.
            criteriaB = new Criteria("id_registro_concepto", getRecordItem().getAttribute("id_registro_concepto"));        
            Criteria criteriaA = new Criteria();
            criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));

            if (sec_debito.getValueAsString() != null) {
                criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(),
                        sec_debito.getValueAsString());
            }
            // Grid B's criteria are set and then fetchData() is called without arguments;
            // eventoBoton3 below invalidates it and fetches again with criteriaB.
            getListGridB().setCriteria(criteriaB);    
            getListGridA().fetchData(criteriaA);
            getListGridA().invalidateCache();
            getListGridB().invalidateCache();
            getListGridB().fetchData();
            
            eventoBoton3();
            
        }
    }
}
