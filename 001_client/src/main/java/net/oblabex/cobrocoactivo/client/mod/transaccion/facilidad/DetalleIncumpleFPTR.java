/*
 * A SmartGWT editor screen for the non-compliance records (IncumpleFPDS) of one payment facility,
 * run as a child of a parent editor whose record item carries FacilidadPagoDS fields. When the
 * parent opens it with INICIALIZAR, actualizarEstadoItem builds a header from the parent's record,
 * stores the facility id in a hidden filter item and refilters the grid. cambiaSelectedRecord then
 * enables or disables buttons from the parent's state and the selected row. The buttons open two
 * child transactions, fetch the template text for editing, open server URLs for a generated PDF or
 * a stored attachment, and request a Jasper interest report.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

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

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaIncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.IncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaIncumpleTR;

public class DetalleIncumpleFPTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item holding the facility id; actualizarEstadoItem fills it before
	 * eventoFiltrarTransaction, so the grid lists only this facility's records.
	 */
	CcTextItem idProceso ;
	/**
	 * Last row passed to cambiaSelectedRecord; eventoBoton2 reads id_incumple_fp from it and
	 * writes the fetched detalle_plantilla back into it.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	String detalle = "";
	/**
	 * User document number from the "nitocc" property, sent as num_doc when checking whether the
	 * user is an active coordinator.
	 */
	String num_doc;

	/**
	 * Created in generarFilterItems, wired and added to the layout in init, and enabled per row in
	 * cambiaSelectedRecord.
	 */
	private IButton button6;
	private IButton button7;
	private IButton button8;
		
	// Transacciones map Edición del Padre
	DetalleOficioIncumpleFPTR detalleOficio;
	/**
	 * Child transactions registered in init so invocarHijo can open them; each receives the
	 * selected row as its record item.
	 */
	NotificaIncumpleTR notificaIncumpleTR;

	public DetalleIncumpleFPTR() {
		super(IncumpleFPDS.getInstance(), true);
		init();
	}

	/**
	 * Uses button6 to button8, which generarFilterItems creates, so those must exist before this
	 * runs. The filter form is hidden because filtering comes only from the hidden idProceso
	 * value.
	 */
	private void init() {
		detalleOficio = new DetalleOficioIncumpleFPTR();
		this.addTransaction(detalleOficio);
		
		notificaIncumpleTR = new NotificaIncumpleTR();
		this.addTransaction(notificaIncumpleTR);

		this.setTitulo("Registrar Incumplimiento");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.getButton1().setWidth(80);
		this.getButton2().setWidth(80);

		// Crear Oficio 
		this.getButton4().setVisible(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setWidth(130);
		this.getButton4().setTitle("Registrar Oficio");
		
		// generar Documento 
		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Generar Documento");

		
		button6.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});

		this.getFilterButtonLayout().addMember(button6);
		
		button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});

		this.getFilterButtonLayout().addMember(button7);
		
		button8.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton8();
			}
		});

		this.getFilterButtonLayout().addMember(button8);
	}



	/**
	 * Button state is settled in order: all enabled, then disabled by the parent's state, then the
	 * null-row exit, then per-row checks. Later steps only disable buttons 2 and 3, so any one
	 * blocking condition wins. Example: parent estado true, row without no_resolucion: buttons 1
	 * to 3 disabled, 4 and 7 enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.hideEditLayout(null);
		this.record = record;

		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		this.getButton5().enable();
		if(this.getPadre() != null){
			if(this.getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();			
			}
			
			if(this.getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString())) {
				getButton1().disable();			
				getButton2().disable();
				getButton3().disable();
			}
		}	
		
		
		// With no row, every button except button1 is disabled, so a new record can still be added
		// when the parent allows it.
		if (this.record == null) {
			getButton2().disable();
			getButton3().disable();	
			getButton4().disable();
			getButton5().disable();
			button6.disable();
			button7.disable();
			button8.disable();
			return;
		}
		
		button7.enable();
		button8.enable();
		
		// An issued resolution, an approving user or an anulado row each block editing (button2)
		// and button3.
		if (record.getAttribute("no_resolucion") != null){
			getButton2().disable();
			getButton3().disable();			
		}
		
		// Download is only possible when the row has a stored attachment name.
		if(record.getAttribute("adjunto") == null){
			button6.disable();
		}else{
			button6.enable();
		}
		
		if (this.record.getAttribute("usuario_aprueba") != null) {
			getButton2().disable();
			getButton3().disable();		
		}
		
		// The document can only be generated once the row has a descripcion_plan.
		if (this.record.getAttribute("descripcion_plan") == null) {
			this.getButton5().disable();
		}else{
			this.getButton5().enable();
		}
		
		if(this.record.getAttributeAsBoolean("anulado")){
			getButton2().disable();
			getButton3().disable();
		}
	}
	
	/**
	 * Only acts when the screen has a parent and the action is INICIALIZAR. The code after that
	 * branch reads getPadre() directly, so a parent is required.
	 */
	@Override
	public void actualizarEstadoItem() {
		
		if ((this.getPadre() != null) && (this.getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if(this.getRecordItem()!= null){
				// Maps header labels to field names of the record item, except "Fecha FP", which
				// maps to an already formatted date. Insertion order sets the display order.
				LinkedHashMap<String, String> detalles = new LinkedHashMap<String, String>();
				detalles.put("No. FP",FacilidadPagoDS.Fields.id_facilidad_pago.toString());
				// Uses the grouped remission number when present, otherwise the avoca variant; the
				// title field is picked the same way below.
				if(this.getRecordItem().getAttribute("numero_remision_agrup") != null)
					detalles.put("Número Recepción",ApruebaFPDS.Fields.numero_remision_agrup.toString());
				else
					detalles.put("Número Recepción",ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());
				Date temp = this.getRecordItem().getAttributeAsDate(FacilidadPagoDS.Fields.fecha_registro.toString());
				detalles.put("Fecha FP",DateToolSH.formatDate(temp));
				// A facility tied to an avoca conocimiento shows the auto number and document
				// type. Otherwise it shows the process number and year.
				if (this.getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
					if(this.getRecordItem().getAttribute("cod_titulo_det_agrup") != null)
						detalles.put("Título Minero","cod_titulo_det_agrup");
					else
						detalles.put("Título Minero","cod_titulo_det_agrup_avoca");
					detalles.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto.toString());
					detalles.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				} else {
					if(this.getRecordItem().getAttribute("cod_titulo_det_agrup") != null)
						detalles.put("Título Minero","cod_titulo_det_agrup");
					else
						detalles.put("Título Minero","cod_titulo_det_agrup_avoca");
					detalles.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso.toString());
					detalles.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
				}
				createHtmlHead(detalles, 2);
				// New records default to the parent facility's id so they link to it; the field is
				// hidden because the value is fixed.
				this.editForm.getField(IncumpleFPDS.Fields.id_facilidad_pago.toString()).setDefaultValue(this.getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
				this.editForm.getField(IncumpleFPDS.Fields.id_facilidad_pago.toString()).setVisible(false);
				this.idProceso.setValue(this.getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
			}
			// Must run after idProceso is set, or the grid would load without the facility filter.
			this.eventoFiltrarTransaction();
			this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}
		// Repeats the button1 rule from cambiaSelectedRecord: no new record once the parent's
		// estado or incumplimiento is true.
		if(this.getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString()))
			getButton1().disable();
		
		if(this.getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString()))
			getButton1().disable();	
	}


	// Ojo acá iría los demás filtros FormItem
	@Override
	protected FormItem[] generarFilterItems() {
		//filtro para el id_facilidad_pago
		idProceso = new CcTextItem(ApruebaFPDS.Fields.id_facilidad_pago.toString(), "Proceso");
		// Only idProceso is returned as a filter item; the buttons built below are placed in the
		// layout by init.
		idProceso.setVisible(false);
		
		// The buttons start disabled until cambiaSelectedRecord sees a row.
		button6 = new IButton();
		button6.setTitle("Descargar Adjunto");
		button6.setWidth(150);
		button6.setIcon("./icon/download.png");
		button6.setDisabled(true);
		button6.setVisible(true);
		
		button7 = new IButton();
		button7.setTitle("Ver Notificaciones");
		button7.setWidth(150);
		button7.setIcon("./icon/view.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		
		button8 = new IButton();
		button8.setTitle("Inf. Intereses FP");
		button8.setWidth(130);
		button8.setIcon("./buttons/pdf.png");
		button8.setDisabled(true);
		button8.setVisible(true);
		
		FormItem[] items = { idProceso };
		return items;
	}

	/**
	 * No date filter items; the download handlers pass this null to mapDateToCriteria.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	// Ojo hay que definir el servicio jasper
	@Override
	protected String defineServicioJasper() {
		// No grid-level Jasper service; the interest report goes through jasperService in
		// eventoBoton8.
		return null;
	}

	
	/**
	 * After the base new-record setup, shows the type and template selectors and clears the
	 * template text. Then it asynchronously looks for an active (estado 1) coordinator (es_coor 1)
	 * with the user's num_doc.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(IncumpleFPDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(IncumpleFPDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(IncumpleFPDS.Fields.detalle_plantilla.toString()).setValue("");
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
	           
				// aprueba_documento is shown only when at least one matching coordinator row
				// returns, and defaults to false in both cases.
				if(datos.length > 0){
					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);		
	               }else{
	  					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).hide();
						editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
	               }
			}
		});
	}

	/**
	 * Starts two asynchronous fetches: the row's template text and the coordinator check. Relies
	 * on the field record, which is non-null because button2 is disabled when no row is selected.
	 */
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		
		// Obtenemos la plantilla 
		Criteria cri = new Criteria();
		cri.addCriteria(IncumpleFPDS.Fields.id_incumple_fp.toString(), record.getAttributeAsString("id_incumple_fp"));
		DetallePlantillaIncumpleFPDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				// Errors are shown to the user and stop the callback; an empty result leaves the
				// editor unchanged.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;
				Record[] datos = response.getData();
				if (datos.length == 0) {
					return;
				}
				
				// Seteamos el detalle plantilla 
				detalle = datos[0].getAttributeAsString(IncumpleFPDS.Fields.detalle_plantilla.toString());
				record.setAttribute(IncumpleFPDS.Fields.detalle_plantilla.toString(), datos[0].getAttributeAsString(IncumpleFPDS.Fields.detalle_plantilla.toString()));
				// The text is stored in the row and set as the record item, then read back from
				// there for the editor.
				setRecordItem(record);
				// Stored template text is HTML-escaped. These replacements restore the angle
				// brackets, apostrophes and "&amp;nbsp;" sequences before editing.
				editForm.getItem(IncumpleFPDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem().getAttributeAsString("detalle_plantilla")
						.replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
				// Marks the item as initialized after the loaded text is in the form.
				setAccionItem(ConstanteItem.INICIALIZAR);
				}
			});
		// These run right away, before either callback returns, so the layout switches to text
		// editing while the data loads.
		editForm.getItem(IncumpleFPDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(IncumpleFPDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(IncumpleFPDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(IncumpleFPDS.Fields.adjunto.toString()).redraw();
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
	           
				if(datos.length > 0){
					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);		
	               }else{
	  					editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).hide();
						editForm.getItem(IncumpleFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
	               }
				}
			});
	}
	
	// Transacción Detalle Acto Administrativo
	@Override
	protected void eventoBoton4() {		
		// INICIALIZAR with the selected row as record item lets the letter child set itself up
		// from that incumplimiento.
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		invocarHijo(detalleOficio);
	}
	
	/**
	 * Builds serviceHtml_url + "generar_documento/pdf?id_incumple_fp=<id>" and opens it in a new
	 * browser window. Example: id 15 gives ".../generar_documento/pdf?id_incumple_fp=15".
	 */
	protected void eventoBoton5() {
		Record record = this.getSelectedRecord();

		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue()+ "generar_documento/pdf";
		url = url + "?id_incumple_fp="+record.getAttribute(IncumpleFPDS.Fields.id_incumple_fp.toString());
			
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);

		Window.open(url, "", "");
	}
	
	/**
	 * Builds the download URL from service_url + "file/list.json" and the extra service
	 * parameters. It then appends each filter criterion as &key=value, then
	 * funcionalidad=incumple_fp and the attachment name.
	 */
	protected void eventoBoton6() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(),this.filterFechas());
		for (String s : cri.getAttributes())
			url += "&" + s + "=" + cri.getAttribute(s);

		// encodeQueryString escapes the stored name for the query string; for example, "acta
		// 1.pdf" becomes "acta+1.pdf".
		url += "&funcionalidad=incumple_fp&file_name="+URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(IncumpleFPDS.Fields.adjunto.toString())));

		Window.open(url, "", "");
	}
	
	
	/**
	 * Same pattern as eventoBoton4, but opens the notifications child for the selected row.
	 */
	public void eventoBoton7() {
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		invocarHijo(notificaIncumpleTR);
	}
	
	
	// Genera reporte 
	protected void eventoBoton8() {
		// Sends a PDF request for the "inf_incumple_fp_interes" template with a record holding
		// only the row id and the report name.
		String text_report ="Intereses Incumplimiento FC";
		Record finalRecord = new Record();

		finalRecord.setAttribute("id_incumple_fp",this.getSelectedRecord().getAttributeAsString(IncumpleFPDS.Fields.id_incumple_fp.toString()));
		finalRecord.setAttribute("nombre_reporte", text_report);
		jasperService(ConsultaGenerica.FormatJasper.PDF,"inf_incumple_fp_interes",finalRecord);
	}

	// Ojo se le debe definir la instancia y sus botones
	@Override
	protected ListGridSH defineAdminGrid() {
		// validarEstadoPDF returns true only for rows with an attachment. The per-row image button
		// downloads that row's attachment, building the URL as eventoBoton6 does but with the
		// clicked row instead of the grid selection.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord estado) {
				if (estado.getAttribute("adjunto") != null)
					return true;
				return false;
			}
		};
		// Pages of 500 rows are fetched per request.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Incumplimiento Facilidad de Pago");
		adminGrid.setVisibleColJasperButtons(false);
		// para manejar el botón imprimir
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton imgbutton, ConsultaGenerica.FormatJasper formato,final Record record) {

				imgbutton.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {

						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(DetalleIncumpleFPTR.this.getFilterForm(),DetalleIncumpleFPTR.this.filterFechas());
						for (String s : cri.getAttributes())
							url += "&" + s + "=" + cri.getAttribute(s);

						url += "&funcionalidad=incumple_fp&file_name="+URL.encodeQueryString(String.valueOf(record.getAttributeAsString(IncumpleFPDS.Fields.adjunto.toString())));

						Window.open(url, "", "");
					}
				});
		
			}
		});
		return adminGrid;
	}

	@Override
	public void eventoVolverTransaction() {
		// The parent list is refreshed before the base return logic runs, so it shows changes made
		// here, such as a new incumplimiento flag.
		this.getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
