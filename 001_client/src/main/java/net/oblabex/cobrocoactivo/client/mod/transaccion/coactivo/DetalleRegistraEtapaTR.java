/*
 * Drives a screen for recording procedural actions (actuaciones) of one coactive process. It has a
 * grid of stage records, an edit form for creating or editing a record, and buttons that close,
 * reactivate, download or generate documents for the selected row. A parent screen hands over the
 * process record, and actualizarEstadoItem copies its id into the hidden filter item and the form
 * defaults, then refreshes the grid. cambiaSelectedRecord decides which buttons are enabled from
 * the selected row's state, and each handler reads either the stored record field or the grid's
 * current selection. Close and reactivate chain a record update, a novedad insert and a grid
 * refresh, and each step runs only if the previous one succeeded.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaRegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NovedadEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionPorProceso;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaEtapaVerTR;

public class DetalleRegistraEtapaTR extends CompoundEditorTR {

	CcTextItem idProceso;
	/**
	 * Row last passed to cambiaSelectedRecord. eventoBoton2 and eventoBoton7 read its id, and it
	 * is null until a row is chosen.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Last template text fetched by eventoBoton2 or eventoBoton7, kept in its stored,
	 * still-escaped form.
	 */
	String detalle = "";
	/**
	 * Value of the "nitocc" application property, read again before each AbogadocbrDS lookup.
	 */
	String num_doc;
	/**
	 * Extra buttons for attachment download, close, reactivate and viewing notifications. They are
	 * created in generarFilterItems and wired up in init.
	 */
	private IButton button6;
	private IButton button7;
	private IButton button8;
	private IButton button9;
	DetalleNotificacionTR detalleNotifica;
	DetalleOficioEtapaTR detalleOficio;
	NotificaEtapaVerTR notificaEtapaTR;

	public DetalleRegistraEtapaTR() {
		super(RegistroEtapaDS.getInstance(), true);
		init();
	}

	/**
	 * Registers handlers on button6 to button9, which are assigned only in generarFilterItems, so
	 * that method must have run before init.
	 */
	private void init() {
		detalleNotifica = new DetalleNotificacionTR();
		addTransaction(detalleNotifica);
		detalleOficio = new DetalleOficioEtapaTR();
		addTransaction(detalleOficio);
		notificaEtapaTR = new NotificaEtapaVerTR();
		addTransaction(notificaEtapaTR);

		setTitulo("Registrar Actuación Procesal");

		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(130);
		getButton3().setTitle("Reg. Notificación");
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(100);
		getButton4().setTitle("Reg. Oficio");
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Gen. Documento");
		button6.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});

		getFilterButtonLayout().addMember(button6);
		button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});

		getFilterButtonLayout().addMember(button7);

		button8.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton8();
			}
		});

		getFilterButtonLayout().addMember(button8);
		
		button9.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton9();
			}
		});

		getFilterButtonLayout().addMember(button9);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {

		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		button7.enable();

		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button6.disable();
			button7.disable();
			button8.disable();
			button9.disable();
			return;
		}		
		
		// Reactivar is enabled only for rows whose estado is true, which is the value eventoBoton7
		// saves when closing; editing and Cerrar are then disabled.
		button8.disable();
		if (record.getAttributeAsBoolean(RegistroEtapaDS.Fields.estado.toString())) {
			getButton2().disable();
			button7.disable();
			button8.enable();
		} 
		
		button9.enable();
		
		if (record.getAttribute("numero") != null) {
			getButton2().disable();
		}
		
		if (record.getAttribute("adjunto") == null) {
			button6.disable();
		} else {
			button6.enable();
		}
		
		if (record.getAttribute("id_plantilla") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}
		
		// An anulado row loses edit, notification, close and reactivate even if earlier checks
		// enabled them. button4, button5, button6 and button9 keep their earlier state.
		if (record.getAttributeAsBoolean("anulado")) {
			getButton2().disable();
			getButton3().disable();
			button7.disable();
			button8.disable();
		}	
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when there is a parent and the action is INICIALIZAR; any other call does
		// nothing.
		if(getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){

			if(getRecordItem()!=null){

				// The LinkedHashMap keeps these label-to-field-name pairs in insertion order for
				// createHtmlHead.
				LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();
				map.put("No. Proceso ",  ProcesoCoactivoDS.Fields.no_proceso.toString());
				map.put("Número Recepción", FacilidadPagoDS.Fields.numero_remision_agrup.toString());
				map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
				map.put("Título Minero", ProcesoCoactivoDS.Fields.cod_titulo_det_agrup.toString());

				createHtmlHead(map, 2);

				// The parent's process id becomes the default of the hidden id_proceso_coactivo
				// field. It also restricts the actuacion picker to rows of that process with
				// aplica_coactivo 1.
				editForm.getField(RegistroEtapaDS.Fields.id_proceso_coactivo.toString()).setDefaultValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
				editForm.getField(RegistroEtapaDS.Fields.id_proceso_coactivo.toString()).setVisible(false);
				CcActuacionPorProceso actua = (CcActuacionPorProceso) editForm.getField(RegistroEtapaDS.Fields.id_actuacion_proc.toString());
				actua.addAttributeFilter("id_proceso_coactivo", getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
				actua.addAttributeFilter("aplica_coactivo", "1");
				// The hidden filter item keeps the id, and eventoBoton1 reads it back when it
				// rebuilds the picker's filter.
				idProceso.setValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));
			}	

			eventoFiltrarTransaction();
			editForm.getField(RegistroEtapaDS.Fields.adjunto.toString()).setDisabled(false);
			
			// Fetches AbogadocbrDS rows with estado 1, es_coor 1 and num_doc equal to the nitocc
			// property. button8 is shown only if at least one row comes back. This controls
			// visibility, while cambiaSelectedRecord separately controls whether the button is
			// enabled.
			num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc"); 
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("es_coor", "1");
			cri.addCriteria("num_doc", num_doc);
			
			AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					if (datos.length > 0) {
						button8.setVisible(true);
					} else {
						button8.setVisible(false);
					}
				}
			});			
		}
		
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString(), "Proceso");
		idProceso.setVisible(false);
		
		button6 = new IButton();
		button6.setTitle("Des. Adjunto");
		button6.setWidth(110);
		button6.setIcon("./icon/download.png");
		button6.setDisabled(true);
		button6.setVisible(true);
		
		button7 = new IButton();
		button7.setTitle("Cerrar");
		button7.setWidth(90);
		button7.setIcon("./icon/cancel.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		
		button8 = new IButton();
		button8.setTitle("Reactivar");
		button8.setWidth(100);
		button8.setIcon("./icon/run.png");
		button8.setDisabled(true);
		button8.setVisible(true);
		
		button9 = new IButton();
		button9.setTitle("Ver Notificaciones");
		button9.setWidth(150);
		button9.setIcon("./icon/view.png");
		button9.setDisabled(true);
		button9.setVisible(true);

		FormItem[] fi = { idProceso };
		return fi;
	}


	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1(){
		super.eventoBoton1();	
		
		editForm.getItem(RegistroEtapaDS.Fields.id_actuacion_proc.toString()).enable();
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue("");
		
		// Clears the picker's value and re-applies its filters from the hidden idProceso before
		// refetching, so its options match the current process.
		CcActuacionPorProceso actua = (CcActuacionPorProceso) editForm.getField(RegistroEtapaDS.Fields.id_actuacion_proc.toString());
		actua.clearValue();
		actua.redraw();
		actua.addAttributeFilter("id_proceso_coactivo", idProceso.getValueAsString());
		actua.addAttributeFilter("aplica_coactivo", "1");
		actua.fetchData();
		
		// Same AbogadocbrDS lookup as in actualizarEstadoItem, but here the result shows or hides
		// the aprueba_documento item, as AprobacionDocumentoCallback does in eventoBoton2.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc"); 
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
				} else {
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton2(){
		// Edits the row held in the record field. button2 is disabled when no row is selected, so
		// record is expected to be non-null here.
		super.eventoBoton2();
		
		Criteria cri = new Criteria();
		cri.addCriteria(RegistroEtapaDS.Fields.id_registro_etapa.toString(),record.getAttributeAsString("id_registro_etapa"));
		
		// The template text arrives asynchronously. The form changes after this call run first,
		// and the text is filled in from the first row only on success with at least one row.
		DetallePlantillaRegistroEtapaDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response,rawData,request);
				if(response.getStatus()!= DSResponse.STATUS_SUCCESS){
					return;
				}
				Record[] datos = response.getData();
				if (datos.length == 0) {
					return;
				}
				// The fetched text is stored with HTML entities. It is partly unescaped before it
				// reaches the editor; for example, "&lt;p&gt;" becomes "<p>". "&amp;nbsp;" is
				// collapsed straight to a space.
				detalle = datos[0].getAttributeAsString(DetallePlantillaRegistroEtapaDS.Fields.detalle_plantilla.toString());
				
					// The selected record keeps the stored escaped text and becomes the record
					// item; only the value shown in the editor is unescaped.
					record.setAttribute(RegistroEtapaDS.Fields.detalle_plantilla.toString(), datos[0].getAttributeAsString(DetallePlantillaRegistroEtapaDS.Fields.detalle_plantilla.toString()));
					setRecordItem(record);
					editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue(
							getRecordItem().getAttributeAsString("detalle_plantilla")
								.replace("&lt;", "<")
								.replace("&gt;", ">")
								.replace("&#039;", "'")
								.replace("&amp;nbsp;", " ")
						);

				// INICIALIZAR is set only after the text has been loaded.
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
		});
		
		// Editing keeps the actuacion fixed and replaces the template chooser with the template
		// text.
		editForm.getItem(RegistroEtapaDS.Fields.id_actuacion_proc.toString()).disable();
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(RegistroEtapaDS.Fields.adjunto.toString()).redraw();
		
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc"); 
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		
		AbogadocbrDS.getInstance().fetchData(cri, new AprobacionDocumentoCallback(this));
	}

	protected void eventoBoton3(){
		// The action and record item are set before invocarHijo, so the child opens with
		// INICIALIZAR and the selected row. eventoBoton4 and eventoBoton9 follow the same order
		// for their children.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleNotifica);
	}
	
	protected void eventoBoton4(){
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleOficio);
	}
	
	protected void eventoBoton5(){
		// Opens the generated PDF in a new browser window. For id_registro_etapa 42 the URL is the
		// serviceHtml_url value followed by generar_documento/pdf?id_registro_etapa=42. The base
		// value is joined directly, so it must supply its own trailing separator.
		Record record = getSelectedRecord();
		
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
		url += "generar_documento/pdf";
		url += "?id_registro_etapa=" + record.getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()); 
		
		HTMLPane htmlPane = new HTMLPane();		
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		
		Window.open(url, "", "");	
	}
	
	protected void eventoBoton6(){
		
		// Builds the file service URL from the base, the shared extra parameters, each filter
		// criterion as &name=value, funcionalidad=actuacion_auto, and finally the file name.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json";
		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();			
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s) ;
		}
		
		url += "&funcionalidad=actuacion_auto";
		// Only the file name is query-encoded. button6 is enabled only when the row has an
		// adjunto.
		url +="&file_name="+URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}
	
	protected void eventoBoton7() {
		// Closes the stage. It re-reads the template text, stores it unescaped on the selected row
		// with estado true, saves the row, logs a novedad with descripcion Cerrar, then refreshes
		// the grid.
		Criteria cri = new Criteria();
		cri.addCriteria(RegistroEtapaDS.Fields.id_registro_etapa.toString(),record.getAttributeAsString("id_registro_etapa"));
		
		DetallePlantillaRegistroEtapaDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// mostrarMensaje runs before the status check. A non-success or empty result ends
				// the whole chain, so none of the later steps run.
				WinModalError.mostrarMensaje(response,rawData,request);
				if(response.getStatus()!= DSResponse.STATUS_SUCCESS){
					return;
				}
				Record[] datos = response.getData();
				if (datos.length == 0) {
					return;
				}
				detalle = datos[0].getAttributeAsString(DetallePlantillaRegistroEtapaDS.Fields.detalle_plantilla.toString());
				
				// This local record is the grid's current selection and shadows the field of the
				// same name, which supplied the id for the fetch.
				final Record record = getSelectedRecord();
				record.setAttribute("estado", Boolean.TRUE);
				// Unlike eventoBoton2, the unescaped text is written onto the record itself, so it
				// is what updateData saves.
				record.setAttribute(RegistroEtapaDS.Fields.detalle_plantilla.toString(), 					
						detalle.replace("&lt;", "<")
							.replace("&gt;", ">")
							.replace("&#039;", "'")
							.replace("&amp;nbsp;", " ")
				);
				
				RegistroEtapaDS.getInstance().updateData(record, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response,rawData,request);
						if(response.getStatus()!= DSResponse.STATUS_SUCCESS){
							return;
						}
						// The novedad is inserted only after the update succeeded. If the insert
						// fails, the row stays closed and the grid is not refreshed.
						Record rec_novedad = new Record();
						rec_novedad.setAttribute("id_registro_etapa", record.getAttributeAsString("id_registro_etapa"));
						rec_novedad.setAttribute("descripcion", "Cerrar");
						NovedadEtapaDS.getInstance().addData(rec_novedad, new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response,rawData,request);
								if(response.getStatus()!= DSResponse.STATUS_SUCCESS){
									return;
								}
								eventoFiltrarTransaction();
							}
						});
					}
				});
			}
		});
	}
	
	protected void eventoBoton8() {
		// Reactivates the selected row by saving estado false, then logs a Reactivar novedad and
		// refreshes the grid. Unlike closing, it does not re-read or rewrite the template text.
		final Record record = getSelectedRecord();
		record.setAttribute("estado", Boolean.FALSE);
		
		RegistroEtapaDS.getInstance().updateData(record, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				Record rec_novedad = new Record();
				rec_novedad.setAttribute("id_registro_etapa", record.getAttributeAsString("id_registro_etapa"));
				rec_novedad.setAttribute("descripcion", "Reactivar");
				NovedadEtapaDS.getInstance().addData(rec_novedad, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						eventoFiltrarTransaction();
					}
				});
			}
		});
	}
	
	protected void eventoBoton9() {
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaEtapaTR);	
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {

				if (record.getAttribute("adjunto")!=null) {
					return true;
				}
				return false;
			}
		};

		// Fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Actuaciones Procesales");	
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		// Each row's download button captures its own record, so the file name comes from that
		// row, not the grid selection. Otherwise the URL is built as in eventoBoton6.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton startedButton, ConsultaGenerica.FormatJasper format,
					Record record) {
				final Record finalRecord = record;
				startedButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json";
						url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();			
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						
						String nameFile = "";
						for (String s : cri.getAttributes()) {
								url += "&" + s + "=" + cri.getAttribute(s) ;
						}
						
						url += "&funcionalidad=actuacion_auto";
						// AprobacionRepartoDS.Fields.adjunto supplies only the field name; the
						// value is read from this row's record.
						nameFile = finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString());
						url +="&file_name="+URL.encodeQueryString(String.valueOf(nameFile));
						Window.open(url, "", "");
					}
				});				
			}			
		});

		return adminGrid;
	}


}
