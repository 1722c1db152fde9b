/*
 * Builds a filter screen for the mass-load persuasive collection report on top of FiltroGeneralTR.
 * generarFilterItems creates the filter fields, then inicializar hides the filter button, the
 * results layout and four generic buttons, and defineServicioJasper names the report. On Excel
 * export, eventoExcel posts the chosen date range to AdjuntoAvocaConocimientoDS and then runs the
 * base export. The item fields are shared by every method, so generarFilterItems must have run
 * first.
 */
package net.oblabex.cobrocoactivo.client.mod.administracion;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.administracion.AdjuntoAvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.administracion.InformeAdminCobroPersuasivoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeAdminCobroPersuasivo extends FiltroGeneralTR {
	/**
	 * Being a compile-time constant, this value is available even if read while the superclass
	 * constructor runs, before ordinary field initializers.
	 */
	private final String titulo_reporte = "Carga_Masiva_Cobro_Persuasivo";

	/**
	 * No initializers here: generarFilterItems fills these in, and an initializer would overwrite
	 * them once the superclass constructor returns.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;	
	private CcDateItem fecha_fin;	
	private CcTituloMinero titulo;
	private CcPar par; 
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	
	
	public InformeAdminCobroPersuasivo() {
		// inicializar DS 
		super(InformeAdminCobroPersuasivoDS.getInstance());
		// inicializar dereferences nombre_reporte and the date items, so they must already exist
		// from generarFilterItems running inside the superclass constructor.
		inicializar();
	}

	private void inicializar() {
		setTitulo("Informe Carga Masiva Cobro Persuasivo"); 
		// Leaves only the filter form on screen by hiding the filter button, the results layout
		// and the four generic buttons.
		getFiltrarButton().setVisible(false);
		hideResultadosLayout(null);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		// Hidden item whose value carries the report name; its default is set both here and in
		// generarFilterItems.
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
	}

	/**
	 * Empty, so a row selection has no effect here.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {		
		}

	/**
	 * The items are kept in fields because inicializar, eventoExcel and filterFechas use these
	 * same instances; the array order is the order given to the base class.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte	=  new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
		// Links the start and end date items as a range once both are built.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Typing in the number fields is limited to the digits 0 to 9.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		FormItem[] array = {nombre_reporte,fecha_ini,fecha_fin, titulo,par,numero_remision, numero_correpondencia};
		return array;
	}
	/**
	 * The date range is sent through AdjuntoAvocaConocimientoDS; because addData is asynchronous,
	 * the base export in super.eventoExcel() begins before the callback, which only displays the
	 * server response.
	 */
	@Override
	protected void eventoExcel() {
				Record record = new Record(); 
				record.setAttribute("fecha_ini", fecha_ini.getValueAsStringOblaBex());
				record.setAttribute("fecha_fin", fecha_fin.getValueAsStringOblaBex());
			AdjuntoAvocaConocimientoDS.getInstance().addData(record, new DSCallback() {
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
		 			WinModalError.mostrarMensaje(response, rawData, request);
					if (response.getStatus() != RPCResponse.STATUS_SUCCESS) return;
				}
			});
		super.eventoExcel();	
	}

	/**
	 * Returns the start and end date items built in generarFilterItems.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini,fecha_fin};
		return array;
	}

	/**
	 * Uses the JASPER_NAME of the DS singleton this screen was constructed with.
	 */
	@Override
	protected String defineServicioJasper() {
		return InformeAdminCobroPersuasivoDS.getInstance().JASPER_NAME;
	}
}
