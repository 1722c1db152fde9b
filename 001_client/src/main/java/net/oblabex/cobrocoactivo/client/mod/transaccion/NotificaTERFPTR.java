/*
 * Client screen that lists and records notifications for the termination of a payment facility
 * (facilidad de pago), on CompoundEditorTR over NotificaTERFPDS. When opened from a parent,
 * actualizarEstadoItem builds a header from the parent record, pushes id_terminacion_fp and
 * id_facilidad_pago into hidden edit-form defaults and into the hidden filter items from
 * generarFilterItems, then runs the filtered fetch. cambiaSelectedRecord recomputes button state
 * on each selection. Button 1 presets the hidden estado field from an abogado lookup, and button 5
 * downloads the selected row's attachment. generarFilterItems must have run before
 * actualizarEstadoItem, because it alone assigns idTerminacion and idFacilidadPago.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaTERFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.TerminacionFPDS;

public class NotificaTERFPTR extends CompoundEditorTR{

	/**
	 * Hidden filter items holding the parent's ids. They drive both the grid fetch and the
	 * download URL parameters.
	 */
	CcTextItem idTerminacion;
	CcTextItem idFacilidadPago;

	String num_doc;
	/**
	 * Row from the latest cambiaSelectedRecord call, or null when the selection is cleared.
	 */
	private ListGridRecord record;

	public NotificaTERFPTR() {
		super(NotificaTERFPDS.getInstance(), true);
		init();
	}

	/**
	 * The filter form and the Filtrar button are hidden because the hidden ids set the filter.
	 * Button 5 becomes the download button.
	 */
	private void init() {
		this.setTitulo("Notificación Terminación Facilidad de Pago");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./icon/download.png");
		this.getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
	}
	
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);

		record = listGridRecord;

		// Enable everything first, then only disable. Example: a parent with any no_auto and a
		// selected row without an adjunto leaves only button 4 enabled.
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		if (this.getPadre() != null) {
			// Here any parent no_auto disables buttons 1 to 3, "0" included.
			if (this.getPadre().getRecordItem().getAttribute(
					"no_auto")!=null) {
				this.getButton1().disable();
				this.getButton2().disable();
				this.getButton3().disable();
			}
			if (this.getPadre().getRecordItem().getAttributeAsBoolean("anulado")) {
				this.getButton1().disable();
				this.getButton2().disable();
				this.getButton3().disable();
			}
		}
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			return;
		}

		// A row that already has a no_auto locks buttons 1 to 3 on its own.
		if (listGridRecord.getAttribute("no_auto")!=null){ 
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		// Without an adjunto there is no file name for eventoBoton5, so the button is disabled.
		if(listGridRecord.getAttribute("adjunto")==null){
			this.getButton5().disable();
		} else {
			this.getButton5().enable();
		}
	}

	/**
	 * Setup runs only with a parent and the INICIALIZAR action. The closing no_auto check runs on
	 * every call.
	 */
	public void actualizarEstadoItem() {
		if (this.getPadre() != null
				&& this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				
				map.put("No. FP", 
						TerminacionFPDS.Fields.id_facilidad_pago.toString());

				// Both the recepción number and the título fall back to their _avoca field when
				// the main field is absent from the parent record.
				if(this.getRecordItem().getAttribute("numero_remision_agrup")!=null){
					map.put("Número Recepción", TerminacionFPDS.Fields.numero_remision_agrup.toString());
				}else{
					map.put("Número Recepción", TerminacionFPDS.Fields.numero_remision_agrup_avoca.toString());
				}
				
				// The two dates are formatted here and put into the map as values, unlike the
				// other entries, which name fields.
				Date temp = this.getRecordItem().getAttributeAsDate(TerminacionFPDS.Fields.fecha_registro.toString());
				map.put("Fecha FP", DateToolSH.formatDate(temp));
				
				if(this.getRecordItem().getAttribute("cod_titulo_det_agrup")!=null){
					map.put("Título Minero", "cod_titulo_det_agrup");
				}else{
					map.put("Título Minero", "cod_titulo_det_agrup_avoca");
				}
				
				map.put("No. Auto", TerminacionFPDS.Fields.no_auto.toString());
				
				Date temp1 = this.getRecordItem().getAttributeAsDate(TerminacionFPDS.Fields.fecha.toString());
				map.put("Fecha Auto", DateToolSH.formatDate(temp1));
				
				createHtmlHead(map, 2);
				// Hidden defaults give a new notification the parent's ids without user input.
				this.editForm.getField("id_terminacion_fp").setDefaultValue(this.getRecordItem().getAttribute("id_terminacion_fp"));
				this.editForm.getField("id_terminacion_fp").setVisible(false);
				this.editForm.getField("id_facilidad_pago").setDefaultValue(this.getRecordItem().getAttribute("id_facilidad_pago"));
				this.editForm.getField("id_facilidad_pago").setVisible(false);
				this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
				
				// The same ids feed the filter items read by eventoFiltrarTransaction just below.
				idTerminacion.setValue(this.getRecordItem().getAttribute("id_terminacion_fp"));
				idFacilidadPago.setValue(this.getRecordItem().getAttribute("id_facilidad_pago"));
				
					
			}
			eventoFiltrarTransaction();
			// After the fetch, the adjunto field is explicitly enabled for editing.
			this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			
		}
		
		// Checks only for presence, so a parent no_auto of "0" also disables button 1.
		if(this.getPadre().getRecordItem().getAttribute("no_auto")!=null)
			this.getButton1().disable();
	} 

	@Override
	protected FormItem[] generarFilterItems() {
		
		idTerminacion = new CcTextItem(NotificaTERFPDS.Fields.id_terminacion_fp.toString(),
				"id_terminacion_fp");
		idTerminacion.setVisible(false);
		
		idFacilidadPago = new CcTextItem(NotificaTERFPDS.Fields.id_facilidad_pago.toString(),
				"id_facilidad_pago");
		idFacilidadPago.setVisible(false);

		FormItem[] result = new FormItem[] { 
			idTerminacion, idFacilidadPago
		};
		
		return result;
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
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
		
		// Asynchronous. estado gets its default only when the response comes back.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				
				// Any matching abogado row (estado 1, es_coor 0, num_doc from nitocc) defaults
				// estado to true; no rows defaults it to false. It is hidden either way.
				if(datos.length>0){
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
				}else{
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
				}
				
			}
		});
	}
	
	@Override
	protected void eventoBoton5() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() 
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// With filterFechas returning null, the criteria hold the filter form's values, the two
		// hidden ids.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
		
		for(String s: cri.getAttributes()){
			url = url + "&"+s+"="+cri.getAttribute(s);
		}
		
		// Only the file name is URL-encoded. The appended criteria values are added as they are.
		url = url + "&funcionalidad=incumple_fp"
			+ "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaTERFPDS.Fields.adjunto.toString())));
		
		Window.open(url, "", "");
	}
}
