/*
 * Lists the committee sheets (fichas) that belong to one portfolio committee, and lets the user
 * create or edit them, open a generated PDF, download an attachment and open the sheet's
 * notifications. A parent transaction hands over the committee record. actualizarEstadoItem then
 * puts that committee's id into the hidden filter item and the edit form and triggers the filtered
 * fetch. Selecting a grid row runs cambiaSelectedRecord, which enables or disables the toolbar
 * buttons from the row's attachment, template and anulado values and from the parent's estado
 * flag. The create and edit handlers also query the lawyer data source, and show the approval
 * field only when a matching lawyer row comes back.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaFichaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteFichaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaCmFichaVerTR;

public class DetalleFichaComiteCarteraTR extends  CompoundEditorTR{
	
	/**
	 * Hidden filter item holding the committee id; actualizarEstadoItem fills it so the grid fetch
	 * is limited to that committee.
	 */
	CcTextItem idProceso;
	/**
	 * Row last passed to cambiaSelectedRecord; eventoBoton2 reads its id and writes the fetched
	 * template back onto it.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Template text from the last eventoBoton2 fetch, still escaped as stored.
	 */
	String  detalle = "";
	/**
	 * Value of the nitocc property, read again on each create or edit before the lawyer lookup.
	 */
	String num_doc;
	 /**
	  * Both buttons are built in generarFilterItems, and init attaches handlers to them, so they
	  * must already exist when init runs.
	  */
	 private IButton button6;	
	  private IButton button9;
	 
	/**
	 * Child screen that eventoBoton9 opens with the selected sheet as its record.
	 */
	NotificaCmFichaVerTR notificaTR;
	
	public DetalleFichaComiteCarteraTR() {
		super(ComiteFichaDS.getInstance(), true);
		init();
	}

	private void init() {
		// Registering the child here is what lets invocarHijo switch to it later.
		notificaTR = new NotificaCmFichaVerTR();
		addTransaction(notificaTR);
		setTitulo("Registro Ficha Comite Cartera");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(false);
		
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		
		getButton5().setWidth(150);
		getButton5().setTitle("Generar Documento");
		
		
		// The extra buttons live in the filter button layout, next to the standard toolbar, rather
		// than in the form.
		button6.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
				
			}
		});
		getFilterButtonLayout().addMember(button6);
		
		 button9.addClickHandler(new ClickHandler() {
				
				@Override
				public void onClick(ClickEvent event) {
					eventoBoton9();
					
				}
			});
			getFilterButtonLayout().addMember(button9);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		record	= listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		
		 button6.disable();
		
		 // When the parent payment facility's estado is true, buttons 1 to 3 and button9 are
		 // disabled before the row checks run.
		 if (getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
			 getButton1().disable();
			 getButton2().disable();
			 getButton3().disable();
			 button9.disable();
			}
		 
		 
		// With no row selected, every action that needs a row is turned off, so at most button 1
		// stays enabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button9.disable();
			return;
		}
		
		 if (getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
			 getButton1().disable();
			 getButton2().disable();
			 getButton3().disable();
			 button9.disable();
			}
		 
		// The attachment can be downloaded only when the row names a file, which also keeps
		// eventoBoton6 from sending an empty name.
		if (listGridRecord.getAttribute("adjunto") == null) {
			 button6.disable();
		 }else{
			 button6.enable();
		 }

		// PDF generation needs a stored template, so button 5 follows detalle_plantilla.
		if (listGridRecord.getAttribute("detalle_plantilla") == null) {
			 getButton5().disable();
		 }else{
			 getButton5().enable();
		 }
		
		 button9.enable();
		
		// Rows flagged anulado lose buttons 2 and 3 even when everything else allows them.
		if (listGridRecord.getAttributeAsBoolean("anulado")) {
			getButton2().disable();
			getButton3().disable();			
		}		
	}
	
	
	
	@Override
	public void actualizarEstadoItem() {		
		// The setup below runs only when a parent invoked this screen with INICIALIZAR.
		if (getPadre() != null && getAccionItem().equals(
				ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Label-to-value pairs for the header drawn by createHtmlHead; LinkedHashMap keeps
				// them in the order they are put in.
				LinkedHashMap<String, String> valor = new LinkedHashMap<String, String>();
				valor.put("N\u00famero Comite Cartera", ComiteCarteraDS.Fields.no_comite.toString());
				Date fecha_remision = getRecordItem().getAttributeAsDate(
						ComiteCarteraDS.Fields.fecha_comite.toString());
				valor.put("Fecha Comite Cartera",
						DateToolSH.formatDate(fecha_remision));
				valor.put("N\u00famero Recepci\u00f3n", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
				valor.put("A\u00f1o Recepci\u00f3n", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
				valor.put("T\u00edtulo Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
				valor.put("Fecha Remisi\u00f3n", ComiteCarteraDS.Fields.date_remision_agrup.toString());
				valor.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
				valor.put("N\u00famero Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());
				createHtmlHead(valor, 1);
									
				// New sheets default to the parent committee's id, and the field is hidden so the
				// user does not edit the link.
				editForm.getField(ComiteFichaDS.Fields.id_comite_cartera.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				editForm.getField(ComiteFichaDS.Fields.id_comite_cartera.toString()).setVisible(false);
				
				// Putting the same id into the hidden filter item makes eventoFiltrarTransaction
				// fetch only this committee's sheets.
				idProceso.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				
			}			
			eventoFiltrarTransaction();
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);	
		}
		if (getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
			getButton1().disable();
		}
	}
	
	protected FormItem[] generarFilterItems() {
		
		 idProceso = new CcTextItem(ComiteCarteraDS.Fields.id_comite_cartera.toString(),
					"Proceso");
		 
			idProceso.setVisible(false);
		 
		    	  button6 = new IButton();
		    	  button6.setTitle("Descargar Adjunto");
		    	  button6.setWidth(150);
		    	  button6.setIcon("./icon/download.png");
		    	  button6.setDisabled(true);
		    	  button6.setVisible(true);
		          
		    	   button9 = new IButton();
		    	  button9.setTitle("Ver Notificaciones");
		    	  button9.setWidth(150);
		    	  button9.setIcon("./icon/view.png");
		    	  button9.setDisabled(true);
		    	  button9.setVisible(true);
				                         
		       // Only the hidden id item goes into the filter form; init places the buttons in the
		       // filter button layout.
		       FormItem[] filterItems = { idProceso };
		      
			 return filterItems;		 
	 }

	@Override
	protected FormItem[] filterFechas() {
		// No date filters, so eventoBoton6 passes null to mapDateToCriteria for them.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();	
		// Creating a sheet shows the template picker and clears any template text left from an
		// earlier edit.
		editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue("");
		// The current user's document number decides, through the lookup below, whether the
		// approval field is shown.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		
		cri = new Criteria();
		// Looks for a lawyer row with estado 1 and es_coor 1 for this document number.
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				// Any matching row shows aprueba_documento, and none hides it.
				if(datos.length > 0){
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();

				}else {
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();

				}
				
			}
		});
        
		
		
	}
	
	@Override
	protected void eventoBoton2() {
		// The stored template is fetched asynchronously by sheet id, so the form changes after
		// this call run before the callback fills the editor.
		super.eventoBoton2();
				Criteria cri = new Criteria();
				cri.addCriteria(ComiteFichaDS.Fields.id_comite_ficha.toString(), record.getAttributeAsString("id_comite_ficha"));
				DetallePlantillaFichaDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// Shows any error from the response, and stops unless the status is success.
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				Record[] datos = response.getData();
				// With no stored template row for this sheet, nothing is loaded into the editor.
				if (datos == null || datos.length == 0) {
					return;
				}
				detalle = datos[0].getAttributeAsString(ComiteFichaDS.Fields.detalle_plantilla.toString());
				// Copies the template onto the selected row and makes that row the current item
				// before the editor is filled from it.
				record.setAttribute(ApruebaFPDS.Fields.detalle_plantilla.toString(),  datos[0].getAttributeAsString(ComiteFichaDS.Fields.detalle_plantilla.toString()));
				setRecordItem(record);
				// the stored template comes HTML-escaped; restore the markup for the editor
				 editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem()
							.getAttributeAsString("detalle_plantilla").replace("&lt;", "<").replace("&gt;", ">").replace("&#039;","'").replace("&amp;nbsp;", " "));
				setAccionItem(ConstanteItem.INICIALIZAR);
				
				
			}
		});
		
		
		// Editing keeps the chosen template, so the picker is hidden and the template text is
		// shown.
		editForm.getItem(ApruebaFPDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(ApruebaFPDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(ApruebaFPDS.Fields.adjunto.toString()).redraw();
    
        	  // The document type is fixed at 5 and hidden, so it is not chosen while editing.
        	  CcTipoDocumento tipdoc = (CcTipoDocumento)editForm.getField(ComiteFichaDS.Fields.id_tipo_documento.toString());
		  
        	  tipdoc.setDisabled(true);
              tipdoc.setDefaultValue(Integer.valueOf(5));
              tipdoc.setVisible(false);
        
        
        // Same lawyer lookup as in eventoBoton1, which decides whether the approval field is
        // visible during editing.
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if(datos.length > 0){
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();

				}else {
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();

				}
				
			}
		});
	}
	
	@Override
	protected void eventoBoton5() {
		// Uses the grid selection; cambiaSelectedRecord enables button 5 only for rows that have
		// detalle_plantilla.
		Record record = getSelectedRecord();
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
		
		// With id_comite_ficha 42 the URL ends in generar_documento/pdf?id_comite_ficha=42.
		url = url + "?id_comite_ficha=" + record.getAttribute(ComiteFichaDS.Fields.id_comite_ficha.toString());
    	
		HTMLPane htmlPane = new HTMLPane();
        htmlPane.setWidth(802);
        htmlPane.setHeight(450);
        htmlPane.setCanDragReposition(true);
        htmlPane.setCanDragResize(true);

        htmlPane.setContentsType(ContentsType.PAGE);
        htmlPane.setContentsURL(url);
        
        // The PDF opens in a new browser window.
        Window.open(url, "", "");
	 }
	
	 protected void eventoBoton6() {
		  // Builds a file/list.json request on service_url, then appends getAdicionalesSF and each
		  // filter criterion as &name=value.
		  String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());						
			for (String s : cri.getAttributes()) {
				url+="&"+s+"="+cri.getAttribute(s);
			}
			 
			 // funcionalidad=ficha_comite picks this screen's files, and the name is
			 // query-encoded, so acta 1.pdf is sent as acta+1.pdf.
			 url += "&funcionalidad=ficha_comite&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString()))); 
			 
			  Window.open(url, "", "");
		  
		 
	    }
			
	 protected void eventoBoton9() {
			// Hands the selected sheet to the notifications child in INICIALIZAR mode, then
			// switches to it.
			setAccionItem(ConstanteItem.INICIALIZAR);
		 	setRecordItem(getSelectedRecord());
		 	invocarHijo(notificaTR);
		 }
	
	 @Override
		protected ListGridSH defineAdminGrid() {			
			adminGrid=new ListGridSH(){
				
			};
			// The grid fetches up to 500 rows per page.
			adminGrid.getListGrid().setDataPageSize(500);
			adminGrid.setTituloGrilla("Ficha Comite Cartera");
			adminGrid.setVisibleColJasperButtons(false);
			adminGrid.setVisibleEXCEL(false);
			adminGrid.setTituloColJasper("Descargar");
			return adminGrid;
		}
}
