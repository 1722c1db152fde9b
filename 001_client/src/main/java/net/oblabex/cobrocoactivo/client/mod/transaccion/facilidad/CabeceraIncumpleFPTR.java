/*
 * Lists payment facilities and lets the user open one of two child screens for the selected
 * facility: one registers a breach and the other its termination. Construction builds the filter
 * form, adds both children and shows button 4 for termination. It then looks up whether the user
 * behind the "nitocc" property is an active non-coordinator lawyer, and only after that runs the
 * first filter. Selecting a row enables buttons 1 and 4 together, and each passes a record with
 * the INICIALIZAR action to its child.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraIncumpleFPTR extends FiltroGeneralTR {

	/**
	 * Row last passed to cambiaSelectedRecord. eventoBoton1 reads it, while eventoBoton4 asks the
	 * grid for its selection instead.
	 */
	private ListGridRecord record;

	/**
	 * Child screen opened by button 1 to register a breach.
	 */
	DetalleIncumpleFPTR  detalleIncumpleFacilidadTR;	
	/**
	 * Child screen opened by button 4 to register a termination.
	 */
	TerminacionFPTR  terminacionFPTR;	
		
	private final String titulo_reporte = "Registro Incumplimiento/Terminación Facilidad Pago";

	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem proceso;
	private CcTextItem avoca;
	private CcTituloMinero titulo;
	private CcPar par;
	
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogadoCBR id_abogado;
	
	/**
	 * Holds the "nitocc" property, used to match the logged-in user against the lawyer table.
	 */
	String num_doc;
	
	public CabeceraIncumpleFPTR() {
		super(FacilidadPagoDS.getInstance(), true);
		init();
	}


	/**
	 * Both children are registered before the first filter. The code relies on the items from
	 * generarFilterItems already existing, since they are assigned nowhere else.
	 */
	private void init() {
		
		detalleIncumpleFacilidadTR = new DetalleIncumpleFPTR();
		addTransaction(detalleIncumpleFacilidadTR);
		
		terminacionFPTR = new TerminacionFPTR();
		addTransaction(terminacionFPTR);

		setTitulo(titulo_reporte);
		getButton1().setTitle("Registrar Incumplimiento");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		
		getButton4().setTitle("Registrar Terminación");
        getButton4().setVisible(true);
        getButton4().setWidth(180);
        // Disabled until a row is selected, like button 1.
        getButton4().setDisabled(true);
        getButton4().setIcon("./icon/add.png");
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		
		fecha_fin.setRequired(true);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		Criteria cri = new Criteria();
		// Matches a lawyer with estado 1 and es_coor 0 whose document number equals num_doc.
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);

		// If the logged-in user is an active lawyer, fix the lawyer filter to them
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();

				// The filter runs in both branches, so the first grid load waits for this answer.
				// With several matches only the first id is used, and the field is then locked.
				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					CabeceraIncumpleFPTR.this.eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				} else {
					CabeceraIncumpleFPTR.this.eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
			}
		});
		
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Facilidades de Pago");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;

		// A cleared selection disables both actions, so neither child can be opened without a
		// record.
		if (listGridRecord == null) {
			getButton1().disable();
			getButton4().disable();
			return;
		}

		getButton1().enable();
		getButton4().enable();

	}

	@Override
	protected void eventoBoton1() {
		
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleIncumpleFacilidadTR);
	}
	
	@Override
    protected void eventoBoton4() {

        // Takes the grid's current selection rather than the stored record field.
        setRecordItem(getSelectedRecord());
        setAccionItem(ConstanteItem.INICIALIZAR);
        invocarHijo(terminacionFPTR);

    }


	@Override
	protected FormItem[] generarFilterItems() {
		
		// No.reporte----------------------------------------
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		// Both dates are made required in init and linked by validarRangoFechas; filterFechas
		// returns this pair.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Facilidad", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Facilidad", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		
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
		
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		// Renamed so that the lawyer value in the filter is keyed by RemisionAprobadaDS's
		// id_abogado field name.
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		// A click clears the chosen lawyer and drops all attribute filters before refetching, so
		// the picker reloads its full list.
		id_abogado.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();
			}
		});
		id_abogado.setColSpan(4);
		
		// Process and avoca numbers filter under no_proceso and no_auto, and accept digit key
		// presses only.
		proceso = new CcTextItem("no_proceso", "No. Proceso");
		proceso.setWidth(150);
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		avoca = new CcTextItem("no_auto", "No. Avoca");
		avoca.setWidth(150);
		avoca.setKeyPressFilter("[0-9]");
		avoca.setTextAlign(Alignment.RIGHT);
		avoca.setOnClickClear(true);

		
		// This order is the order of the filter form; nombre_reporte is hidden in init.
		FormItem[] array = { nombre_reporte,fecha_ini,fecha_fin,titulo,par,numero_remision,numero_correpondencia,id_abogado,proceso,avoca};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini,fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
