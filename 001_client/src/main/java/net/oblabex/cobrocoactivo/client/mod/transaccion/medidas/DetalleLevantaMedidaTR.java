/*
 * Edit screen for lifting records (`LevantaMedida`) that belong to one cautionary measure, keyed
 * by `id_medida_cautelar`. When a parent opens it with `INICIALIZAR`, it builds a header from the
 * parent's record, presets the hidden measure field and the hidden filter item, and filters. The
 * action buttons lead to child screens: notification (3), oficio (4, which starts hidden) and the
 * notification list (7, created here). Button 5 opens the PDF; button 6 and each row's image
 * button open the attachment listing. On new and edit, an asynchronous `AbogadocbrDS` lookup shows
 * or hides the `aprueba_documento` field, depending on whether the current user is an active
 * coordinator.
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
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaLMTR;

public class DetalleLevantaMedidaTR extends CompoundEditorTR {

	/**
	 * Hidden filter item on `id_medida_cautelar`, set from the parent's record before filtering.
	 */
	CcTextItem idProceso;
	private ListGridRecord record;
	DetalleOficioLevantaMedidaTR detalleOficio;
	DetalleNotificaMedidaTR detalleNotifica;
	NotificaLMTR notificaLMTR;
	private ListGridSH adminGrid;

	String detalle = "";
	/**
	 * Current user's document number, read from the `nitocc` property each time new or edit is
	 * pressed.
	 */
	String num_doc;

	public DetalleLevantaMedidaTR() {

		super(LevantaMedidaDS.getInstance());	
		init();
	}

    private void init(){
    	setTitulo("Levantamiento Medida Cautelar");
    	setVisibleVolverButton(true);
    	getFilterForm().setVisible(false);
    	getFiltrarButton().setVisible(false);
    	
    	getButton3().setVisible(true);
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(160);
		getButton3().setTitle("Registrar Notificacion");
    	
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
		getButton6().disable();
		
		// `button7` is not one of the base-class buttons. It is created here, wired to
		// `eventoBoton7`, and added to the filter button layout; it stays disabled until a row is
		// selected.
		button7=new IButton();
		button7.setVisible(true);
		button7.setIcon("./icon/view.png");
		button7.setWidth(140);
		button7.setTitle("Ver Notificaciones");
		button7.disable();
		
		button7.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();		
			}
		});
		
		getFilterButtonLayout().addMember(button7);
		
    }

    public void actualizarEstadoItem(){

		if ( getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR )) {
     		if (getRecordItem()!=null) {
     			
    			LinkedHashMap<String, String> map= new LinkedHashMap<String, String>();				
    	    	map.put("Titulo", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
    	    	map.put("No. Recepción", MedidaCautelarDS.Fields.numero_remision.toString());
    		    // The two dates are read from the parent's record and formatted here, while the
    		    // other entries hold field names.
    		    Date temp=getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_remision.toString());
    		    map.put("Fecha Recepción", DateToolSH.formatDate(temp));
    	    	map.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());
    	    	map.put("Tipo Documento", MedidaCautelarDS.Fields.descripcion_tipodoc.toString());
    		    temp=getRecordItem().getAttributeAsDate(MedidaCautelarDS.Fields.fecha_auto.toString());
    		    map.put("Fecha Auto", DateToolSH.formatDate(temp));
    	    	createHtmlHead(map, 2);				
     			
     			// As a default value it applies to each new record, tying it to the parent's
     			// measure; the field is then hidden.
     			editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString() ).setDefaultValue( getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()) );
     			editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString() ).setVisible(false);
     			idProceso.setValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()));
			}
     		
			eventoFiltrarTransaction();
		} 		
    }
    
    /**
     * Every base button is enabled first and then disabled case by case. Example: a row with
     * `no_auto` set, no `adjunto`, and `detalle_plantilla` present ends with 1, 4, 5 and 7 enabled
     * and 2, 3 and 6 disabled. With no row, only button 1 stays enabled.
     */
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		hideEditLayout(null);
		record = selectedRecord;
		
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		getButton6().enable();
		
		if(record == null){
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
			// The null check covers calls made before `init` has assigned `button7`.
			if(getButton7()!=null)
				button7.disable();
		}
		else {
			if(getButton7()!=null)
				button7.enable();
			
			// A row that already has an auto number can no longer be edited or given a
			// notification.
			if(selectedRecord.getAttribute("no_auto") != null) {				
				getButton2().disable();
				getButton3().disable();
			}
			
			if(selectedRecord.getAttribute("adjunto") == null){
				getButton6().disable();
			}
			
			if(selectedRecord.getAttribute("detalle_plantilla") == null){
				getButton5().disable();
			}
			
			// A cancelled row also locks edit and notification, even if `no_auto` is empty.
			if(selectedRecord.getAttributeAsBoolean("anulado") ){				
				getButton2().disable();
				getButton3().disable();	
			}	
			
		}		
	}
	
    @Override
	protected FormItem[] generarFilterItems() {
    	idProceso = new CcTextItem( LevantaMedidaDS.Fields.id_medida_cautelar.toString(), "Proceso" );
    	idProceso.setVisible(false);    		
        FormItem[] formItems = { idProceso };
        return formItems;		
	}

    @Override
    protected void eventoBoton4() {  		
    	// The child reads the selected row through the record item; both values are set before
    	// `invocarHijo`.
    	detalleOficio = new DetalleOficioLevantaMedidaTR();
    	addTransaction(detalleOficio);
    	setAccionItem( ConstanteItem.INICIALIZAR );
    	setRecordItem( getSelectedRecord() );
    	invocarHijo(detalleOficio);
	} 
    
    @Override
	protected void eventoBoton3() {
    	// Button 3 opens a new notification child for the selected row.
    	detalleNotifica = new DetalleNotificaMedidaTR();
    	addTransaction(detalleNotifica);
    	setAccionItem( ConstanteItem.INICIALIZAR );
    	setRecordItem( getSelectedRecord() );
    	invocarHijo(detalleNotifica);
	}
    
    private IButton button7;
	
    protected void eventoBoton7() {

    	// Button 7 opens the notification list for the selected row, following the same steps as
    	// the other child screens.
    	notificaLMTR = new NotificaLMTR();
    	addTransaction(notificaLMTR);
    	setAccionItem( ConstanteItem.INICIALIZAR );
    	setRecordItem( getSelectedRecord() );
    	invocarHijo(notificaLMTR);
	}
	
    
    @Override
    protected void eventoBoton6() {
    	// Same URL building as the per-row button in `defineAdminGrid`, but it uses the selected
    	// row. Parameters after the `getAdicionalesSF` suffix are joined with `&`.
    	String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria criterios = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for(String key : criterios.getAttributes()){
			serviceURL = serviceURL + "&" + key + "=" + criterios.getAttribute(key);
		}
		
		// `funcionalidad` is `levanta_medida`. A missing `adjunto` would be sent as the text
		// "null".
		serviceURL = serviceURL + "&funcionalidad=" + "levanta_medida" + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(LevantaMedidaDS.Fields.adjunto.toString())));		
		Window.open(serviceURL, "", "");		
	}
    
    @Override
	protected FormItem[] filterFechas() {
		// Null means there are no date filter items for `mapDateToCriteria`.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(LevantaMedidaDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(LevantaMedidaDS.Fields.id_plantilla.toString()).show();
		// Clears any template text left from an earlier edit so a new record starts empty.
		editForm.getItem(LevantaMedidaDS.Fields.detalle_plantilla.toString()).setValue("");
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc"); 
	
		// The approval field is shown only when the current user is an active coordinating lawyer
		Criteria cri = new Criteria();
		// Matches active (`estado` 1) coordinating (`es_coor` 1) lawyers with the current user's
		// document number.
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","1");
		cri.addCriteria("num_doc",num_doc);


		// The answer arrives after the form is already shown, so `aprueba_documento` may appear or
		// disappear a moment later. Any match, one or more, shows it.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(LevantaMedidaDS.Fields.aprueba_documento.toString()).show();

				}else{
					editForm.getItem(LevantaMedidaDS.Fields.aprueba_documento.toString()).hide();
				}

			}
		});
		
	}
	
	@Override
	protected void eventoBoton2() {
		
		super.eventoBoton2();
		Criteria cri = new Criteria();
		
		// On edit, type and template pickers are hidden and the stored template text is shown
		// instead. The attachment item is redrawn for the loaded record.
		editForm.getItem(LevantaMedidaDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(LevantaMedidaDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(LevantaMedidaDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(LevantaMedidaDS.Fields.adjunto.toString()).redraw();
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc"); 
	
		cri = new Criteria();
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","1");
		cri.addCriteria("num_doc",num_doc);


		// Same coordinator check as in `eventoBoton1`, so approval is offered on edit under the
		// same rule.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(LevantaMedidaDS.Fields.aprueba_documento.toString()).show();

				}else{
					editForm.getItem(LevantaMedidaDS.Fields.aprueba_documento.toString()).hide();
				}

			}
		});
		
	}
	
	@Override
	protected void eventoBoton5() {
		
		Record  registro = getSelectedRecord();
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "generar_documento/pdf";
		// Example: with `id_levanta_medida` 8 the URL ends in
		// `generar_documento/pdf?id_levanta_medida=8`. Button 5 is enabled only for a row with
		// template text.
		serviceURL = serviceURL + "?id_levanta_medida=" + registro.getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString() );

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
    protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH(){
			
			// True only for rows that carry an `adjunto`.
			public boolean validarEstadoPDF ( ListGridRecord record1 )
    		{
				if(record1.getAttribute("adjunto") != null)
    				return true;				
				else return false;
    		}
		};
		// Up to 500 rows are fetched per page; the Excel export and the jasper column buttons are
		// hidden.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Levanta Medida Cautelar");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's image button captures its own row in `finalRecord`, so the download does not
		// depend on the current selection.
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
					
					serviceURL = serviceURL + "&funcionalidad=" + "levanta_medida" + "&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(LevantaMedidaDS.Fields.adjunto.toString())));		
					Window.open(serviceURL, "", "");

                }
            });
        }
		});
		return adminGrid;
	}

	/**
	 * Returns null until `init` has created `button7`.
	 */
	private IButton getButton7() {
		
		return button7;
	}    
}
