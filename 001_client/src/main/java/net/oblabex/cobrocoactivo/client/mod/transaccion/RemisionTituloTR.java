/*
 * Search screen for title receptions and the entry point to two child editors. The filter form
 * takes a date range, a mining title, a regional office, a debtor id, reception and correspondence
 * numbers, and a multi-select of combined states. A changed handler turns the chosen states into
 * hidden cierre and estado values that go with the search. Results stay hidden until the first
 * filter runs. Selecting a row whose estado is false enables buttons that pass the record, with
 * INICIALIZAR, to RemisionTituloDetTR (button 3) or RemisionTituloHijoTR (button 4).
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * Clase RemisionTituloTR encargada de crear los componentes del formulario de
 * búsqueda de las remisiones.
 *
 */
public class RemisionTituloTR extends CompoundEditorTR {

    /**
     * As a compile-time constant, its value is available even to code that runs before this
     * class's field initializers.
     */
    private final String titulo_reporte = "Recepción del Título";
    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcTituloMinero titulo;
    private CcPar par;
    private CcTextItem nitocc_titular;
    private CcTextItem numero_remision;
    private CcTextItem numero_correpondencia;
    /**
     * Hidden filter value derived from estadoCompleto by the changed handler set up in init.
     */
    private CcTextItem cierre;
    private CcTextItem estado;
    // Para mostrarle al usuario los estados combinados de cierre y estado
    private SelectItem estadoCompleto;
    /**
     * Row last chosen in the grid; eventoBoton3 and eventoBoton4 pass it to the child editors.
     */
    private ListGridRecord record;

    // Estados mostrados en el formulario:
    // Si estoy en estado cierre 1 y estado 1 ------> Aprobada
    // Si estoy en estado cierre 1 y estado 0 ------> Devuelta
    // Si estoy en estado cierre 0 ------> Abierta
    protected enum Estados {

        APROBADA("Aprobada-Cerrada"),
        NOAPROBADA("Devuelta-Cerrada"),
        ABIERTA("Abierta");

        private String nombre;

