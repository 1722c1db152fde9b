/*
 * Builds the client screen for filtering, listing, creating and editing "avoca conocimiento"
 * records on top of CompoundEditorTR, backed by AvocaConocimientoDS. generarFilterItems creates
 * the filter fields and two extra buttons, and init, run from the constructor, wires those
 * buttons, registers two child transactions and presets the lawyer filter. Selecting a grid row
 * stores it in record and switches buttons on or off according to its attributes. Buttons 1 and 2
 * prepare the edit form for a new or an existing record, 4 and 5 open a PDF or attachment in a new
 * browser window, and 6 and 7 pass the selected row to a child transaction. Several steps fetch
 * from data sources asynchronously and change form fields only inside their callbacks.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;
import net.oblabex.cobrocoactivo.client.mod.transaccion.AvocaConocimientoDetTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaAvocaTR;

public class RegistroAvocaConocimientoTR extends CompoundEditorTR {
	/**
	 * Value placed in the hidden nombre_reporte filter field when that field is built in
	 * generarFilterItems.
	 */
	private String titulo_repor="Avoca Conocimiento";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTipoDocumento id_tipo_documento;
	private CcTextItem no_auto;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem nitocc_titular;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	CcRemisionTituloCc id_remision_titulo;
	private CcAbogadoCBR id_abogado;
	/**
	 * Holds the template detail text last loaded by eventoBoton2; empty until that fetch succeeds
	 * with at least one row.
	 */
	String detalle="";
	/**
	 * Identity number of the logged-in user, reread from the nitocc property before each lawyer
	 * lookup and sent as the num_doc criterion.
	 */
	String num_doc;

	/**
	 * Row last passed to cambiaSelectedRecord, possibly null; eventoBoton2, eventoBoton6 and
	 * eventoBoton7 read it, so they depend on a selection having been made.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Created in generarFilterItems and given click handlers and a place in the filter button bar
	 * in init.
	 */
	private IButton Button6;
	private IButton Button7;

	/**
	 * Child transactions registered in init through addTransaction and opened with invocarHijo by
	 * buttons 6 and 7.
	 */
	AvocaConocimientoDetTR avocaConocimientoDetTR;
	NotificaAvocaTR notificaAvocaTR;
	public   RegistroAvocaConocimientoTR(){

		super(AvocaConocimientoDS.getInstance(), true);
		// init dereferences fields that are only assigned in generarFilterItems, so those fields
		// must already exist when the superclass constructor returns.
		init();
		// The results area stays hidden until the first filter runs; eventoFiltrarTransaction
		// shows it again after the superclass filter.
		hideResultadosLayout(null);
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	/**
	 * Registers the children before the rest of the setup, then configures buttons and starts an
	 * asynchronous lawyer lookup whose result arrives after init returns.
	 */
	private void init() {

		avocaConocimientoDetTR = new AvocaConocimientoDetTR();
		addTransaction(avocaConocimientoDetTR);
		notificaAvocaTR = new NotificaAvocaTR();
		addTransaction(notificaAvocaTR);

		setTitulo("Registrar Avoca Conocimiento");
		// The report name only carries titulo_repor as a filter value and is never shown.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);



		getFiltrarButton().setWidth(80);
		getButton1().setWidth(80);
		getButton2().setWidth(80);
		getButton3().setWidth(80);
		getButton3().setVisible(true);

		getButton4().setVisible(true);
		getButton4().setIcon("./buttons/pdf.png");
		getButton4().setWidth(140);
		getButton4().setTitle("Generar Documento");
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Descargar Adjunto");
		Button6.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});
		Button7.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(Button6);
		getFilterButtonLayout().addMember(Button7);

		// Looks for an active non-coordinator lawyer (es_coor 0) whose document number matches the
		// user; the first match becomes the locked filter value, otherwise the field stays
		// editable.
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri= new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor","0");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					id_abogado.setDisabled(true);
				}else{
					id_abogado.setDisabled(false);
				}
			}
		});
	}
	
	
	/**
	 * Every base button is first enabled and then switched off by the checks below in order, so a
	 * later check can only narrow the result. Example: a non-annulled row with no_auto set, no
	 * adjunto and a descripcion_plan leaves buttons 2, 3 and 5 disabled and 4, 6 and 7 enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord){
		hideEditLayout(null);
		record=listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		// A parent record carrying no_proceso blocks buttons 1 to 3 whatever row is selected.
		if (getPadre()!=null && getPadre().getRecordItem().getAttribute("no_proceso")!=null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}
		
		if (record==null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			Button6.disable();	
			Button7.disable();	
		}else{
			Button6.enable();
			Button7.enable();
			// A row that already has an auto number can no longer be edited through buttons 2 and
			// 3.
			if (listGridRecord.getAttribute("no_auto")!=null) {
				getButton2().disable();
				getButton3().disable();
			}
			// An annulled row also loses button 6, while button 7 stays available to view its
			// notifications.
			if (listGridRecord.getAttributeAsBoolean("anulado")) {
				getButton2().disable();
				getButton3().disable();
				Button6.disable();
			}
			if (listGridRecord.getAttribute("adjunto")==null) {
				getButton5().disable();
			}else{
				getButton5().enable();
			}
			// Document generation needs a template description on the row.
			if (listGridRecord.getAttribute("descripcion_plan")==null) {
				getButton4().disable();
			}else{
				getButton4().enable();
			}

		}
	}
	/**
	 * Builds every filter field and both extra buttons; the array order is the order the fields
	 * appear on the filter form.
	 */
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo_repor);
		fecha_ini= new CcDateItem("fecha_ini", "Fecha Inicial Avoca",false, true);
		fecha_fin= new CcDateItem("fecha_fin", "Fecha Final Avoca",false, true);
		// Ties the two date fields together so the range can be validated as a pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_tipo_documento= new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);

		no_auto= new CcTextItem("no_auto", "No Auto");
		no_auto.setWidth(150);
		// Only digits can be typed, which also keeps these numeric values free of other characters
		// when they reach the filter criteria.
		no_auto.setKeyPressFilter("[0-9]");
		no_auto.setTextAlign(Alignment.RIGHT);
		no_auto.setOnClickClear(true);
		titulo=new CcTituloMinero(true);
		par=new CcPar();
		nitocc_titular = new CcTextItem("nitocc_titular", "Nit o CC del Deudor");
		nitocc_titular.setWidth(150);
		nitocc_titular.setLength(20);
		nitocc_titular.setKeyPressFilter("[0-9]");
		nitocc_titular.setTextAlign(Alignment.RIGHT);
		nitocc_titular.setOnClickClear(true);

		numero_remision= new CcTextItem("numero_remision", "N\u00famero Recepci\u00f3n");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia= new CcTextItem("numero_correpondencia", "N\u00famero Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);

		id_abogado= new CcAbogadoCBR();		
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		// A click empties the lawyer field, drops its attribute filters and reloads the full list
		// of lawyers.
		id_abogado.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

			@Override
			public void onClick(
					com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();
			}
		});
		// Buttons 6 and 7 start disabled; cambiaSelectedRecord enables them once a row is
		// selected.
		Button6 = new IButton();
		Button6.setTitle("Reg. Recepciones");
		Button6.setWidth(130);
		Button6.setIcon("./icon/add.png");
		Button6.setDisabled(true);
		Button6.setVisible(true);

		Button7 = new IButton();
		Button7.setTitle("Ver Notificaciones");
		Button7.setWidth(140);
		Button7.setIcon("./icon/view.png");
		Button7.setDisabled(true);
		Button7.setVisible(true);
		FormItem[] array = new FormItem[] { nombre_reporte,fecha_ini,fecha_fin,id_tipo_documento,no_auto,titulo,par,nitocc_titular,numero_remision,numero_correpondencia,id_abogado  };
		return array;
	}
	/**
	 * Date fields handed to mapDateToCriteria when download URLs are built, so dates are converted
	 * for the service.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] { fecha_ini,fecha_fin};
		return array;
	}
	protected String defineServicioJasper() {
		return null;
	}
	
//CONFIGURACIÓN BOTONES LOCALES
	@Override
	protected void eventoBoton1() {
		// Prepares the form for a new record: type and template are shown, the detail is cleared,
		// and the remission becomes visible and required.
		super.eventoBoton1();

		editForm.getItem(AvocaConocimientoDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(AvocaConocimientoDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).setValue("");
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		// Same lookup as in init but with es_coor 1, so the approval field is shown only when the
		// user is an active coordinator lawyer.
		Criteria cri= new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor","1");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();			

				}else{
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
				}
			}
		});


		id_remision_titulo=(CcRemisionTituloCc) editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
		id_remision_titulo.setVisible(true);
		id_remision_titulo.setRequired(true);
		// When a lawyer is chosen in the filter, the remission list is restricted to that lawyer's
		// remissions; with none, an earlier lawyer filter is dropped.
		id_remision_titulo.addAttributeFilter("id_abogado", id_abogado.getValueAsString());
	}

	@Override
	protected void eventoBoton2() {
		// Prepares editing of the selected row; record is not null here because
		// cambiaSelectedRecord disables this button without a selection.
		super.eventoBoton2();		
		Criteria cri=new Criteria();
		cri.addCriteria(AvocaConocimientoDS.Fields.id_avoca_conoc.toString(), record.getAttributeAsString("id_avoca_conoc"));
		DetallePlantillaAvocaDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {

				// Errors are reported first; a failed fetch or an empty result leaves the form
				// unchanged.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus()!=RPCResponse.STATUS_SUCCESS) {
					return;
				}
				Record[] datos=response.getData();
				if (datos.length == 0) {
					return;
				}
				// The detail is copied into record before setRecordItem so the record item carries
				// the text the form field then reads back.
				detalle=datos[0].getAttributeAsString(DetallePlantillaAvocaDS.Fields.detalle.toString());
				record.setAttribute(AvocaConocimientoDS.Fields.detalle.toString(), datos[0].getAttributeAsString(DetallePlantillaAvocaDS.Fields.detalle.toString()));
				setRecordItem(record);
				// the stored detail comes HTML-escaped; restore the markup before editing
				editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).setValue(getRecordItem().getAttributeAsString("detalle").replace("&lt;", "<").replace("&gt;",">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
				setAccionItem(ConstanteItem.INICIALIZAR);
			}

		});		
		// These steps run immediately, before the detail fetch above has answered.
		editForm.getItem(AvocaConocimientoDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(AvocaConocimientoDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(AvocaConocimientoDS.Fields.detalle.toString()).show();			
		editForm.getItem(AvocaConocimientoDS.Fields.adjunto.toString()).redraw();

		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor","1");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {

					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();			

				}else{
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
				}
			}
		});


		// For an existing record the remission is hidden and not required, so saving does not ask
		// for it again.
		id_remision_titulo=(CcRemisionTituloCc) editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
		id_remision_titulo.setVisible(false);
		id_remision_titulo.setRequired(false);
	}

	/**
	 * Opens the generated PDF for the selected row in a new window. Example: a base value S and
	 * id_avoca_conoc 15 give S + "generar_documento/pdf?id_avoca_conoc=15".
	 */
	protected void eventoBoton4() {
		Record record=getSelectedRecord();
		String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue()+ "generar_documento/pdf";
		url=url+ "?id_avoca_conoc="+record.getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString());
		HTMLPane htmlPane= new HTMLPane();  
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url,"","");	
	}

	protected void eventoBoton5() {
		// Starts from the file listing service plus the extra parameters from getAdicionalesSF;
		// every later pair is joined with "&", so that part must already open the query string.
		String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
		// Filter values, with dates mapped through filterFechas, are appended without encoding;
		// only the file name below is URL-encoded.
		for (String s: cri.getAttributes() ) {
			url=url+"&"+s+"="+cri.getAttribute(s);
		}
		// A missing attachment would be sent as the text "null", but button 5 is enabled only when
		// the row has adjunto.
		url=url+"&funcionalidad=avoca_auto&file_name="+URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));
		Window.open(url,"","");	
	}
	protected void eventoBoton6(){
		// The child works on the row chosen in the grid, which must be set before invocarHijo.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);//<----indica que todavia no se ha tomado ninguna accion
		invocarHijo(avocaConocimientoDetTR);
	}
	protected void eventoBoton7(){
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);//<----indica que todavia no se ha tomado ninguna accion
		invocarHijo(notificaAvocaTR);
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		 // Rows count as having a PDF exactly when they carry an adjunto value.
		 adminGrid= new ListGridSH() {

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
		adminGrid.setTituloGrilla("Oficios de Avoca");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);

		adminGrid.setTituloColJasper("Descargar");
		// Each row's download button builds the same URL as eventoBoton5, but from the row the
		// button belongs to rather than the current selection.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {

				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
						for (String s : cri.getAttributes()) {
							url = url + "&" + s + "=" + cri.getAttribute(s);
						}
						url = url+ "&funcionalidad=avoca_auto&file_name="+ URL.encodeQueryString(String.valueOf(record.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}

				});

			}
		});
		return adminGrid;
	}
	}
