/*
 * Detail screen for the approvals of one remate. It lists the approval records of the remate
 * chosen on the filter screen and lets the user create or edit an approval. It also opens child
 * screens for answers, official letters and notifications, and downloads the generated PDF or the
 * uploaded attachment. The parent passes its row with the INICIALIZAR action, and
 * actualizarEstadoItem copies the row's id into a hidden filter item and the edit form, then
 * refilters. Create and edit both query AbogadocbrDS with the current user's document number to
 * decide whether the aprueba_documento item is offered.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate;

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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemateDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaARTR;

public class DetalleApruebaRemateTR extends CompoundEditorTR {
	String detalle = "";
	CcTextItem idProceso;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Extra button added to the filter button row in init; it stays null until init runs, so
	 * callers null-check it through getButton7.
	 */
	private IButton button7;
	/**
	 * User document number read from the nitocc property at each create or edit and sent as the
	 * num_doc criterion.
	 */
	String num_doc;

	DetalleOficioApruebaRemateTR detalleOficio;
	DetalleResultadoRemate detalleResultado;
	NotificaARTR notificaARTR;
	
	public DetalleApruebaRemateTR() {
		super(ApruebaRemateDS.getInstance(), true);
		init();
	}

	private void init() {
		this.setTitulo("Registrar Aprobacion");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		this.getButton3().setVisible(true);
		this.getButton3().setIcon("./icon/add.png");
		this.getButton3().setWidth(150);
		this.getButton3().setTitle("Registrar Respuesta");

		this.getButton4().setVisible(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setWidth(150);
		this.getButton4().setTitle("Registrar Oficio");

		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Descargar Documento");

		this.getButton6().setVisible(true);
		this.getButton6().setIcon("./icon/download.png");
		this.getButton6().setWidth(150);
		this.getButton6().setTitle("Descargar Adjunto");
		this.getButton6().disable();

		this.button7 = new IButton();
		this.button7.setVisible(true);
		this.button7.setIcon("./icon/view.png");
		this.button7.setWidth(140);
		this.button7.setTitle("Ver Notificaciones");
		this.button7.disable();
		this.button7.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();

			}
		});

		this.getFilterButtonLayout().addMember(this.button7);

	}

	public void actualizarEstadoItem() {
		// Runs only when opened by a parent with the INICIALIZAR action; without a record item the
		// header and id are left as they were and only the refilter happens.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			if ((this.getRecordItem() != null)) {				
				LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
				map.put("Titulo", RemateDS.Fields.cod_titulo_det_agrup.toString());
				map.put("Año", RemateDS.Fields.anho_remision.toString());
				map.put("Acta Remate", RemateDS.Fields.no_acta.toString());
				// Builds the header from three remate fields of the record item, each label mapped
				// to a field name and kept in insertion order.
				createHtmlHead(map, 1);

				// New approvals default to the parent remate's id, and the field is hidden so its
				// value comes only from the parent row.
				this.editForm.getField(ApruebaRemateDS.Fields.id_remate.toString())
							.setDefaultValue(this.getRecordItem().getAttribute(ApruebaRemateDS.Fields.id_remate.toString()));
				this.editForm.getField(RemateDS.Fields.id_remate.toString()).setVisible(false);
				// The hidden filter item carries the same id, so the refilter below lists only
				// this remate's approvals.
				this.idProceso.setValue(this.getRecordItem().getAttribute(RemateDS.Fields.id_remate.toString()));
				
			}
			this.eventoFiltrarTransaction();
			this.editForm.getField(RegistroEtapaDS.Fields.adjunto.toString()).setDisabled(false);
		}
	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any change of selection closes an open editor first.
		this.hideEditLayout(null);
		this.record = listGridRecord;
		if (listGridRecord == null) {
			this.getButton4().disable();
			this.getButton5().disable();
			this.getButton3().disable();
			this.getButton2().disable();
			this.getButton6().disable();
			if (this.getButton7() != null)
				this.button7.disable();
			return;
		}
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();
		// Download is allowed only for rows that have an attachment.
		if (listGridRecord.getAttribute("adjunto") == null)
			this.getButton6().disable();
		else
			this.getButton6().enable();
		if (this.getButton7() != null)
			this.button7.enable();
		// This check overrides the enable above: the PDF is offered only when the row has stored
		// template text.
		if (listGridRecord.getAttribute("detalle_plantilla") == null)
			this.getButton5().disable();
		else
			this.getButton5().enable();

		// Cancelled rows keep their download and notification buttons but lose buttons 2 and 3,
		// the edit and Registrar Respuesta actions.
		if (listGridRecord.getAttributeAsBoolean("anulado")) {
			this.getButton2().disable();
			this.getButton3().disable();

		}
	}

	protected FormItem[] generarFilterItems() {
		// Hidden filter holding the remate id; its value is set only in actualizarEstadoItem.
		this.idProceso = new CcTextItem(RemateDS.Fields.id_remate.toString(), "Proceso");
		this.idProceso.setVisible(false);
		FormItem filterItems[] = { this.idProceso };
		return filterItems;
	}

	protected void eventoBoton4() {
		// Each click builds a new child screen and registers it, then sets the action and the
		// selected row before invoking it; buttons 3 and 7 use the same order.
		this.detalleOficio = new DetalleOficioApruebaRemateTR();
		this.addTransaction(this.detalleOficio);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(this.detalleOficio);
	}

	protected void eventoBoton3() {
		this.detalleResultado = new DetalleResultadoRemate();
		this.addTransaction(this.detalleResultado);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(this.detalleResultado);
	}

	protected void eventoBoton7() {
		this.notificaARTR = new NotificaARTR();
		this.addTransaction(this.notificaARTR);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(this.notificaARTR);
	}

	protected void eventoBoton6() {
		
	    // Builds the attachment download URL from the service_url base, the file/list.json path
	    // and the extra parameters from ServicesPropertiesHandler, then appends each criteria
	    // attribute as &name=value.
	    String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+
	     		ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), filterFechas());
		for(String s:cri.getAttributes()){
			url=url+"&"+s+"="+cri.getAttribute(s);
		}
		// Only the file name is query-encoded; for example, an attachment named acta 1.pdf is sent
		// as file_name=acta+1.pdf.
		url=url+"&funcionalidad=aprueba_remate"+
				"&file_name="+URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(ApruebaRemateDS.Fields.adjunto.toString())));
		Window.open(url, "","");
		
	}

	/**
	 * Returns no date items, so mapDateToCriteria receives null from this screen.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	
	protected String defineServicioJasper() {
		return null;
	}
	
	protected void eventoBoton1(){
		// After the inherited handling, shows the template selector and clears any template text
		// left from a previous edit.
		super.eventoBoton1();
		this.editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue("");
		
		this.num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
	   
		cri.addCriteria("es_coor", "1");
	    cri.addCriteria("num_doc", this.num_doc);
	    
		// Looks for an active coordinator lawyer with the current user's document number. The
		// answer arrives asynchronously, so aprueba_documento is shown or hidden only once it
		// returns, and its default is false in both cases.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[] = response.getData();
				if (datos.length>0){
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}else{
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
				
			}
		});
	}
	
	protected void eventoBoton2(){
		super.eventoBoton2();
		Criteria cri = new Criteria();
		// Unescapes the stored template HTML before editing; for example "&lt;p&gt;" becomes
		// "<p>", and "&amp;nbsp;" becomes a plain space.
		String plantilla = this.getSelectedRecord().getAttributeAsString("detalle_plantilla");
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue(plantilla == null ? null : plantilla.replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
		// For edits the stored text is changed directly, so the template selector is hidden and
		// the text area is shown.
		this.editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).hide();
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).show();
		this.editForm.getItem(RegistroEtapaDS.Fields.adjunto.toString()).redraw();

		this.num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
	   
		cri.addCriteria("es_coor", "1");
	    cri.addCriteria("num_doc", this.num_doc);
		// Same coordinator check as in eventoBoton1.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[] = response.getData();
				if (datos.length>0){
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}else{
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
				
			}
		});
	}

	protected void eventoBoton5() {
		Record record =this.getSelectedRecord();
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
		"serviceHtml_url").getValue()
				+ "generar_documento/pdf";

		// The PDF is generated server-side from the approval id and opened in a new browser
		// window; button 5 is enabled only for rows with template text.
		url = url + "?id_aprueba_remate="+ record.getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString());
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url, "", "");
	}
	
	protected ListGridSH defineAdminGrid() {
		this.adminGrid = new ListGridSH() {
			// Grid-level rule: a row counts as having a PDF only when its adjunto attribute is
			// set.
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null)
					return true;
				return false;
			}
		};
		// Loads up to 500 rows per fetch page.
		this.adminGrid.getListGrid().setDataPageSize(500);

		this.adminGrid.setTituloGrilla("Aprobacion de Remate");
		this.adminGrid.setVisibleColJasperButtons(false);
		this.adminGrid.setVisibleEXCEL(false);
		this.adminGrid.setTituloColJasper("Adjunto");
		// Each row's Adjunto button opens the same download URL as eventoBoton6, but for that
		// row's record instead of the grid selection.
		this.adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record finalRecord) {

				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+
					    		 		ServicesPropertiesHandler.getInstance().getAdicionalesSF();
					    Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(DetalleApruebaRemateTR.this.getFilterForm(), DetalleApruebaRemateTR.this.filterFechas());
					    for(String s:cri.getAttributes()){
					    	url=url+"&"+s+"="+cri.getAttribute(s);
					    }
					    
					    url=url+"&funcionalidad=aprueba_remate"+
					    		"&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(ApruebaRemateDS.Fields.adjunto.toString())));
					    Window.open(url, "","");
					}
				});
			}
		});
		return this.adminGrid;
	}

	/**
	 * May return null if called before init has created the button.
	 */
	public IButton getButton7() {
		return this.button7;
	}

}
