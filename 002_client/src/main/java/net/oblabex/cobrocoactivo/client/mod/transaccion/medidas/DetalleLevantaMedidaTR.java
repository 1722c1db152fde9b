/*
 * Lists the levantamiento records of one medida cautelar on a screen opened as a child of another
 * transaction. When the parent starts it with INICIALIZAR, actualizarEstadoItem copies the parent
 * record's id_medida_cautelar into a hidden edit field and a hidden filter item, then runs the
 * filter so the grid holds only that medida's rows. Selecting a row enables the action buttons,
 * and button 2 is enabled only for rows whose no_auto is "0". Buttons 3 and 4 pass the selected
 * row to child notification and oficio screens. Buttons 5 and 6 build service URLs from
 * application properties and open them in a new browser window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import java.util.Map;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.LevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;

public class DetalleLevantaMedidaTR extends CompoundEditorTR {
	/**
	 * Hidden filter item built in generarFilterItems; actualizarEstadoItem fills it with the
	 * medida id before filtering, so it must exist by then.
	 */
	CcTextItem idProceso;
	private ListGridRecord record;
	
	/**
	 * A new child screen is created on every button 4 or button 3 click; these fields keep only
	 * the latest one of each.
	 */
	DetalleOficioLevantaMedidaTR detalleOficio;
	DetalleNotificaMedidaTR     detalleNotifica;
	private ListGridSH adminGrid;

	public DetalleLevantaMedidaTR() {
		super(LevantaMedidaDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Levantamiento Medida Cautelar");
		this.setVisibleVolverButton(true);

		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		
		// Unlike buttons 5 and 6, button 3 is not disabled here, so it starts enabled until
		// cambiaSelectedRecord first runs.
		this.getButton3().setVisible(true);
		this.getButton3().setIcon("./icon/add.png");
		this.getButton3().setWidth(160);
		this.getButton3().setTitle("Registrar Notificacion");
		// Boton para registrar oficio.
		this.getButton4().setVisible(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setWidth(150);
		this.getButton4().setTitle("Registrar Oficio");
		// Button 4 is set up and then hidden at the end of this block, so it ends out of view.
		this.getButton4().setVisible(false);

		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(160);
		this.getButton5().setTitle("Descargar Documento");
		// Starts disabled; eventoBoton5 dereferences the selected record.
		this.getButton5().disable();

		this.getButton6().setVisible(true);
		this.getButton6().setIcon("./icon/download.png");
		this.getButton6().setWidth(150);
		this.getButton6().setTitle("Descargar Adjunto");
		this.getButton6().disable();

	}

	@Override
	public void actualizarEstadoItem() {
		// Runs only when a parent opened this screen with INICIALIZAR; the filter still runs even
		// if the parent passed no record.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				Map<String, String> winModalHeaderMap = new LinkedHashMap<String, String>();
				// Header labels are paired with MedidaCautelarDS field names, kept in insertion
				// order by the LinkedHashMap.
				winModalHeaderMap.put("Titulo", MedidaCautelarDS.Fields.cod_titulo.toString());
				winModalHeaderMap.put("Proceso No.", MedidaCautelarDS.Fields.no_proceso.toString());
				winModalHeaderMap.put("Año", MedidaCautelarDS.Fields.id_anhos.toString());				
				createHtmlHead(winModalHeaderMap, 1);

				// The default gives new levantamientos the parent's id_medida_cautelar, and hiding
				// the field keeps the user from changing it.
				editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString())
						.setDefaultValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()));

				editForm.getField(LevantaMedidaDS.Fields.id_medida_cautelar.toString()).setVisible(false);				
				// Setting the hidden filter item before eventoFiltrarTransaction limits the fetch
				// to this medida's levantamientos.
				idProceso.setValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_medida_cautelar.toString()));
			}
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Any open edit layout is closed first, so it never keeps showing a record other than the
		// new selection.
		hideEditLayout(null);
		record = selectedRecord;
		if (selectedRecord == null) {
			this.getButton4().disable();			
			this.getButton5().disable();
			this.getButton6().disable();
			this.getButton3().disable();
			// Clearing the selection disables all five action buttons, including button 2.
			this.getButton2().disable();
		} else {
			this.getButton4().enable();			
			this.getButton5().enable();
			this.getButton6().enable();
			this.getButton3().enable();
			// Button 2 is enabled only when no_auto is exactly the string "0"; a value such as
			// "12" disables it. The value is read through getSelectedRecord(), not the
			// selectedRecord argument.
			if(getSelectedRecord().getAttributeAsString(LevantaMedidaDS.Fields.no_auto.toString()).equals("0")) {
				this.getButton2().enable();
			} else {
				this.getButton2().disable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(LevantaMedidaDS.Fields.id_medida_cautelar.toString(), "Proceso");
		idProceso.setVisible(false);

		FormItem[] filterFormItem = { idProceso };

		return filterFormItem;
	}

	@Override
	protected void eventoBoton4() {		
		// The action and record item are set before invocarHijo, in the same form that
		// actualizarEstadoItem here expects from its own parent.
		detalleOficio = new DetalleOficioLevantaMedidaTR();
		addTransaction(detalleOficio);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleOficio);
	}

	@Override
	protected void eventoBoton3() {		
		// Uses the same sequence as button 4, but opens the notification screen for the selected
		// row.
		detalleNotifica = new DetalleNotificaMedidaTR();
		addTransaction(detalleNotifica);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleNotifica);
	}
	
	protected void eventoBoton6(){
		// Parameters are appended with "&" after the getAdicionalesSF suffix; each criteria
		// attribute from the filter form is added as name=value without encoding.
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria criteria = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for(String  field : criteria.getAttributes())
			serviceURL = serviceURL + "&" + field + "=" + criteria.getAttribute(field);

		serviceURL = serviceURL + "&" + "funcionalidad" + "=" + "levanta_medida";
		// The file name comes from the selected row's adjunto field, so a row must be selected
		// when this runs.
		serviceURL = serviceURL + "&" + "file_name"    + "=" + getSelectedRecord().getAttributeAsString(LevantaMedidaDS.Fields.adjunto.toString());		
		Window.open(serviceURL, "", "");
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
		// The template selector is shown when creating a record through the base handler.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	}
	
	
	@Override
	protected void eventoBoton5() {
		// Obtenemos linia seleccionada
		Record selected = getSelectedRecord();
		
		// Example: with a base value B for serviceHtml_url and id_levanta_medida 8, the URL
		// becomes B + "levanta_medida/pdf?id_levanta_medida=8".
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "levanta_medida" + "/" + "pdf";
		// Establecemos parametros
		serviceURL = serviceURL + "?" + "id_levanta_medida" + "=" + selected.getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString());

		// Mostramos
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(serviceURL);

		// The PDF URL opens in a new browser window; the empty name and feature strings leave both
		// to the browser.
		Window.open(serviceURL, "","");
		
	}
	

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

		};

		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla("Levanta Medida Cautelar");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");

		// Each row's button builds the same attachment URL as button 6, but for the row's own
		// record captured in finalRecord rather than the current selection.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
		@Override
		public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper formato,Record record) {
			final Record finalRecord = record;
			button.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					
					String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
					
					
					Criteria criteria = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
					for(String  field : criteria.getAttributes())
						serviceURL = serviceURL + "&" + field + "=" + criteria.getAttribute(field);
					
					serviceURL =  serviceURL + "&"+ "funcionalidad" +"=" + "levanta_medida";
				
					// The file name comes from the captured row's adjunto field, with
					// funcionalidad fixed to levanta_medida as in eventoBoton6.
					serviceURL =  serviceURL + "&" + "file_name" + "=" + finalRecord.getAttributeAsString(LevantaMedidaDS.Fields.adjunto.toString());
					
					Window.open(serviceURL, "", "");
				}
			});
		}
		});

	return adminGrid;
	}
}
