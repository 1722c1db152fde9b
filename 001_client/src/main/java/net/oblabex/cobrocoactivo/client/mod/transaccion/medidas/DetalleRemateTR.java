/*
 * Lists and edits remate diligences tied to one secuestro, backed by RemateDS. A parent
 * transaction opens it with the INICIALIZAR action and a secuestro record. actualizarEstadoItem
 * then shows a header, presets the hidden id_secuestro on the edit form and in the hidden
 * idProceso filter, and refreshes the list. Row selection decides which of buttons 2 to 6 are
 * enabled. Button 4 opens a DetalleOficioRemateTR child on the selected row, and button 5 opens a
 * generated PDF for the row. Button 6 and each row's grid button download the row's attachment
 * through the file-listing service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class DetalleRemateTR extends CompoundEditorTR {

	/**
	 * Hidden filter item on id_secuestro. The filter form is hidden, and the value set here in
	 * actualizarEstadoItem is the only filter item, so it alone narrows the list.
	 */
	CcTextItem idProceso;
	/**
	 * Stored on each selection; the handlers below read getSelectedRecord() instead.
	 */
	private ListGridRecord record;
	DetalleOficioRemateTR detalleOficio;
	private ListGridSH adminGrid;
	
	public DetalleRemateTR() {
		super(RemateDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registrar Remate"); 
	    setVisibleVolverButton(true);
		// Users do not filter here; the list is refreshed programmatically from idProceso.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Oficio");
		
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Documento");
		
		getButton6().setVisible(true);
		getButton6().setIcon("./icon/download.png");
		getButton6().setWidth(150);
		getButton6().setTitle("Descargar Adjunto");
	}

	/**
	 * Informacion de Titulo, identificacion Proceso 
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null){
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				/*identificacion datos de Proceso*/
				if(getRecordItem()!=null){
					LinkedHashMap<String, String> map= new LinkedHashMap<String, String> ();
					
					map.put("Titulo", SecuestroDS.Fields.cod_titulo_det_agrup.toString());
					map.put("Auto Secuestro", SecuestroDS.Fields.no_auto.toString());
					map.put("A\u00f1o", RemateDS.Fields.anho_remision.toString());
					createHtmlHead(map, 1);
					editForm.getField(RemateDS.Fields.id_secuestro.toString()).setDefaultValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
					editForm.getField(RemateDS.Fields.id_secuestro.toString()).setVisible(false);
					idProceso.setValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
				}
				eventoFiltrarTransaction();
			}
		}
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		// With no row selected, buttons 2, 4, 5 and 6 are disabled, and button 3 is left as it
		// was.
		if (record == null) {
			getButton2().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
		}else{
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();
			if (record.getAttribute("adjunto") == null) {		
				getButton6().disable();
			}else{
				getButton6().enable();
			}
			
			// Example: a voided row with an attachment ends with buttons 4, 5 and 6 enabled and
			// buttons 2 and 3 disabled.
			if (record.getAttributeAsBoolean("anulado")) {
				getButton2().disable();
				getButton3().disable();
			}
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(RemateDS.Fields.id_secuestro.toString(),"Proceso");
		idProceso.setVisible(false);
		FormItem[] array = { idProceso };
		return array;
	}

	@Override
	protected void eventoBoton4() {
		// A new child editor is created on every click, replacing the previous reference.
		detalleOficio = new DetalleOficioRemateTR();
		addTransaction(detalleOficio);
		// The action and record item are set before invocarHijo, so the INICIALIZAR state and the
		// selected row are in place when the child is invoked.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleOficio);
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
		// Shows the id_plantilla item only after the inherited button-1 handling has run.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	}
	
	@Override
	protected void eventoBoton5() {				
		Record record = getSelectedRecord();
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
		// Example: for id_remate 42, the request ends in generar_documento/pdf?id_remate=42.
		url+="?id_remate="+ record.getAttribute(RemateDS.Fields.id_remate.toString());
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		// The document is shown by opening the URL in a new browser window.
		Window.open(url,"", "");			
	}
	
	@Override
	protected void eventoBoton6() {				
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		/* Criterios de búsqueda */
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url += ("&" + s + "=" + cri.getAttribute(s));
		}
		/* Atributos generales de la transacción */
		url += ("&funcionalidad=remate" + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(RemateDS.Fields.adjunto.toString()))));			
		Window.open(url, "", "");	  
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH(){
			// A row counts as having a PDF only when its adjunto attribute is set.
			public boolean validarEstadoPDF(ListGridRecord record) {
				if(record.getAttribute("adjunto") != null){
					return true;
				}else{
					return false;
				}
			};
		};
		// Up to 500 rows are fetched per data page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Diligencias de Remate");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button,	ConsultaGenerica.FormatJasper formatJasper, final Record record) {
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+ "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						/* Criterios de búsqueda */
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += ("&" + s + "=" + cri.getAttribute(s));
						}
						/* Atributos generales de la transacción */
						url += ("&funcionalidad=remate" + "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(RemateDS.Fields.adjunto.toString()))));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}
	
}
