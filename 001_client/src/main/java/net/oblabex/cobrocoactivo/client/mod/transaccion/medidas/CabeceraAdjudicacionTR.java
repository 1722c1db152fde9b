/*
 * Lists seizure records from the SecuestroDS data source, filtered by a seizure date range, a
 * mining title and a seizure number, and lets the user designate a justice auxiliary for one of
 * them. Selecting a grid row stores it and enables the "Designar" button. Pressing that button
 * hands the stored row and the INICIALIZAR action to the DetalleAdjudicacionTR child transaction.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraAdjudicacionTR extends FiltroGeneralTR {
	/**
	 * Last row passed to cambiaSelectedRecord, or null when nothing is selected; eventoBoton1
	 * forwards it to the child.
	 */
	private ListGridRecord record;

	DetalleAdjudicacionTR detalleAdjudicacionTR;
	CcTituloMinero titulo;
	CcTextItem proceso;
	CcAnho anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	public CabeceraAdjudicacionTR() {
		super(SecuestroDS.getInstance());
		init();
	}

	private void init() {
		/*Asignar hijos*/
		detalleAdjudicacionTR = new DetalleAdjudicacionTR();
		// Registered as a child so that invocarHijo can open it later.
		this.addTransaction(detalleAdjudicacionTR);

		//Configurar la transaccion
		this.setTitulo("Designación Auxiliar De La Justicia");
		this.getButton1().setTitle("Designar");
		this.getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH list = super.defineAdminGrid();
		list.setTituloGrilla("Secuestros");
		return list;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		if (record == null) {
			this.getButton1().disable();
			return;
		}

		this.getButton1().enable();
	}

	@Override
	protected void eventoBoton1() {
		// Record and action are set before invoking the child, so it starts from this row.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(detalleAdjudicacionTR);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		titulo = new CcTituloMinero();
		proceso = new CcTextItem("no_auto", "No. Secuestro");

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Secuestro", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Secuestro", false, true);

		return new FormItem[] { fecha_ini, fecha_fin, titulo, proceso };
	}

	/**
	 * Campos del rango de fechas del filtro
	 */
	protected FormItem[] filterFechas() {
		// Returns the instances built in generarFilterItems, so both entries are null until that
		// method has run.
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
