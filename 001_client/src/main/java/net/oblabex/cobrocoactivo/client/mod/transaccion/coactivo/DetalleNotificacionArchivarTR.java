/*
 * Lists and records notifications for one parent record identified by id_avoca_conoc, the item
 * handed in by the parent screen. When opened from a parent, actualizarEstadoItem builds a header
 * from that record, pins its id into the edit form and the hidden filter item, narrows the
 * notification-type choices to it, and filters the grid. Selecting a row switches the five toolbar
 * buttons on or off. Button 5 and the grid's per-row button both build the same file/list.json URL
 * from service_url, extra service parameters, the filter criteria and the row's adjunto name, then
 * open it in a new window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo;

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
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionArchivarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaEtapaArc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoNotifica;

public class DetalleNotificacionArchivarTR extends CompoundEditorTR {
	/**
	 * Hidden filter item, built in generarFilterItems and filled with the parent's id_avoca_conoc
	 * in actualizarEstadoItem, so every filter is limited to that parent.
	 */
	CcTextItem idDetalle;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcTipoNotifica tiponoti;

	public DetalleNotificacionArchivarTR() {
		super(NotificacionArchivarDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registrar Notificación");
		setVisibleVolverButton(true);

		// Shows the filter form and buttons 2, 3 and 5, and relabels button 5 as the attachment
		// download.
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Each selection change first closes any open edit layout, then enables all five buttons
		// and turns off only those that do not apply.
		hideEditLayout(null);
		record = listGridRecord;

		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// With no row selected, only buttons 1 and 4's neighbours drop out: buttons 2 to 5 are
		// disabled and button 1 stays enabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		// A row already marked notificado keeps buttons 2 and 3 disabled; buttons 1, 4 and 5 are
		// unaffected by this flag.
		if (listGridRecord.getAttributeAsBoolean("notificado")) {
			getButton2().disable();
			getButton3().disable();
		}

		// Download follows the same rule as validarEstadoPDF in the grid: available only when the
		// row has an adjunto value.
		if (listGridRecord.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}

	}

	@Override
	public void actualizarEstadoItem() {

		// Runs only when opened from a parent in INICIALIZAR mode; in any other state the screen
		// is left unchanged.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Keys are header labels and values are field names, except "Fecha Avoca", which
				// holds an already formatted date; LinkedHashMap keeps the labels in this
				// insertion order.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup
						.toString());
				map.put("Fechas de Recepción",
						AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup
						.toString());
				Date temp = getRecordItem().getAttributeAsDate(
						AvocaConocimientoDS.Fields.fecha.toString());
				map.put("Fecha Avoca", DateToolSH.formatDate(temp));
				map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc
						.toString());
				map.put("No. Auto", AvocaConocimientoDS.Fields.no_auto.toString());

				createHtmlHead(map, 2);

				// The parent's id becomes the default for new records and the field is hidden, so
				// each new notification is tied to this parent without user input.
				editForm
						.getField(NotificacionArchivarDS.Fields.id_avoca_conoc.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										NotificacionArchivarDS.Fields.id_avoca_conoc.toString()));
				editForm.getField(NotificacionArchivarDS.Fields.id_avoca_conoc.toString())
						.setVisible(false);

				CcNotificaEtapaArc notifica = (CcNotificaEtapaArc) editForm
						.getField(NotificacionArchivarDS.Fields.id_tipo_notifica.toString());
				notifica.addAttributeFilter(
						"id_avoca_conoc",
						getRecordItem().getAttribute(
								NotificacionArchivarDS.Fields.id_avoca_conoc.toString()));

				idDetalle
						.setValue(getRecordItem()
								.getAttribute(
										NotificacionArchivarDS.Fields.id_avoca_conoc.toString()));
			}

			// Filtering happens even when there is no parent record, and the adjunto field is
			// re-enabled afterwards.
			eventoFiltrarTransaction();
			editForm.getField(NotificacionArchivarDS.Fields.adjunto.toString()).setDisabled(false);
		}

	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Resets the type picker for a fresh entry: clear its value, redraw, reapply the parent
		// filter, then fetch, so the option list is loaded already narrowed to this parent.
		CcNotificaEtapaArc notifica = (CcNotificaEtapaArc) editForm
				.getField(NotificacionArchivarDS.Fields.id_tipo_notifica.toString());
		notifica.clearValue();

		notifica.redraw();
		notifica.addAttributeFilter("id_avoca_conoc",
				getRecordItem().getAttribute(NotificacionArchivarDS.Fields.id_avoca_conoc.toString()));
		notifica.fetchData();
		notifica.enable();
		// Re-enables fecha, which eventoBoton2 disables.
		editForm.getItem(NotificacionDS.Fields.fecha.toString()).enable();
		// Notificado starts unticked, so the received date starts hidden and empty, as on a new screen.
		CcDateItem fecha_recibido = (CcDateItem) editForm.getItem(NotificacionDS.Fields.fecha_recibido
				.toString());
		fecha_recibido.setUseTextField(true);
		fecha_recibido.setValue("");
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();

		// Type and fecha are locked while editing. The received date is a picker only when
		// notificado is ticked; otherwise it becomes a text field and is cleared.
		editForm.getItem(NotificacionDS.Fields.id_tipo_notifica.toString()).disable();
		editForm.getItem(NotificacionDS.Fields.fecha.toString()).disable();
		CcDateItem fecha_recibido = (CcDateItem) editForm.getItem(NotificacionDS.Fields.fecha_recibido
				.toString());

		if ((Boolean) editForm.getItem(NotificacionDS.Fields.notificado.toString()).getValue()) {
			fecha_recibido.setUseTextField(false);
		} else {
			fecha_recibido.setUseTextField(true);
			fecha_recibido.setValue("");

		}

		editForm.getItem(NotificacionDS.Fields.adjunto.toString()).redraw();

	}

	protected void eventoBoton5() {
		// Example: adjunto "acta 1.pdf" with one criterion tipo=3 yields service_url +
		// "file/list.json" + extra parameters +
		// "&tipo=3&funcionalidad=notificaciones&file_name=acta+1.pdf". Only file_name goes through
		// encodeQueryString.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
				.getValue()
				+ "file/list.json";

		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
				filterFechas());

		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);

		}

		url += "&funcionalidad=notificaciones";
		url += "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificacionArchivarDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// The filter form holds just the hidden parent id and the notification-type picker.
		idDetalle = new CcTextItem(NotificacionArchivarDS.Fields.id_avoca_conoc.toString(),
				"id_avoca_conoc");
		idDetalle.setVisible(false);
		tiponoti = new CcTipoNotifica();

		FormItem[] array = { idDetalle, tiponoti };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filter items on this screen.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				// Marks a row as downloadable only when it has an adjunto value.
				if (record.getAttribute("adjunto") != null) {
					return true;
				}

				return false;

			}

		};
		// Up to 500 rows are requested per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Notificaciónes");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton,
					ConsultaGenerica.FormatJasper format, Record record) {

				// Captured so the click downloads this row's attachment, not whichever row is
				// selected.
				final Record finalRecord = record;

				jasperButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// Same URL as eventoBoton5, built from finalRecord.
						String url = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url").getValue() + "file/list.json";

						url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
								getFilterForm(), filterFechas());

						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);

						}

						url += "&funcionalidad=notificaciones";
						url += "&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(NotificacionArchivarDS.Fields.adjunto.toString())));
						Window.open(url, "", "");

					}
				});

			}

		});

		return adminGrid;
	}

	@Override
	public void eventoVolverTransaction() {
		// After returning, the parent is refiltered so its grid reflects notifications added or
		// changed here.
		super.eventoVolverTransaction();
		getPadre().eventoFiltrarTransaction();
	}
}
