/*
 * Screen for registering and managing the official letters of an avoca conocimiento record, shown
 * as a child editor under a parent remission. When the parent opens it with the INICIALIZAR
 * action, actualizarEstadoItem copies the parent's remission id into a hidden filter field and
 * edit field and refilters the grid. Selecting a row stores it in the shared record field and
 * re-enables buttons by a fixed order of rules. The edit, PDF and attachment buttons build
 * requests from that row. The extra notifications button hands the same row to the NotificaAvocaTR
 * child screen.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaAvocaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class DetalleAvocaTR extends CompoundEditorTR {
    /**
     * Hidden filter item that carries the parent's id_remision_titulo, so the grid only lists
     * letters of that remission.
     */
    CcTextItem idRemis;
    /**
     * Last row passed to cambiaSelectedRecord; eventoBoton2 and eventoBoton6 read it, and it is
     * null when nothing is selected.
     */
    private ListGridRecord record;
    private ListGridSH adminGrid;
    /**
     * Text of the most recent template detail fetched in eventoBoton2.
     */
    String detalle = "";
    String num_doc;
    /**
     * Created in generarFilterItems rather than in init, and added to the filter button layout by
     * init.
     */
    private IButton Button6;
    NotificaAvocaTR notificaAvocaTR;

    public DetalleAvocaTR(){
        super(AvocaConocimientoDS.getInstance());
        init();

    }

    /**
     * Button6 is only assigned in generarFilterItems, so that override must already have run when
     * this method dereferences it after the super constructor.
     */
    private void init() {
        notificaAvocaTR = new NotificaAvocaTR();
        addTransaction(notificaAvocaTR);
        setTitulo("Registrar Oficio");
        setVisibleVolverButton(true);
        getFilterForm().setVisible(false);
        getFiltrarButton().setVisible(false);
        getButton3().setVisible(true);
        getButton4().setVisible(true);   //BOTON GENERAR DOCUMENTO
        getButton4().setIcon("./buttons/pdf.png");
        getButton4().setWidth(150);
        getButton4().setTitle("Generar Documento");
        getButton5().setVisible(true);
        getButton5().setIcon("./icon/download.png");
        getButton5().setWidth(150);
        getButton5().setTitle("Descargar Adjunto");
        Button6.addClickHandler(new ClickHandler() {           //BOTON VER NOTIFICACIONES
            public void onClick(ClickEvent event) {
                eventoBoton6();
            }
        });
        getFilterButtonLayout().addMember(Button6);

    }

    /**
     * Buttons are first all enabled and then narrowed by later rules, so a later disable wins. A
     * parent record with no_proceso blocks buttons 1 to 3, no selection blocks 2 to 6, a row with
     * no_auto blocks editing (2 and 3), and button 5 needs an adjunto. For example, a selected row
     * with no_auto set and an adjunto ends with buttons 1, 4, 5 and 6 enabled.
     */
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        hideEditLayout(null);
        record = listGridRecord;
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        if (getPadre() != null)
            if (getPadre().getRecordItem().getAttribute("no_proceso") != null) {
                getButton1().disable();
                getButton2().disable();
                getButton3().disable();
            }
        if (record == null) {
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            Button6.disable();
        } else {
            Button6.enable();

            if (listGridRecord.getAttribute("no_auto") != null) {
                getButton2().disable();
                getButton3().disable();
            }
            if (listGridRecord.getAttribute("adjunto") == null) {
                getButton5().disable();
            } else {
                getButton5().enable();
            }

        }
    }

    /**
     * Runs the header and filter setup only when there is a parent and the action is INICIALIZAR,
     * then separately blocks new letters when the parent record has no_proceso.
     */
    public void actualizarEstadoItem() {
        // Actualiza el estado de acuerdo al padre. Se puede demostrar un
        // mensaje, hacer disable al boton,etc
        if (getPadre() != null)
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {
                    // Most map values are field names from AprobacionDenegacionDS, while the date
                    // entry holds an already formatted date string.
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();   //CAMBIAR EN CADA FORMULARIO

                    //Aqui se deben cargar los campos que se quiere que el padre visualize
                    map.put("Número Recepción", AprobacionDenegacionDS.Fields.numero_remision.toString());
                    map.put("Año Recepción",AprobacionDenegacionDS.Fields.anho_remision.toString());
                    map.put("Título Minero",AprobacionDenegacionDS.Fields.cod_titulo.toString());
                    Date temp = (getRecordItem().getAttributeAsDate(AprobacionDenegacionDS.Fields.fecha_remision.toString()));
                    map.put("Fecha Remisión",DateToolSH.formatDate(temp));
                    map.put("Punto de Atención Regional",AprobacionDenegacionDS.Fields.descripcion_par.toString());
                    map.put("Número Correspondencia",AprobacionDenegacionDS.Fields.numero_correpondencia.toString());

                    createHtmlHead(map, 2);

                    // The remission id becomes both the hidden default of new letters and the
                    // filter value, so rows created here stay linked to the parent and show up
                    // after the refilter.
                    editForm.getField(AvocaConocimientoDS.Fields.id_remision_titulo.toString()).setDefaultValue(getRecordItem().getAttribute(AprobacionDenegacionDS.Fields.id_remision_titulo.toString()));
                    editForm.getField(AvocaConocimientoDS.Fields.id_remision_titulo.toString()).setVisible(false);
                    idRemis.setValue(getRecordItem().getAttribute(AprobacionDenegacionDS.Fields.id_remision_titulo.toString()));

                }

                // Must run after idRemis is set, or the grid would be filtered without the
                // remission id.
                eventoFiltrarTransaction();
                editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
            }
        if (getPadre().getRecordItem().getAttribute("no_proceso") != null) {
            getButton1().disable();
        }

    }

    @Override
    protected FormItem[] generarFilterItems() {
        idRemis = new CcTextItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString(),"Remisión");
        idRemis.setVisible(false);
        Button6 = new IButton();
        Button6.setTitle("Ver Notificaciones");
        Button6.setWidth(140);
        Button6.setIcon("./icon/view.png");
        Button6.setDisabled(true);
        Button6.setVisible(true);
        FormItem[] array = new FormItem[]{idRemis};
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

    @Override
    protected void eventoBoton1(){
         super.eventoBoton1();
         editForm.getItem(AvocaConocimientoDS.Fields.id_tipo_documento.toString()).show();
         editForm.getItem(AvocaConocimientoDS.Fields.id_plantilla.toString()).show();
         editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).setValue("");
         num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
         Criteria cri;
         cri = new Criteria();
            cri.addCriteria("estado", "1");
            cri.addCriteria("num_doc", num_doc);
            AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    Record[] datos = response.getData();
                    if(datos.length > 0){
                        editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
                    }
                    else{
                        editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
                    }
                }
            });
    }

    @Override
    protected void eventoBoton2(){
         super.eventoBoton2();
        Criteria cri = new Criteria();
        cri.addCriteria(AvocaConocimientoDS.Fields.id_avoca_conoc.toString(),record.getAttributeAsString("id_avoca_conoc"));
        DetallePlantillaAvocaDS.getInstance().fetchData(cri, new DSCallback() {
    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
                WinModalError.mostrarMensaje(response, rawData, request);

            // Errors were already reported above; a failed or empty response leaves the form
            // unchanged.
            if(response.getStatus() != RPCResponse.STATUS_SUCCESS){
                return;
            }
            Record[] datos = response.getData();
            if (datos.length == 0) {
                return;
            }
            // Only the first returned row is used.
            detalle = datos[0].getAttributeAsString(DetallePlantillaAvocaDS.Fields.detalle.toString());
           record.setAttribute(AvocaConocimientoDS.Fields.detalle.toString(),datos[0].getAttributeAsString(DetallePlantillaAvocaDS.Fields.detalle.toString()));
            // The record with the new detalle becomes the item record and the action is reset to
            // INICIALIZAR once the text is loaded.
            setRecordItem(record);
            // HTML entities are turned back into characters for the editor. For example,
            // "&lt;p&gt;" becomes "<p>", and "&amp;nbsp;" becomes a plain space.
            editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).setValue(getRecordItem().getAttributeAsString("detalle")
                    .replace("&lt;", "<")
                    .replace("&gt;",">")
                    .replace("&#039;","'")
                    .replace("&amp;nbsp;", " "));
                  setAccionItem(ConstanteItem.INICIALIZAR);

    }
        });
        // In edit mode the type and template cannot be changed; only the detalle text is editable.
        editForm.getItem(AvocaConocimientoDS.Fields.id_tipo_documento.toString()).hide();
        editForm.getItem(AvocaConocimientoDS.Fields.id_plantilla.toString()).hide();
        editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).show();
        editForm.getItem(AvocaConocimientoDS.Fields.adjunto.toString()).redraw();

        // Same active-lawyer check as in eventoBoton1, reusing the criteria variable for the
        // second fetch.
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
            cri = new Criteria();
            cri.addCriteria("estado", "1");
            cri.addCriteria("num_doc", num_doc);
            AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    Record[] datos = response.getData();
                    if(datos.length > 0){
                        editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
                    }
                    else{
                        editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
                    }
                }
            });
    }

    /**
     * Opens the generated PDF in a new browser window using the currently selected row. With a
     * base of "B/" and id 42 the address is "B/avoca_conocimiento/pdf?id_avoca_conoc=42".
     */
    protected void eventoBoton4() {         //DESCARGA DOCUMENTO PDF

        Record record = this.getSelectedRecord();


        String url = AppPropertiesHolder.getInstance()
                .getPropiedadAplicacion("serviceHtml_url").getValue()+"avoca_conocimiento/pdf";
        url = url + "?id_avoca_conoc="
                + record.getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString());
        HTMLPane htmlPane = new HTMLPane();
        htmlPane.setWidth(802);
        htmlPane.setHeight(450);
        htmlPane.setCanDragReposition(true);
        htmlPane.setCanDragResize(true);
        htmlPane.setContentsType(ContentsType.PAGE);
        htmlPane.setContentsURL(url);
        Window.open(url, "", "");
    }

    /**
     * Builds the file listing request from the service base, the extra service suffix, each filter
     * criterion as "&name=value" and the attachment name. Only file_name is URL-encoded, so "acta
     * 1.pdf" is sent as "acta+1.pdf". The button is only enabled when the row has an adjunto.
     */
    protected void eventoBoton5(){            //DESCARGA ADJUNTO
       String url = AppPropertiesHolder.getInstance()
                .getPropiedadAplicacion("service_url").getValue()
                + "file/list.json"
                + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

        Criteria cri = ServicesPropertiesHandler
                .getInstance().mapDateToCriteria(this.getFilterForm(),
                        filterFechas());
        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }
       url += "&funcionalidad=avoca_auto&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));
        Window.open(url, "", "");
    }

    @Override
    protected ListGridSH defineAdminGrid() {
        adminGrid = new ListGridSH(){
            @Override
            public boolean validarEstadoPDF(ListGridRecord record){
                if(record.getAttribute("adjunto") !=null)
                    return true;
                return false;
            }
        };
            adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Oficios de Avoca");
        adminGrid.setVisibleColJasperButtons(false);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
            @Override
            public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
                // The row is copied to a final local so the anonymous click handler can capture
                // it.
                final Record finalRecord = record;
                button.addClickHandler(new ClickHandler() {

                    @Override
                    public void onClick(ClickEvent event) {
                        // Same request as eventoBoton5, but it uses the row of the clicked button
                        // rather than the grid selection.
                        String url = AppPropertiesHolder.getInstance()
                                .getPropiedadAplicacion("service_url").getValue()
                                + "file/list.json"
                                + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

                        Criteria cri = ServicesPropertiesHandler
                                .getInstance().mapDateToCriteria(getFilterForm(),
                                        filterFechas());
                        for (String s : cri.getAttributes()) {
                            url += "&" + s + "=" + cri.getAttribute(s);
                        }
                       url += "&funcionalidad=avoca_auto&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));
                        Window.open(url, "", "");
                    }
                });
            }
        });
        return adminGrid;
    }

    /**
     * The record and INICIALIZAR action are set before the child is invoked, the same handoff
     * actualizarEstadoItem expects when this screen is the child.
     */
    protected void eventoBoton6(){              //VER NOTIFICACIONES
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(notificaAvocaTR);
    }


}
