/*
 * Client screen for the liquidation concepts of one remission, run as a child of a screen whose
 * record carries InfMCLiqudiacionDS fields, and itself the parent of LiquidaAbonoTR. The parent's
 * record arrives in actualizarEstadoItem, which builds the header, copies values into hidden items
 * (above all idRes, the remission ids) and filters the grid. Every bulk action and report after
 * that reads those hidden items. Selecting a row enables the per-record buttons, and Reg. Abono
 * hands that row to the payment screen. Two modal dialogs apply one change to all the remission's
 * liquidation records, and two buttons request the same Jasper report as PDF or XLS.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.contable;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.RecordList;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DebitoCobroDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfMCLiqudiacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaAbonoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaConceptoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaConceptoTotalDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LiquidaMasivaConceptoTotalDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcBanco;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoDeuda;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDebitoCobro;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionDetalleCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class LiquidaConceptoTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item holding the parent record's ids_remis; its value is sent as
	 * id_remision_titulo_in by the filter, both bulk dialogs and both reports.
	 */
	CcTextItem idRes;
    /**
     * Hidden items that only keep the parent's title codes and holder name, so the reports can
     * build their file name; they are not returned as filter fields.
     */
    private CcTextItem cod_titulo_det_agrup;
    private CcTextItem nombre_razon;
    /**
     * Grid row last passed to cambiaSelectedRecord (null when nothing is selected); eventoBoton4
     * forwards it to the payment screen.
     */
    private ListGridRecord record;
    private CcTituloMinero titulo;
    private CcConceptoDeuda id_concepto_deuda;
    /**
     * Child screen registered in init and opened by eventoBoton4.
     */
    private LiquidaAbonoTR liquidaAbonoTR;
    CcDebitoCobro id_debito;
    /**
     * Created in generarFilterItems rather than here; Button7 asks for the XLS report and Button8
     * opens the mass edit dialog.
     */
    private IButton Button7;
    private IButton Button8;
	
	public LiquidaConceptoTR() {
		super(LiquidaConceptoDS.getInstance(), true);
		init();
	}
	
	/**
	 * Button7 and Button8 are only assigned in generarFilterItems, so that method must already
	 * have run when init adds their click handlers; otherwise these calls fail with a null
	 * reference.
	 */
	private void init(){
		// Registering the child is what lets eventoBoton4 open it later through invocarHijo.
		liquidaAbonoTR = new LiquidaAbonoTR();
		addTransaction(liquidaAbonoTR);
		
		setTitulo("Registro de Concepto");
		setVisibleVolverButton(true);
		getFiltrarButton().setWidth(75);
		getPdfButton().setWidth(65);
		getExcelButton().setWidth(70);
		getButton1().setWidth(75);
		getButton2().setVisible(true);
		getButton2().setWidth(75);
		getButton3().setVisible(true);
		getButton3().setWidth(80);
		getButton4().setVisible(true);
		getButton4().setTitle("Reg. Abono");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(100);
		getButton5().setVisible(true);
		getButton5().setTitle("Abono Total");
		getButton5().setIcon("./icon/run.png");
		getButton5().setWidth(100);
		getButton6().setVisible(true);
		getButton6().setTitle("Inf. Liq");
		getButton6().setTooltip("Informe de Liquidación");
		getButton6().setWidth(75);
		getButton6().setIcon("./buttons/pdf.png");
		
		Button7.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();			
			}
		});
		// The two extra buttons go into the filter button row, next to the inherited buttons.
		getFilterButtonLayout().addMember(Button7);
		Button8.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton8();			
			}
		});
		getFilterButtonLayout().addMember(Button8);
		
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		
	}
	
	/**
	 * Activa o desactiva los botones de una transaccion padre con datos 
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any open edit panel is closed first, so it never shows data from the previously selected
		// row.
		hideEditLayout(null);
		this.record = listGridRecord;		
		// With no row selected only edit, delete and Reg. Abono are disabled, because those three
		// act on a single row.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		}
		
		// With a row selected the per-record buttons and both report buttons become usable.
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		getButton6().enable();
		Button7.enable();
	}
	
	@Override
	protected void eventoBoton1() {
		// After the base class prepares a new record, every field that identifies the liquidation
		// is unlocked, since a new row must choose its remission detail, debit and concept.
		super.eventoBoton1();
		
		editForm.getField(LiquidaConceptoDS.Fields.id_remision_titulo_det.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.id_debito.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.id_concepto_deuda.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.fecha_fin.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.valor_capital.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.fecha_ejecutoria.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.fecha_fin.toString()).setDisabled(false);
		// Limits the remission-detail picker to the remissions of the parent record, using the
		// same ids_remis value that the grid filters on.
		CcRemisionDetalleCc id_remision_titulo_det = (CcRemisionDetalleCc) this.editForm.getField(LiquidaConceptoDS.Fields.id_remision_titulo_det.toString());
		id_remision_titulo_det.addAttributeFilter("id_remision_titulo_in", this.getRecordItem().getAttribute(InfMCLiqudiacionDS.Fields.ids_remis.toString()));
		
		// This local hides the unused field of the same name; it reloads the debit picker so that
		// it lists current options.
		CcDebitoCobro id_debito = (CcDebitoCobro) this.editForm.getField(LiquidaConceptoDS.Fields.id_debito.toString());
		id_debito.fetchData();
				
		LiquidaConceptoDS.getInstance().cambiofechas(false);
	}
	
	@Override
	protected void eventoBoton2() {
		// For an edit, the keys (remission detail, debit, concept, start date) are locked, and
		// only capital, ejecutoria date and end date stay editable.
		super.eventoBoton2();
		editForm.getField(LiquidaConceptoDS.Fields.id_remision_titulo_det.toString()).setDisabled(true);
		editForm.getField(LiquidaConceptoDS.Fields.id_debito.toString()).setDisabled(true);
		editForm.getField(LiquidaConceptoDS.Fields.id_concepto_deuda.toString()).setDisabled(true);
		editForm.getField(LiquidaConceptoDS.Fields.fecha_ini.toString()).setDisabled(true);		
		editForm.getField(LiquidaConceptoDS.Fields.valor_capital.toString()).setDisabled(false);
		editForm.getField(LiquidaConceptoDS.Fields.fecha_ejecutoria.toString()).setDisabled(false);	
		editForm.getField(LiquidaConceptoDS.Fields.fecha_fin.toString()).setDisabled(false);		
		LiquidaConceptoDS.getInstance().cambiofechas(false);
		// Looks up the selected row's debit in DebitoCobroDS; the callback only shows any server
		// error and does not use the returned data.
		Criteria cri =new Criteria("id_debito",getSelectedRecord().getAttributeAsString(LiquidaConceptoDS.Fields.id_debito.toString()));		
		DebitoCobroDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		});		
	}
	
	/**
	 * Opens the mass edit dialog; the grid selection is cleared and edit is disabled first, so
	 * that no single-row edit is mixed with the bulk change.
	 */
	public void eventoBoton8() {
		getListGrid().deselectAllRecords();
		hideEditLayout(null);
		getButton2().disable();

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;

			private CcDateItem fecha_pago;
			private TextAreaItem observaciones;

			@Override
			public void postDraw() {

			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {
				// Both dialog fields are required, so the request is only built after validation
				// passes and the user confirms that it affects every liquidation record.
				if (dyn.validate()) {
					SC.confirm(
							"Se aplica para todos los registros de liquidación, esta seguro de proceder.",
							new BooleanCallback() {

								@Override
								public void execute(Boolean value) {
									if (value) {
										// Criteria always scopes the change to the remission ids
										// in idRes; optional values are added only when not null,
										// so the server never receives empty keys.
										Criteria record_cri = new Criteria();
										record_cri.setAttribute(
												"id_remision_titulo_in",
												idRes.getValueAsString());										
										if (fecha_pago.getValueAsStringOblaBex() != null) {
											record_cri.setAttribute(
													fecha_pago.getName(),
													fecha_pago.getValueAsStringOblaBex());
										}
										if (observaciones
												.getValueAsString() != null) {
											record_cri
													.setAttribute(
															observaciones
																	.getName(),
															observaciones
																	.getValueAsString());
										}
										// The bulk update is requested as a fetch on
										// LiquidaMasivaConceptoTotalDS; on success the grid is
										// filtered again so that it shows the changed rows.
										LiquidaMasivaConceptoTotalDS
												.getInstance()
												.fetchData(
														record_cri,
														new DSCallback() {

															@Override
															public void execute(
																	DSResponse response,
																	Object rawData,
																	DSRequest request) {
																WinModalError
																		.mostrarMensaje(
																				response,
																				rawData,
																				request);
																if (response
																		.getStatus() != DSResponse.STATUS_SUCCESS) {
																	return;
																}
																AlertMessagePanel
																		.getInstance()
																		.successfulMessage(
																				"Registro exitoso.");

																eventoFiltrarTransaction();
															}
														});
										// The window is destroyed right after the request is sent,
										// without waiting for the reply; errors then surface
										// through WinModalError in the callback.
										win.getWindow().destroy();
									}
								}
							});
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Registro masiva de liquidación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_pago = new CcDateItem("fecha_pago",
						"Fecha del Pago", false);
				fecha_pago.setRequired(true);
				
				observaciones = new TextAreaItem("observaciones",
				"Observaciones");
				observaciones.setColSpan(4);
				observaciones.setWidth(600);
				observaciones.setHeight(70);
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { fecha_pago,
						observaciones });
				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(750);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
		
		// Runs after the dialog opens: it scans the loaded rows and shows one notice if any debit
		// balance is 0, stopping at the first match so that the message appears only once.
		RecordList record = getListGrid().getRecordList();
		
		for (int i = 0; i < record.getLength(); i++) 
		{
			if (record.get(i).getAttributeAsInt(LiquidaConceptoDS.Fields.saldo_actual_deb.toString()) == 0)
			{
					SC.say("El saldo actual del debito de uno o varios registros es 0, generar la edicion individual de los debitos que correspondan.");
				break;
			}
		}
	}
	
	@Override
	protected void eventoBoton4() {		
		// Passes the selected row to LiquidaAbonoTR with INICIALIZAR, which is the action the
		// child checks before it loads its own data.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(liquidaAbonoTR);
	}	
	
	@Override
	public void actualizarEstadoItem() {
		// Runs only when this screen was opened by a parent with INICIALIZAR; the grid is filtered
		// even if the parent passed no record.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {			
			if (getRecordItem() != null) {
				// Each key is the label shown in the header and each value is the field name read
				// from the parent record; LinkedHashMap keeps the labels in this order, and
				// createHtmlHead lays them out in 2 columns.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepción",InfMCLiqudiacionDS.Fields.numero_remision.toString());
				map.put("Fecha Recepción",
						InfMCLiqudiacionDS.Fields.fecha_remision.toString());
				map.put("Títulos Mineros",
						InfMCLiqudiacionDS.Fields.cod_titulo_det_agrup.toString());
				map.put("PAR",InfMCLiqudiacionDS.Fields.descripcion_par.toString());
				map.put("No. Avoca", InfMCLiqudiacionDS.Fields.no_auto_avoca.toString());
				map.put("Fecha Avoca",
						InfMCLiqudiacionDS.Fields.fecha_avoca.toString());
				map.put("No. Proceso", InfMCLiqudiacionDS.Fields.no_proceso_text.toString());
				map.put("Año Proceso", InfMCLiqudiacionDS.Fields.id_anhos_proc.toString());

				createHtmlHead(map, 2);
				
				// Copies the parent values into the hidden items before eventoFiltrarTransaction
				// runs, so the filter already carries id_remision_titulo_in.
				idRes.setValue(getRecordItem().getAttribute(InfMCLiqudiacionDS.Fields.ids_remis.toString()));
				cod_titulo_det_agrup .setValue(getRecordItem()
						.getAttribute(InfMCLiqudiacionDS.Fields.cod_titulo_det_agrup.toString()));
				nombre_razon.setValue(getRecordItem().getAttribute(InfMCLiqudiacionDS.Fields.nombre_razon.toString()));
				
				CcRemisionDetalleCc id_remision_titulo_det = (CcRemisionDetalleCc) this.editForm.getField(LiquidaConceptoDS.Fields.id_remision_titulo_det.toString());
				id_remision_titulo_det.addAttributeFilter("id_remision_titulo_in", this.getRecordItem().getAttribute(InfMCLiqudiacionDS.Fields.ids_remis.toString()));
				
			}		
			eventoFiltrarTransaction();
	    }
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Creates the hidden holders and both extra buttons here, so this method must run before
		// init wires the buttons.
		cod_titulo_det_agrup = new CcTextItem("cod_titulo_det_agrup", "cod_titulo_det_agrup");
		cod_titulo_det_agrup.setVisible(false);
	    nombre_razon = new CcTextItem("nombre_razon", "nombre_razon");
		nombre_razon.setVisible(false);		
		idRes = new CcTextItem(LiquidaConceptoDS.Fields.id_remision_titulo_in.toString(),
				"id_remision_titulo_in");
		idRes.setVisible(false);		
		titulo = new CcTituloMinero();
		id_concepto_deuda = new CcConceptoDeuda();
		Button7 = new IButton();

		Button7.setTitle("Inf. Liq");
		Button7
				.setTooltip("Informe de Liquidación");
		Button7.setWidth(75);
		Button7.setIcon("./buttons/xls.png");
		Button7.setVisible(true);

		Button8 = new IButton();
		Button8.setTitle("Edit. Total");
		Button8.setTooltip("Modificacion masiva de liquidación");
		Button8.setWidth(90);
		Button8.setIcon("./icon/edit.png");
		Button8.setVisible(true);

		// Only idRes, the mining title and the debt concept form the filter; the other two hidden
		// items stay outside the form.
		FormItem[] result = { idRes, titulo, id_concepto_deuda };
		return result;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Supplies no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// Report service name handed to the base class for its report requests; Inf. Liq uses
		// inf_mc_liquidacion instead.
		return "inf_mc_liq_concep_abono";
	}
	
	/**
	 * Opens the total payment dialog, which records one payment across all liquidation records of
	 * the remission.
	 */
	@Override
	protected void eventoBoton5() {

		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;

			private CcTextItem numero;
			private CcDateItem fecha;
			private CcTextItem valor_abono;
			private CcBanco id_ts_bn;
			private CcTextItem num_consignacion;

			@Override
			public void postDraw() {

			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {
				if (dyn.validate()) {
					SC.confirm(
							"Se aplica para todos los registros de liquidación, esta seguro de proceder.",
							new BooleanCallback() {

								@Override
								public void execute(Boolean value) {
									if (value) {
										// Record always carries the remission ids from idRes; each
										// dialog value is added only when not null, so the
										// optional consignment number can be left out.
										Record record_cri = new Record();
										record_cri.setAttribute(
												"id_remision_titulo_in",
												idRes.getValueAsString());										
										if (numero.getValueAsString() != null) {
											record_cri.setAttribute(numero.getName(),
													numero.getValueAsString());
										}
										if (fecha.getValueAsStringOblaBex() != null) {
											record_cri.setAttribute(fecha.getName(),
													fecha.getValueAsStringOblaBex());
										}
										if (valor_abono.getValueAsString() != null) {
											record_cri.setAttribute(valor_abono.getName(),
													valor_abono.getValueAsString());
										}
										if (id_ts_bn.getValueAsString() != null) {
											record_cri.setAttribute(
													id_ts_bn.getName(),
													id_ts_bn.getValueAsString());
										}
										if (num_consignacion.getValueAsString() != null) {
											record_cri
													.setAttribute(
															num_consignacion.getName(),
													num_consignacion
																	.getValueAsString());
										}
										// Sent as an add on LiquidaConceptoTotalDS; on success a
										// message is shown and the grid is reloaded, while a
										// failed status ends the callback after the error message.
										LiquidaConceptoTotalDS
												.getInstance()
												.addData(
														record_cri,
														new DSCallback() {

															@Override
															public void execute(
																	DSResponse response,
																	Object rawData,
																	DSRequest request) {
																WinModalError
																		.mostrarMensaje(
																				response,
																				rawData,
																				request);
																if (response
																		.getStatus() != DSResponse.STATUS_SUCCESS) {
																	return;
																}
																AlertMessagePanel
																		.getInstance()
																		.successfulMessage(
																				"Registro exitoso.");

																eventoFiltrarTransaction();
															}
														});
										// The dialog closes as soon as the add is sent, so the
										// result is reported only by the callback.
										win.getWindow().destroy();
									}

								}
							});
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Registro Abono Total";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// The payment number is fixed to 1 and disabled, so the user cannot change it in
				// this dialog.
				numero = new CcTextItem(LiquidaAbonoDS.Fields.numero.toString(),
						"Número del Abono");
				numero.setWidth(100);
				numero.setKeyPressFilter("[0-9]");
				numero.setTextAlign(Alignment.CENTER);
				numero.setDefaultValue(1);
				numero.setDisabled(true);				

				fecha = new CcDateItem(LiquidaAbonoDS.Fields.fecha_abono
						.toString(), "Fecha del Abono", false);				
				valor_abono = new CcTextItem(LiquidaAbonoDS.Fields.valor_abono.toString(),
						"Valor del Abono");
				// Only digits can be typed, and setMoney shows the amount as money; it starts at 0
				// until the user enters a value.
				valor_abono.setKeyPressFilter("[0-9]");
				valor_abono.setMoney(true);
				valor_abono.setWidth(150);
				valor_abono.setDefaultValue(0);
				
				id_ts_bn = new CcBanco();
				// The bank item is renamed to id_ts_bn, which becomes the key under which its
				// value is sent.
				id_ts_bn.setName("id_ts_bn");
				
				numero.setRequired(true);
				fecha.setRequired(true);
				valor_abono.setRequired(true);
				id_ts_bn.setRequired(true);
				
				num_consignacion = new CcTextItem("num_consignacion",
						"No. Consignación/PIN");
				num_consignacion.setWidth(150);
				
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] {numero,fecha,valor_abono,id_ts_bn, num_consignacion });
				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(700);
		win.setHeight(300);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}
	
	@Override
	protected void eventoBoton6() {		
			// Report name joins title codes, holder name and period-vigencia; with codes C, name
			// N, period P and vigencia V it reads "Liquidación C N P-V". The file is produced as
			// PDF.
			String text_report = "Liquidación " + cod_titulo_det_agrup.getValueAsString() + " " + nombre_razon.getValueAsString() + " " + ServicesPropertiesHandler.getInstance().getPeriodo() + "-" + ServicesPropertiesHandler.getInstance().getVigencia();
			Record finalRecord = new Record();
			finalRecord.setAttribute("id_remision_titulo_in", idRes.getValueAsString());
			finalRecord.setAttribute("nombre_reporte", text_report);
			jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_mc_liquidacion",finalRecord);
	}
	
	/**
	 * Same request as eventoBoton6 with the same name and remission ids, but asks for XLS.
	 */
	protected void eventoBoton7() {	
		String text_report = "Liquidación " + cod_titulo_det_agrup.getValueAsString() + " " + nombre_razon.getValueAsString() + " " + ServicesPropertiesHandler.getInstance().getPeriodo() + "-" + ServicesPropertiesHandler.getInstance().getVigencia();
		Record finalRecord = new Record();
		finalRecord.setAttribute("id_remision_titulo_in", idRes.getValueAsString());
		finalRecord.setAttribute("nombre_reporte", text_report);
		jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_mc_liquidacion",finalRecord);
	}

}
