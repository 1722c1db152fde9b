/*
 * Editor for the oficios of one medida cautelar, opened under a parent screen whose record
 * supplies the medida. When the parent initializes it, actualizarEstadoItem builds a header from
 * that record, copies the medida id into the hidden edit field and the hidden filter item, then
 * filters the grid. Selecting a row resets the action buttons, and button 5 opens the row's stored
 * attachment through the file-listing service using the current filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioMedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioMedidaCautelarTR extends CompoundEditorTR {
	/**
	 * Hidden filter item created in generarFilterItems; it must exist before actualizarEstadoItem
	 * writes the parent id into it.
	 */
	CcTextItem idDetalle;
	/**
	 * Last row passed to cambiaSelectedRecord; eventoBoton5 reads its adjunto.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;

	public DetalleOficioMedidaCautelarTR() {
		super(OficioMedidaCautelarDS.getInstance());
		this.init();
	}

	private void init() {
		this.setTitulo("Registrar Oficio");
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
	 * Enables all five buttons first and then disables them case by case, so no state from the
	 * previous row survives. Example: a row with usuario_aprueba set and no adjunto leaves buttons
	 * 1 and 4 on and 2, 3 and 5 off; a null row leaves only button 1 on.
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
			// A row that already has an approving user keeps buttons 2 and 3 off.
			if (record.getAttribute("usuario_aprueba") != null) {
				this.getButton2().disable();
				this.getButton3().disable();
			}
			if (listGridRecord.getAttribute("adjunto") == null) {
				this.getButton5().disable();
			} else {
				this.getButton5().enable();
			}
		}
	}

	/**
	 * Acts only when a parent exists and the action is INICIALIZAR; any other action leaves the
	 * screen as it is.
	 */
	@Override
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			if (this.getAccionItem().equals(
					ConstanteItem.INICIALIZAR)) {
				if (this.getRecordItem() != null) {
					// Entries map a header label to a field name of the parent record, except
					// Fecha Auto, whose value is already the formatted date.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("No. MC",
							MedidaCautelarDS.Fields.id_medida_cautelar
									.toString());
					map.put("Número Recepción",
							MedidaCautelarDS.Fields.numero_remision.toString());
					map.put("Tipo Bien",
							MedidaCautelarDS.Fields.bienes_embargados.toString());
					map.put("Título Minero",
							MedidaCautelarDS.Fields.cod_titulo_det_agrup
									.toString());
					map.put("No. Auto",
							MedidaCautelarDS.Fields.no_auto.toString());
					final Date temp1 = getRecordItem().getAttributeAsDate(
							MedidaCautelarDS.Fields.fecha_auto.toString());
					String string1 = DateToolSH.formatDate(temp1);
					map.put("Fecha Auto", string1);

					createHtmlHead(map, 2);
					// New oficios default to the parent's id_medida_cautelar, and that edit field
					// is then hidden.
					this.editForm
							.getField(
									OficioMedidaCautelarDS.Fields.id_medida_cautelar
											.toString()).setDefaultValue(
									this.getRecordItem().getAttribute(
											MedidaCautelarDS.Fields.id_medida_cautelar
													.toString()));

					this.editForm
							.getField(
									OficioMedidaCautelarDS.Fields.id_medida_cautelar
											.toString()).setVisible(false);
					// Setting the filter item before eventoFiltrarTransaction puts the parent id
					// into the filter used for the fetch.
					idDetalle
							.setValue(this
									.getRecordItem()
									.getAttribute(
											MedidaCautelarDS.Fields.id_medida_cautelar
													.toString()));

				}

				// Also runs with no parent record, in which case idDetalle keeps whatever value it
				// had.
				this.eventoFiltrarTransaction();

				// The adjunto edit field is enabled after every initialization.
				this.editForm.getField(
						MedidaCautelarDS.Fields.adjunto.toString())
						.setDisabled(false);

			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		this.idDetalle = new CcTextItem(OficioMedidaCautelarDS.Fields.id_medida_cautelar.toString(), "Etapa");
		this.idDetalle.setVisible(false);


		this.clasif = new CcClasificacionOficio();


		FormItem[] array = { this.idDetalle, this.clasif };

		return array;
	}

	/**
	 * No date items, so mapDateToCriteria receives null as the date list in eventoBoton5 and
	 * AdjuntoClickHandler.
	 */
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
		adminGrid = new ListGridSH();
		return adminGrid;
	}



	/**
	 * Button 5 is enabled only for a non-null row with an adjunto, so record is set when this
	 * runs. The URL is service_url plus file/list.json, the extra service parameters, each filter
	 * criterion as &name=value, then funcionalidad and the encoded file name.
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
		url = url + "&funcionalidad=oficio_medida_cautelar&file_name="
				+ URL.encodeQueryString(String.valueOf(this.record
						.getAttributeAsString(OficioAutoCierreDS.Fields.adjunto
								.toString())));
		Window.open(url, "", "");

	}
}
