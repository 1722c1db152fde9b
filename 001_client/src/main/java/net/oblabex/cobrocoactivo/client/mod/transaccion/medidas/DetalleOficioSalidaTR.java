/*
 * Editor for the outgoing oficios tied to one remisión de título, opened under a parent screen
 * whose record supplies the remisión. On INICIALIZAR it writes a header with the remisión's
 * number, year, formatted date and regional office, links new oficios to the parent's
 * id_remision_titulo and filters the grid by it. Attachments are opened through the file-listing
 * service with funcionalidad oficio_salida_mc, either from button 5 for the selected row or from
 * each row's own image button in the grid. Selecting a row resets the action buttons from its
 * state.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioEntradaMCDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioSalidaMCDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioSalidaTR extends CompoundEditorTR {
	CcTextItem idDetalle;
	/**
	 * Last row passed to cambiaSelectedRecord; the downloads read getSelectedRecord or the row's
	 * record instead.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;

	public DetalleOficioSalidaTR() {
		super(OficioSalidaMCDS.getInstance(),true);
		this.init();
	}

	private void init() {
		this.setTitulo("Registrar Oficio Auto");
		this.setVisibleVolverButton(true);

		this.getFilterForm().setVisible(true);
		this.getFiltrarButton().setVisible(true);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);

		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./icon/download.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Descargar Adjunto");

	}

	/**
	 * All five buttons are enabled first and then turned off case by case: a null row leaves only
	 * button 1 on, and a row without adjunto turns off only button 5, so a row with adjunto keeps
	 * all five on.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		this.record = listGridRecord;
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
		} else {
			if (listGridRecord.getAttribute("adjunto") == null) {
				this.getButton5().disable();
			} else {
				this.getButton5().enable();
			}
		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only under a parent and only for INICIALIZAR; other actions leave the screen
		// untouched.
		if (getPadre() != null) {
			if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (this.getRecordItem() != null) {
					// Labels map to field names of the parent remisión record, except Fecha
					// Remisión, whose value is the formatted date itself.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("Número Recepción",
							RemisionTituloDS.Fields.numero_remision.toString());
					map.put("Año Recepción",
							RemisionTituloDS.Fields.anho_remision.toString());
					map.put("Título Minero",
							RemisionTituloDS.Fields.cod_titulo_det_agrup
									.toString());
					// fecha_remision is read as a Date and formatted by DateToolSH before it goes
					// into the header.
					final Date temp = getRecordItem().getAttributeAsDate(
							RemisionTituloDS.Fields.fecha_remision.toString());
					String string = DateToolSH.formatDate(temp);
					map.put("Fecha Remisión", string);
					map.put("Punto de Atención Regional",
							RemisionTituloDS.Fields.descripcion_par.toString());
					map.put("Número Correspondencia",
							RemisionTituloDS.Fields.numero_correpondencia
									.toString());

					createHtmlHead(map, 2);
					// New oficios default to the parent's id_remision_titulo, and that edit field
					// is then hidden.
					this.editForm
							.getField(
									OficioEntradaMCDS.Fields.id_remision_titulo
											.toString())
							.setDefaultValue(
									this.getRecordItem()
											.getAttribute(
													RemisionTituloDS.Fields.id_remision_titulo
															.toString()));

					this.editForm
							.getField(
									OficioEntradaMCDS.Fields.id_remision_titulo
											.toString()).setVisible(false);
					// The hidden filter item gets the parent id before the fetch below, so the id
					// is part of the filter it uses.
					idDetalle
							.setValue(this
									.getRecordItem()
									.getAttribute(
											RemisionTituloDS.Fields.id_remision_titulo
													.toString()));

				}

				// Runs even without a parent record, in which case idDetalle keeps whatever value
				// it had.
				this.eventoFiltrarTransaction();

				// The adjunto edit field, looked up by the RepartoDS field name, is enabled after
				// every initialization.
				this.editForm.getField(
						RepartoDS.Fields.adjunto.toString())
						.setDisabled(false);

			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden filter item bound to id_remision_titulo; actualizarEstadoItem fills it, so this
		// must have run first.
		this.idDetalle = new CcTextItem(OficioEntradaMCDS.Fields.id_remision_titulo.toString(), "Etapa");
		this.idDetalle.setVisible(false);


		this.clasif = new CcClasificacionOficio();


		FormItem[] array = { this.idDetalle, this.clasif };

		return array;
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
	protected ListGridSH defineAdminGrid() {
		// Rows report a PDF only when adjunto is non-null, matching the test that enables button
		// 5.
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
		// Each row's image button gets a handler bound to that row's record, so downloading does
		// not depend on the current selection.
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
								// The filter form is read when the button is pressed, so the
								// filter values in effect then go into the URL as &name=value
								// pairs.
								Criteria cri = ServicesPropertiesHandler.getInstance()
										.mapDateToCriteria(getFilterForm(), filterFechas());
								for (String s : cri.getAttributes()) {
									url += "&" + s + "=" + cri.getAttribute(s);
								}
								// file_name is the row's adjunto, URL-encoded as a query value.
								url = url
										+ "&funcionalidad=oficio_salida_mc&file_name="
										+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioSalidaMCDS.Fields.adjunto.toString())));										

								Window.open(url, "", "");
							}
						});
					}
				});
		return adminGrid;
	}

	/**
	 * Button 5 is enabled only for a selected row with an adjunto, so getSelectedRecord is
	 * non-null here. The URL is service_url plus file/list.json, the extra service parameters,
	 * each filter criterion as &name=value, then funcionalidad oficio_salida_mc and the encoded
	 * file name.
	 */
	@Override
	protected void eventoBoton5() {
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
		url = url + "&funcionalidad=oficio_salida_mc&file_name="
				+ URL.encodeQueryString(String.valueOf(this.getSelectedRecord()
						.getAttributeAsString(OficioSalidaMCDS.Fields.adjunto
								.toString())));
		Window.open(url, "", "");

	}
}
