/*
 * Filter screen over the PlanificaFPDS data source. The user picks one row in the "Planificación"
 * grid and opens DetalleAbonoCuentaTR on it. generarFilterItems creates the filter fields, and
 * init, called from the constructor, then configures them. Those fields must therefore already
 * exist by the time the superclass constructor returns. Selecting a row stores it in record and
 * enables the first button, which passes record to the child with the INICIALIZAR action.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.PlanificaFPDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTasaInteres;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraAbonoCuotaTR extends FiltroGeneralTR {

	private String titulo ="Registro Abonos";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private ListGridRecord record;
	private CcTituloMinero titulomin;
	private CcTextItem proceso;
	private CcAnho anho;
	private CcTasaInteres interes_corriente;
	private CcTasaInteres interes_mora;
	
	private DetalleAbonoCuentaTR detalleAbonoTR;

	public CabeceraAbonoCuotaTR() {
		super(PlanificaFPDS.getInstance());
		init();
	}

	private void init() {
		setTitulo(titulo);
		// The same instance is registered here and later opened in eventoBoton1.
		detalleAbonoTR = new DetalleAbonoCuentaTR();
		addTransaction(detalleAbonoTR);
		getButton1().setTitle("Consultar Cuotas");
		getButton1().setWidth(180);
		// Starts disabled because record stays null until a grid row is selected.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		condicionesItems();

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grd = super.defineAdminGrid();
		grd.setTituloGrilla("Planificación");
		return grd;
	}
	/**
	 * Keeps the latest selection; a null selection disables the button, so eventoBoton1 is not
	 * reachable without a row.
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
	 * The record and the action are set on this screen before the child is invoked.
	 */
	protected void eventoBoton1() { 
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleAbonoTR);
	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte",
				"nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Acuerdo", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Acuerdo", false, true);
		// Links the start and end date items so the range between them is checked.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulomin=new CcTituloMinero();

		proceso = new CcTextItem("no_proceso", "No. Proceso");
		proceso.setWidth(150);
		// Only digit keys are accepted, so the process number can be typed only as digits.
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		anho = new CcAnho();
		anho.setTitle("Año Proceso");
		anho.setOnClickClear(true);
		
		interes_corriente = new CcTasaInteres();
		interes_mora = new CcTasaInteres();
		
		interes_corriente.setName("id_tasa_interes_corriente");
		interes_mora.setName("id_tasa_interes_mora");
		
		interes_corriente.setTitle("Tasa de Interes Corriente");
		interes_mora.setTitle("Tasa de Interes Mora");
		// Each rate list is restricted to rates whose facility flag, aplica_facilidad_ic or
		// aplica_facilidad_im, equals "1".
		interes_corriente.addAttributeFilter("aplica_facilidad_ic", "1");
		interes_mora.addAttributeFilter("aplica_facilidad_im", "1");
		
		// The hidden report-name item is still part of the form alongside the seven visible
		// filters.
		FormItem filterItems[] = { nombre_reporte, fecha_ini, fecha_fin, interes_corriente,interes_mora,proceso,anho,titulomin };
		return filterItems;
	}
	/**
	 * Only the two date items are returned, out of the eight filter items.
	 */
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
	
	private void condicionesItems(){
		fecha_ini.updateYearFirstDay();
	}

}
