/*
 * Manages the list of attachment orders, or precautionary measures, for one process and the
 * actions on the selected order, as a CompoundEditorTR over MedidaCautelarDS. When the screen is
 * opened from a parent, actualizarEstadoItem copies the parent's record into a header and a hidden
 * filter, then runs the filter. cambiaSelectedRecord keeps the last selected row in the record
 * field and enables buttons from that row's flags. Button handlers then fetch data asynchronously
 * to set up the edit form, open a generated PDF or an attachment download in a new browser window,
 * or open a child transaction. The grid's per-row download builds the same URL as button 6, using
 * that row instead of the selection.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import com.smartgwt.client.widgets.form.fields.SelectItem;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.BienEmbargadoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaEmbargoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcBienEmbargados;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaMCTR;

/**
 * Registro del detalle de embargos (medidas cautelares) de un proceso.
 */
public class DetalleMedidaCautelarTR extends CompoundEditorTR  {
		
	/**
	 * Hidden filter item bound to id_remision_titulo; actualizarEstadoItem sets it, so filtering
	 * only returns orders of the current process.
	 */
	CcTextItem idProceso;
	/**
	 * Last row passed to cambiaSelectedRecord; eventoBoton2 reads its id and writes the fetched
	 * template text back into it.
	 */
	private ListGridRecord record;
	
	private ListGridSH adminGrid;
	/**
	 * Holds the template text from the first row of the last successful DetallePlantillaEmbargoDS
	 * fetch in eventoBoton2.
	 */
	String detalle="";
	/**
	 * Filled from the "nitocc" application property before each lawyer lookup.
	 */
	String num_doc;	
	
	CcBienEmbargados tipo_embargo;
	/**
	 * The id_bien_embargado select of the edit form, looked up in eventoBoton2.
	 */
	SelectItem selection;
	/*********************BOTONES**************************/				
	private IButton button6;
	private IButton button7;
	
	 @Override
	 protected FormItem[] generarFilterItems() {
		 
		// Bound to the MedidaCautelarDS process field name, so its value is sent as a filter
		// criterion under that name.
		idProceso = new CcTextItem(MedidaCautelarDS.Fields.id_remision_titulo.toString(),"Proceso");
		idProceso.setVisible(false);
		tipo_embargo = new CcBienEmbargados(); 

		// Buttons 6 and 7 start disabled and are only enabled by cambiaSelectedRecord once a row
		// is chosen. init adds click handlers to them, so this method must have created them
		// before init runs.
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

		
		
		FormItem[] items = {idProceso, tipo_embargo};
		return items;
	 }
	