        private Estados(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    /**
     * Child editors are created once in init and registered with addTransaction.
     */
    RemisionTituloDetTR remisionTituloDetTR;
    RemisionTituloHijoTR remisionTituloHijoTR;

    public RemisionTituloTR() {
        super(RemisionTituloDS.getInstance(), true);
        init();
    }

    private void init() {

        remisionTituloDetTR = new RemisionTituloDetTR();
        addTransaction(remisionTituloDetTR);
        remisionTituloHijoTR = new RemisionTituloHijoTR();
        addTransaction(remisionTituloHijoTR);
        this.setTitulo(titulo_reporte);
        this.setVisibleVolverButton(true);
        this.getFilterForm().setVisible(true);
        this.getFiltrarButton().setVisible(true);
        this.getButton3().setVisible(true);
        this.getButton3().setTitle("Registrar Titulos");
        this.getButton3().setWidth(160);
        this.getButton3().setDisabled(true);
        this.getButton3().setIcon("./icon/view.png");
        this.getButton4().setVisible(true);
        this.getButton4().setTitle("Recep. por Devolución");
        this.getButton4().setWidth(180);
        this.getButton4().setDisabled(true);
        this.getButton4().setIcon("./icon/add.png");
        // init uses items made in generarFilterItems, so those items must already exist when init
        // runs.
        nombre_reporte.setVisible(false);
        // Both dates are required; validarRangoFechas was applied to the same pair when the items
        // were built.
        fecha_ini.setRequired(true);
        fecha_ini.updateYearFirstDayTag(true);
        fecha_fin.setRequired(true);

        // Validar que al menos se seleccione un estado y traducir la selección a cierre y estado
        estadoCompleto.setRedrawOnChange(true);
        CustomValidator val = new CustomValidator() {
            @Override
            protected boolean condition(Object value) {
                // Passes only when at least one state is selected.
                return estadoCompleto.getValues().length != 0;
            }
        };

        estadoCompleto.setValidators(new Validator[]{val});
        estadoCompleto.addChangedHandler(new ChangedHandler() {
            public void onChanged(ChangedEvent event) {
                String cambiosEstados = estadoCompleto.getValueAsString();
                if (cambiosEstados.contains(Estados.ABIERTA.getNombre())) {
                    if (cambiosEstados.contains(Estados.APROBADA.getNombre()) || cambiosEstados.contains(Estados.NOAPROBADA.getNombre())) {
                        cierre.setValue(Estado.TODOS.getEstado());
                    } else {
                        cierre.setValue(Estado.FALSE.getEstado());
                    }

                } else {
                    cierre.setValue(Estado.TRUE.getEstado());
                }

                if (cambiosEstados.contains(Estados.APROBADA.getNombre()) && cambiosEstados.contains(Estados.NOAPROBADA.getNombre())) {
                    estado.setValue(Estado.TODOS.getEstado());
                } else if (cambiosEstados.contains(Estados.APROBADA.getNombre())) {
                    estado.setValue(Estado.TRUE.getEstado());
                } else if (cambiosEstados.contains(Estados.NOAPROBADA.getNombre())) {
                    estado.setValue(Estado.FALSE.getEstado());
                } else {
                    estado.setValue("");
                }

            }
        });
        estadoCompleto.setValues(Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(), Estados.ABIERTA.getNombre());

        // The result grid is hidden until the user runs a search.
        hideResultadosLayout(null);
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        // Shows the results every time a filter runs, including the refilters the child editors
        // trigger when they return.
        showResultadosLayout(null);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        this.record = record;
        // Buttons are reset on each selection change, so a cleared or closed row leaves them off.
        this.getButton2().disable();
        this.getButton3().disable();
        this.getButton4().disable();
        if (this.record == null) {
            return;
        }

        // Rows whose estado is true get none of these actions.
        if (!this.record.getAttributeAsBoolean(RemisionTituloDS.Fields.estado.toString())) {
            this.getButton2().enable();
            this.getButton3().enable();
        }
        // Button 4 also requires that the row has no id_remision_hijo, so rows that already have
        // one cannot open RemisionTituloHijoTR from here.
        if (!this.record.getAttributeAsBoolean(RemisionTituloDS.Fields.estado.toString()) && this.record.getAttribute(RemisionTituloDS.Fields.id_remision_hijo.toString()) == null) {
            this.getButton4().enable();
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
        //Crear elementos de la búsqueda
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        // Hidden item that carries the report title along with the filter values.
        nombre_reporte.setDefaultValue(titulo_reporte);

        //Fechas
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        // Crear componenete del título por Libro Departamento
        titulo = new CcTituloMinero(true);

        // Crear componente punto de atencion regional
        par = new CcPar();
        nitocc_titular = new CcTextItem("nitocc_titular", "Nit o CC del Deudor");
        nitocc_titular.setWidth(150);
        nitocc_titular.setLength(20);
        // Digits only, at most 20 characters.
        nitocc_titular.setKeyPressFilter("[0-9]");
        nitocc_titular.setTextAlign(Alignment.RIGHT);
        nitocc_titular.setOnClickClear(true);

        numero_remision = new CcTextItem("numero_remision", "Número Recepción");
        numero_remision.setWidth(150);
        numero_remision.setKeyPressFilter("[0-9]");
        numero_remision.setTextAlign(Alignment.RIGHT);
        numero_remision.setOnClickClear(true);

        numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
        numero_correpondencia.setWidth(200);
        numero_correpondencia.setKeyPressFilter("[0-9]");
        numero_correpondencia.setTextAlign(Alignment.RIGHT);
        numero_correpondencia.setOnClickClear(true);

        // Campo estado para mostrar al usuario todos los estados posibles
        String[] values = {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(), Estados.ABIERTA.getNombre()};
        estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", values, null);

        // Evento para deseleccionar todos los estados
        estadoCompleto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                estadoCompleto.clearValue();
            }
        });
        estadoCompleto.setRequired(true);

        // estado and cierre are hidden; the user sets them only through estadoCompleto.
        estado = new CcTextItem("estado", "Activos");
        estado.setVisible(false);

        cierre = new CcTextItem("cierre", "cierre");
        cierre.setVisible(false);

        // The hidden estado and cierre items sit alongside estadoCompleto, which drives their
        // values.
        FormItem[] items = {nombre_reporte, fecha_ini, fecha_fin, titulo, par, nitocc_titular, numero_remision, numero_correpondencia, estadoCompleto, estado, cierre};
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {

        // Date pair returned to the base class.
        FormItem[] items = {fecha_ini, fecha_fin};
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton3() {
        // The record and INICIALIZAR are set before invocarHijo because the child's
        // actualizarEstadoItem only does its set-up for that action with a non-null record item.
        this.setRecordItem(record);
        this.setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(remisionTituloDetTR);
    }

    @Override
    protected void eventoBoton4() {
        // Same hand-off as eventoBoton3, but to the return-reception form.
        this.setRecordItem(record);
        this.setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(remisionTituloHijoTR);
    }

}
