/*
 * Registers and lists terminations of a precautionary measure, on a SmartGWT compound editor
 * backed by TerminacionMCDS. A parent screen opens it with the INICIALIZAR action and a measure
 * record. It then builds an HTML header from that record, copies the measure id into the hidden
 * filter item idProceso and filters the grid to that measure. Row selection turns the toolbar
 * buttons on and off. Buttons 1 and 2 prepare the edit form and ask AbogadocbrDS whether the
 * approval field should show. Button 5 and the per-row grid button open an attachment download
 * URL, and button 6 opens the child NotificaTerminacionTR with the selected row. idProceso is
 * created in generarFilterItems and read in actualizarEstadoItem, so the filter items must exist
 * before initialisation.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.TerminacionMCDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaTerminacionTR;

/**
 * Modelo de la transaccion para el registro de Terminación de Medida Cautelar.
 */

public class TerminacionMCTR extends CompoundEditorTR{
	
	/**
	 * Hidden filter item that holds the measure id, so filtering loads only the terminations of
	 * the inherited measure.
	 */
	CcTextItem idProceso;
	/**
	 * Last selected row, or null after the selection is cleared.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	String detalle ="";
	/**
	 * Document number read from the "nitocc" property each time buttons 1 or 2 run, then used to
	 * look up coordinating lawyers.
	 */
	String num_doc;
	/**
	 * Child transaction, registered in init so that button 6 can later hand it the selected row.
	 */
	NotificaTerminacionTR notificaTerminacionTR;
	
	public TerminacionMCTR(){
		super(TerminacionMCDS.getInstance());
		init();
	}
	
	private void init(){
		//inicializa las propiedades
		notificaTerminacionTR=new NotificaTerminacionTR();
		// The child is registered before any row exists; it is only invoked from eventoBoton6.
		addTransaction(notificaTerminacionTR);
		setTitulo("Registrar Terminación Medida Cautelar");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(true);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
		// Download starts disabled; cambiaSelectedRecord enables it only for rows with an
		// attachment.
		getButton5().disable();
		
		getButton6().setVisible(true);
		getButton6().setIcon("./icon/view.png");
		getButton6().setWidth(160);
		getButton6().setTitle("Ver Notificaciones");
		// Notifications start disabled until a row is selected.
		getButton6().disable();
	}
	
	@Override
	public void actualizarEstadoItem() {
		// Acts only when this screen was opened by a parent and asked to initialise; otherwise it
		// does nothing.
		if (getPadre()!=null){
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)){
				//heredo los valores de titulo y registro de etapa
				if (getRecordItem()!=null){
					// A LinkedHashMap keeps the labels in insertion order for the header. Most
					// entries map a label to a field name of the record, while the two dates are
					// formatted here first.
					LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();
					map.put("Titulo", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
					map.put("No. Recepción", MedidaCautelarDS.Fields.numero_remision.toString());
			
					Date temp = getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_remision.toString());
					map.put("Fecha Recepción", DateToolSH.formatDate(temp));
					
					map.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());
					map.put("Tipo Documento", MedidaCautelarDS.Fields.descripcion_tipodoc.toString());
					temp = getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_auto.toString());
					map.put("Fecha Auto", DateToolSH.formatDate(temp));
					
					createHtmlHead(map,2);		
			
