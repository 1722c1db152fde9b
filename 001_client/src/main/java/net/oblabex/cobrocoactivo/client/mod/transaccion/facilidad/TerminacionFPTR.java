/*
 * Builds the screen that lists and edits payment-facility terminations for the facility record
 * handed down by the parent transaction. The list is filtered through a hidden filter item holding
 * that facility's id. Selecting a row enables or disables the buttons based on the row's own
 * attributes and on the parent facility's estado and incumplimiento flags. Extra buttons open a
 * generated PDF, download the row's attachment, or open the notifications child screen. The
 * approval checkbox is shown only when the current user matches an active coordinating lawyer.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaIncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.IncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.TerminacionFPDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaTERFPTR;

public class TerminacionFPTR extends CompoundEditorTR {

	/**
	 * Hidden filter item that carries the parent facility's id, so every filter of the grid is
	 * limited to that facility.
	 */
	CcTextItem idFacilidadPago;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Last template detail fetched for editing, kept as the raw stored text with its HTML entities
	 * still escaped.
	 */
	String detalle = "";
	/**
	 * Value of the "nitocc" application property, used to look the current user up among the
	 * lawyers.
	 */
	String num_doc;
	/**
	 * Created in generarFilterItems, not here, and added to the filter button bar by init.
	 */
	private IButton button6;
	private IButton button7;
	/**
	 * Child screen for the notifications; it is registered in init and opened from eventoBoton7.
	 */
	NotificaTERFPTR notificaTERFPTR;
	public TerminacionFPTR() {
		super(TerminacionFPDS.getInstance(), true);
		init();
	}

	/**
	 * button6 and button7 are dereferenced here but only assigned in generarFilterItems, so that
	 * method must already have run when init is called.
	 */
	private void init() {
		notificaTERFPTR = new NotificaTERFPTR();
		addTransaction(notificaTERFPTR);
		setTitulo("Registrar Terminación Facilidad Pago");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(false);
		// Button 5 is repurposed as the PDF "Generar Documento" action handled in eventoBoton5.
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Generar Documento");
		button6.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});
		getFilterButtonLayout().addMember(button6);
		button7.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);
	}

	/**
	 * Starts from all five base buttons enabled and then only disables them, so the checks below
	 * add up: any one of them is enough to lock a button.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		record = listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		// A parent facility whose estado or incumplimiento flag is true is closed, so creating,
		// editing and deleting are blocked for all of its terminations.
		if(getPadre()!=null){
			if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
			if(
				getPadre().getRecordItem().getAttributeAsBoolean(
				FacilidadPagoDS.Fields.incumplimiento.toString()
				)
			){
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
		}
		// With nothing selected, only button 1 (new) can stay enabled.
		if(record == null){//Cuando no seleccionan ningún registro
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button6.disable();
			button7.disable();
			return;
		}
		else{
			button7.enable();
			// A row that has an auto number, an approving user, or the anulado flag can no longer
			// be edited or deleted.
			if(listGridRecord.getAttribute("no_auto") != null){
				getButton2().disable();
				getButton3().disable();
			}
			// Download is possible only when the row has an attachment name.
			if(listGridRecord.getAttribute("adjunto") == null){
				button6.disable();
			}
			else button6.enable();
			if(record.getAttribute("usuario_aprueba") != null){
				getButton2().disable();
				getButton3().disable();				
			}
			// The PDF needs a plan description; a row without one cannot generate the document.
			if(listGridRecord.getAttribute("descripcion_plan") == null){
				getButton5().disable();
			}
			else getButton5().enable();
			if(listGridRecord.getAttributeAsBoolean("anulado")){
				getButton2().disable();
				getButton3().disable();
				//este no se edita, ni se borra
			}
		}
	}
	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) {
					// Header entries keyed by label, in insertion order; most values are field
					// names, but "Fecha FP" gets an already formatted date.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("No. FP", FacilidadPagoDS.Fields.id_facilidad_pago.toString());
					if (getRecordItem().getAttribute("numero_remision_agrup") != null) {
						map.put("Número Recepción", FacilidadPagoDS.Fields.numero_remision_agrup.toString());
					} else {
						map.put("Número Recepción", FacilidadPagoDS.Fields.numero_remision_agrup_avoca.toString());
					}
					Date temp = getRecordItem().getAttributeAsDate(FacilidadPagoDS.Fields.fecha_registro.toString());
					map.put("Fecha FP",DateToolSH.formatDate(temp));

					if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
						// Uses the grouped mining title when the facility has one, otherwise the
						// one inherited from the avoca record; the same choice is made in both
						// branches.
						if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
							map.put("Título Minero", "cod_titulo_det_agrup");
						} else {
							map.put("Título Minero", "cod_titulo_det_agrup_avoca");
						}
						// Facilities that came from an avoca show its auto number and document
						// type; the others show the coercive process number and year.
						map.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto.toString());
						map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
					} else {
						if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
							map.put("Título Minero", "cod_titulo_det_agrup");
						} else {
							map.put("Título Minero", "cod_titulo_det_agrup_avoca");
						}
						map.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso.toString());
						map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
					}
					createHtmlHead(map, 2);
					// New terminations inherit the facility id through a hidden default value, so
					// the user never types it.
					editForm.getField(IncumpleFPDS.Fields.id_facilidad_pago.toString()).setDefaultValue(getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
					editForm.getField(IncumpleFPDS.Fields.id_facilidad_pago.toString()).setVisible(false);

					// Setting the hidden filter item before eventoFiltrarTransaction is what
					// restricts the grid to this facility.
					idFacilidadPago.setValue(getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_facilidad_pago.toString()));
				}
				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			}
		}
		// Runs on every call, even outside INICIALIZAR, so button 1 stays disabled for a closed
		// facility after any refresh.
		if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
			getButton1().disable();
		}
		if(getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.incumplimiento.toString())){
			getButton1().disable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		idFacilidadPago = new CcTextItem(TerminacionFPDS.Fields.id_facilidad_pago.toString(), "Proceso");
		idFacilidadPago.setVisible(false);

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

		FormItem[] items = { idFacilidadPago };
		
		return items;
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
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(TerminacionFPDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(TerminacionFPDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(TerminacionFPDS.Fields.detalle_plantilla.toString()).setValue("");
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		// Any active coordinating lawyer whose document number equals the user's reveals the
		// approval checkbox; in both cases it defaults to unchecked.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString())
					.setDefaultValue(false);
				} else {
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString())
					.setDefaultValue(false);
				}
			}
		});
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		Criteria cri = new Criteria();
		cri.addCriteria(IncumpleFPDS.Fields.id_incumple_fp.toString(),record.getAttributeAsString("id_incumple_fp"));
		// Asynchronous: the show/hide calls below run before this callback, which later fills in
		// the detail text.
		DetallePlantillaIncumpleFPDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
					return;
				}
				Record[] datos = response.getData();
				// With no detail row for the selected id_incumple_fp, the form is left unchanged.
				if (datos.length == 0) {
					return;
				}
				detalle = datos[0].getAttributeAsString(IncumpleFPDS.Fields.detalle_plantilla.toString());
				record.setAttribute(TerminacionFPDS.Fields.detalle_plantilla.toString(), datos[0].getAttributeAsString(IncumpleFPDS.Fields.detalle_plantilla.toString()));
				setRecordItem(record);
				// Unescape the HTML entities stored in the template detail
				editForm.getItem(TerminacionFPDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem().getAttributeAsString("detalle_plantilla").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#039;", "'").replaceAll("&amp;nbsp;", " "));
				setAccionItem(ConstanteItem.INICIALIZAR);
			}
		});
		editForm.getItem(TerminacionFPDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(TerminacionFPDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(TerminacionFPDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(TerminacionFPDS.Fields.adjunto.toString()).redraw();
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		// Same lawyer lookup as in eventoBoton1, repeated so that an edit also decides whether the
		// approval checkbox is shown.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				} else {
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(TerminacionFPDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton5() {
		
		final Record record = getSelectedRecord();
		
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
		url += "?id_terminacion_fp=" + record.getAttribute(TerminacionFPDS.Fields.id_terminacion_fp.toString());
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url, "", "");
	}
	
	protected void eventoBoton6() {
		// The download URL is the file list endpoint followed by the shared extra parameters and
		// then one "&key=value" pair for each filter criterion, which includes the hidden facility
		// id.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";
		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		
		String[] keys = cri.getAttributes();
		for(String s : keys){
			url += "&" + s + "=" + cri.getAttribute(s);
		}		
		// Only the file name is encoded; for example, "acta 1.pdf" is sent as "acta+1.pdf".
		url += "&funcionalidad=incumple_fp&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(IncumpleFPDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

	/**
	 * The action and the selected record are set before the child is invoked, so the notifications
	 * screen opens on the chosen termination.
	 */
	public void eventoBoton7(){
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaTERFPTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// A row counts as having a PDF only when it has an attachment name.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if(record.getAttribute("adjunto") != null){
					return true;
				}
				else return false;}
		};

		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Terminacion Facilidad Pago");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's attachment button builds the same download URL as eventoBoton6, but uses that
		// button's own row instead of the grid selection.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, com.smartgwt.client.data.Record r) {
				final com.smartgwt.client.data.Record finalRecord = r;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {

						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";
						url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						
						String[] keys = cri.getAttributes();
						for(String s : keys){
							url += "&" + s + "=" + cri.getAttribute(s);
						}		
						url += "&funcionalidad=incumple_fp&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(TerminacionFPDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}

	@Override
	public void eventoVolverTransaction() {
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
