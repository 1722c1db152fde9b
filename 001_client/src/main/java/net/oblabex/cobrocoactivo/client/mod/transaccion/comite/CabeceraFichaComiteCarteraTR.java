package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraFichaComiteCarteraTR extends FiltroGeneralTR
{
    // ---------------------------------------------------------------------
    // Definición de campos de la transacción.
    // ---------------------------------------------------------------------
    private ListGridRecord record;

    // ---------------------------------------------------------------------
    // Definición de variables
    // ---------------------------------------------------------------------
    DetalleFichaComiteCarteraTR detalleComiteTR;

    private final String titulo_reporte = "Registro Ficha Tecnica Comite Cartera";

    // ---------------------------------------------------------------------
    // Definición de Campos de Filtro
    // ---------------------------------------------------------------------
    /**
     * Campo que muestra el nombre del reporte
     */
    private CcTextItem nombre_reporte;

    /**
     * Campo Fecha Inicial del Comite
     */
    private CcDateItem fecha_ini;

    /**
     * Campo Fecha Final del Comite
     */
    private CcDateItem fecha_fin;

    /**
     * Campo filtro de titulo
     */
    private CcTituloMinero titulo;

    /**
     * Campo Filtro de Par
     */
    private CcPar par;

    /**
     * Campo Filtro de Numero Comité
     */
    private CcTextItem no_comite;

    /**
     * Campo filtro numero de remision
     */
    private CcTextItem numero_remision;

    /**
     * Campo filtro de numero de correspondencia
     */
    private CcTextItem numero_correpondencia;

    /**
     * Campo Filtr de Abogado
     */
    private CcAbogadoCBR id_abogado;

    String num_doc;

    /**
     * Constructor por defecto
     */
    public CabeceraFichaComiteCarteraTR()
    {
        // The filter items are created in generarFilterItems, not here, and init() uses them right
        // away, so the parent constructor must have built them by the time super() returns.
        super(ComiteCarteraDS.getInstance(), true);

        // This must run after super(), because it configures nombre_reporte, fecha_ini, fecha_fin
        // and id_abogado, which are only assigned in generarFilterItems.
        init();
    }

    /**
     * inicializa los componentes del formulario.
     */
    private void init()
    {
        // instancia la(s) clase(s) de detalle que usara la transaccion
        detalleComiteTR = new DetalleFichaComiteCarteraTR();
        // The detail transaction is registered here so that eventoBoton1 can later open it with
        // invocarHijo.
        addTransaction(detalleComiteTR);

        // Agrega un titulo a la ventana
        setTitulo(titulo_reporte);

        // Configuración del Boton
        getButton1().setTitle("Registrar Ficha Técnica");
        getButton1().setWidth(180);
        // The button starts disabled and is only enabled by cambiaSelectedRecord once a grid row
        // is selected, so eventoBoton1 never runs before a record has been stored.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/add.png");
        // Only button 1 is used in this screen; the other buttons are hidden.
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);

        // Oculta el nombre del reporte
        nombre_reporte.setVisible(false);
        
        fecha_ini.setRequired(true);
        // The start date is required. This call is made on the same item that validarRangoFechas
        // paired with fecha_fin.
        fecha_ini.updateYearFirstDayTag(true);

        fecha_fin.setRequired(true);
        
        // Busca el abogado asociado al documento del usuario
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        Criteria cri = new Criteria();
        cri.addCriteria("estado", "1");
        cri.addCriteria("es_coor", "0");
        cri.addCriteria("num_doc", num_doc);

        // The lookup is asynchronous, so the first search is started from the callback rather than
        // from init. That way the grid is filtered only after the lawyer field has been settled.
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback()
        {
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request)
            {
                Record[] datos = response.getData();
                // If several lawyers match, the first record wins. When a lawyer is found, the
                // field is filled and locked, so the user only sees that lawyer's rows. When none
                // is found, the search runs without a lawyer and the field stays editable.
                if (datos.length > 0)
                {
                    id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
                    // Se envia la búsqueda
                    eventoFiltrarTransaction();
                    // Deshabilitar Campo
                    id_abogado.setDisabled(true);
                }
                else
                {
                    // Se envia la búsqueda
                    eventoFiltrarTransaction();
                    // Habilitar Campo
                    id_abogado.setDisabled(false);
                }
            }

        });
       
    }

    /**
     * enumeracion de estados de la remision
     */
    protected enum Estados
    {
        /**
         * Maps each state to the label shown to the user; NOAPROBADA is labelled "Devuelta".
         */
        APROBADA("Aprobada"), NOAPROBADA("Devuelta");

        private String nombre;

        private Estados(String option)
        {
            this.nombre = option;
        }

        public String getNombre()
        {
            return nombre;
        }
    }

    /**
     * Grilla Administrativa
     */
    @Override
    protected ListGridSH defineAdminGrid()
    {
        ListGridSH listadoTransaccion = super.defineAdminGrid();

        // Se define el titulo de la grilla
        listadoTransaccion.setTituloGrilla("Comite Cartera");

        return listadoTransaccion;
    }

    /**
     * Se ejecuta al recibir selección de los datos de la grilla
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
    {
        // The selection is stored even when it is null, so that eventoBoton1 never reuses a stale
        // row.
        record = listGridRecord;
        if (listGridRecord == null)
        {
            getButton1().disable();
            return;
        }

        getButton1().enable();
    }

    /**
     * Hands the selected row to the detail transaction in the INICIALIZAR mode. This relies on
     * button 1 being enabled only while a record is selected.
     */
    @Override
    protected void eventoBoton1()
    {
        // llama la transaccion apropiada
        // Alistar el item para ir a la transacción de detalle
        setRecordItem(record);

        // Acción de inicialización para el detalle
        setAccionItem(ConstanteItem.INICIALIZAR);
        
        // Llamar Detalle
        invocarHijo(detalleComiteTR);
    }

    /**
     * Inicializando los campos de filtrado de datos en Grid
     */
    @Override
    protected FormItem[] generarFilterItems()
    {
        // Ingresando título del reporte
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo_reporte);

        // Ingresando Rangos de Fechas
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comite", false, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comite", false, true);
        // The start and end items are linked here so the range is checked as a pair. Both items
        // must exist before this call.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        // Ingreso tipo título
        titulo = new CcTituloMinero(true);

        //Ingreso tipo PAR
        par = new CcPar();

        // Ingreso numero de remision
        numero_remision = new CcTextItem("numero_remision", "Número Recepción");
        numero_remision.setWidth(150);
        // Only digit keystrokes are accepted, so the filter value is always a numeric string or
        // empty.
        numero_remision.setKeyPressFilter("[0-9]");
        numero_remision.setTextAlign(Alignment.RIGHT);
        numero_remision.setOnClickClear(true);

        // Ingreso de numero de correspondencia
        numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
        numero_correpondencia.setWidth(200);
        numero_correpondencia.setKeyPressFilter("[0-9]");
        numero_correpondencia.setTextAlign(Alignment.RIGHT);
        numero_correpondencia.setOnClickClear(true);

        // Ingreso de abogado dueño de la remision
        id_abogado = new CcAbogadoCBR();
        id_abogado.setTitle("Abogado");
        // The item is named after the RemisionAprobadaDS field, so that name is the criterion key
        // sent by the filter.
        id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
        id_abogado.setOnClickClear(true);
        // Each click clears the choice and any attribute filter, then reloads the full list of
        // lawyers. While the field is disabled for a matched lawyer, this handler does not change
        // it.
        id_abogado.addClickHandler(new ClickHandler()
        {

            @Override
            public void onClick(ClickEvent event)
            {
                id_abogado.clearValue();
                id_abogado.removeAllAttributeFilter();
                id_abogado.fetchData();
            }
        });
        
        // Numero de Comite
        no_comite = new CcTextItem("no_comite", "No. Comite");
        no_comite.setWidth(150);
        no_comite.setKeyPressFilter("[0-9]");
        no_comite.setTextAlign(Alignment.RIGHT);
        no_comite.setOnClickClear(true);

        // The order of this array is the order of the fields in the filter form. nombre_reporte is
        // included but hidden by init.
        FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision, numero_correpondencia, id_abogado, no_comite};
        return array;
    }

    /**
     * Se definen los campos del rango de fechas.
     */
    @Override
    protected FormItem[] filterFechas()
    {
        // The range fields returned here must be the same instances created in generarFilterItems.
        FormItem[] filtrosFechas = { fecha_ini, fecha_fin };

        return filtrosFechas;
    }

    /**
     * No report service is set up, so this screen only registers and does not print.
     */
    @Override
    protected String defineServicioJasper()
    {
        // No refiere a ningun servicio Jasper

        return null;
    }
}
