/*
 * Shows seizure records from SecuestroDS, filtered by a date range and other fields, and opens one
 * child form to register the diligence for the chosen row. The base class calls back into
 * generarFilterItems, cambiaSelectedRecord and eventoBoton1. The selected row is kept in record
 * and handed to the child with an INICIALIZAR action when button 1 is pressed. Button 1 starts
 * disabled and then follows the grid selection.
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

public class CabeceraDiligenciaTR extends FiltroGeneralTR {

	/**
	 * Last row passed to cambiaSelectedRecord, or null once nothing is selected; eventoBoton1
	 * forwards it as is.
	 */
	private ListGridRecord record;
	DetalleDiligenciaTR detalleDiligenciaTR;
	private CcDateItem fecha_ini, fecha_fin;
	CcTituloMinero	titulo;
	CcTextItem 		numero_correpondencia;
	private CcTextItem numero_remision;

	public CabeceraDiligenciaTR() {
		super(SecuestroDS.getInstance());
		init();
	}

	private void init() {

		detalleDiligenciaTR = new DetalleDiligenciaTR();
		addTransaction(detalleDiligenciaTR);

		// configurar boton 1
		setTitulo("Diligencia de Secuestro");
		getButton1().setTitle("Registrar Diligencia");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// The date items are assigned only in generarFilterItems, so that method must have run
		// before init reaches here, or these calls throw a NullPointerException.
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Secuestro MC");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// Button 1 is enabled exactly when a row is selected, so the registration child is reached
		// through it only with a row to work on.
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
		} else {
			getButton1().enable();

		}
	}

	@Override
	protected void eventoBoton1() {

		// Record and action are set before invocarHijo so the child starts from this row in
		// INICIALIZAR mode.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleDiligenciaTR);
	}


	/* desde aca se maneja el filtro* */
	@Override
	protected FormItem[] generarFilterItems() {

		fecha_ini 		= new CcDateItem("fecha_ini", "Fecha Inicial Secuestro", false, true);
		fecha_fin 		= new CcDateItem("fecha_fin", "Fecha Final Secuestro", false, true);

		// Comes after both items are created because it takes the pair; the same two items are
		// what filterFechas returns.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo			= new CcTituloMinero(true);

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

		FormItem[] array= { fecha_ini, fecha_fin, numero_remision, numero_correpondencia, titulo };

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
