/*
 * Builds a filter screen for the mass-load title filing report on top of FiltroGeneralTR.
 * generarFilterItems creates the filter fields, inicializar then adjusts the layout, and
 * defineServicioJasper names the report for the base class. There is no eventoExcel override, so
 * export uses the base behaviour. All methods share the item fields, so generarFilterItems must
 * have run first.
 */
package net.oblabex.cobrocoactivo.client.mod.administracion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.administracion.InformeAdminRadicacionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeAdminRadicacionTitulo extends FiltroGeneralTR {
	/**
	 * As a compile-time constant it can be read safely even while the superclass constructor is
	 * still running.
	 */
	private final String titulo_reporte = "Carga_Masiva_Radicacion_Titulos";

	/**
	 * These fields are assigned in generarFilterItems; giving them initializers would reset them
	 * after the superclass constructor returns.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;	
	private CcDateItem fecha_fin;	
	private CcTituloMinero titulo;
	private CcPar par; 
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	
	
	public InformeAdminRadicacionTitulo() {
		// inicializar DS 
		super(InformeAdminRadicacionTituloDS.getInstance());
		// inicializar dereferences nombre_reporte and the date items, so generarFilterItems must
		// already have created them during the superclass constructor.
		inicializar();
	}

	private void inicializar() {
		setTitulo("Informe Carga Masiva Radicación Títulos"); 
		// The results and principal layouts and the four generic buttons are hidden, but the
		// filter button is left visible.
		hideResultadosLayout(null);
		hidePrincipalLayout(null);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		// Hidden item carrying the report name as its default value, also set in
		// generarFilterItems.
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
	}

	/**
	 * Empty, so row selection does nothing here.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {		
		}

	/**
	 * Each item goes into a field so that inicializar and filterFechas work on these same
	 * instances; the array order is the order given to the base class.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte	=  new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Restricts keystrokes to digits.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		FormItem[] array = {nombre_reporte,fecha_ini,fecha_fin, titulo,par,numero_remision, numero_correpondencia};
		return array;
	}

	/**
	 * Exposes the two date items created in generarFilterItems.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini,fecha_fin};
		return array;
	}

	/**
	 * Reads the report name from the JASPER_NAME of the DS singleton passed to the superclass
	 * constructor.
	 */
	@Override
	protected String defineServicioJasper() {
		return InformeAdminRadicacionTituloDS.getInstance().JASPER_NAME;
	}
}
