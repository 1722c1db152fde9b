/*
 * Builds the filter screen for the collections and payments report. generarFilterItems creates the
 * report-name, date, reception number, title, debt concept and lawyer items and stores them in
 * fields. inicializar then sets the title and required dates on them, and the base class reads the
 * date pair and report service name from the two overrides.
 */
package net.oblabex.cobrocoactivo.client.mod.administracion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfReporteRecaudoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoDeuda;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InfReporteRecaudoTR extends FiltroGeneralTR {

	
	/**
	 * Compile-time constant reused as the screen title and as the default of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo_reporte = "Informe de Recaudos Pagos";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem numero_remision;
	private CcTituloMinero codigo_titulo;	
	private CcAbogado id_abogado;
	private CcConceptoDeuda id_concepto_deuda;
	
	public InfReporteRecaudoTR() {
		super(InfReporteRecaudoDS.getInstance());		
		inicializar();
	}

	/**
	 * Relies on generarFilterItems having already assigned every field it touches; otherwise it
	 * throws a NullPointerException.
	 */
	private void inicializar() {
		// fijar el titulo de la pantalla
		setTitulo(titulo_reporte);
		// Turns off the four generic buttons the base screen provides.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
		// Both dates must be filled in before the report can be requested.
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

		
		// The dates here are labelled by payment-facility date, unlike the reception dates on the
		// other report screens.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Facilidad", false,
		true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Facilidad", false,
		true);
		// Links the two date items so the range check covers both.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		numero_remision = new CcTextItem("numero_remision",
				"Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		codigo_titulo = new CcTituloMinero(true);
		codigo_titulo.setOnClickClear(true);
		
	
		id_concepto_deuda = new CcConceptoDeuda();	
		id_concepto_deuda.setOnClickClear(true);
		
		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);

		
		// Submitted filters, beginning with the hidden report name and the two required dates.
		FormItem[] array = { nombre_reporte, fecha_ini,
		fecha_fin, codigo_titulo, numero_remision, id_concepto_deuda, id_abogado };
		
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Jasper report service that these filters are submitted to.
		return "inf_reporte_recaudo";
	}

}
