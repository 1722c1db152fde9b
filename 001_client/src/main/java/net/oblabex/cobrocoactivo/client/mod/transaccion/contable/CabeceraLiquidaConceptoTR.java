/*
 * Lists receptions through the InfMCLiqudiacionDS data source, filtered by a required reception
 * date range, a CcTituloMinero item, a CcPar item, reception, filing and process numbers and a
 * lawyer, and acts on the selected row. Selecting a row enables two action buttons. The first
 * passes the row to a LiquidaConceptoTR child, registered in init with addTransaction, and opens
 * it. The second opens a modal that flips the row's aplica_porcentaje_liq flag, asks for a
 * required note, and re-runs the filter when the save succeeds. Each grid row also gets PDF and
 * Excel buttons that request the inf_mc_liquidacion report for that row's ids.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.contable;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfMCLiqudiacionDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraLiquidaConceptoTR extends FiltroGeneralTR {
	
	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private final String titulo_reporte = "Registro Liquidación de Conceptos";
	private CcTextItem nombre_reporte;
	/**
	 * Last row selected in the grid, or null. Both button handlers and the modal read it; they
	 * only run while it is non-null, because cambiaSelectedRecord disables the buttons otherwise.
	 */
	private ListGridRecord record;
	
	LiquidaConceptoTR liquidaConceptoTR;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem radicado;
	private CcTextItem numero_proceso;
	
	private CcAbogado id_abogado;
	
	private ListGridSH adminGrid;
	
	public CabeceraLiquidaConceptoTR() {
		super(InfMCLiqudiacionDS.getInstance(), true);
		
		// init dereferences nombre_reporte, fecha_ini and fecha_fin, which are only assigned in
		// generarFilterItems, so that method has to have run inside the superclass constructor
		// before this call.
		init();
		
	}	
	
	private void init() {
		
		setTitulo(titulo_reporte);
		
		liquidaConceptoTR = new LiquidaConceptoTR();
		
		addTransaction(liquidaConceptoTR);		
		
		// Both action buttons start disabled and are enabled only once cambiaSelectedRecord
		// receives a non-null row.
		getButton1().setTitle("Registrar Concepto");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setTitle("Omitir Porcentaje");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);	
		getButton2().setIcon("./icon/start.png");		
		
		// This screen has no use for the third and fourth inherited buttons.
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if( record == null ) {
			getButton1().disable();
			getButton2().disable();
		}
		else {
			getButton1().enable();
			getButton2().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		
		fecha_fin =new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
		
		// Called only after both date items exist, because it receives both of them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		titulo.setWidth(300);
		
		par = new CcPar();
		par.setWidth(300);
		
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digits can be typed into this item; the radicado and process-number items below use
		// the same filter.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		// The item is named numero_correpondencia, not radicado, and that name is the key its
		// value carries.
		radicado = new CcTextItem("numero_correpondencia", "Radicado");
		radicado.setWidth(200);
		radicado.setKeyPressFilter("[0-9]");
		radicado.setTextAlign(Alignment.LEFT);
		radicado.setOnClickClear(true);	
		
		numero_proceso = new CcTextItem("no_proceso_proc", "No. Proceso");
		numero_proceso.setWidth(150);
		numero_proceso.setKeyPressFilter("[0-9]");
		numero_proceso.setTextAlign(Alignment.RIGHT);
		numero_proceso.setOnClickClear(true);
		
		id_abogado= new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);
		id_abogado.setWidth(300);
		
		FormItem[] items = {
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				titulo,
				par,
				numero_remision,
				radicado,
				numero_proceso,
				id_abogado,
		};
		
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] items = {
				fecha_ini,
				fecha_fin,
		};
		return items;
	}	

	@Override
	protected String defineServicioJasper() {
		return "inf_mc_liq_conceptos";
	}	
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
	};
	
		// The grid fetches 500 rows per data page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Recepciones");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("PDF");
		adminGrid.setRecordComponent(new RecordComponent() {
			public Canvas recordComponentConfiguration(String fieldName,
					final ListGridRecord record) {
				
				// For attributes T and N, period P and vigencia V, this yields "Liquidación T N
				// P-V", which is sent as nombre_reporte.
				String text_report = "Liquidación "
						+ record.getAttribute("cod_titulo_det_agrup") + " "
						+ record.getAttribute("nombre_razon") + " "
						+ ServicesPropertiesHandler.getInstance().getPeriodo()
						+ "-"
						+ ServicesPropertiesHandler.getInstance().getVigencia();
				
		        // Built for every cell, but only the report buttons use it. ids_remis is stored
		        // twice: once as id_remision_titulo_in and once under its own field name, next to
		        // the avoca and process ids.
		        final Record finalRecord = new Record();
		        finalRecord.setAttribute("id_remision_titulo_in", record.getAttribute("ids_remis"));
		        finalRecord.setAttribute("nombre_reporte", text_report);
		        finalRecord.setAttribute(InfMCLiqudiacionDS.Fields.ids_remis.toString(), record.getAttribute("ids_remis"));
		        finalRecord.setAttribute(InfMCLiqudiacionDS.Fields.ids_avocas.toString(), record.getAttribute("ids_avocas"));
		        finalRecord.setAttribute(InfMCLiqudiacionDS.Fields.ids_proces.toString(), record.getAttribute("ids_proces"));
				
				// Only the inf_mc_liquidacion column gets the PDF and Excel pair; every other
				// column returns null and gets no embedded component.
				if(fieldName.equalsIgnoreCase(InfMCLiqudiacionDS.Fields.inf_mc_liquidacion.toString())){
					HLayout jasperCanvas = new HLayout(3);
					jasperCanvas.setHeight(16);
					jasperCanvas.setAlign(Alignment.CENTER);
	
					ImgButton pdfButton = new ImgButton();
					pdfButton.setShowDown(false);
					pdfButton.setShowRollOver(false);
					pdfButton.setLayoutAlign(Alignment.CENTER);
					pdfButton.setSrc("./buttons/pdf.png".toString());
					pdfButton.setPrompt("Archivo PDF");
					pdfButton.setHeight(16);
					pdfButton.setWidth(16);
					pdfButton.addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							// Both buttons request the same inf_mc_liquidacion report with the
							// same record; they differ only in the output format.
							jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_mc_liquidacion", finalRecord);
						}
					});
					
					ImgButton excelButton = new ImgButton();
					excelButton.setShowDown(false);
					excelButton.setShowRollOver(false);
					excelButton.setLayoutAlign(Alignment.CENTER);
					excelButton.setSrc("./buttons/xls.png".toString());
					excelButton.setPrompt("Archivo EXCEL");
					excelButton.setHeight(16);
					excelButton.setWidth(16);
					excelButton.addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_mc_liquidacion", finalRecord);
						}
					});
					jasperCanvas.addMember(pdfButton);
					jasperCanvas.addMember(excelButton);
					return jasperCanvas;
				}
				
				return null;				
			}
		});
		return adminGrid;
	}
	
	@Override
	protected void eventoBoton1() {
				// The row and the INICIALIZAR action are set before invocarHijo, so the child
				// finds them when it starts.
				setRecordItem(record);
				setAccionItem(ConstanteItem.INICIALIZAR);

				invocarHijo(liquidaConceptoTR);
	}
	
	@Override
	protected void eventoBoton2() {
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			
			// Assigned in defineCuerpoWinModal, so eventoAceptar depends on the body having been
			// built first.
			DynamicForm dyn;
			
			private CanvasItem line;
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
				// When validation fails, for example because observaciones is empty, nothing is
				// sent and the window stays open.
				if (dyn.validate()) {
					Record datos = new Record();
					// The flag is toggled: 0 becomes "1", 1 becomes "0", and any other value also
					// sends "0".
					String valorAplica = "0";
					int aplica = record.getAttributeAsInt("aplica_porcentaje_liq");
					if(aplica == 0){
						valorAplica = "1";
					}else if(aplica == 1){
						valorAplica = "0";
					}

					datos.setAttribute("ids_remis", record
							.getAttribute("ids_remis"));
					datos.setAttribute("aplica_porcentaje_liq", valorAplica);
					datos.setAttribute("observaciones", observaciones
							.getValueAsString());
					// The update goes through addData with the row's ids_remis. On success a
					// message is shown and the filter is re-run, so the grid shows the new flag.
					InfMCLiqudiacionDS.getInstance().addData(datos,
							new DSCallback() {
								@Override
								public void execute(DSResponse response,
										Object rawData, DSRequest request) {
									if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
										AlertMessagePanel.getInstance()
												.successfulMessage("Recepción actualizada.");
										eventoFiltrarTransaction();
									}
								}
							});

					// The window is destroyed right after the request is issued, without waiting
					// for the response.
					win.getWindow().destroy();
				}
				
			}
			
			@Override
			public String defineTituloWinModal() {
				String titulo = "";
				// A flag of 0 asks to activate and 1 asks to inactivate; any other value leaves
				// the title empty.
				int aplica = record.getAttributeAsInt("aplica_porcentaje_liq");
	
				if(aplica == 0){
					titulo = "Desea Activar Porcentaje?";
				}else if(aplica == 1){
					titulo = "Desea Inactivar Porcentaje?";
				}
	
				return titulo;
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				String titulo = "";
				
				int aplica = record.getAttributeAsInt("aplica_porcentaje_liq");

				if(aplica == 0){
					titulo = "Desea Activar Porcentaje?";
				}else if(aplica == 1){
					titulo = "Desea Inactivar Porcentaje?";
				}else{
					titulo = "";
				}


				// The separator line repeats the same question as the window title.
				line = new LineItem("linea", titulo).getLine();
				line.setVisible(true);
				
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setColSpan(4);
				observaciones.setWidth(400);
				observaciones.setHeight(100);
				observaciones.setRequired(true);
				// Prefilled with the row's current note, so the user can edit it instead of
				// retyping it.
				observaciones.setValue(record.getAttribute("observaciones_porcentaje_liq"));
				
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(line, observaciones);
				
				return dyn;
			}
		};
		
		// The window is 600 by 300 and placed 5% from the top; iniciarWinModal displays it with
		// the actions defined above.
		win.setWinModalAcciones(acc);
		win.setWidth(600);
		win.setHeight(300);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}	

}
