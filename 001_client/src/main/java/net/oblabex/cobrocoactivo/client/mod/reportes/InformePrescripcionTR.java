/*
 * Builds the filter form and result grid for the prescription report on the InformePrescripcionDS
 * data source. The constructor hands over the data source and then runs init, which adjusts filter
 * items already built by generarFilterItems. init hides the four buttons, makes both dates
 * required, sets the end date from the configured vigencia, and runs an initial filter.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformePrescripcionDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoResol;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMaeTerDoc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformePrescripcionTR extends FiltroGeneralTR {

	private final String titulo_reporte = "Informe de Prescripción";

	private CcTextItem nombre_reporte;
	private ListGridSH adminGrid;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcMaeTerDoc tercero;
	private CcConceptoResol id_concepto_resol;
	private CcTextItem numero_remision;
	private CcAbogado id_abogado;

	public InformePrescripcionTR() {
		super(InformePrescripcionDS.getInstance());
		this.init();
	}

	/**
	 * init dereferences the items created in generarFilterItems, so those items must exist before
	 * the constructor calls init.
	 */
	private void init() {
		setTitulo(titulo_reporte);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		tercero.setOnClickClear(true);
		int year = ServicesPropertiesHandler.getInstance().getVigencia();
		// The end-date default is computed from the vigencia year plus five.
		fecha_fin.updateLastDay(year + 5);
		// Runs the filter once, so the grid loads with the defaulted date range.
		eventoFiltrarTransaction();
	}

	/**
	 * Left empty, so selecting a grid row has no effect in this report.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Prescripción", false, true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Prescripción", false, false);
		// Links the two date items as a start/end range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulo = new CcTituloMinero(true);
		tercero = new CcMaeTerDoc();
		tercero.setTitle("Titular");
		id_concepto_resol = new CcConceptoResol();
		// The item is submitted under the key no_resolucion, not the field name numero_remision.
		numero_remision = new CcTextItem("no_resolucion", "No. Resolución");
		numero_remision.setWidth(150);
		numero_remision.setOnClickClear(true);
		this.id_abogado = new CcAbogado();

		// The array order is the order the filters appear on the form.
		FormItem[] f = { nombre_reporte, fecha_ini, fecha_fin, titulo, tercero, id_concepto_resol, numero_remision,
				id_abogado };
		return f;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fecha = { fecha_ini, fecha_fin };
		return fecha;
	}

	@Override
	protected String defineServicioJasper() {
		// The Jasper report name comes from the same data source passed to the constructor.
		return InformePrescripcionDS.getInstance().JASPER_NAME;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Informe");
		return adminGrid;
	}

}
