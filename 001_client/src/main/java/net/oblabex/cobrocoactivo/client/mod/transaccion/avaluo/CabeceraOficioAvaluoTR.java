/*
 * Lists appraisal records, filtered by mining title, process number and year, and passes the
 * selected one to DetalleOficioAvaluoTR to register an oficio. init creates and registers that
 * child, titles button 1 and starts it disabled, and hides buttons 2 to 4. Row selection stores
 * the record and enables or disables button 1. Pressing button 1 hands the stored record, with the
 * INICIALIZAR action, to the child.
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

public class CabeceraOficioAvaluoTR extends FiltroGeneralTR {

	/**
	 * Selected appraisal row, or null when nothing is selected.
	 */
	private ListGridRecord record;
	DetalleOficioAvaluoTR detalleOficioTR ;
	CcTituloMinero titulo ;
	CcTextItem proceso ;
	CcAnho anho ;
	
	public CabeceraOficioAvaluoTR() {
		super(AvaluoDS.getInstance());
		
		init();
	}
	
	private void init(){
		
		this.detalleOficioTR = new DetalleOficioAvaluoTR();
		this.addTransaction(this.detalleOficioTR);

		this.setTitulo("Registro Oficio Avaluo");
		this.getButton1().setTitle("Registrar Oficio");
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
		lgr.setTituloGrilla("Remates");
		return lgr;
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record=record;
		
		// Keeping the button disabled on a null record means eventoBoton1 only runs with a row to
		// pass on.
		if(record==null){
			this.getButton1().disable();
		}else{
			this.getButton1().enable();
		}
	}

	@Override
	protected void eventoBoton1() {
		// Record and action must be in place before invocarHijo so the child can read them when it
		// starts.
		this.setRecordItem(this.record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		super.invocarHijo(this.detalleOficioTR);		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.titulo = new CcTituloMinero();
		this.proceso = new CcTextItem("no_proceso","No. Proceso");
		this.anho = new CcAnho();
		
	    
		FormItem[] items = new FormItem[] {this.titulo, this.proceso, this.anho};
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		// No date filter items are declared for this screen.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
