/*
 * Lists secuestro records through the inherited filter screen and lets the user open the appraisal
 * detail for the selected row. The filter form holds a hidden report name, a required start and
 * end date pair and an auto number that accepts only digits. Selecting a row stores it and enables
 * the register button. Pressing that button passes the row with the INICIALIZAR action to the
 * DetalleAvaluoTR child that the constructor registered.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class CabeceraAvaluoTR extends FiltroGeneralTR {

	private String titulo = "Registro de Avalu"+"\u00F3";
	private CcTextItem nombre_reporte;
	/**
	 * Child screen registered with addTransaction in the constructor and opened by eventoBoton1.
	 */
	private DetalleAvaluoTR detalleAvaluoTR = new DetalleAvaluoTR() ;
	/**
	 * Last selected grid row; it is null while nothing is selected, which keeps button 1 disabled.
	 */
	private ListGridRecord record;
	private CcDateItem  fecha_ini;
	private CcDateItem  fecha_fin;
	private CcTextItem  numero;

	public CabeceraAvaluoTR() {
		super(SecuestroDS.getInstance());
		
		this.addTransaction(detalleAvaluoTR);
		
		init();
	}

	/**
	 * Dereferences nombre_reporte, fecha_ini and fecha_fin, which are assigned only in
	 * generarFilterItems, so that method must have run before this one.
	 */
	private void init() {
		this.setTitulo(titulo);
		this.getButton1().setTitle("Registrar Avalu"+"\u00F3");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");

		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record=record;
		if(record==null){
			this.getButton1().disable();
		}else{
			this.getButton1().enable();
		}
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha inicial",true,true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha final",false,true);
		
		this.numero = new CcTextItem("no_auto","N"+"\u00FA"+"mero Auto");
		// The key filter lets through only single digit characters, so letters or separators typed
		// into the auto number are dropped.
		this.numero.setKeyPressFilter("[0-9]");
				
		// Links the two date items so their range is validated together; both must already exist,
		// which is why this call comes after they are created.
		DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);
		
		

		FormItem[] items = new FormItem[] {nombre_reporte,this.fecha_ini,this.fecha_fin,this.numero};

		return items;

	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the date pair is reported as date filters; the auto number and the report name are
		// left out.
		FormItem[] items = new FormItem[] {this.fecha_ini, this.fecha_fin};
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH lgr=super.defineAdminGrid();
		lgr.setTituloGrilla("Secuestros");
		return lgr;

	}
	
	@Override
	protected void eventoBoton1() {
		// Record and action are set before invocarHijo so the child finds them when it reads
		// getRecordItem and getAccionItem, as DetalleAvaluoTR.actualizarEstadoItem does.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(detalleAvaluoTR);
	}
}
