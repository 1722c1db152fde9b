/*
 * Shows the minutes records of one portfolio committee inside a parent screen and sets which
 * toolbar buttons can be used. When the parent opens it with INICIALIZAR, actualizarEstadoItem
 * copies the committee id into the hidden idProceso filter and into the edit form, then filters
 * the grid. After that, cambiaSelectedRecord sets the button states for each selected row. Two
 * extra buttons, built in generarFilterItems and wired in init, download the row's attachment
 * through a built URL and open the notifications child screen. Buttons 1 and 2 also run a lookup
 * on the nitocc property to show or hide the approval field.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteActaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaCmActaVerTR;

public class DetalleActaComiteCarteraTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item holding the committee id, which is the only criterion
	 * eventoFiltrarTransaction and the download URL get from the filter form.
	 */
	CcTextItem idProceso;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	
	/**
	 * Overwritten from the nitocc property on every press of button 1 or 2, and used only as
	 * lookup criteria.
	 */
	String num_doc;
	
	private IButton button6;
	private IButton button9;	
	
	/**
	 * Child screen registered in init; eventoBoton9 opens it for the selected row.
	 */
	NotificaCmActaVerTR notificaTR;
	
	public DetalleActaComiteCarteraTR() {
		super(ComiteActaDS.getInstance(), true);
		init();
	}
	
	/**
	 * Dereferences button6 and button9, which are assigned only in generarFilterItems, so that
	 * method must already have run when the constructor reaches here or these calls throw.
	 */
	private void init()	{		
		notificaTR = new NotificaCmActaVerTR();
		// Registering the child here is what lets invocarHijo in eventoBoton9 reach it.
		addTransaction(notificaTR);
		setTitulo("Registro Acta Comite Cartera");		
		
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(false);
		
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
	/**
	 * Starts from buttons 1 to 5 enabled and button6 disabled, then narrows in order: a parent
	 * whose estado is true, then no selection, then attachment, then anulado. For example, a
	 * parent with estado true and a row with adjunto set and anulado false ends with buttons 1 to
	 * 3 disabled, 4 and 5 enabled, and button6 and button9 enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		
		button6.disable();
		
		// A parent record whose estado is true blocks create, edit and button3 whatever row is
		// selected.
		if(getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
			getButton1().disable();
			getButton2().disable();			
			getButton3().disable();
			button9.disable();
		}
		
		// With no row there is nothing to edit, download or open notifications for; only button1
		// can stay enabled.
		if(this.record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button9.disable();
		} else {
			if(getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
				getButton1().disable();
				getButton2().disable();			
				getButton3().disable();
				button9.disable();
			}
			
			// Download is offered only when the row has an attachment name.
			if(record.getAttribute("adjunto") == null){
				button6.disable();
			}else{
				button6.enable();
			}
			
			// This runs after the parent estado check, so any non-null row leaves button9 enabled
			// even when that check disabled it.
			button9.enable();
			
			// A cancelled row cannot be edited or passed to button3.
			if(record.getAttributeAsBoolean("anulado")) {
				getButton2().disable();
				getButton3().disable();
			}
		}
	}
	/**
	 * Only the INICIALIZAR action from a parent loads the header, the id and the filter. The final
	 * estado check runs on every call.
	 */
	public void actualizarEstadoItem() {
		if(getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if(getRecordItem() != null){
				// LinkedHashMap keeps insertion order, so the header shows the labels in this
				// order. Each label maps to a ComiteCarteraDS field name, except the date, which
				// is read from the record item and formatted here.
				LinkedHashMap<String, String> camposPadre = new LinkedHashMap<String, String>();
				camposPadre.put("N\u00FAmero Comite Cartera", ComiteCarteraDS.Fields.no_comite.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComiteCarteraDS.Fields.fecha_comite.toString());
				camposPadre.put("Fecha Comite Cartera", DateToolSH.formatDate(temp));
				camposPadre.put("N\u00FAmero Recepci\u00F3n", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
				camposPadre.put("A\u00F1o Recepci\u00F3n", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
				camposPadre.put("T\u00EDtulo Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
				camposPadre.put("Fecha Remisi\u00F3n", ComiteCarteraDS.Fields.date_remision_agrup.toString());
				camposPadre.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
				camposPadre.put("N\u00FAmero Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());
				this.createHtmlHead(camposPadre, 1);
				
				// New acta rows get the committee id as the default value, hidden so the user
				// cannot change it.
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setVisible(false);
				
				this.idProceso.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
			}
			// Runs even when getRecordItem is null, in which case idProceso keeps whatever value
			// it had before.
			eventoFiltrarTransaction();
			
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}
		
		// Re-checked outside the INICIALIZAR branch so creation stays blocked on every refresh.
		if(getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())){
			getButton1().disable();			
		}
	}
	@Override
	protected FormItem[] generarFilterItems() {
		// idProceso is the only item returned, so it is the whole filter form.
		idProceso = new CcTextItem(ComiteCarteraDS.Fields.id_comite_cartera.toString(), "Proceso");
		idProceso.setVisible(false);
		
		// The buttons are built here, not in init, because init adds them to the filter button
		// layout. Both start disabled until cambiaSelectedRecord enables them.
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
		
		return new FormItem[] {idProceso};
	}
	@Override
	protected FormItem[] filterFechas() {
		// No date filters, so mapDateToCriteria in eventoBoton6 receives null here.
		return null;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		
		// The document type field is shown when creating and hidden when editing in eventoBoton2.
		editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).show();
		
		this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", this.num_doc);
		
		// Asynchronous: the approval field's visibility changes only when the response arrives. It
		// is shown only if at least one active coordinator record matches num_doc.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {				
				Record[] datos = response.getData();
				if(datos.length > 0) {					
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
		
		// Same lookup as eventoBoton1, but the document type field stays hidden while editing.
		editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).hide();
		
		this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", this.num_doc);
		
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {				
				Record[] datos = response.getData();
				if(datos.length > 0) {					
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).show();
				}else{					
					editForm.getItem(ApruebaFPDS.Fields.aprueba_documento.toString()).hide();
				}
			}
		});
	}
	
	protected void eventoBoton6(){
		// The download URL is the service base plus file/list.json, then the current filter values
		// as query parameters (the hidden committee id), then the funcionalidad and file name.
		// Filter values are appended without URL encoding; the file name is URL-encoded.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for(String s :cri.getAttributes()){
			url = url + "&" + s + "=" + cri.getAttribute(s);
		}
		
		// getSelectedRecord is read here; button6 is enabled only when the row chosen in
		// cambiaSelectedRecord has an adjunto value.
		url = url + "&funcionalidad=" + "acta_comite"
				  + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));
		
		Window.open(url, "", "");
	}
	
	protected void eventoBoton9(){
		// Action and record must be set before invocarHijo so the child receives this row when it
		// initializes.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		
		adminGrid = new ListGridSH() {
		};
		
		// Loads up to 500 rows per fetch. Jasper and Excel export buttons are hidden, since
		// defineServicioJasper returns null.
		adminGrid.getListGrid().setDataPageSize(500);	
		adminGrid.setTituloGrilla("Acta Comite Cartera");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		
		return adminGrid;
	}
}
