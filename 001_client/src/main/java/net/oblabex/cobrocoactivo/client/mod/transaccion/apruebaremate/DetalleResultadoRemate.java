/*
 * Lists the auction results (resultado remate) linked to a parent aprueba remate record, and lets
 * the user open a generated PDF or download an attached file for each one. On INICIALIZAR from a
 * parent, actualizarEstadoItem writes a header, sets the parent's id as a hidden edit-form default
 * and in the hidden idProceso filter item, then filters. Each selection change closes the edit
 * layout and sets the buttons per row: button 5 needs detalle_plantilla, button 6 needs adjunto,
 * and anulado rows lose buttons 2 and 3. Button 5 opens the generar_documento/pdf service for the
 * row's id. Button 6 and the grid's Adjunto column open the file/list.json URL with funcionalidad
 * respuesta_remate.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResultadoRemateDS;

public class DetalleResultadoRemate extends CompoundEditorTR {

	/**
	 * Hidden filter item keyed by id_aprueba_remate. It is created in generarFilterItems and
	 * filled with the parent's id in actualizarEstadoItem.
	 */
	CcTextItem idProceso;

	private ListGridRecord record;

	private ListGridSH adminGrid;

	public DetalleResultadoRemate() {
		super(ResultadoRemateDS.getInstance());
		init();
	}

	/**
	 * The filter form and filter button are hidden because the only filter item is hidden and set
	 * from the parent. Buttons 3 and 4 are hidden here, yet cambiaSelectedRecord still enables and
	 * disables them.
	 */
	private void init() {
		setTitulo("Registrar Resultado");
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		getButton3().setVisible(false);
		getButton4().setVisible(false);

		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Documento");

		getButton6().setVisible(true);
		getButton6().setIcon("./icon/download.png");
		getButton6().setWidth(150);
		getButton6().setTitle("Descargar Adjunto");
		getButton6().disable();

	}

	@Override
	public void actualizarEstadoItem() {
		// Only the INICIALIZAR action from a parent sets the header, the defaults and the filter.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> valoresHead = new LinkedHashMap<String, String>();
				valoresHead.put("Titulo:", ApruebaRemateDS.Fields.cod_titulo_det_agrup.toString());
				valoresHead.put("Año", ApruebaRemateDS.Fields.anho_remision.toString());
				valoresHead.put("Acta Aprueba", ApruebaRemateDS.Fields.no_acta.toString());
				createHtmlHead(valoresHead, 1);

				// The parent's id becomes the hidden default for new results.
				editForm.getField(ResultadoRemateDS.Fields.id_aprueba_remate.toString()).setDefaultValue(
						this.getRecordItem().getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString()));
				editForm.getField(ResultadoRemateDS.Fields.id_aprueba_remate.toString()).setVisible(false);

				// idProceso must already exist from generarFilterItems, or this call throws
				// NullPointerException.
				idProceso.setValue(getRecordItem().getAttribute(ApruebaRemateDS.Fields.id_aprueba_remate.toString()));
			}

			eventoFiltrarTransaction();

		}
	}

	@Override
	protected void cambiaSelectedRecord(final ListGridRecord record) {
		// The edit layout is closed on every selection change, including a change to no selection.
		hideEditLayout(null);

		this.record = record;

		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();

		} else {
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			// Button 5 is enabled here, but the detalle_plantilla check below decides its final
			// state.
			getButton5().enable();

			// Without an adjunto there is no file to download, so button 6 stays off.
			if (record.getAttribute("adjunto") == null) {
				getButton6().disable();
			} else {
				getButton6().enable();
			}

			// A row with no detalle_plantilla has no document to generate, so button 5 is
			// disabled.
			if (record.getAttribute("detalle_plantilla") == null) {
				getButton5().disable();
			} else {
				getButton5().enable();
			}
			// This check comes after the enable calls, so an anulado row ends with buttons 2 and 3
			// disabled. The other buttons keep what was set above.
			if (record.getAttributeAsBoolean("anulado")) {
				getButton2().disable();
				getButton3().disable();
			}

		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		idProceso = new CcTextItem(ApruebaRemateDS.Fields.id_aprueba_remate.toString(), "Proceso");
		idProceso.setVisible(false);
		FormItem[] items = { idProceso };
		return items;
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
		// After the base handling of button 1, the id_plantilla item, keyed by the RegistroEtapaDS
		// field name, is shown on the edit form.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	}

	@Override
	protected void eventoBoton5() {

		// Button 5 is enabled only when the selected row has detalle_plantilla, so record is that
		// selected row.
		Record record = getSelectedRecord();
		String serviceUrl = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("serviceHtml_url").getValue();

		serviceUrl = serviceUrl + "generar_documento" + "/" + "pdf";

		// For example, id_resultado_remate 15 gives serviceHtml_url +
		// "generar_documento/pdf?id_resultado_remate=15".
		serviceUrl = serviceUrl + "?id_resultado_remate="
				+ record.getAttribute(ResultadoRemateDS.Fields.id_resultado_remate.toString());

		HTMLPane hp = new HTMLPane();
		hp.setWidth(802);
		hp.setHeight(450);
		hp.setCanDragReposition(true);
		hp.setCanDragResize(true);

		hp.setContentsType(ContentsType.PAGE);
		hp.setContentsURL(serviceUrl);

		// The PDF URL opens in a new browser window.
		Window.open(serviceUrl, "", "");
	}

	@Override
	protected void eventoBoton6() {
		// This builds the same URL as in the file-list handlers, but with
		// funcionalidad=respuesta_remate. The criteria come from the hidden filter form, whose
		// idProceso item holds the parent id.
		String serviceUrl = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue();
		serviceUrl = serviceUrl + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria buscar = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for (String string : buscar.getAttributes()) {
			serviceUrl = serviceUrl + "&" + string + "=" + buscar.getAttribute(string);
		}

		serviceUrl = serviceUrl + "&funcionalidad=respuesta_remate&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ResultadoRemateDS.Fields.adjunto.toString())));

		Window.open(serviceUrl, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				// Returns true exactly when the row has an adjunto attribute.
				if (record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}
		};
		// The grid requests up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resultado de Remate");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		// Each row's Adjunto button builds the same URL as eventoBoton6, but takes file_name from
		// its own record instead of the selected row.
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

						serviceUrl = serviceUrl + "&funcionalidad=respuesta_remate&file_name="
								+ URL.encodeQueryString(String.valueOf(record
										.getAttributeAsString(ResultadoRemateDS.Fields.adjunto.toString())));

						Window.open(serviceUrl, "", "");

					}
				});
			}
		});
		return adminGrid;
	}

}
