/*
 * Lists and records notifications for one registro_etapa record handed in by the parent screen.
 * When opened from a parent, actualizarEstadoItem shows a header of the parent's fields, pins
 * id_registro_etapa into the edit form and the hidden filter item, narrows notification-type
 * choices to it, and filters the grid. Selection changes enable or disable the buttons, also
 * consulting the parent's estado flag. Button 5 and each grid row's download button build the same
 * file/list.json URL and open it in a new window.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaEtapa;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoNotifica;

public class DetalleNotificacionTR extends CompoundEditorTR {
	/**
	 * Hidden filter item holding the parent's id_registro_etapa, set in actualizarEstadoItem.
	 */
	CcTextItem idDetalle;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcTipoNotifica tiponoti;

	public DetalleNotificacionTR() {
		super(NotificacionDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registrar Notificación");
		setVisibleVolverButton(true);

		// Makes the filter form and buttons 2, 3 and 5 visible, with button 5 relabelled for
		// attachment download.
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
		// Closes any open edit layout, enables all buttons, then disables those that do not apply.
		hideEditLayout(null);
		record = listGridRecord;

		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// When the parent record's estado is true, buttons 1 to 3 are disabled. This runs before
		// the null check, so it holds even with no row selected.
		if (getPadre() != null && getPadre().getRecordItem().getAttributeAsBoolean("estado")) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// No selection: buttons 2 to 5 need a row, so they are disabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		// Notified rows keep buttons 2 and 3 disabled.
		if (listGridRecord.getAttributeAsBoolean("notificado")) {
			getButton2().disable();
			getButton3().disable();
		}

		// Download is enabled only when the row carries an adjunto value.
		if (listGridRecord.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}

	}

	@Override
	public void actualizarEstadoItem() {

		// Acts only when opened from a parent in INICIALIZAR mode.
		if (this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Header entries map a label to a field name, in insertion order; "Fecha
				// Actuación" holds a formatted date instead.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Proceso", RegistroEtapaDS.Fields.no_proceso.toString());
				map.put("Número Recepción", RegistroEtapaDS.Fields.numero_remision.toString());
				map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
				map.put("Título Minero", RegistroEtapaDS.Fields.cod_titulo_det_agrup.toString());
				map.put("No. Actuación", RegistroEtapaDS.Fields.numero.toString());

				Date temp1 = getRecordItem().getAttributeAsDate(
						RegistroEtapaDS.Fields.fecha.toString());
				map.put("Fecha Actuación", DateToolSH.formatDate(temp1));

				createHtmlHead(map, 2);

				// New records default to the parent's id_registro_etapa, and the field is hidden
				// from the user.
				editForm.getField(NotificacionDS.Fields.id_registro_etapa.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										RegistroEtapaDS.Fields.id_registro_etapa.toString()));
				editForm.getField(NotificacionDS.Fields.id_registro_etapa.toString()).setVisible(
						false);

				// Limits notification-type options to those for this stage record.
				CcNotificaEtapa notifica = (CcNotificaEtapa) editForm
						.getField(NotificacionDS.Fields.id_tipo_notifica.toString());
				notifica.addAttributeFilter("id_registro_etapa",
						getRecordItem().getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()));

				idDetalle
						.setValue(getRecordItem().getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()));
			}

			// The grid is filtered even without a parent record, and the adjunto field is then
			// re-enabled.
			eventoFiltrarTransaction();
			editForm.getField(RegistroEtapaDS.Fields.adjunto.toString()).setDisabled(false);
		}

	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Clears the type picker, reapplies the parent filter before fetching so the options
		// arrive narrowed, then enables it with fecha.
		CcNotificaEtapa notifica = (CcNotificaEtapa) editForm
				.getField(NotificacionDS.Fields.id_tipo_notifica.toString());
		notifica.clearValue();

		notifica.redraw();
		notifica.addAttributeFilter("id_registro_etapa",
				getRecordItem().getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()));
		notifica.fetchData();
		notifica.enable();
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

		// While editing, type and fecha cannot change. The received date is a picker only if
		// notificado is ticked; otherwise it is a text field and is emptied.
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
		// The URL is service_url + "file/list.json" + extra parameters + each filter criterion as
		// "&name=value" + the functionality tag + the encoded file name. Only file_name is
		// encoded.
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
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificacionDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Builds the filter form from the hidden stage id and the notification-type picker.
		idDetalle = new CcTextItem(NotificacionDS.Fields.id_registro_etapa.toString(),
				"Etapa");
		idDetalle.setVisible(false);
		tiponoti = new CcTipoNotifica();

		FormItem[] array = { idDetalle, tiponoti };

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
		adminGrid = new ListGridSH() {

			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				// Rows are downloadable only when adjunto is set.
				if (record.getAttribute("adjunto") != null) {
					return true;
				}

				return false;

			}

		};
		// Grid pages hold 500 rows, with the Excel option and the per-row button column hidden.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Notificaciónes");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton,
					ConsultaGenerica.FormatJasper format, Record record) {

				// Fixes the handler to this row's record instead of the current selection.
				final Record finalRecord = record;

				jasperButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {

						// Builds the same download URL as eventoBoton5, but for finalRecord.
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
								+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(NotificacionDS.Fields.adjunto.toString())));
						Window.open(url, "", "");

					}
				});

			}

		});

		return adminGrid;
	}

}
