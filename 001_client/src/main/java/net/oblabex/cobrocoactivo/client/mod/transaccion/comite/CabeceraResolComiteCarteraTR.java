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

public class CabeceraResolComiteCarteraTR extends FiltroGeneralTR
{
    // ---------------------------------------------------------------------
    // Definición de campos de la transacción.
    // ---------------------------------------------------------------------
    private ListGridRecord record;

    // ---------------------------------------------------------------------
    // Definición de variables
    // ---------------------------------------------------------------------
    DetalleResolComiteCarteraTR detalleComiteTR;

    private final String titulo_reporte = "Registro Resolución de Depuración";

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
     * Campo Filtro Abogado
     */
    private CcAbogadoCBR id_abogado;

    String num_doc;
    
    /**
     * Constructor por defecto
     */
    public CabeceraResolComiteCarteraTR()
    {
        // The filter items used by init() are built only in generarFilterItems, so the parent
        // constructor must have created them by the time super() returns.
        super(ComiteCarteraDS.getInstance(), true);

        // This must run after super(), because it configures fields that are assigned only during
        // filter generation.
        init();
    }

    /**
     * inicializa los componentes del formulario.
     */
    private void init()
    {
        // instancia la(s) clase(s) de detalle que usara la transaccion
        detalleComiteTR = new DetalleResolComiteCarteraTR();
        // The detail transaction is registered here so that eventoBoton1 can open it later with
        // invocarHijo.
        addTransaction(detalleComiteTR);

        // Agrega un titulo a la ventana
        setTitulo(titulo_reporte);

        // Configuración del Boton
        getButton1().setTitle("Registro Resolución de Depuración");
        getButton1().setWidth(240);
        // The button starts disabled until cambiaSelectedRecord receives a row, so the detail
        // never opens before a record is chosen.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/add.png");
        // Buttons 2 to 4 are hidden here. Enabling them later in cambiaSelectedRecord does not
        // make them visible.
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);

        // Oculta el nombre del reporte
        nombre_reporte.setVisible(false);
        
        fecha_ini.setRequired(true);
        // The start date is required. This call is made on the same item that validarRangoFechas
        // links to fecha_fin.
        fecha_ini.updateYearFirstDayTag(true);

        fecha_fin.setRequired(true);
        
        // Busca el abogado asociado al documento del usuario
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        Criteria cri = new Criteria();
        cri.addCriteria("estado", "1");
        cri.addCriteria("es_coor", "0");
        cri.addCriteria("num_doc", num_doc);

        // The first search is issued inside the callback, so the grid is filtered only once the
        // lawyer lookup has answered.
        AbogadocbrDS.getInstance().fetchData(cri, new DSCallback()
        {
            @Override
            public void execute(DSResponse response, Object rawData, DSRequest request)
            {
                Record[] datos = response.getData();
                // If a lawyer matches, the first record is used and the field is locked. If none
                // matches, the search runs unfiltered by lawyer and the field stays editable.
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
         * Maps each state to its visible label; NOAPROBADA is shown as "Devuelta".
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
        // The selection is stored even when null, so eventoBoton1 never reuses an earlier row.
        record = listGridRecord;
        
        // All five buttons are enabled first. A null selection then disables only buttons 1 to 3,
        // so buttons 4 and 5 stay enabled with no row selected.
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        
        if (listGridRecord == null)
        {
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
            return;
        }                
    }

    /**
     * Passes the stored row to the detail transaction in the INICIALIZAR mode. Button 1 is enabled
     * only while a row is selected.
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
        // The start and end items are linked here so the range is validated as a pair. Both must
        // already exist.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        // Ingreso tipo título
        titulo = new CcTituloMinero(true);

        //Ingreso tipo PAR
        par = new CcPar();

        // Ingreso numero de remision
        numero_remision = new CcTextItem("numero_remision", "Número Recepción");
        numero_remision.setWidth(150);
        // The key filter accepts digits only, so this filter value is numeric or empty.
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
        // The item is named after the RemisionAprobadaDS field, and that name becomes the
        // criterion key in the filter.
        id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
        id_abogado.setOnClickClear(true);
        // Each click clears the value and the attribute filters, then refetches every lawyer.
        // While the field is disabled for a matched lawyer, this handler does not change it.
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

        // The array order sets the layout of the filter form. nombre_reporte is part of it but
        // hidden by init.
        FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision, numero_correpondencia, id_abogado, no_comite};
        return array;
    }

    /**
     * Se definen los campos del rango de fechas.
     */
    @Override
    protected FormItem[] filterFechas()
    {
        // These must be the same instances created in generarFilterItems, so that the range rules
        // apply to them.
        FormItem[] filtrosFechas = { fecha_ini, fecha_fin };

        return filtrosFechas;
    }

    /**
     * No report service is configured for this screen.
     */
    @Override
    protected String defineServicioJasper()
    {
        // No refiere a ningun servicio Jasper

        return null;
    }
}
