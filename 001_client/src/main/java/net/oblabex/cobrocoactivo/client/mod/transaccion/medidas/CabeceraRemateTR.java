/*
 * Lists seizure records from SecuestroDS, filtered by seizure date range, reception and
 * correspondence numbers, seizure number and title, and opens one child to register an auction for
 * the chosen row. Button 1 follows the grid selection, and pressing it hands the stored row to the
 * child with an INICIALIZAR action.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraRemateTR extends FiltroGeneralTR {

	/**
	 * Set on every selection change and null when the grid has no selection; eventoBoton1 passes
	 * it on unchanged.
	 */
	private ListGridRecord record;
	DetalleRemateTR	detalleRemateTR;
	private CcDateItem fecha_ini, fecha_fin;
	CcTextItem 		numero_correpondencia;
	CcTextItem 		numero_remision;
	CcTituloMinero	titulo;
	CcTextItem 		proceso;

	public CabeceraRemateTR() {
		super(SecuestroDS.getInstance());
		init();
	}

	private void init() {

		detalleRemateTR= new DetalleRemateTR();
		addTransaction(detalleRemateTR);

		// configurar boton 1
		setTitulo("Diligencia Remate");
		getButton1().setTitle("Registrar Remate");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// Uses the items created in generarFilterItems; that method must have run first, or these
		// calls hit null fields.
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Secuestros");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;
		// No selection disables the registration button; any selected row enables it, with no
		// check on the row's attributes.
		if (listGridRecord == null) {
			getButton1().disable();
		}
		else{
			getButton1().enable();		
		}
	}

	@Override
	protected void eventoBoton1() {

		// Record and action are set before invocarHijo so the child opens on this row in
		// INICIALIZAR mode.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleRemateTR);
		
	}

	/* desde aca se maneja el filtro* */
	@Override
	protected FormItem[] generarFilterItems() {

		titulo		= new CcTituloMinero(true);
		// The item name no_auto identifies this field in the form, while its label reads No.
		// Secuestro.
		proceso		= new CcTextItem("no_auto", "No. Secuestro");
		fecha_ini 	= new CcDateItem("fecha_ini", "Fecha Inicial Secuestro", false, true);
		fecha_fin 	= new CcDateItem("fecha_fin", "Fecha Final Secuestro", false, true);

		// Takes both date items, so it must come after they are created.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		numero_remision 		= new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia 		= new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);

		FormItem[] array= { fecha_ini, fecha_fin, numero_remision, numero_correpondencia, proceso, titulo };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}
}
