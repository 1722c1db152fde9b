/*
 * Shows a filterable grid of payment facilities and lets the user open the planning screen for the
 * one selected. The constructor binds the screen to FacilidadPagoDS and then runs init, which
 * wires in the DetallePlanificaFPTR child and sets up the buttons and date filters. Init needs the
 * filter items that generarFilterItems creates, so those fields must be set before init runs.
 * Selecting a row turns the register button on or off, and eventoBoton1 passes the selected record
 * to the child.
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

public class CabeceraPlanificaFPTR extends FiltroGeneralTR {

	private ListGridRecord record;
	
	DetallePlanificaFPTR detallePlanificaTR;
	
	private final String titulo_reporte = "Registro Planificación del Acuerdo";
	
	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	private CcTextItem proceso;
	
	private CcTextItem avoca;
	
	private CcTituloMinero titulo;
	
	public CabeceraPlanificaFPTR() {
		super(FacilidadPagoDS.getInstance());
		
		init();
	}

	private void init() {

		// One child screen is created here and reused on every button press, not rebuilt per
		// click.
		detallePlanificaTR = new DetallePlanificaFPTR();
		addTransaction(detallePlanificaTR);
		
		setTitulo(titulo_reporte);
		
		getButton1().setTitle("Registrar Planificación");
		getButton1().setWidth(180);
		// Starts disabled because nothing is selected yet; cambiaSelectedRecord enables it once a
		// row is picked.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Hidden, because it only carries the report title as a default value.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		// Both dates are required, so the grid cannot be filtered until each one has a value.
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		eventoFiltrarTransaction();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		
		grid.setTituloGrilla("Facilidades de Pago");
		
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// The record is kept here because eventoBoton1 runs later and needs it.
		this.record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();
		}
	}

	@Override
	protected void eventoBoton1() {
		// The record and the INICIALIZAR action are set before invocarHijo so the child can read
		// them when it starts.
		setRecordItem(this.record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detallePlanificaTR);
	}

	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo_reporte);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Facilidad",false,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Facilidad",false,true);
		// Links the two date items so the range between them is checked.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		titulo.setColSpan(4);
		
		//filtro por No. Proceso
		proceso = new CcTextItem("no_proceso","No. Proceso");
		proceso.setWidth(150);
		// Only digit keys are accepted, so the process number stays numeric.
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		//filtro por No. Avoca
		avoca = new CcTextItem("no_auto","No. Avoca");
		avoca.setWidth(150);
		avoca.setKeyPressFilter("[0-9]");
		avoca.setTextAlign(Alignment.RIGHT);
		avoca.setOnClickClear(true);

		// The order of this array is the order in which the filter fields appear.
		return new FormItem[] {nombre_reporte,fecha_ini, fecha_fin,titulo,proceso,avoca};
	}

	protected FormItem[] filterFechas() {
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		// Returning null means no Jasper report service is defined for this screen.
		return null;
	}
}
