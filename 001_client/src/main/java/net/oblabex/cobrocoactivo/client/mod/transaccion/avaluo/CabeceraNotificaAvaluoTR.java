/*
 * Lists appraisal records, filtered by mining title, process number and year, and hands the
 * selected appraisal to DetalleNotificaAvaluoTR to register its notification. init creates and
 * registers the child and sets up the buttons, hiding buttons 2 to 4. Selecting a row stores it
 * and toggles button 1. Pressing button 1 sets the record and the INICIALIZAR action and then
 * invokes the child. No date filter items or report service are defined.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvaluoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraNotificaAvaluoTR extends FiltroGeneralTR {

	/**
	 * Selected appraisal row, or null when the selection is cleared.
	 */
	private ListGridRecord record;
	DetalleNotificaAvaluoTR detalleNotificaTR ;
	CcTituloMinero titulo ;
	CcTextItem proceso ;
	CcAnho anho ;
	
	public CabeceraNotificaAvaluoTR() {
		super(AvaluoDS.getInstance());
		
		init();
	}
	
	private void init(){
		
		this.detalleNotificaTR = new DetalleNotificaAvaluoTR();
		this.addTransaction(this.detalleNotificaTR);

		this.setTitulo("Registro Notificaci"+"\u00F3"+"n Avaluo");
		this.getButton1().setTitle("Registrar Notificaci"+"\u00F3"+"n");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		ListGridSH lgr=super.defineAdminGrid();
		lgr.setTituloGrilla("Avaluos");
		return lgr;
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// A null record means the selection was cleared; disabling the button then keeps
		// eventoBoton1 from passing a null record to the child.
		this.record=record;
		
		if(record==null){
			this.getButton1().disable();
		}else{
			this.getButton1().enable();
		}
	}

	@Override
	protected void eventoBoton1() {
		// Record and action are set before the child is invoked so it can read them when it
		// starts.
		this.setRecordItem(this.record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		super.invocarHijo(this.detalleNotificaTR);		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The three filter items are rebuilt each time this is called and kept in fields as well
		// as returned.
		this.titulo = new CcTituloMinero();
		this.proceso = new CcTextItem("no_proceso","No. Proceso");
		this.anho = new CcAnho();
		
	    
		FormItem[] items = new FormItem[] {this.titulo, this.proceso, this.anho};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		// No date items are declared for this screen's filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
