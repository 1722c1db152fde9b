/*
 * Lists precautionary measures from MedidaCautelarDS, filtered by embargo date range, reception
 * and correspondence numbers and title. For the selected measure it offers two actions: lifting it
 * or terminating it. Each action opens its own child transaction, registered in init, and both
 * receive the same stored row with an INICIALIZAR action. The two buttons are enabled together,
 * and only for a row whose estado and levantamiento flags are both false; with no selection, or
 * with either flag set, both are disabled.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraLevantaMedidaTR extends FiltroGeneralTR {

	/**
	 * Row from the latest selection change, shared by eventoBoton1 and eventoBoton2; null after
	 * the selection is cleared.
	 */
	private ListGridRecord record;
	DetalleLevantaMedidaTR detalleLevantaTR;
	TerminacionMCTR terminacionMCTR;
	private CcDateItem fecha_ini, fecha_fin;
	CcTituloMinero	titulo;
	CcTextItem 		numero_correpondencia;
	private CcTextItem numero_remision;

	public CabeceraLevantaMedidaTR() {
		super(MedidaCautelarDS.getInstance());
		init();
	}

	private void init() {

		detalleLevantaTR= new DetalleLevantaMedidaTR();
		addTransaction(detalleLevantaTR);

		// Registered like the lifting child so that invocarHijo in eventoBoton2 can open it.
		terminacionMCTR= new TerminacionMCTR();
		addTransaction(terminacionMCTR);

		// configurar boton 1
		setTitulo("Levantamiento/Terminación Medida Cautelar");
		getButton1().setTitle("Levantamiento MC");
		getButton1().setWidth(160);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(true);
		getButton2().setIcon("./icon/add.png");
		getButton2().setWidth(160);
		getButton2().setTitle("Terminación MC");
		getButton2().setDisabled(true);

		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// fecha_ini and fecha_fin are created in generarFilterItems, which must therefore have run
		// before init dereferences them here.
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Medidas Cautelares");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;

		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
		} else {
			// Example: estado false and levantamiento false enable both actions; estado false with
			// levantamiento true disables both, so a row with either flag set offers neither
			// action.
			if(!listGridRecord.getAttributeAsBoolean("estado") && !listGridRecord.getAttributeAsBoolean("levantamiento")){
				getButton1().enable();
				getButton2().enable();
			}
			else{
				getButton1().disable();
				getButton2().disable();
			}

		}
	}

	@Override
	protected void eventoBoton1() {

		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleLevantaTR);
	}

	@Override
	protected void eventoBoton2() {
		// Same hand-off as eventoBoton1 with a different child, so both actions start from the row
		// selected when the button was pressed.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(terminacionMCTR);
	}

	/* desde aca se maneja el filtro* */
	@Override
	protected FormItem[] generarFilterItems() {

		fecha_ini 		= new CcDateItem("fecha_ini", "Fecha Inicial Embargo", false, true);
		fecha_fin 		= new CcDateItem("fecha_fin", "Fecha Final Embargo", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo			= new CcTituloMinero(true);

		numero_remision 		= new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// The key press filter rejects any keystroke other than a digit, and the value is
		// right-aligned like a number.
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
