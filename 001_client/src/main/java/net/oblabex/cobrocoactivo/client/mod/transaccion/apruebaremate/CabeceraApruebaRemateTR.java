/*
 * Filter screen over remate records that lets the user pick one remate and open its approval
 * detail. The filters are a required start and end date pair, a mining title selector and an act
 * number. Selecting a grid row enables the only visible button. That button hands the row to
 * DetalleApruebaRemateTR as the record item, with the INICIALIZAR action. The detail screen is
 * created and registered once in init and then reused for every row.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemateDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraApruebaRemateTR extends FiltroGeneralTR {
	

	/**
	 * Row last chosen in the grid, or null when nothing is selected; eventoBoton1 passes it on to
	 * the detail screen.
	 */
	private ListGridRecord record;
	DetalleApruebaRemateTR detalleApruebaTR;
	CcTituloMinero titulo;
	CcTextItem no_acta;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	public CabeceraApruebaRemateTR() {
		super(RemateDS.getInstance());
		init();

	}
	
	private void init(){
		this.detalleApruebaTR= new DetalleApruebaRemateTR();
		addTransaction(detalleApruebaTR);
		this.setTitulo("Registro Aprobacion Remate");
		this.getButton1().setTitle("Registrar Aprobacion");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		// fecha_ini and fecha_fin are assigned only in generarFilterItems, so those items must
		// already exist when init runs, or these calls fail.
		this.fecha_ini.setRequired(true);
		this.fecha_ini.updateYearFirstDayTag(true);
		this.fecha_fin.setRequired(true);
	}

	
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Remates");
		return grid;
	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		if (listGridRecord == null) {
			this.getButton1().disable();
			return;
		}
		this.getButton1().enable();
	}

	protected void eventoBoton1() {
		// The record and the action must be set before invocarHijo, because the detail screen's
		// actualizarEstadoItem initialises only when the action is INICIALIZAR and it fills its
		// header from the record item.
		this.setRecordItem(this.record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(this.detalleApruebaTR);
	}
	
	protected FormItem[] generarFilterItems() {
		this.fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Remate",false,true);
		this.fecha_fin = new CcDateItem("fecha_fin","Fecha Final Remate",false,true);
		// Links the two date items as one range before they are returned with the other filters.
		DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);
		
		this.titulo = new CcTituloMinero(true);
		this.no_acta = new CcTextItem("no_acta","No. Acta");
		FormItem filterItems[] = { fecha_ini, fecha_fin,this.titulo,no_acta };
		return filterItems;
	}
	
	protected FormItem[] filterFechas(){
		FormItem filterItems[] = { fecha_ini, fecha_fin };
		return filterItems;
	}
	
	protected String defineServicioJasper() {
		return null;
	}

}
