/*
 * Lists and edits the adjudication rows that belong to one seizure record, in a SmartGWT grid
 * screen. A parent screen opens it with the INICIALIZAR action and a record item. The screen then
 * fills an HTML header from that record and copies the seizure id into the hidden edit field and
 * the hidden filter item, then filters so the grid shows only that seizure's rows. Selecting a row
 * enables three buttons: one registers an oficio in a child editor, one opens the adjudication PDF
 * and one downloads the attachment. actualizarEstadoItem writes to idProceso, which is only
 * assigned in generarFilterItems, so that method must have run first.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.smartgwt.client.data.Criteria;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AdjudicacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class DetalleAdjudicacionTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the seizure id, so every filter request is limited to one
	 * seizure.
	 */
	CcTextItem idProceso;
	/**
	 * Last row passed to cambiaSelectedRecord, null once the selection is cleared.
	 */
	private  ListGridRecord record;
	
	/**
	 * Replaced by a new child editor each time Registrar Oficio is pressed.
	 */
	DetalleOficioAdjudicacionTR detalleOficio;
	
	private  ListGridSH adminGrid;
	
	/**
	 * Extra button that the base class lacks; it starts disabled and follows the selection like
	 * buttons 4 and 5.
	 */
	private IButton button6;
	
	public DetalleAdjudicacionTR() {
		
		super(AdjudicacionDS.getInstance());
		
		init();
	}

	private void init() {
		
		setTitulo("Designación Auxiliar De La Justicia");
		setVisibleVolverButton(true);

		// The only filter value is set in code, so the filter form and its button are hidden.
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		

		//BOTONES CUSTOMIZADOS
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Oficio");
		
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Documento");
		//fin
		
		button6 = new IButton();
		button6.setVisible(true);
		button6.setIcon("./icon/download.png");
		button6.setWidth(150);
		button6.setTitle("Descargar Adjunto");
		button6.disable();
		
		button6.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();	
			}
		});
		getFilterButtonLayout().addMember(button6);		
	}
	
	

	@Override
	public void actualizarEstadoItem() {
	
		if(getPadre() != null){
			
			// Only INICIALIZAR from a parent sets up the screen; any other action leaves it
			// unchanged.
			if(getAccionItem().equals(ConstanteItem.INICIALIZAR)){
				
				if(getRecordItem()!=null){
					
					// Keys are header labels and values are field names; the LinkedHashMap keeps
					// the labels in insertion order for createHtmlHead.
					LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
					info.put("Titulo", AdjudicacionDS.Fields.cod_titulo.toString());
					info.put("Auto Secuestro", SecuestroDS.Fields.no_auto.toString());
					info.put("Documento", SecuestroDS.Fields.num_doc.toString());
					info.put("Secuestre", SecuestroDS.Fields.nombre_secuestre.toString());					
					info.put("Direccion", SecuestroDS.Fields.direccion.toString());
					info.put("Año", AdjudicacionDS.Fields.anho_remision.toString());
					
					createHtmlHead(info, 2);
					
					// The parent's seizure id becomes the default of the hidden field, so a new
					// adjudication is tied to that seizure.
					editForm.getField(AdjudicacionDS.Fields.id_secuestro.toString()).setDefaultValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
					editForm.getField(AdjudicacionDS.Fields.id_secuestro.toString()).setVisible(false);
					
					idProceso.setValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
					
				}
				// The filter runs even when there is no record item, and then idProceso keeps
				// whatever value it had.
				this.eventoFiltrarTransaction();
			}
		}
	}

	/**
	 * Hides the edit layout first; a null selection disables all three row buttons and returns
	 * early.
	 */
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		hideEditLayout(null);
		record = selectedRecord;
		if(selectedRecord == null){
			getButton4().disable();
			getButton5().disable();
			if(getButton6() != null)
				getButton6().disable();
		return;
		}
		getButton4().enable();
		getButton5().enable();
		if(getButton6() != null)
			getButton6().enable();

	}

	@Override
	protected FormItem[] generarFilterItems() {
		
			idProceso =  new CcTextItem(AdjudicacionDS.Fields.id_secuestro.toString(),	"Proceso");
			idProceso.setVisible(false);
			
			FormItem[] camposFiltros = { idProceso }; 
				 
		return camposFiltros;
	}
	
	@Override
	protected void eventoBoton4() {

		detalleOficio = new DetalleOficioAdjudicacionTR();
		addTransaction(detalleOficio);
		setAccionItem(ConstanteItem.INICIALIZAR);
		// The current selection is stored as the record item before invocarHijo is called with the
		// child.
		this.setRecordItem(this.getSelectedRecord());
		invocarHijo(detalleOficio);	
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date fields, so mapDateToCriteria in the download handlers receives null here.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {
		
		super.eventoBoton1();
		
		// After the base handling, the plantilla item, keyed by a RegistroEtapaDS field name, is
		// shown on the edit form.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	
	}

    protected void eventoBoton5() {
		
		// Button 5 is enabled only while a row is selected, so seleccion is expected to be
		// non-null.
		Record seleccion = getSelectedRecord();
		
    	String serviceDocURL =
    			AppPropertiesHolder.getInstance().
    			getPropiedadAplicacion("serviceHtml_url").getValue() + "adjudicacion"
    			+ "/pdf";
			
			String url = serviceDocURL;
			// With serviceHtml_url as a base B and id 7, the URL becomes B +
			// "adjudicacion/pdf?id_adjudicacion=7".
			url += "?id_adjudicacion="+seleccion.getAttribute(AdjudicacionDS.Fields.id_adjudicacion.toString());
			
	        HTMLPane pane = new HTMLPane();
	        
	        pane.setWidth(802);  
	        pane.setHeight(450);  
	        pane.setCanDragReposition(true);  
	        pane.setCanDragResize(true);  							
	        pane.setContentsType(ContentsType.PAGE);  
	        pane.setContentsURL(url);    
	                
	        // The PDF URL opens in a new browser window.
	        com.google.gwt.user.client.Window.open(url, "", "");	
    }


	
	protected void eventoBoton6(){
		
		// The base URL comes from service_url plus the extra parameters from getAdicionalesSF.
		// Each filter criterion is then appended unencoded as "&name=value", for example
		// "&id_secuestro=12".
		String urlAppend  =  AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria filtros = ServicesPropertiesHandler.getInstance().
				mapDateToCriteria(
				getFilterForm(), filterFechas());		
		
		 for (String att : filtros.getAttributes()) {
		
			 urlAppend += "&" + att + "=" + filtros.getAttribute(att);
		 }
		 
		 urlAppend += "&funcionalidad=adjudicacion";
		 // Only file_name is URL-encoded; a missing attachment attribute becomes the text "null"
		 // through String.valueOf.
		 urlAppend += "&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(AdjudicacionDS.Fields.adjunto.toString())));
		 
		 com.google.gwt.user.client.Window.open(urlAppend, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		// An empty anonymous subclass; each data page fetches up to 500 rows.
		adminGrid = new ListGridSH() {};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Designacion Auxiliar de la Justicia");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		
		// Each row's button builds the same download URL as eventoBoton6, but from its own row
		// record, so it works without selecting that row.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			public void jasperRecordConfiguration(final ImgButton button, ConsultaGenerica.FormatJasper formatJasper,
					final Record record) {
				
				button.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						
						String urlAppend  =  AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria filtros = ServicesPropertiesHandler.getInstance().
								mapDateToCriteria(
								getFilterForm(), filterFechas());	
						
						
						 for (String att : filtros.getAttributes()) {
						
							 urlAppend += "&" + att + "=" + filtros.getAttribute(att);
						 }		
						
						 urlAppend += "&funcionalidad=adjudicacion";
						 urlAppend += "&file_name=" + URL.encodeQueryString(String.valueOf(record.getAttributeAsString(AdjudicacionDS.Fields.adjunto.toString())));
						 
						 com.google.gwt.user.client.Window.open(urlAppend, "", "");					}
				});
			}
		});
		
		
		return adminGrid;
	}

	/**
	 * Read by cambiaSelectedRecord, which checks it for null before enabling or disabling.
	 */
	protected IButton getButton6() {
		return button6;
	}
}
