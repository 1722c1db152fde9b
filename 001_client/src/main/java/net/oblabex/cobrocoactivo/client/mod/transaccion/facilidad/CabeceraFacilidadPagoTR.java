/*
 * Lists approved title receptions and, for the selected one, opens a screen that registers a
 * payment-facility request. Construction builds the filter form and adds two child screens. It
 * then looks up whether the user behind the "nitocc" property is an active non-coordinator lawyer,
 * and runs the first filter only when that lookup answers. Selecting a row stores it and enables
 * the register button. Pressing the button checks the record's payment amounts when the record
 * requires it, then asks ProcesoCoactivoDS whether a coactive process already exists, opening the
 * process child if so and the avoca child otherwise.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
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
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraFacilidadPagoTR extends FiltroGeneralTR {

	/**
	 * Row last passed to cambiaSelectedRecord. It is null exactly when button 1 is disabled, so
	 * eventoBoton1 only runs with a non-null value.
	 */
	private ListGridRecord record;

	/**
	 * Child screen opened when ProcesoCoactivoDS returns no rows for the selected reception.
	 */
	CabeceraAvocaFacilidadPagoTR cabeceraAvocaFacilidadPagoTR;
	/**
	 * Child screen opened when ProcesoCoactivoDS returns at least one row for the selected
	 * reception.
	 */
	CabeceraProcesoFacilidadPagoTR cabeceraProcesoFacilidadPagoTR;
		
	private final String titulo_reporte = "Solicitud Facilidad de Pago";

	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogadoCBR id_abogado;
	
	CcTextItem estado;
	/**
	 * Holds the "nitocc" property, used to match the logged-in user against the lawyer table.
	 */
	String num_doc;
	
	/**
	 * Hidden filter items, built in generarFilterItems with default "1" for the estado and actual
	 * fields, so the filter form carries those values without user input.
	 */
	private CcTextItem aprobado;
	private CcTextItem actual;

	public CabeceraFacilidadPagoTR() {
		super(RemisionTituloDS.getInstance(), true);
		init();
	}


	/**
	 * Both child screens are registered before any filter runs, so either can be invoked from
	 * button 1. The code relies on the filter items already existing, since nombre_reporte,
	 * fecha_ini and fecha_fin are assigned only in generarFilterItems.
	 */
	private void init() {
		
		cabeceraAvocaFacilidadPagoTR = new CabeceraAvocaFacilidadPagoTR();
		addTransaction(cabeceraAvocaFacilidadPagoTR);
		
		cabeceraProcesoFacilidadPagoTR = new CabeceraProcesoFacilidadPagoTR();
		addTransaction(cabeceraProcesoFacilidadPagoTR);

		setTitulo(titulo_reporte);
		getButton1().setTitle("Registrar Solicitud");
		getButton1().setWidth(180);
		// Starts disabled because no row is selected yet; cambiaSelectedRecord turns it on and
		// off.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		
		fecha_fin.setRequired(true);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Matches a lawyer with estado 1 and es_coor 0 whose document number equals num_doc.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);

		// If the logged-in user is an active lawyer, fix the lawyer filter to them
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();

				// The filter runs in both branches, so the grid's first load always waits for this
				// lookup. When several lawyers match, only the first row's id is used, and the
				// field is then locked.
				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					CabeceraFacilidadPagoTR.this.eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				} else {
					CabeceraFacilidadPagoTR.this.eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
			}
		});
		
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recepciones de Titulo Aprobados");
		return grid;
	}

	/**
	 * Stores the selection for eventoBoton1; button 1 is enabled only while a row is selected.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;

		if (listGridRecord == null) {
			getButton1().disable();
			return;
		}

		getButton1().enable();

	}

	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		
		// Each amount defaults to 0.00 when the record lacks it. The null test uses the double
		// accessor, and the value is then parsed from the attribute's string form.
		double valor_abono =0.00;
		if(record.getAttributeAsDouble(RemisionTituloDS.Fields.valor_abono.toString())!=null){
			valor_abono = Double.parseDouble(record.getAttribute(RemisionTituloDS.Fields.valor_abono.toString()));
		}
		double valor_abono_calc =0.00;
		if(record.getAttributeAsDouble(RemisionTituloDS.Fields.valor_abono_calc.toString())!=null){
			valor_abono_calc=Double.parseDouble(record.getAttribute(RemisionTituloDS.Fields.valor_abono_calc.toString()));
		}
		
		double valor_capital =0.00;
		if(record.getAttributeAsDouble(RemisionTituloDS.Fields.valor_capital.toString())!=null){
			valor_capital = Double.parseDouble(record.getAttribute(RemisionTituloDS.Fields.valor_capital.toString()));
		}
		
		int aplica_porcentaje_liq=0;
		// Only 0 and 1 lead anywhere: 0 skips the payment check, and 1 applies it. Any other value
		// leaves the button with no effect beyond setting the record and the action.
		aplica_porcentaje_liq = record.getAttributeAsInt("aplica_porcentaje_liq");
		
		if (aplica_porcentaje_liq== 0) {
			
			Criteria criteria = new Criteria();
			criteria.addCriteria(RemisionTituloDS.Fields.id_remision_titulo.toString(),record.getAttributeAsString(RemisionTituloDS.Fields.id_remision_titulo.toString()));

			ProcesoCoactivoDS.getInstance().fetchData(criteria, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {

					// The error window is shown before the status check. On failure the method
					// stops without opening any child.
					WinModalError.mostrarMensaje(response, rawData, request);

					if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
						return;
					}

					Record[] datos = response.getData();

					// Any process row found for the reception id sends the user to the process
					// child; an empty result sends them to the avoca child.
					if (datos.length > 0)
						invocarHijo(cabeceraProcesoFacilidadPagoTR);

					else
						invocarHijo(cabeceraAvocaFacilidadPagoTR);
				}
			});
		} else {
			if (aplica_porcentaje_liq== 1) {
				
				// The required minimum payment must be registered and capital must be positive
				double cero_capital=0.00;
				// Worked example: valor_abono 150, valor_abono_calc 150 and valor_capital 1000
				// pass and go on to the process lookup. valor_abono 100 against 150, or a capital
				// of 0, stops here with the minimum-payment message.
				if ((valor_abono<valor_abono_calc)||(valor_capital <= cero_capital)) {
					
					SC.say("Solo se pueda registrar solicitud, siempre que en el módulo contable cuente con el pago mínimo del 15% del total de la deuda registrado.");
												
				} else {
			
			// Same lookup and routing as the branch for aplica_porcentaje_liq 0.
			Criteria criteria = new Criteria();
			criteria.addCriteria(RemisionTituloDS.Fields.id_remision_titulo.toString(),record.getAttributeAsString(RemisionTituloDS.Fields.id_remision_titulo.toString()));

			ProcesoCoactivoDS.getInstance().fetchData(criteria, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {

					WinModalError.mostrarMensaje(response, rawData, request);

					if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
						return;
					}

					Record[] datos = response.getData();

					if (datos.length > 0)
						invocarHijo(cabeceraProcesoFacilidadPagoTR);

					else
						invocarHijo(cabeceraAvocaFacilidadPagoTR);
				}
			});
				
			}
		}
		}
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		aprobado = new CcTextItem(AprobacionDenegacionDS.Fields.estado.toString(),"estado");
		aprobado.setDefaultValue("1");
		aprobado.setVisible(false);
		
		actual = new CcTextItem(AprobacionDenegacionDS.Fields.actual.toString(),"actual");
		actual.setDefaultValue("1");
		actual.setVisible(false);
		
		// No.reporte----------------------------------------
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		// Both dates are made required in init and linked by validarRangoFechas; filterFechas
		// returns this same pair.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(300);
		// Only digit key presses are accepted, and the value is right-aligned and cleared on
		// click; the correspondence number below works the same way.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(300);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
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

		
		// This order is the order of the filter form. nombre_reporte stays hidden and carries the
		// report title as its value.
		FormItem[] array = { nombre_reporte,fecha_ini,fecha_fin,titulo,par,numero_remision,numero_correpondencia,id_abogado,aprobado,actual};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini,fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// No report service is defined for this screen.
		return null;
	}
}
