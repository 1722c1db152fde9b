/*
 * Builds a report screen over coactive processes, with a filter form, a grid of processes, a
 * Jasper report named inf_exp_cobro_coactivo, and a pop-up window that lists the annotations and
 * attachments of one process. The superclass supplies the form, grid and Jasper plumbing, and this
 * class fills it through generarFilterItems, filterFechas, defineServicioJasper and
 * defineAdminGrid. When the screen is built, init looks up the lawyer tied to the configured
 * num_doc and then runs the first filter. Each click on a row's attachment icon opens a window and
 * overwrites the shared anotacionesList and id_proceso_coactivo. The window's consolidated-PDF
 * button reads those two fields through eventoBotonConsolidado.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoAdjDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeExpedientesCoactivoTR extends FiltroGeneralTR {
	
	/**
	 * Grid inside the attachments window. It is replaced each time a window opens, so it always
	 * belongs to the window opened last.
	 */
	ListGridSH anotacionesList;
	/**
	 * Process id of the row whose attachments window was opened last. eventoBotonConsolidado sends
	 * it with the consolidated report request.
	 */
	String id_proceso_coactivo ="";
	private final String titulo_reporte = "Informe de Expedientes Coactivo";
	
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
	 /**
	  * Document number read from the nitocc application property. It is the key used to look up
	  * the user's lawyer record.
	  */
	 String num_doc;
	
	private ListGridSH adminGrid;

	private ListGridRecord record;
	
	
	public InformeExpedientesCoactivoTR() {
		// The grid of processes is backed by ProcesoCoactivoAdjDS.
		super(ProcesoCoactivoAdjDS.getInstance(),true);
		init();
	}
	
	/**
	 * Uses nombre_reporte and the date items, which only generarFilterItems assigns, so that
	 * method must have run before init.
	 */
	private void init() {
		setTitulo(titulo_reporte);
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// The value is read into a field before the criteria below use it.
		num_doc =AppPropertiesHolder.getInstance().getProperty("nitocc");

		// Asks for a lawyer with estado 1, es_coor 0 and the same num_doc as the application
		// property.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(
				cri,
				new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						// The fetch is asynchronous, so the first filter runs only when it
						// returns. On a match, the first lawyer is set and the field is locked
						// before filtering, so the results are limited to that lawyer; with no
						// match, the field stays editable.
						if (datos.length > 0) {
							id_abogado.setValue(
									datos[0].getAttributeAsString(
											"id_abogado"));
							eventoFiltrarTransaction();
							id_abogado.setDisabled(true);
						}else{
							eventoFiltrarTransaction();
							id_abogado.setDisabled(false);
						}
					}
				});
		
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Only stores the row. The null check returns early, but nothing follows it, so null
		// simply clears record.
		record = listGridRecord;
		if(record==null) {
			return;
		}		
	}
		
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte= new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setValue(titulo_reporte);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Proceso",false,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Proceso",false,true);
		// Ties the two dates together as a start/end range.
		DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		// Digits-only right-aligned input; the same setup is repeated for numero_correpondencia
		// and proceso.
		numero_remision= new CcTextItem("numero_remision","Número Recepción");		
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
				
		numero_correpondencia= new CcTextItem("numero_correpondencia","Número Correspondencia");		
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		// The name comes from RemisionAprobadaDS, so the lawyer filter is sent under that data
		// source's id_abogado key.
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		
		id_abogado.setOnClickClear(true);
		id_abogado.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clearing the value and the attribute filters before fetching reloads the full
				// lawyer list, so a click undoes any earlier narrowing.
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();
				
			}
		});
		// The label says No. Proceso, but the value is sent under no_proceso.
		proceso= new CcTextItem("no_proceso","No. Proceso");		
		proceso.setWidth(150);
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		// Array order sets the field order in the filter form.
		FormItem[] array = new FormItem[] {nombre_reporte,fecha_ini,fecha_fin,titulo,par,numero_remision,numero_correpondencia,id_abogado,proceso};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {		
		// Only the two dates are returned. The download URL builder uses them to turn the filter
		// form's dates into criteria.
		FormItem[] array = new FormItem[] {fecha_ini,fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return "inf_exp_cobro_coactivo";
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		adminGrid = new ListGridSH() {
		};

		// Rows are fetched 100 at a time.
		adminGrid.getListGrid().setDataPageSize(100);		

		adminGrid.setTituloGrilla("Procesos Coactivos");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		
		// Only the adjuntos column gets a component, a view icon. Every other field gets null,
		// which is returned at the end.
		adminGrid.setRecordComponent(new RecordComponent() {		
			
		@Override
		public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				// The row is captured so the click handler and window body refer to this row, not
				// the selection.
				Record finalRecord = record;
				if (fieldName.equalsIgnoreCase(ProcesoCoactivoAdjDS.Fields.adjuntos.toString())) {
					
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
							
							WinModal win= new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {
								
								private  VLayout ccLayout;
								HLayout filtroLayout;
								HLayout buttonLayout;
								HLayout gridLayout;
								DynamicForm dyn;
								IButton consolidado;
								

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
									win.getWindow().destroy();						
								}
								
								@Override
								public String defineTituloWinModal() {
									return "Descargar Adjuntos";
								}
								@Override
								public Canvas defineCuerpoWinModal() {
									format = new CellFormat();
									int i = 0;
									// The seven names choose which AnotacionProcesoDS columns the
									// window grid shows, in this order.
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
									// The id is stored in the outer field before the fetch, so the
									// consolidated button later reports on this process.
									id_proceso_coactivo = finalRecord.getAttributeAsString("id_proceso_coactivo");
									criteria.setAttribute("id_proceso_coactivo", finalRecord.getAttributeAsString("id_proceso_coactivo"));

									
									anotacionesList = new ListGridSH() {
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											if (record.getAttribute("adjunto")!=null) {
												return true;
											}else {
											return false;
											}
									   }
									};
									anotacionesList.setVisibleColJasperButtons(true);
									anotacionesList.setVisibleEXCEL(false);
									anotacionesList.setTituloColJasper("Descargar");
									
									anotacionesList.setJasperConfiguration(new JasperRecordComponent() {
										
										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
											Record finalRecord = record;
											button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
											
											@Override
											public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
												// The URL is built from service_url plus
												// file/list.json, then the extra parameters, then
												// each date criterion as &name=value, for example
												// &fecha_ini=V. Criterion values are appended as
												// they are; only the file name is encoded.
												String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
												url=url+"file/list.json";
												url=url+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
												Criteria cri =ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
																	
												for (String s:cri.getAttributes()) {
													url=url+"&"+s+"="+cri.getAttribute(s);
												}
												
													// Rows without an attachment open nothing, even if
													// the button is clicked.
													if (finalRecord.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString()) != null) {
														url=url+"&funcionalidad="+"anotacion_proceso_adj"+"&file_name="+URL.encodeQueryString(finalRecord.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString()));
														Window.open(url,"","");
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
									// Auto-fetch is turned off and the grid is fetched explicitly
									// with the criteria, so only annotations of the clicked
									// process load.
									anotacionesList.getListGrid().setAutoFetchData(false);
									anotacionesList.getListGrid().setCanDrag(true);
									anotacionesList.getListGrid().setDragDataAction(DragDataAction.COPY);
									
									anotacionesList.getListGrid().fetchData(criteria);
									// Showing all records with visible overflow lets the grid
									// render every annotation, not only the rows in view.
									anotacionesList.getListGrid().setShowAllRecords(true);
									anotacionesList.getListGrid().setBodyOverflow(
											Overflow.VISIBLE);
									anotacionesList.getListGrid().setOverflow(Overflow.VISIBLE);
									ccLayout = new VLayout();
									ccLayout.setAlign(VerticalAlignment.TOP);
									
									buttonLayout = new HLayout();
									buttonLayout.setAutoHeight();
									
									gridLayout = new HLayout();
									
									VLayout espacio = new VLayout();
									// Empty spacer between the button row and the grid.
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
									
									// Vertical order of the window: consolidated button, spacer,
									// then annotations grid.
									ccLayout.addMember(buttonLayout);
									ccLayout.addMember(espacio);
									ccLayout.addMember(gridLayout);									
									
								return ccLayout;
								}
							};
			
							win.setWinModalAcciones(acc);
							// Size and margins are set before iniciarWinModal; the button
							// visibility calls come after it.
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
	/**
	 * Joins the attachment values of the current window's grid into one string and asks for the
	 * consolidated_anotaciones_adjuntos PDF for the stored process. If the grid has rows but none
	 * has an attachment, the request is still sent, with an empty string.
	 */
	private void eventoBotonConsolidado()  {
		String whereArrayAdjuntos = "";
		String texto = "@";
		ListGrid list = anotacionesList.getListGrid();		
		// Reads anotacionesList as set by the most recently opened window; it is null until a window
		// has been opened.
		if (list.getRecords().length>0) {
			Record recordInfo = new Record();			
			recordInfo.setAttribute(AnotacionProcesoDS.Fields.id_proceso_coactivo.toString(), id_proceso_coactivo);
			// Adjuntos de la grilla separados por '@'
			for(ListGridRecord item: list.getRecords()) {
				// Each attachment is read as text and followed by '@', so attachments 12 and 40
				// give "12@40@", with a trailing separator; rows without an attachment are skipped.
				String adjunto = item.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString());
				if (adjunto != null) {
					whereArrayAdjuntos += adjunto+texto;
				}
			}
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			// The PDF request carries only recordInfo, meaning the process id and the joined
			// attachment list.
			jasperService(ConsultaGenerica.FormatJasper.PDF,"consolidado_anotaciones_adjuntos",recordInfo);
		}else {
			// An empty grid gives only a message; no report is requested.
			SC.say("No hay registros para descargar.");
		}
	}

}
