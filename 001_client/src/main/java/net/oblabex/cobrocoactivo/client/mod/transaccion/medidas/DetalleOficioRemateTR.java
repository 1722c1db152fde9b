/*
 * Editor for the oficios of one remate, opened under a parent screen whose record supplies the
 * remate. On INICIALIZAR it writes a header, links new oficios to the parent id_remate and filters
 * the grid by it. Attachments are downloaded through the file-listing service with funcionalidad
 * oficio_remate in two ways: button 6 uses the grid's selected record, and each row's image button
 * in the grid uses that row's own record.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemateDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioRemateTR extends CompoundEditorTR {
	CcTextItem idDetalle;
	/**
	 * Updated on every selection change; the downloads read getSelectedRecord or the row's record
	 * instead.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;

	public DetalleOficioRemateTR() {
		super(OficioRemateDS.getInstance());
		this.init();
	}

	private void init() {
		this.setTitulo("Registrar Oficio");
		this.setVisibleVolverButton(true);

		this.getFilterForm().setVisible(true);
		this.getFiltrarButton().setVisible(true);
		this.getButton6().setVisible(true);
		this.getButton6().setIcon("./icon/download.png");
		this.getButton6().setWidth(150);
		this.getButton6().setTitle("Descargar Adjunto");

	}

	/**
	 * Only buttons 2, 3 and 6 change here: a null row disables all three, and a row enables 2 and
	 * 3 and enables 6 only when adjunto is non-null, so a row without adjunto gets 2 and 3 on and
	 * 6 off.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {		
		this.record = listGridRecord;
		if (record == null) {
			this.getButton3().disable();
			this.getButton2().disable();
			this.getButton6().disable();			
		} else {
			this.getButton3().enable();
			this.getButton2().enable();
			if (listGridRecord.getAttribute("adjunto") == null) {
				this.getButton6().disable();
			} else {
				this.getButton6().enable();
			}
		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only under a parent and only for INICIALIZAR.
		if (getPadre() != null) {
			if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (this.getRecordItem() != null) {
					// Each entry maps a header label to a field name of the parent remate record.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();				
					map.put("Titulo", RemateDS.Fields.cod_titulo_det_agrup.toString());
					map.put("Año", RemateDS.Fields.anho_remision.toString());										
					map.put("Acta Remate", RemateDS.Fields.no_acta.toString());
					

					createHtmlHead(map, 1);
					// New oficios default to the parent's id_remate, and that edit field is then
					// hidden.
					this.editForm
					.getField(
							OficioRemateDS.Fields.id_remate
									.toString()).setDefaultValue(
											this.getRecordItem().getAttribute(
													RemateDS.Fields.id_remate
															.toString()));

					this.editForm
							.getField(
									OficioRemateDS.Fields.id_remate
											.toString()).setVisible(false);
					// The hidden filter item gets the same id before the fetch below, so the id is
					// part of the filter it uses.
					idDetalle
							.setValue(this
									.getRecordItem()
									.getAttribute(
											RemateDS.Fields.id_remate
													.toString()));

				}

				// Runs whenever INICIALIZAR arrives, even without a parent record.
				this.eventoFiltrarTransaction();


			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {				
		// Hidden filter item bound to id_remate; actualizarEstadoItem fills it, so this must have
		// run first.
		this.idDetalle = new CcTextItem(OficioRemateDS.Fields.id_remate.toString(), "Etapa");
		this.idDetalle.setVisible(false);


		this.clasif = new CcClasificacionOficio();

		FormItem[] array = { this.idDetalle, this.clasif };

		return array;
	}

	/**
	 * No date filter items; mapDateToCriteria receives null from every download in this editor.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Uses the grid's current selection at click time; button 6 is disabled unless a row with an
	 * adjunto is selected. Criteria come from the filter form as it stands when clicked and are
	 * appended as &name=value before funcionalidad and the encoded file name.
	 */
	@Override
	protected void eventoBoton6() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
									.getAdicionalesSF();
					Criteria cri = ServicesPropertiesHandler.getInstance()
							.mapDateToCriteria(this.getFilterForm(), this.filterFechas());
					for (String s : cri.getAttributes()) {
						url += "&" + s + "=" + cri.getAttribute(s);
					}
					url = url
							+ "&funcionalidad=oficio_remate&file_name="
							+ URL.encodeQueryString(String.valueOf(this.getSelectedRecord()									
									.getAttributeAsString(OficioRemateDS.Fields.adjunto.toString())));													
					Window.open(url, "", "");

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// Rows report a PDF only when adjunto is non-null.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if(record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}
		};
		
		// Up to 500 rows per fetch page; the Excel option is off and the attachment column is
		// titled Adjunto.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Oficios");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);				
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's image button gets a handler bound to that row's record, so a download works
		// without selecting the row first.
		adminGrid
				.setJasperConfiguration(new JasperRecordComponent() {
					@Override
					public void jasperRecordConfiguration(ImgButton imgButton,
							ConsultaGenerica.FormatJasper format, Record record) {
						final Record finalRecord = record;
						imgButton.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
										"service_url").getValue()
										+ "file/list.json"
										+ ServicesPropertiesHandler.getInstance()
																			.getAdicionalesSF();												
								// getFilterForm and filterFechas are read when the button is
								// pressed, so the filter values in effect then go into the URL.
								Criteria cri = ServicesPropertiesHandler.getInstance()
										.mapDateToCriteria(getFilterForm(), filterFechas());
								for (String s : cri.getAttributes()) {
									url += "&" + s + "=" + cri.getAttribute(s);
								}
								// file_name is the row's adjunto, URL-encoded as a query value.
								url = url
										+ "&funcionalidad=oficio_remate&file_name="
										+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioRemateDS.Fields.adjunto.toString())));										

								Window.open(url, "", "");
							}
						});
					}
				});
		return adminGrid;
	}
}
