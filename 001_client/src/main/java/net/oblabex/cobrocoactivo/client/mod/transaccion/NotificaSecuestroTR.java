/*
 * Client screen that lists and records notifications for one secuestro record, built on
 * CompoundEditorTR over NotificaSecuestroDS. When opened from a parent, actualizarEstadoItem
 * copies the parent's id_secuestro and id_remision_titulo into hidden edit-form defaults and into
 * the hidden filter items made by generarFilterItems, then runs the filtered fetch so the grid
 * holds only that parent's rows. cambiaSelectedRecord recomputes the toolbar state on each
 * selection change. Button 1 presets the hidden estado field from an abogado lookup, and button 5
 * opens the selected row's attachment through the file service. generarFilterItems has to run
 * before actualizarEstadoItem, since only it assigns the items written there.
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaSecuestroDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class NotificaSecuestroTR extends CompoundEditorTR{

	/**
	 * Hidden filter items. Their values are the criteria for the grid fetch and are also copied
	 * into the download URL's query string.
	 */
	CcTextItem idSecuestro;
	CcTextItem idRemision;

	/**
	 * Filled from the nitocc property each time button 1 runs, and used only as the num_doc
	 * criterion of the abogado lookup.
	 */
	String num_doc;
	/**
	 * Row from the latest cambiaSelectedRecord call. It is null when nothing is selected.
	 */
	private ListGridRecord record;

	public NotificaSecuestroTR() {
		super(NotificaSecuestroDS.getInstance());
		init();
	}

	/**
	 * Filtering is driven by the hidden ids rather than by user input, so the filter form and the
	 * Filtrar button are hidden. Button 5 is turned into the attachment download button.
	 */
	private void init() {
		this.setTitulo("Notificación Secuestro");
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

		// All buttons start enabled and every check below only disables. The final state therefore
		// combines every rule that applies. Example: with a parent marked anulado and a row that
		// has an adjunto, buttons 1 to 3 end disabled and buttons 4 and 5 stay enabled.
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		// If the parent already carries a no_auto (other than "0") or is marked anulado, buttons 1
		// to 3 stay disabled. That holds whether or not a row is selected.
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

		// A row with its own no_auto also locks buttons 1 to 3, whatever the parent holds.
		if (listGridRecord.getAttribute("no_auto")!=null){ 
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		// Button 5 stays usable only when there is a file name, so eventoBoton5 always has an
		// adjunto to put in the URL.
		if(listGridRecord.getAttribute("adjunto")==null){
			this.getButton5().disable();
		} else {
			this.getButton5().enable();
		}
	}

	/**
	 * Does nothing unless there is a parent and the action is INICIALIZAR.
	 */
	public void actualizarEstadoItem() {
		if (this.getPadre() != null
				&& this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				// LinkedHashMap keeps insertion order, so the header labels appear as Titulo, No.
				// Recepcion, Año.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Titulo", SecuestroDS.Fields.cod_titulo_det_agrup.toString());
				map.put("No. Recepcion", SecuestroDS.Fields.numero_remision.toString());
				map.put("Año", SecuestroDS.Fields.anho_remision.toString());
				createHtmlHead(map, 2);
				
				// Default values let a new notification carry the parent's ids without the user
				// seeing or editing them.
				this.editForm.getField("id_secuestro").setDefaultValue(this.getRecordItem().getAttribute("id_secuestro"));
				this.editForm.getField("id_secuestro").setVisible(false);
				this.editForm.getField("id_remision_titulo").setDefaultValue(this.getRecordItem().getAttribute("id_remision_titulo"));
				this.editForm.getField("id_remision_titulo").setVisible(false);
				
				this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);
				
				// The same ids go into the filter items so that eventoFiltrarTransaction below
				// limits the grid to this secuestro.
				idSecuestro.setValue(this.getRecordItem().getAttribute("id_secuestro"));
				idRemision.setValue(this.getRecordItem().getAttribute("id_remision_titulo"));
				
				// Button 1 is enabled only while the parent has no auto number (none, or "0").
				String noAuto = this.getRecordItem().getAttributeAsString("no_auto");
				if (noAuto == null || noAuto.equals("0")) {
					this.getButton1().enable();
				}else{
					this.getButton1().disable();
				}
			}
			// This runs even when getRecordItem is null. In that case the filter items keep
			// whatever values they held before.
			eventoFiltrarTransaction();
			
				
		}
	} 

	@Override
	protected FormItem[] generarFilterItems() {

		idSecuestro = new CcTextItem(NotificaSecuestroDS.Fields.id_secuestro.toString(),
				"id_secuestro");
		idSecuestro.setVisible(false);
		
		idRemision = new CcTextItem(NotificaSecuestroDS.Fields.id_remision_titulo.toString(),
				"id_remision_titulo");
		idRemision.setVisible(false);

		FormItem[] result = new FormItem[] { 
			idSecuestro, idRemision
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
		
		// The fetch is asynchronous, so estado gets its default only when the response arrives,
		// after super.eventoBoton1 has returned.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				
				// One or more matching abogado rows give estado the default true; zero rows give
				// false. The field is hidden in both cases.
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
		// Builds the download URL. The criteria from the hidden filter form are appended as query
		// parameters, followed by funcionalidad and the selected row's file name; only the file
		// name is URL-encoded. Example: ids 5 and 9 give
		// "...&id_secuestro=5&id_remision_titulo=9&funcionalidad=secuestro&file_name=...".
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() 
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// filterFechas returns null, so these criteria come from the filter form's values, which
		// are the two hidden ids.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
		
		for(String s: cri.getAttributes()){
			// Criteria values are appended unencoded, in the order getAttributes returns them.
			url = url + "&"+s+"="+cri.getAttribute(s);
		}
		
		url = url + "&funcionalidad=secuestro"
			+ "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaSecuestroDS.Fields.adjunto.toString())));
		
		Window.open(url, "", "");
	}
}
