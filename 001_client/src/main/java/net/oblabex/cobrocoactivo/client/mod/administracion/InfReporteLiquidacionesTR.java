/*
 * Builds the filter screen for the liquidations-by-concept report. generarFilterItems creates and
 * stores the form items, and inicializar then sets the title, the hidden report name and the
 * required dates. The base class receives the date pair from filterFechas and the report service
 * name from defineServicioJasper.
 */
package net.oblabex.cobrocoactivo.client.mod.administracion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfReporteLiquidacionesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InfReporteLiquidacionesTR extends FiltroGeneralTR {

	/**
	 * Compile-time constant used both as the screen title and as the default value of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo_reporte = "Informe de Liquidaciones por Concepto";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem radicado;
	private CcTextItem numero_proceso;
	private CcAbogado id_abogado;

	public InfReporteLiquidacionesTR() {
		super(InfReporteLiquidacionesDS.getInstance());		
		inicializar();
	}

	/**
	 * Uses items assigned in generarFilterItems, so it must run after that method or it fails on
	 * null fields.
	 */
	private void inicializar() {
		// fijar el titulo de la pantalla
		setTitulo(titulo_reporte);
		// Hides the four generic buttons of FiltroGeneralTR on this report screen.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The report name stays in the form as a hidden value, so it is submitted with the
		// filters.
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
		// Both dates are mandatory, so the report is always bounded by a reception date range.
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false,
		true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false,
		true);
		// Ties the start and end dates together for the range check.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		titulo.setWidth(300);		
		
		par = new CcPar();
		par.setWidth(300);
		
		numero_remision = new CcTextItem("numero_remision",
				"Número Recepción");
		numero_remision.setWidth(150);
		// Only digits can be typed into the reception number.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		radicado = new CcTextItem("numero_correpondencia","Radicado");
		radicado.setWidth(300);
		radicado.setKeyPressFilter("[0-9]");
		radicado.setTextAlign(Alignment.LEFT);
		radicado.setOnClickClear(true);
		
		numero_proceso = new CcTextItem("no_proceso_proc","No. Proceso");
		numero_proceso.setWidth(300);
		numero_proceso.setKeyPressFilter("[0-9]");
		numero_proceso.setTextAlign(Alignment.RIGHT);
		numero_proceso.setOnClickClear(true);
		
		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);
		id_abogado.setWidth(300);

		// Form items submitted as filters, starting with the hidden report name and the two
		// required dates.
		FormItem[] array = { nombre_reporte, fecha_ini,
		fecha_fin, titulo, par, numero_remision, id_abogado };
		
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Name of the Jasper report service that receives these filters.
		return "inf_mc_liq_conceptos";
	}

}
