/*
 * Shows the oficios tied to a parent aprueba remate record, with a filter grid and a way to
 * download each oficio's attached file. When a parent initializes the screen, actualizarEstadoItem
 * writes a header and copies the parent's id_aprueba_remate into a hidden edit-form default and
 * into the hidden idDetalle filter item, then runs the filter. Selecting a row enables buttons 2
 * and 3, and enables the download button only when the row has an adjunto. The download builds a
 * file/list.json URL from the service_url property, the filter criteria and the encoded file name,
 * then opens it in a browser window. The per-row button in the grid's Adjunto column builds the
 * same URL.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioApruebaRemateTR extends CompoundEditorTR {

	/**
	 * Hidden filter item keyed by the id_aprueba_remate field. It is created in generarFilterItems
	 * and filled with the parent's id by actualizarEstadoItem, so that id goes into the filter
	 * criteria.
	 */
	CcTextItem idDetalle;

	private ListGridRecord record;

	private ListGridSH adminGrid;

	/**
	 * Visible filter item offered next to idDetalle. It is the only filter the user can set by
	 * hand.
	 */
	CcClasificacionOficio clasif;

	public DetalleOficioApruebaRemateTR() {
		super(OficioApruebaRemateDS.getInstance());
		init();
	}

	/**
	 * The filter form stays visible here so the user can narrow rows by clasif. Button 6 starts
	 * disabled because no row is selected yet.
	 */
	private void init() {
		setTitulo("Registrar Oficio");
		setVisibleVolverButton(true);

		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);

		getButton6().setVisible(true);
		getButton6().setIcon("./icon/download.png");
		getButton6().setWidth(150);
		getButton6().setTitle("Descargar Adjunto");
		getButton6().disable();

	}

	@Override
	protected void cambiaSelectedRecord(final ListGridRecord record) {
		this.record = record;

		// With no selection, every row action shown here is disabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton6().disable();
		} else {
			getButton2().enable();
			getButton3().enable();

			// Download is offered only when the row carries an adjunto. Without this check,
			// eventoBoton6 would pass a null through String.valueOf and send the text "null" as
			// file_name.
			if (record.getAttribute("adjunto") == null) {
				getButton6().disable();
			} else {
				getButton6().enable();
			}

		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Only the INICIALIZAR action from a parent sets up the header, the defaults and the
		// filter. Any other action changes nothing.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				// LinkedHashMap keeps the three labels in insertion order; each label maps to an
				// ApruebaRemateDS field name.
				LinkedHashMap<String, String> valoresHead = new LinkedHashMap<String, String>();
				valoresHead.put("Titulo", ApruebaRemateDS.Fields.cod_titulo_det_agrup.toString());
				valoresHead.put("Año", ApruebaRemateDS.Fields.anho_remision.toString());
				valoresHead.put("Acta Aprueba", ApruebaRemateDS.Fields.no_acta.toString());
				createHtmlHead(valoresHead, 1);

				// The parent's id becomes the default for new oficios and is hidden, so it is
				// never typed by hand.
				editForm.getField(OficioApruebaRemateDS.Fields.id_aprueba_remate.toString()).setDefaultValue(
						this.getRecordItem().getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString()));
				editForm.getField(OficioApruebaRemateDS.Fields.id_aprueba_remate.toString()).setVisible(false);

				// Requires generarFilterItems to have run first; if it has not, idDetalle is null
				// and this call throws NullPointerException.
				idDetalle.setValue(getRecordItem().getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString()));
			}
			// The filter runs even when getRecordItem() is null. In that case idDetalle keeps its
			// earlier value.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idDetalle = new CcTextItem(OficioApruebaRemateDS.Fields.id_aprueba_remate.toString(), "Etapa");
		idDetalle.setVisible(false);

		clasif = new CcClasificacionOficio();

		FormItem[] items = { idDetalle, clasif };
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date items exist, so both download handlers pass null as the date items to
		// mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton6() {
		// The URL is service_url + "file/list.json" + getAdicionalesSF(), then one "&name=value"
		// per criteria attribute, then funcionalidad and the encoded file_name. For example,
		// criteria {id_aprueba_remate=7} and adjunto "oficio_1.pdf" end in
		// "&id_aprueba_remate=7&funcionalidad=oficio_aprueba_remate&file_name=oficio_1.pdf".
		String serviceUrl = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue();
		serviceUrl = serviceUrl + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria buscar = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for (String string : buscar.getAttributes()) {
			serviceUrl = serviceUrl + "&" + string + "=" + buscar.getAttribute(string);
		}

		serviceUrl = serviceUrl + "&funcionalidad=oficio_aprueba_remate&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(OficioApruebaRemateDS.Fields.adjunto.toString())));

		// An empty window name opens the file list URL in a new browser window or tab.
		Window.open(serviceUrl, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// Returns true exactly when the row has an adjunto attribute.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}
		};
		// The grid requests up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Oficios");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's button in the Adjunto column builds the same URL as eventoBoton6. It takes
		// file_name from its own record rather than from the grid selection, so it works without
		// selecting the row first.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton jasper, ConsultaGenerica.FormatJasper type, final Record record) {
				jasper.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String serviceUrl = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url").getValue();
						serviceUrl = serviceUrl + "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria buscar = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
								filterFechas());

						for (String string : buscar.getAttributes()) {
							serviceUrl = serviceUrl + "&" + string + "=" + buscar.getAttribute(string);
						}

						serviceUrl = serviceUrl + "&funcionalidad=oficio_aprueba_remate&file_name="
								+ URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioApruebaRemateDS.Fields.adjunto.toString())));

						Window.open(serviceUrl, "", "");

					}
				});
			}
		});
		return adminGrid;
	}

}
