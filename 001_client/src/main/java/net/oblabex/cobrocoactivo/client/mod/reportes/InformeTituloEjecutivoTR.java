/*
 * Builds the executive title report filter screen on FiltroGeneralTR with InformeTituloEjecutivoDS
 * and the jasper service inf_titulo_ejec. Its filter has a hidden report name, a reception date
 * range whose end defaults to one month from today, and a mining title picker. No download button
 * is set up, and selecting a grid row does nothing.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeTituloEjecutivoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeTituloEjecutivoTR extends FiltroGeneralTR {

	private final String titulo_reporte = "Informe de Titulo Ejecutivo";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	private CcTituloMinero titulo;

	public InformeTituloEjecutivoTR() {
		super(InformeTituloEjecutivoDS.getInstance(), true);
		inicializar();
	}

	/**
	 * Hides buttons 1 to 4 and leaves only the filter button; it needs nombre_reporte, which was
	 * built during super().
	 */
	private void inicializar() {
		this.setTitulo("Informe de Titulo Ejecutivo");
		getFiltrarButton().setVisible(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// This runs from the superclass constructor, before titulo_reporte's initializer, so
		// inicializar sets the default again.
		nombre_reporte.setDefaultValue(titulo_reporte);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		// The end date starts one month after today, so a screen opened on the 10th shows the 10th
		// of the next month.
		fecha_fin.setValue(DateToolSH.addMonthsToDateSafe(new Date(), 1));

		titulo = new CcTituloMinero(true);

		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, titulo };
	}

	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_titulo_ejec";
	}

}
