/*
 * Lists the auction approval records of one auction (id_remate) from ApruebaRemateDS and acts as
 * the parent for three child screens: the oficio, the auction result and the notifications. On
 * INICIALIZAR, the auction id from the record item becomes the edit-form default and the value of
 * a hidden filter item, and then the list is filtered. Selecting a row enables buttons 2 to 7.
 * Buttons 3, 4 and 7 each create a new child and pass the selected row as the record item before
 * invoking it. Button 5 opens a PDF from serviceHtml_url. Button 6 and the grid's Adjunto column
 * download the attached file through file/list.json.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate;

import com.google.gwt.user.client.Window;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemateDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaARTR;

public class DetalleApruebaRemateTR extends CompoundEditorTR {
	CcTextItem idProceso;
	 private ListGridRecord record;
	 DetalleOficioApruebaRemateTR detalleOficio;
	 DetalleResultadoRemate detalleResultado;
	 private ListGridSH adminGrid;
	 private IButton button7;
	 NotificaARTR notificaARTR;

	public DetalleApruebaRemateTR() {
		super(ApruebaRemateDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registrar Aprobacion"); 
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(true);
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(150);
		getButton3().setTitle("Registrar Respuesta");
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
		getButton6().disable();
		
		// button7 is created and added to the filter button layout here, and it calls eventoBoton7
		// on click; it starts disabled until a row is selected.
		button7 = new IButton();
		button7.setVisible(true);
		button7.setIcon("./icon/view.png");
		button7.setWidth(140);
		button7.setTitle("Ver Notificaciones");
		button7.disable();
		button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event){
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);

	}

	@Override
	public void actualizarEstadoItem() {

		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
					info.put("Titulo", RemateDS.Fields.cod_titulo
							.toString());
					info.put("Año", RemateDS.Fields.anho_remision
							.toString());
					info.put("Acta Remate",
							RemateDS.Fields.no_acta.toString());
					// The header has one column here, while NotificaARTR uses two for its header.
					createHtmlHead(info, 1);

					editForm.getField(
							ApruebaRemateDS.Fields.id_remate.toString())
							.setDefaultValue(
									getRecordItem().getAttribute(
											ApruebaRemateDS.Fields.id_remate
													.toString()));
					editForm.getField(RemateDS.Fields.id_remate.toString())
							.setVisible(false);
					
					// The hidden idProceso item holds the auction id, so the filter run just after
					// is scoped to that auction.
					idProceso.setValue(getRecordItem().getAttribute(RemateDS.Fields.id_remate.toString()));

				}
				eventoFiltrarTransaction();
			}
		}
	}

	

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Each change of selection hides the edit layout first, so an open edit does not stay
		// attached to the previous row.
		super.hideEditLayout(null);
		this.record = record;
		if (record == null) {
			getButton4().disable();
			getButton5().disable();
			getButton3().disable();
			getButton2().disable();
			getButton6().disable();
			// button7 is assigned only in init, which runs after the superclass constructor, so
			// this method must cope with it still being null.
			if (getButton7() != null) {
				button7.disable();
			}
		} else {
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();
			getButton6().enable();	
			if (getButton7() != null) {
				button7.enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(RemateDS.Fields.id_remate.toString(), "Proceso");
		idProceso.setVisible(false);
		
		return new FormItem [] {idProceso};
	}

	@Override
	protected FormItem[] filterFechas() {
	
		return null
				;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the inherited button 1 action, the id_plantilla item is made visible on the edit
		// form.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString())
				.show();

	}
	@Override
	protected void eventoBoton4() {
		// A new child is created on each press, and the action and record item are set before
		// invocarHijo so they are already in place when the child is invoked.
		detalleOficio = new DetalleOficioApruebaRemateTR();
		addTransaction(detalleOficio);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleOficio);
	}
	@Override
	protected void eventoBoton3() {
		detalleResultado = new DetalleResultadoRemate();
		addTransaction(detalleResultado);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleResultado);
	}
	protected void eventoBoton7() {
		notificaARTR = new NotificaARTR();
		addTransaction(notificaARTR);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaARTR);
	}
	
	@Override
	protected void eventoBoton6() {
		// For example, with a criteria attribute id_remate=7 and adjunto acta.pdf, the URL ends in
		// &id_remate=7&funcionalidad=aprueba_remate&file_name=acta.pdf. The selected row is used
		// without a null check, because the button is enabled only while a row is selected.
		String fileName = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
						.getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(getFilterForm(), filterFechas());

		for (String a : cri.getAttributes()) {
			fileName = fileName + "&" + a + "=" + cri.getAttribute(a);
		}
		fileName = fileName
				+ "&funcionalidad=aprueba_remate"
				+ "&file_name="
				+ getSelectedRecord().getAttributeAsString(ApruebaRemateDS.Fields.adjunto.toString());

	
		Window.open(fileName, "", "");
	}
	
	@Override
	protected void eventoBoton5() {
		Record record = getSelectedRecord();
		// For a row whose id_aprueba_remate is 12, the URL is the serviceHtml_url value followed
		// by aprueba_remate/pdf?id_aprueba_remate=12.
		String fileName = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("serviceHtml_url").getValue()
				+ "aprueba_remate" + "/pdf";

		fileName = fileName
				+ "?id_aprueba_remate="
				+ record.getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString());

		HTMLPane pane = new HTMLPane();
		pane.setWidth(802);
		pane.setHeight(450);
		pane.setCanDragReposition(true);
		pane.setCanDragResize(true);
		pane.setContentsType(ContentsType.PAGE);
		pane.setContentsURL(fileName);
		Window.open(fileName, "", "");
	}
	@Override
	protected ListGridSH defineAdminGrid() {

		// The grid loads pages of up to 500 rows, and its Jasper column is titled Adjunto and
		// wired to download attachments.
		adminGrid = new ListGridSH() {};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Aprobacion de Remate");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton jasperBtn,
					final ConsultaGenerica.FormatJasper formatJasper, final Record record) {

				// The row is captured per button, so each Adjunto button downloads its own row's
				// file whatever row is selected. The rest of the URL is built the same way as in
				// eventoBoton6.
				final Record finalRecord =record;
			
				jasperBtn.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
										String fileName = AppPropertiesHolder.getInstance()
						.getPropiedadAplicacion("service_url").getValue()
						+ "file/list.json"
						+ ServicesPropertiesHandler.getInstance()
								.getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance()
						.mapDateToCriteria(getFilterForm(), filterFechas());

						for (String a : cri.getAttributes()) {
							fileName = fileName + "&" + a + "=" + cri.getAttribute(a);
						}
						fileName = fileName
						+ "&funcionalidad=aprueba_remate"
						+ "&file_name="
						+ finalRecord.getAttributeAsString(ApruebaRemateDS.Fields.adjunto.toString());
						
						Window.open(fileName, "", "");
					}
				});

			}
		});
		return adminGrid;
	
	}

	public IButton getButton7() {
		return button7;
	}

}
