/*
 * Lets the user generate, list and approve actuation records over CbrVentanillaActuacionesDS. A
 * required date range plus optional mining title, document type and document number filter the
 * grid. "Generar Registros" (button 1) sends an addData request with proceso=APROBAR and polls
 * MemCacheHandlerDS once a second to drive a progress bar. "Aprobar" (button 2) sends the selected
 * row as an update. Both actions re-filter the grid when they finish, and cambiaSelectedRecord
 * decides when approval is allowed.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.WinModalProgressBar;
import net.oblabex.cobrocoactivo.client.ds.MemCacheHandlerDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.CbrVentanillaActuacionesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class AprobacionActuacionesTR extends FiltroGeneralTR {
	private String titulo="Ventanilla de Aprobación de Actuaciones";
	private CcTextItem nombre_reporte;
	private CcTextItem proceso;
	private CcTextItem numero_doc;
	
	private ListGridRecord record;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTipoDocumento id_tipo_documento;
	CcTituloMinero titulo_minero;
	
	/**
	 * Holds the last progress text read from the "resultado" attribute during generation; each
	 * poll that returns a value overwrites it.
	 */
	private String valor = "";
	
	/**
	 * Polling timer for the current generation. It is replaced each time generation is confirmed,
	 * and it is read back inside its own fetch callback and in the addData callback so either one
	 * can cancel it.
	 */
	private Timer t;


	public AprobacionActuacionesTR() {
		super(CbrVentanillaActuacionesDS.getInstance());
		init();

	}

	/**
	 * Reads nombre_reporte, fecha_ini and fecha_fin, so generarFilterItems must already have
	 * created them or these calls throw a NullPointerException. PDF and Excel stay hidden because
	 * defineServicioJasper returns null.
	 */
	private void init() {
		this.getFiltrarButton().setVisible(true);
		this.getPdfButton().setVisible(false);
		this.getExcelButton().setVisible(false);
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Generar Registros");
		this.getButton1().setWidth(200);
		this.getButton1().setIcon("./icon/run.png");
		this.getButton2().setVisible(true);
		this.getButton2().setTitle("Aprobar");
		this.getButton2().setWidth(200);
		this.getButton2().setIcon("./icon/start.png");
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		this.nombre_reporte.setDefaultValue(titulo);
		this.fecha_ini.updateYearFirstDay();
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		this.setTitulo(titulo);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		this.getButton1().enable();
		this.getButton2().disable();
		
		if (record != null) {
			if(this.record.getAttribute("numero_doc") == null && this.record.getAttribute("fecha_aprueba") == null && this.record.getAttribute("usuario_aprueba") == null){
				this.getButton2().enable();
			}
		}else{
			this.getButton1().enable();
			this.getButton2().disable();
			return;
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		proceso = new CcTextItem("proceso", "Proceso");
		proceso.setVisible(false);
		// This hidden item gives the form a proceso value of APROBAR. eventoBoton1 and
		// eventoBoton2 also set the same value on the records they send.
		proceso.setDefaultValue("APROBAR");
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Documento", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Documento", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_documento = new CcTipoDocumento();
		titulo_minero = new CcTituloMinero();
		numero_doc = new CcTextItem("numero_doc", "Nro. Documento");
		// Accepts only digit keystrokes, up to 20 characters.
		numero_doc.setKeyPressFilter("[0-9]");
		numero_doc.setLength(20);
		numero_doc.setWidth(150);
		numero_doc.setOnClickClear(true);
		

		FormItem[] fields = new FormItem[] { fecha_ini, fecha_fin, titulo_minero, id_tipo_documento, nombre_reporte, proceso, numero_doc };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fields = new FormItem[] { fecha_ini, fecha_fin };
		return fields;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton2() {

		Record rec = this.getSelectedRecord();
		rec.setAttribute("proceso", "APROBAR");
		
		CbrVentanillaActuacionesDS.getInstance().updateData(rec, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					WinModalError.mostrarMensaje(response, rawData, request);
					eventoFiltrarTransaction();
					return;
				} else {
					AlertMessagePanel.getInstance().successfulMessage("Aprobación exitosa.");
					eventoFiltrarTransaction();
				}
			}
		});

	}

	@Override
	protected void eventoBoton1() {
		// Validation enforces the required start and end dates before the confirmation dialog
		// appears.
		if (this.getFilterForm().validate()) {
			SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
				public void execute(Boolean value) {
					if (value) {

						// An undrawn grid used only to fetch the progress entry from
						// MemCacheHandlerDS.
						final ListGrid fantasma = new ListGrid();
						fantasma.setDataSource(MemCacheHandlerDS.getInstance());
						final Criteria cri2 = new Criteria();
						// This key must match the progress_key set on the addData record below, so
						// change both together.
						cri2.addCriteria("progress_key", "ventanilla_aprobacion_act");

						Record cri = getFilterForm().getValuesAsRecord();
						// Replaces the form's raw date values with the strings from
						// getValueAsStringOblaBex.
						cri.setAttribute("fecha_ini", fecha_ini.getValueAsStringOblaBex());
						cri.setAttribute("fecha_fin", fecha_fin.getValueAsStringOblaBex());
						cri.setAttribute("progress_key", "ventanilla_aprobacion_act");
						cri.setAttribute("proceso", "APROBAR");

						final WinModalProgressBar progreso = new WinModalProgressBar();
						progreso.progressBarInit("Liquidación", "Espere un momento por favor", 100, true, false);


						// Polls once a second and stops when the progress value reaches 100 or the
						// request fails; a failed fetch or a missing "resultado" leaves it running.
						// The timer is started before addData so progress is read while the request
						// is still pending.
						t = new Timer() {
							public void run() {

								// consulta periódica del avance del proceso
								fantasma.invalidateCache();
								fantasma.fetchData(cri2, new DSCallback() {

									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
											ListGridRecord[] arr = fantasma.getRecords();
											if (arr != null && arr.length > 0) {
												Record temp = arr[0];
												// For example, resultado "40" moves the bar to 40
												// and polling continues; "100" cancels the timer,
												// shows the message and re-filters.
												if (temp.getAttribute("resultado") != null) {
													valor = temp.getAttributeAsString("resultado");
													progreso.progressBarIncremento("generar: " + valor, Integer.parseInt(valor));
													if (Integer.parseInt(valor) >= 100) {
														t.cancel();
														AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
														eventoFiltrarTransaction();
													}
												}
											}

										}
									}
								});

							}
						};
						t.scheduleRepeating(1000);

						// On success both this callback and the timer can show the success message
						// and refresh the grid, so the refresh may run twice. On failure the timer
						// is cancelled here.
						CbrVentanillaActuacionesDS.getInstance().addData(cri, new DSCallback() {

							public void execute(DSResponse response, Object rawData, DSRequest request) {
								if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
									t.cancel();
									progreso.cerrar();
									WinModalError.mostrarMensaje(response, rawData, request);
									return;
								} else {
									AlertMessagePanel.getInstance().successfulMessage("Generación exitosa.");
									eventoFiltrarTransaction();
								}
							}
						});

					}
				}
			});

		}
	}


	

}
