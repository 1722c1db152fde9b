/*
 * Edit screen for diligence records that belong to one seizure, keyed by `id_secuestro`. When a
 * parent opens it with `INICIALIZAR`, `actualizarEstadoItem` builds a header from the parent's
 * record. It then presets the hidden `id_secuestro` form field and the hidden filter item, and
 * runs the filter. `cambiaSelectedRecord` turns the action buttons on or off to match the selected
 * row. Button 4 opens a child oficio screen, button 5 opens the generated PDF in a new browser
 * window, and button 6 and each row's image button open the attachment listing URL.
 * `actualizarEstadoItem` writes to `idProceso`, so it relies on `generarFilterItems` having
 * created that item first.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.DiligenciaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class DetalleDiligenciaTR extends CompoundEditorTR {

	/**
	 * Hidden filter item on `id_secuestro`. `actualizarEstadoItem` sets it to the parent's seizure
	 * id just before `eventoFiltrarTransaction`.
	 */
	CcTextItem idProceso;
	/**
	 * Row last passed to `cambiaSelectedRecord`, or null when nothing is selected.
	 */
	private ListGridRecord record; 
	private ListGridSH adminGrid;	
	
	DetalleOficioDiligenciaTR detalleOficio; 

	public DetalleDiligenciaTR() {
		
		super(DiligenciaDS.getInstance(), true);		
		init();
	}

    private void init(){
    	setTitulo("Registrar Diligencia");
    	setVisibleVolverButton(true);
    	getFilterForm().setVisible(false);
    	getFiltrarButton().setVisible(false);
    	
		// Button 4 is set up here but hidden again at the end of this block, so the screen starts
		// with it hidden.
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Oficio");
		getButton4().setVisible(false);		
		
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(160);
		getButton5().setTitle("Descargar Documento");
		
		getButton6().setVisible(true);
		getButton6().setIcon("./icon/download.png");
		getButton6().setWidth(150);
		getButton6().setTitle("Descargar Adjunto");
		// Starts disabled; `cambiaSelectedRecord` enables it only for a row whose `adjunto` is
		// set.
		getButton6().disable();
    }

    public void actualizarEstadoItem(){

		// Acts only when there is a parent and the action is `INICIALIZAR`. `getAccionItem()` must
		// not be null, because `equals` is called on it.
		if ( getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR )) {
     		if (getRecordItem()!=null) {
     			
				// `LinkedHashMap` keeps insertion order, so the header entries keep the order they
				// are put in.
				LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();				
		    	map.put("Titulo", FacilidadPagoDS.Fields.cod_titulo_det_agrup.toString());
		    	map.put("Auto No.", FacilidadPagoDS.Fields.no_auto.toString());
		    	map.put("Año", FacilidadPagoDS.Fields.anho_remision.toString());
		    	createHtmlHead(map, 1);				
     			
     			// A default value rather than a plain value, so each new record created in the
     			// form carries the parent's seizure id. The field is then hidden so it cannot be
     			// changed.
     			editForm.getField(DiligenciaDS.Fields.id_secuestro.toString() ).setDefaultValue( getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()) );
     			editForm.getField(DiligenciaDS.Fields.id_secuestro.toString() ).setVisible(false);
     			idProceso.setValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
			}
     		
			// Runs even without a record item; in that case `idProceso` keeps whatever value it
			// already had.
			eventoFiltrarTransaction();
		} 		
    }

    
    /**
     * Example: a row with `detalle_plantilla` set, no `adjunto`, and `anulado` true leaves 4 and 5
     * enabled and disables 6, 2 and 3. With no row, 4, 5 and 6 are disabled.
     */
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Closes any open edit panel so the form does not keep showing the previously selected
		// row.
		hideEditLayout(null);
		record = selectedRecord;
		if(selectedRecord == null){
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
		}
		else{
			getButton4().enable();
			if(selectedRecord.getAttribute("detalle_plantilla") == null){
				getButton5().disable();
			}
			else{
				getButton5().enable();
			}
			if(selectedRecord.getAttribute("adjunto") == null){
				getButton6().disable();
			}
			else{
				getButton6().enable();
			}
			
			if(selectedRecord.getAttributeAsBoolean("anulado") ){				
				getButton2().disable();
				getButton3().disable();	
			}
		}		
		
	}
	
    
    
    
    @Override
	protected FormItem[] generarFilterItems() {
    	idProceso = new CcTextItem( DiligenciaDS.Fields.id_secuestro.toString(), "Proceso" );
    	idProceso.setVisible(false);    		
        FormItem[] formItems = { idProceso };
        return formItems;		
	}

    @Override
    protected void eventoBoton4() {  		
    	// A new child is created on each click. The action and record item are set before
    	// `invocarHijo`, the same pair this class's `actualizarEstadoItem` reads from its own
    	// parent.
    	detalleOficio = new DetalleOficioDiligenciaTR();
    	addTransaction(detalleOficio);
    	setAccionItem( ConstanteItem.INICIALIZAR );
    	setRecordItem( getSelectedRecord() );
    	invocarHijo(detalleOficio);
	}   
    @Override
	protected FormItem[] filterFechas() {
		// Null means there are no date filter items; `eventoBoton6` passes this to
		// `mapDateToCriteria`.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}	
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	}
	
	@Override
	protected void eventoBoton2() {
		// Editing needs a selected row. The edit form hides the template picker and shows the
		// template text instead.
		Record item=getSelectedRecord();
		if(item!=null){
			super.eventoBoton2();
			editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).hide();
			editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).show();
			// Stored template text is HTML-escaped; undo it for the editor
			String detalle = getSelectedRecord().getAttributeAsString("detalle_plantilla");
			// Example: `&lt;p&gt;` becomes `<p>`, and `&amp;nbsp;` becomes a single space. Other
			// entities, such as a bare `&amp;`, are left as they are.
			editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).setValue(detalle == null ? null : detalle.replace("&lt;","<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
		}
	}
	
	@Override
	protected void eventoBoton5() {
		Record  registro = getSelectedRecord();
		// Example: with `id_diligencia` 15 the URL ends in
		// `generar_documento/pdf?id_diligencia=15`. This needs a selected row; button 5 is only
		// enabled when one is selected.
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
		serviceURL = serviceURL + "?id_diligencia=" + registro.getAttribute(DiligenciaDS.Fields.id_diligencia.toString() );

		final HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);		
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);		
		htmlPane.setContentsURL( serviceURL );	
		// The PDF URL is opened in a new browser window.
		Window.open(serviceURL, "", "");
	}
    
    @Override
    protected void eventoBoton6() {
    	// Every later parameter is added with `&`, so the suffix from `getAdicionalesSF` has to
    	// start the query string.
    	String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria criterios = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		// Each filter criterion is appended as `key=value` without encoding; only `file_name` is
		// encoded.
		for(String key : criterios.getAttributes()){
			serviceURL = serviceURL + "&" + key + "=" + criterios.getAttribute(key);
		}
		
		// `String.valueOf` turns a missing `adjunto` into the text "null" before encoding.
		serviceURL = serviceURL + "&funcionalidad=" + "diligencia" + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(DiligenciaDS.Fields.adjunto.toString())));		
		Window.open(serviceURL, "", "");
	}

	@Override
    protected ListGridSH defineAdminGrid() {
		
		adminGrid = new ListGridSH(){
			
			// Reports true only for rows that have an `adjunto`.
			public boolean validarEstadoPDF ( ListGridRecord record1 )
    		{
				if(record1.getAttribute("adjunto") != null)
    				return true;				
				else return false;
    		}
			
		};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Diligencia de Secuestro");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's image button captures that row in `finalRecord`, so a click downloads that
		// row's attachment whatever row is currently selected.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			public void jasperRecordConfiguration(ImgButton imgButton,	ConsultaGenerica.FormatJasper formatJasper, Record record) {
				final Record finalRecord = record;
				imgButton.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria criterios = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for(String key : criterios.getAttributes()){
							serviceURL = serviceURL + "&" + key + "=" + criterios.getAttribute(key);
						}
						
						serviceURL = serviceURL + "&funcionalidad=" + "diligencia" + "&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(DiligenciaDS.Fields.adjunto.toString())));		
						Window.open(serviceURL, "", "");
					}
				});
		    }

		});
		return adminGrid;
	}

    
}
