/*
 * Searches coercive collection processes by date range, mining title, reception and correspondence
 * numbers, lawyer and process number, and opens the annotations of a chosen process. On startup it
 * looks up a lawyer through the nitocc application property. When one is found it preselects and
 * locks that lawyer, then runs the search. Each grid row shows an icon that opens a modal with the
 * process's AnotacionProcesoDS records. The modal offers per-row downloads and a button that sends
 * every attachment name to a consolidated PDF report. Cargar Expediente passes the selected row to
 * the AnotacionProcesoTR child registered in init.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoAdjDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class ExpedienteCobroCoactivoTR extends CompoundEditorTR{

	/**
	 * Grid of the most recently opened attachment modal; it is replaced each time a modal body is
	 * built and read by eventoBotonConsolidado.
	 */
	ListGridSH anotacionesList;
	
	/**
	 * Process id of the last attachment modal opened; eventoBotonConsolidado reads it, so it
	 * matches the grid currently in anotacionesList.
	 */
	String id_proceso_coactivo = "";
	
	/**
	 * Screen title, also stored as the value of the hidden nombre_reporte filter item.
	 */
	private final String titulo_reporte = "Expediente de Cobro Coactivo";	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem proceso;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	CcRemisionTituloCc id_remision_titulo;
	private CcAbogadoCBR id_abogado;
	String detalle = "";
	String num_doc;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	/**
	 * Child screen registered through addTransaction in init and invoked by eventoBoton5.
	 */
	AnotacionProcesoTR anotacionProcesoTR;

	public ExpedienteCobroCoactivoTR() {

		super(ProcesoCoactivoAdjDS.getInstance(), true);		
		init();
	}	

	/**
	 * Dereferences filter items such as nombre_reporte, fecha_ini and fecha_fin, so
	 * generarFilterItems must already have built them when the constructor calls init.
	 */
	private void init() {

		this.anotacionProcesoTR = new AnotacionProcesoTR();
		this.addTransaction(anotacionProcesoTR);

		this.setTitulo(titulo_reporte);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		// Only button 5 is shown; it is relabelled Cargar Expediente and runs eventoBoton5.
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./icon/view.png");
		this.getButton5().setWidth(140);
		this.getButton5().setTitle("Cargar Expediente");
		
		// Looks up lawyers with estado "1", es_coor "0" and num_doc equal to the nitocc
		// application property.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);

		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback(){

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// The first search waits for this response. With a match, the first lawyer is
				// preselected before filtering and the combo is locked; with none, the search runs
				// with no lawyer chosen and the combo stays editable.
				Record[] datos = response.getData();
				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					// Cargamos informacion de los casos
					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				}else{
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
			}			
		});	
			
	}	

	/**
	 * Logica cuando se cambia de registro
	 * @param listGridRecord 
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// All buttons are enabled, then buttons 2 to 5 are disabled when nothing is selected, so
		// Cargar Expediente cannot hand a null record to the child.
		this.record = listGridRecord;
		
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		if (this.record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
		}
	}	

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Holds the report title; init hides this item.
		nombre_reporte.setValue(titulo_reporte);
		
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Proceso", false, true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Proceso", false, true);
		// Pairs the two date items; init later makes both required.
		DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);
		this.titulo = new CcTituloMinero(true);

		this.par = new CcPar();
		this.numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		this.numero_remision.setWidth(150);
		// Only digit keystrokes are accepted; the correspondence and process number items use the
		// same filter.
		this.numero_remision.setKeyPressFilter("[0-9]");
		this.numero_remision.setTextAlign(Alignment.RIGHT);
		this.numero_remision.setOnClickClear(true);
		
		this.numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		this.numero_correpondencia.setWidth(200);
		this.numero_correpondencia.setKeyPressFilter("[0-9]");
		this.numero_correpondencia.setTextAlign(Alignment.RIGHT);
		this.numero_correpondencia.setOnClickClear(true);

		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		// Named after RemisionAprobadaDS's id_abogado field, so the filter sends the value under
		// that field name.
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString()); 
		id_abogado.setOnClickClear(true);
		id_abogado.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				
				// Each click clears the choice and the attribute filters and refetches, so the
				// list reloads without earlier restrictions.
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();								
			}			
		});	

		this.proceso = new CcTextItem("no_proceso", "No. Proceso");
		this.proceso.setWidth(150);
		this.proceso.setKeyPressFilter("[0-9]");
		this.proceso.setTextAlign(Alignment.RIGHT);
		this.proceso.setOnClickClear(true);

		return new FormItem[]{nombre_reporte, this.fecha_ini, this.fecha_fin, this.titulo, this.par, this.numero_remision, this.numero_correpondencia, this.id_abogado, this.proceso};
	}

	@Override
	protected FormItem[] filterFechas() {
		// Both dates are handed to mapDateToCriteria when a download URL is built.
		return new FormItem[]{this.fecha_ini, this.fecha_fin};
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	/**
	 * Record item and action are set before invocarHijo, so they are in place when the child is
	 * invoked.
	 */
	protected void eventoBoton5() {
		this.setRecordItem(this.record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		
		this.invocarHijo(this.anotacionProcesoTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {};
		// Rows are fetched 100 per page. The Jasper column is hidden here because row downloads
		// live in the attachment modal instead.
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Procesos Coactivos");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		adminGrid.setRecordComponent(new RecordComponent() {
			
			@Override
			public Canvas recordComponentConfiguration(String newField, ListGridRecord recordInfo) {
				final Record r = recordInfo;
				
				// Only the adjuntos column gets a component, a 16x16 view icon; returning null
				// leaves the other columns without one.
				if (newField.equalsIgnoreCase(ProcesoCoactivoAdjDS.Fields.adjuntos.toString())) {
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							// A fresh modal and actions object are built on each click; cancel and
							// accept both just destroy the window.
							WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {
								
								private VLayout ccLayout;
								HLayout filtroLayout;
								HLayout buttonLayout;
								HLayout gridLayout;
								DynamicForm dyn;
								IButton consolidado; 
								
								@Override
								public void postDraw() {}
								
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
									win.getWindow().destroy();
								}
								
								@Override
								public String defineTituloWinModal() {
									return "Descargar Adjuntos";
								}
								
								public Canvas defineCuerpoWinModal() {
									format = new CellFormat();
									
									//=============================================================================
									// Generacion del Grid
									//=============================================================================
									int i = 0;
									// Seven columns, taken in display order from
									// AnotacionProcesoDS's field definitions.
									String[] listFields = new String[7];
									listFields[i++] = "id_proceso_coactivo";
									listFields[i++] = "no_proceso";
									listFields[i++] = "id_anhos";
									listFields[i++] = "tipo_anotacion";
									listFields[i++] = "cod_titulo";
									listFields[i++] = "numero_doc_sop";
									listFields[i++] = "adjunto";
								
									ListGridField[] fields = AnotacionProcesoDS.getInstance().getDefineListGridFields(listFields);
								
									Criteria criteria = new Criteria();
									id_proceso_coactivo = r.getAttributeAsString("id_proceso_coactivo");
									// Limits the fetch to the clicked row's process.
									criteria.setAttribute("id_proceso_coactivo", r.getAttributeAsString("id_proceso_coactivo"));
									// Replaces the shared anotacionesList; a row reports a PDF
									// only when adjunto is non-null.
									anotacionesList = new ListGridSH() {
										
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											if(record.getAttribute("adjunto")!= null){
												return true;
											}
											return false;
										}
									};
									anotacionesList.setVisibleColJasperButtons(true);
									anotacionesList.setVisibleEXCEL(false);
									anotacionesList.setTituloColJasper("Descargar");
									anotacionesList.setJasperConfiguration(new JasperRecordComponent() {
										
										@Override
										public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper formato, Record recordInfo) {
											final Record r = recordInfo;
											jasperButton.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
												
												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {																
													// Built like the URL in the main screen:
													// service_url, file/list.json and getAdicionalesSF,
													// then each criterion from this screen's own filter
													// form as unencoded &name=value. Nothing is taken
													// from the modal.
													String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
													for (String atributo : cri.getAttributes()) {
														url = url + "&" + atributo + "=" + cri.getAttribute(atributo);
													}	
													// Url para descargar el pdf
													if (r.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString()) != null) {
														url = url + "&funcionalidad=anotacion_proceso_adj&file_name=" + URL.encodeQueryString(r.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString()));
														Window.open(url, "", "");
													}																	
												}
											});											
										}
									});
									
									
									anotacionesList.getListGrid().setDataSource(AnotacionProcesoDS.getInstance()); 
									anotacionesList.getListGrid().setHeight("250");
									anotacionesList.getListGrid().setWidth("1100");
									anotacionesList.getListGrid().setTop("20");
									anotacionesList.getListGrid().setFields(fields);
									// Auto fetch is off, and fetchData is called explicitly with
									// the process criteria.
									anotacionesList.getListGrid().setAutoFetchData(false);
									anotacionesList.getListGrid().setCanDrag(true); 
									// Dragged rows are copied rather than moved out of the grid.
									anotacionesList.getListGrid().setDragDataAction(DragDataAction.COPY);
									anotacionesList.getListGrid().fetchData(criteria);
									// All rows are drawn and overflow is visible, so the grid
									// grows with its content instead of scrolling.
									anotacionesList.getListGrid().setShowAllRecords(true);
									anotacionesList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									anotacionesList.getListGrid().setOverflow(Overflow.VISIBLE);	
									
									ccLayout = new VLayout();
									ccLayout.setAlign(VerticalAlignment.TOP);
									buttonLayout = new HLayout();
									buttonLayout.setAutoHeight();
									gridLayout = new HLayout();

									VLayout espacio = new VLayout();
									// Spacer between the button row and the grid.
									espacio.setHeight("80%");
									
									consolidado = new IButton();
									consolidado.setTitle("Consolidado Documentos Adjuntos");
									consolidado.setWidth(250);
									consolidado.setIcon("./buttons/pdf.png");
									consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {							
										@Override
										public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
											eventoBotonConsolidado();	
										}
									});	
									
									buttonLayout.addMember(consolidado);								
									gridLayout.addMember(anotacionesList.getListGrid());
									buttonLayout.setAlign(Alignment.CENTER);
									gridLayout.setAlign(Alignment.CENTER);
									ccLayout.addMember(buttonLayout);
									ccLayout.addMember(espacio);
									ccLayout.addMember(gridLayout);
									return ccLayout;
								}								
							};
							win.setWinModalAcciones(acc);
							win.setWidth(1150);
							win.setHeight(450);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							win.iniciarWinModal();
							win.setVerBotones(false);
							win.verBotonCerrar(true);
						}
					});
					return pdf;
				}
				return null;
			}
		});
		return adminGrid;
	}
	
	private void eventoBotonConsolidado() {
		String whereArrayAdjuntos = "";
		String texto = "@";
		ListGrid list = anotacionesList.getListGrid();		
		
		// Uses the rows currently in the modal's grid. An empty grid shows a message and sends
		// nothing, while rows that all lack attachments still send an empty whereArrayAdjuntos.
		if(list.getRecords().length>0){
			Record recordInfo = new Record();			
			recordInfo.setAttribute(AnotacionProcesoDS.Fields.id_proceso_coactivo.toString(), id_proceso_coactivo);
			for (ListGridRecord item : list.getRecords()) {
				// Each attachment is read as text; rows without an attachment are skipped.
				String adjunto = item.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString());
				if (adjunto != null) {
					whereArrayAdjuntos = whereArrayAdjuntos + adjunto + texto;
				}
			}
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			this.jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_anotaciones_adjuntos", recordInfo); // Enviamos el servicio
		}else{
			SC.say("No hay registros para descargar.");
		}
	}
}
