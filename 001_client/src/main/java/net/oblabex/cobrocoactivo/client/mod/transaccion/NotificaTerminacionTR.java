/*
 * Client screen that lists and records notifications for the termination (levantamiento) of a
 * medida cautelar, on CompoundEditorTR over NotificaTerminacionDS. When opened from a parent,
 * actualizarEstadoItem builds a header from MedidaCautelarDS fields, writes id_medida_cautelar and
 * id_terminacion_mc into hidden edit-form defaults and into the hidden filter items from
 * generarFilterItems, then fetches the filtered rows. cambiaSelectedRecord recomputes button state
 * on each selection. Button 1 presets the hidden estado field from an abogado lookup, and button 5
 * downloads the selected row's attachment. idMedida and idTerminacion are assigned only in
 * generarFilterItems, which therefore has to precede actualizarEstadoItem.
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

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaTerminacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.TerminacionMCDS;

public class NotificaTerminacionTR extends CompoundEditorTR{

	/**
	 * Hidden filter items for the parent's ids. They give the criteria for the grid fetch and the
	 * download URL.
	 */
	CcTextItem idMedida;
	CcTextItem idTerminacion;

	/**
	 * Refreshed from the nitocc property on each press of button 1 and used only in the abogado
	 * lookup.
	 */
	String num_doc;
	/**
	 * Row from the latest cambiaSelectedRecord call, null when nothing is selected.
	 */
	private ListGridRecord record;

	public NotificaTerminacionTR() {
		super(NotificaTerminacionDS.getInstance());
		init();
	}

	/**
	 * The hidden ids replace user filtering, so the filter form and the Filtrar button are hidden.
	 * Button 5 serves as the attachment download.
	 */
	private void init() {
		this.setTitulo("Notificación Terminacion");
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
	
	/**
	 * Enable-then-disable sequence. Parent no_auto (other than "0") or anulado blocks buttons 1 to
	 * 3; with no row selected only button 1 may stay enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Closes the edit layout on every selection change before the buttons are recomputed.
		hideEditLayout(null);

		record = listGridRecord;

		// Example: a parent with no_auto "0", not anulado, and a selected row with no no_auto and
		// an adjunto leaves all five buttons enabled.
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		if (this.getPadre() != null) {
			String noAutoPadre = this.getPadre().getRecordItem().getAttributeAsString("no_auto");
			if (noAutoPadre != null && !noAutoPadre.equals("0")) {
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

		// The row's own no_auto is checked by presence only, so a value of "0" here also locks
		// buttons 1 to 3.
		if (listGridRecord.getAttribute("no_auto")!=null){ 
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		// eventoBoton5 needs the adjunto as its file name, so the button follows whether it is
		// set.
		if(listGridRecord.getAttribute("adjunto")==null){
			this.getButton5().disable();
		} else {
			this.getButton5().enable();
		}
	}

	/**
	 * The header and form setup run only with a parent and the INICIALIZAR action.
	 */
	public void actualizarEstadoItem() {
		if (this.getPadre() != null
				&& this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				// LinkedHashMap keeps the six header labels in insertion order, from Titulo
				// through Fecha Auto.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				
				map.put("Titulo", 
						MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
				map.put("No. Recepción", MedidaCautelarDS.Fields.numero_remision.toString());
				map.put("Fecha Recepción", MedidaCautelarDS.Fields.fecha_remision.toString());
				map.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());
				map.put("Tipo Documento", MedidaCautelarDS.Fields.descripcion_tipodoc.toString());
				map.put("Fecha Auto", MedidaCautelarDS.Fields.fecha.toString());
				
				
				
				createHtmlHead(map, 2);
				// Hidden defaults give new notifications the parent's ids without showing them.
				this.editForm.getField("id_medida_cautelar").setDefaultValue(this.getRecordItem().getAttribute("id_medida_cautelar"));
				this.editForm.getField("id_medida_cautelar").setVisible(false);		
				this.editForm.getField("id_terminacion_mc").setDefaultValue(this.getRecordItem().getAttribute("id_terminacion_mc"));
				this.editForm.getField("id_terminacion_mc").setVisible(false);
				this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
				
				// Button 1 is enabled only while the parent has no auto number (none, or "0").
				String noAuto = this.getRecordItem().getAttributeAsString("no_auto");
				if (noAuto == null || noAuto.equals("0")) {
					this.getButton1().enable();
				}else{
					this.getButton1().disable();
				}
				
				// The same ids go into the filter items so that eventoFiltrarTransaction shows
				// only this medida cautelar's rows.
				idTerminacion.setValue(this.getRecordItem().getAttribute("id_terminacion_mc"));
				idMedida.setValue(this.getRecordItem().getAttribute("id_medida_cautelar"));
				
			}
			eventoFiltrarTransaction();
			// Enabled explicitly after the filtered fetch so that an attachment can be supplied.
			this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
			
		}
		
		// This sits outside the parent null check, so calling the method with no parent throws
		// NullPointerException. A parent with a no_auto other than "0" disables button 1.
		String noAutoPadre = this.getPadre().getRecordItem().getAttributeAsString("no_auto");
		if(noAutoPadre!=null && !noAutoPadre.equals("0"))
			this.getButton1().disable();
	} 

	@Override
	protected FormItem[] generarFilterItems() {
		
		// idMedida is created first, so its criterion comes first when the download URL is built.
		// Example: ids 3 and 7 give "&id_medida_cautelar=3&id_terminacion_mc=7", assuming
		// getAttributes keeps that order.
		idMedida = new CcTextItem(TerminacionMCDS.Fields.id_medida_cautelar.toString(),
				"id_medida_cautelar");
		idMedida.setVisible(false);
		
		idTerminacion = new CcTextItem(TerminacionMCDS.Fields.id_terminacion_mc.toString(),
				"id_terminacion_mc");
		idTerminacion.setVisible(false);

		FormItem[] result = new FormItem[] { 
			idMedida, idTerminacion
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
		
		// Asynchronous. The defaults below apply only once the abogado lookup responds.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				
				// One or more abogado rows with estado 1, es_coor 0 and this num_doc make the
				// estado default true; zero rows make it false. The field stays hidden either way.
				if(datos.length>0){
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);
				}else{
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).hide();
					editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);
				}
				
			}
		});
	}
	
	@Override
	protected void eventoBoton5() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() 
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// filterFechas returns null, so the criteria are built from the filter form's values, the
		// two hidden ids.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
		
		for(String s: cri.getAttributes()){
			url = url + "&"+s+"="+cri.getAttribute(s);
		}
		
		// The funcionalidad value differs per screen. Only the file name is URL-encoded.
		url = url + "&funcionalidad=levanta_medida"
			+ "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaTerminacionDS.Fields.adjunto.toString())));
		
		Window.open(url, "", "");
	}
}