					//coloca el valor  de igual que el de proceso, para que lo guarde disabled
					this.editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString()).setDefaultValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()));
					this.editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString()).setVisible(false);
					// The same measure id goes into the filter item so that the filtering run just
					// below is limited to this measure.
					this.idProceso.setValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()));
				}
				
				// Filters even when no record was inherited; in that case idProceso keeps whatever
				// value it had.
				this.eventoFiltrarTransaction();
				this.editForm.getField(RegistroEtapaDS.Fields.adjunto.toString()).setDisabled(false);  //Solo para este, para los otros se deja puesto por defecto para todos
			}
		}
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any change of selection closes an open editor first, so the form never shows a row other
		// than the selected one.
		hideEditLayout(null);
		this.record=listGridRecord;
		// With no selection, buttons 2, 4, 5 and 6 are turned off; button 3 is not touched in this
		// branch.
		if (listGridRecord==null){
			this.getButton2().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			this.getButton6().disable();
			return;
		}
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton6().enable();		
		// Download is offered only when the row has an attachment name, so eventoBoton5 never
		// builds a URL for a missing file.
		if(listGridRecord.getAttribute("adjunto")==null)this.getButton5().disable();
		else this.getButton5().enable();
		
		// Annulled rows lose buttons 2 and 3 again. This has to run after the enabling above,
		// which it overrides.
		if (listGridRecord.getAttributeAsBoolean("anulado")){
			this.getButton2().disable();
			this.getButton3().disable();
		}	
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(TerminacionMCDS.Fields.id_medida_cautelar.toString(), "Proceso");
		idProceso.setVisible(false);
		FormItem[] array = new FormItem[] {idProceso};
		return array;
	}
	
	/**
	 * Null means no date filters, both for the screen and for the criteria sent in the download
	 * URLs.
	 */
	@Override
	protected FormItem[] filterFechas() {
		//no se coloca ningun filtro de fechas en esta transaccion
		return null;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		// The base behaviour runs first; then the template selector is shown and any old template
		// text is cleared for the new entry.
		super.eventoBoton1();
		this.editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue("");

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		// Looks up active coordinating lawyers whose document number matches the configured one.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record [] datos = response.getData();
				// For example, one matching lawyer shows the approval field and no match hides it.
				// In both cases its default is false.
				if (datos.length > 0){
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
					
				}else{
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton2() {
		// After the base edit setup, the stored template text is loaded, and the selector is
		// hidden because the template is already chosen.
		super.eventoBoton2();
		Criteria cri = new Criteria();
		
		// The stored template text arrives HTML-escaped. These replaces turn the &lt;, &gt;,
		// &#039; and &amp;nbsp; entities back into characters before editing. For example,
		// "&lt;b&gt;" becomes "<b>".
		String plantilla = getRecordItem().getAttributeAsString("detalle_plantilla");
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue(plantilla == null ? null : plantilla.replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
		this.editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).hide();
		this.editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).show();
		// Redraws the attachment item so it reflects the record just loaded for editing.
		this.editForm.getItem(RegistroEtapaDS.Fields.adjunto.toString()).redraw();
		
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		// Same coordinator check as in eventoBoton1, so edits show or hide the approval field in
		// the same way.
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record [] datos = response.getData();
				if (datos.length > 0){
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
					
				}else{
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(RegistroEtapaDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
			}
		});
	}
	
	@Override
	protected void eventoBoton5() {
		// The URL joins the service base, "file/list.json" and the extra parameters. Each filter
		// criterion is then appended as "&name=value" without encoding. For example,
		// id_medida_cautelar=15 and file "acta 1.pdf" end with
		// "&id_medida_cautelar=15&funcionalidad=levanta_medida&file_name=acta+1.pdf".
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(), this.filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// Only the file name is encoded; String.valueOf would send "null" for a missing name,
		// which the button-5 enabling rule keeps from happening.
		url += "&funcionalidad=levanta_medida&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(TerminacionMCDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}
	
	@Override
	protected void eventoBoton6() {
		// The selected row becomes the record item with the INICIALIZAR action, the same way a
		// parent initialises this screen, before control passes to the child.
		this.setRecordItem(getSelectedRecord());
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(notificaTerminacionTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH(){
			
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if(record.getAttribute("adjunto")!=null)return true;
				else return false;
			}
		};
		// 500 rows are fetched per page.
		this.adminGrid.getListGrid().setDataPageSize(500);
		this.adminGrid.setTituloGrilla("Terminacion Medida Cautelar");
		this.adminGrid.setVisibleColJasperButtons(false);
		this.adminGrid.setVisibleEXCEL(false);
		this.adminGrid.setTituloColJasper("Adjunto");
		// The per-row button builds the same URL as button 5 but from its own row r, so it works
		// without selecting the row first.
		this.adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton imgB, ConsultaGenerica.FormatJasper format, final Record r) {
				Record finalRecord = r;
				imgB.addClickHandler(new ClickHandler() {
										
					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						url += "&funcionalidad=levanta_medida&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(TerminacionMCDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}
				});
										
			}
		});
		
		return adminGrid;
	}

	
}
