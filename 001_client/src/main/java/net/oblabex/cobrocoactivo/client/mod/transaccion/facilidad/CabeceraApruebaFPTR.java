/*
 * Filter screen over FacilidadPagoDS that lists payment facilities and opens DetalleApruebaFPTR
 * for the selected one. Filter items come from generarFilterItems, and init adjusts them from the
 * constructor, so they must exist by the time init runs. init also runs the filter once, so the
 * grid loads when the screen is built. A selected row enables the first button, which passes that
 * row to the child with INICIALIZAR.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraApruebaFPTR extends FiltroGeneralTR {

	private ListGridRecord record;
	DetalleApruebaFPTR detalleApruebaFacilidadTR;
	/**
	 * Compile-time constant, so it already holds its value while the superclass is being
	 * constructed.
	 */
	private final String titulo_reporte = "Registro Aprobacion Facilidad de Pago";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem proceso;
	private CcTextItem avoca;
	private CcTituloMinero titulo;

	public CabeceraApruebaFPTR() {
		super(FacilidadPagoDS.getInstance());
		init();
	}

	private void init() {
		detalleApruebaFacilidadTR = new DetalleApruebaFPTR();
		addTransaction(detalleApruebaFacilidadTR);

		setTitulo(titulo_reporte);

		getButton1().setTitle("Registrar Aprobación");
		getButton1().setWidth(180);
		// Disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		// Filters immediately with the initial dates instead of waiting for user input.
		eventoFiltrarTransaction();

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grd = super.defineAdminGrid();
		grd.setTituloGrilla("Facilidades de Pago");
		return grd;
	}
	/**
	 * A null selection disables the button; any other row enables it.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		
		if (selectedRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}

	}
	/**
	 * Hands the stored row and the action over before opening the child.
	 */
	protected void eventoBoton1() { 
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleApruebaFacilidadTR);
	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte",
				"nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Facilidad", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Facilidad", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);
		titulo.setColSpan(4);
		
		proceso = new CcTextItem("no_proceso", "No. Proceso");
		proceso.setWidth(150);
		// Process and avoca numbers accept digit keys only and are right-aligned like numbers.
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		avoca = new CcTextItem("no_auto", "No. Avoca");
		avoca.setWidth(150);
		avoca.setKeyPressFilter("[0-9]");
		avoca.setTextAlign(Alignment.RIGHT);
		avoca.setOnClickClear(true);

		// Same order in which the items are listed here: hidden report name, two dates, title,
		// process and avoca.
		FormItem filterItems[] = { nombre_reporte, fecha_ini, fecha_fin,titulo,proceso,avoca};
		return filterItems;
	}
	protected FormItem[] filterFechas() {
		FormItem filterItems[] = { fecha_ini, fecha_fin };
		return filterItems;
	}

	/**
	 * No Jasper report service is defined for this screen.
	 */
	protected String defineServicioJasper() {
		return null;
	}

}