	/**
	 * Acts only when a parent exists and the action is INICIALIZAR. The header map goes from label
	 * to a field name, except for the remission date, which is stored already formatted. The
	 * filter runs even without a parent record, in which case the hidden process filter keeps its
	 * earlier value.
	 */
	public void actualizarEstadoItem(){		
		if (getPadre() != null){
			if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)){
				if (getRecordItem() != null){
					LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
							
					items.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
					items.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
					items.put("Título Minero", RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
					Date date = getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
					items.put("Fecha Remisión", DateToolSH.formatDate(date));
					items.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
					items.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
					this.createHtmlHead(items, 2);
					// The process id becomes the default for new records and the value of the
					// hidden filter, so new and listed orders share the same process.
					editForm.getField(MedidaCautelarDS.Fields.id_remision_titulo.toString()).setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
					editForm.getField(MedidaCautelarDS.Fields.id_remision_titulo.toString()).setVisible(false);
					idProceso.setValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
				}	
				
				eventoFiltrarTransaction();
				editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
				
			}
			
		}
	}
	

	

	NotificaMCTR notificamctr;

	DetalleOficioMedidaCautelarTR detalleOficio;
	
	/*********************CONSTRUCTOR**************************/	
	public DetalleMedidaCautelarTR(){
		super(MedidaCautelarDS.getInstance(),true);
		init();
	}
	
	private void init(){
		this.setTitulo("Registro Embargo Detalle");

		this.setVisibleVolverButton(true);
		
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Oficio");
		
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
		this.getFilterButtonLayout().addMember(button6);
		
		button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
				
			}
		});
		getFilterButtonLayout().addMember(button7);
	}
	
	/**
	 * Every edit-form state is closed, and buttons 1 to 5 are enabled before the row's flags
	 * disable them again. With no row, only button 1 stays enabled. For example, a row with estado
	 * and levantamiento false, no_auto set, an adjunto and no detalle_plantilla leaves buttons 1,
	 * 4, 6 and 7 enabled and buttons 2, 3 and 5 disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record){
		
		this.hideEditLayout(null);
		this.record = record;
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();
		if(record == null){
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			button6.disable();
			button7.disable();
			return;
		}
		// An order with estado or levantamiento set can no longer be created from, edited or
		// changed with buttons 1 to 3.
		if(record.getAttributeAsBoolean(MedidaCautelarDS.Fields.estado.toString())){
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		if(record.getAttributeAsBoolean(MedidaCautelarDS.Fields.levantamiento.toString())){
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		button7.enable();
		
		// A row with an auto number, or one marked anulado below, keeps button 1 but loses buttons
		// 2 and 3.
		if(record.getAttribute("no_auto")!=null){
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		if(record.getAttribute("adjunto")==null){
			button6.disable();
		}else{
			button6.enable();
		}
		
		if(record.getAttribute("detalle_plantilla")==null){
			this.getButton5().disable();
			
		}else{
			this.getButton5().enable();			
		}
		

		if(record.getAttributeAsBoolean("anulado")){
			this.getButton2().disable();
			this.getButton3().disable();
		}
	}
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue("");
		
		
		
		num_doc=  AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);

		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record datos[] = response.getData();					
					if(datos.length>0){
						editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
					}else{
						editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
					}					
				}
			});
		
		
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		Criteria cri = new Criteria();
		cri.addCriteria(MedidaCautelarDS.Fields.id_medida_cautelar.toString(), record.getAttributeAsString("id_medida_cautelar"));
		DetallePlantillaEmbargoDS.getInstance().fetchData(cri, new DSCallback() {				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// Any error is shown to the user before the status check. A failed or empty
					// result leaves the form without template text.
					WinModalError.mostrarMensaje(response, rawData, request);					
					if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
						return;
					}
					Record datos[] =(Record[]) response.getData();					
					if(datos.length==0){
						return;
					}
					
					detalle= datos[0].getAttributeAsString(MedidaCautelarDS.Fields.detalle_plantilla.toString());
					
					record.setAttribute(ApruebaFPDS.Fields.detalle_plantilla.toString(), datos[0].getAttributeAsString(MedidaCautelarDS.Fields.detalle_plantilla.toString()));
					// The fetched text is put into the record and the record is reinstalled as the
					// record item, so the editor value below is read from the same copy.
					setRecordItem(record);
					// HTML entities are turned back into characters for the editor, for example
					// "&lt;p&gt;" becomes "<p>" and "&amp;nbsp;" becomes a single space.
					editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem().getAttributeAsString("detalle_plantilla").replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
					setAccionItem(ConstanteItem.INICIALIZAR);										
				}
		});
		
		
		
		editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).show();	
		
		editForm.getItem(ApruebaFPDS.Fields.adjunto.toString()).redraw();
		
		
		// Same coordinator lookup as in eventoBoton1, deciding whether the approval field is
		// visible.
		num_doc=  AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);				
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record datos[] = response.getData();					
					if(datos.length>0){
						editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
					}else{
						editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
					}					
				}
			});
		
				
		
		// The select holds several goods as one comma-separated string, which is split so each id
		// is selected on its own. For example, "3,7" becomes the values "3" and "7". A null value
		// leaves the select untouched.
		selection = (SelectItem)editForm.getItem(BienEmbargadoDS.Fields.id_bien_embargado.toString());		
		String string = selection.getValueAsString();		
		if(string != null){
			String [] defecto = string.split(",");		
			selection.setValues(defecto);		
		}
		}
	

	
	@Override
	protected String defineServicioJasper() {
		return null;
	}

		/**
		 * eventoBoton6 and the grid download pass this result to mapDateToCriteria along with the
		 * filter form.
		 */
		protected FormItem [] filterFechas(){
			return null;
		}

		
	@Override
	protected void eventoBoton5() {
		Record record = this.getSelectedRecord();
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"serviceHtml_url").getValue();
		url = url + "generar_documento/pdf";
		url = url + "?id_medida_cautelar="
				+ record.getAttribute(MedidaCautelarDS.Fields.id_medida_cautelar.toString());

		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url, "", ""); //Nueva ventana

	}
	
	
	/**
	 * Builds a file download URL from service_url, "file/list.json" and the extra service
	 * parameters, then appends each filter criterion as "&key=value". It adds
	 * funcionalidad=medida_cautelar and the selected row's attachment name, and only the file name
	 * is query-encoded. For example, the filter id_remision_titulo=15 and the file oficio.pdf end
	 * the URL with "&id_remision_titulo=15&funcionalidad=medida_cautelar&file_name=oficio.pdf".
	 */
	protected void eventoBoton6(){
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		
		for (String key: cri.getAttributes()){
			url = url + "&" + key + "=" + cri.getAttribute(key);
		}
		url = url + "&funcionalidad="+"medida_cautelar";
		url = url + "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(MedidaCautelarDS.Fields.adjunto.toString())));		
		Window.open(url, "", "");		
	}
	
	/**
	 * A new notifications child is created on each click and registered first. The INICIALIZAR
	 * action and the selected row are set before invocarHijo, the same state actualizarEstadoItem
	 * of this class checks when it is opened as a child.
	 */
	protected void eventoBoton7(){
		notificamctr = new NotificaMCTR();
		this.addTransaction(notificamctr);

		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(notificamctr);
	}

	/**
	 * Opens the letter-detail child in the same order as eventoBoton7: register it, set
	 * INICIALIZAR and the selected row, then invoke it.
	 */
	protected void eventoBoton4() {
		
		detalleOficio = new DetalleOficioMedidaCautelarTR();
		addTransaction(detalleOficio);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.setRecordItem(this.getSelectedRecord());
		this.invocarHijo(detalleOficio);
	}



	/*********************ADMINGRID**************************/
	@Override
	protected ListGridSH defineAdminGrid() {
		// The overridden validarEstadoPDF returns true only for rows that have an adjunto value.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record){
				if(record.getAttribute("adjunto")!=null){
					return true;
				}else{
					return false;
				}
			}
		};	
		// Up to 500 rows are requested per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Embargos");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
				
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, final Record record) {
				
				// Each row's button keeps its own record, so the download uses that row's
				// attachment name even when a different row is selected. The rest of the URL
				// matches eventoBoton6, including the current filter criteria.
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for (String key: cri.getAttributes()){
							url = url + "&" + key + "=" + cri.getAttribute(key);
						}
						url = url + "&funcionalidad="+"medida_cautelar";
						url = url + "&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(MedidaCautelarDS.Fields.adjunto.toString())));
						
						Window.open(url, "", "");
					}
				});			
			}
		});
		return adminGrid;		
	}
	/*********************ADMINGRID**************************/
}
