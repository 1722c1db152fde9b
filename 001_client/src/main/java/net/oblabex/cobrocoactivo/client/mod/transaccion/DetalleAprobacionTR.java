/*
 * Builds an approve-or-return form over AprobacionDenegacionDS for one title reception record.
 * defineReplaceFieldItem creates the date, observations, attachment, radio and hidden approval
 * items and keeps several of them in fields. init and actualizarEstadoItem then configure those
 * same fields, so both depend on the items already existing. For INICIALIZAR with a parent,
 * actualizarEstadoItem copies the selected record's id, observations, attachment and date into
 * field defaults and renders a header. The radio group sets the hidden boolean, the preset
 * observation text and whether an attachment is required.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class DetalleAprobacionTR extends FormularioDataSourceTR {

	/**
	 * These are the two radio options. The change handler compares the current value with APROBADO
	 * ignoring case, so any other value counts as not approved.
	 */
	private static final String APROBADO = "Aprobado";
	private static final String NOAPROBADO = "No Aprobado";
	private RadioGroupItem combo;

	public DetalleAprobacionTR() {

		super(AprobacionDenegacionDS.getInstance());
		init();
	}

	private void init() {

		setTitulo("Abrobación / Devolución");

		// The filter button is reused as the save action by giving it a new title and icon.
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");

		// nombreArchivo is only assigned in defineReplaceFieldItem, so that method must already
		// have run or this call throws NullPointerException.
		nombreArchivo.setOnClickClear(true);
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only for INICIALIZAR with a parent set; any other action leaves the items
		// untouched. The attachment is re-enabled and made optional even when no record is
		// selected.
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			if (getRecordItem() != null) {

				// LinkedHashMap keeps the header rows in insertion order. Most values are
				// field-name strings, but the reception date entry holds the record's date already
				// formatted.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put("Número Recepción",
						RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción",
						RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero",
						RemisionTituloDS.Fields.cod_titulo.toString());
				Date temp = getRecordItem().getAttributeAsDate(
						RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));

				map.put("Punto de Atención Regional",
						RemisionTituloDS.Fields.descripcion_par.toString());

				map.put("Número Correspondencia",
						RemisionTituloDS.Fields.numero_correpondencia
								.toString());

				createHtmlHead(map, 2);

				// The id field defaults to the record's id_remision_titulo and is then hidden from
				// the user.
				getFilterForm()
						.getField(
								AprobacionDenegacionDS.Fields.id_remision_titulo
										.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										RemisionTituloDS.Fields.id_remision_titulo
												.toString()));

				getFilterForm()
						.getField(
								AprobacionDenegacionDS.Fields.id_remision_titulo
										.toString()).setVisible(false);

				// A present observation gets a suffix: "Falta firma" becomes "Falta firma, APROBAR
				// RECEPCION". A null observation leaves the field default as built.
				if (getRecordItem().getAttribute(
						AprobacionRepartoDS.Fields.observaciones.toString()) != null)
					getFilterForm()
							.getField(
									AprobacionRepartoDS.Fields.observaciones
											.toString())
							.setDefaultValue(
									getRecordItem()
											.getAttribute(
													AprobacionRepartoDS.Fields.observaciones
															.toString())
											+ ", APROBAR RECEPCION");

				if (getRecordItem().getAttribute(
						AprobacionRepartoDS.Fields.adjunto.toString()) != null)
					getFilterForm()
							.getField(
									AprobacionRepartoDS.Fields.adjunto
											.toString())
							.setDefaultValue(
									getRecordItem()
											.getAttribute(
													AprobacionRepartoDS.Fields.adjunto
															.toString()));

				// The record's date string is passed through DateToolSH.invertFormat before it
				// becomes the date item's default.
				fecha.setDefaultValue(DateToolSH.invertFormat(getRecordItem()
						.getAttributeAsString(
								AprobacionRepartoDS.Fields.fecha.toString())));
			}

			nombreArchivo.setDisabled(false);
			nombreArchivo.setRequired(false);
		}
	}

	CcDateItem fecha;
	TextAreaItem observaciones;
	CcTextItem nombreArchivo;

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	private WinModalFileUpload archivo;

	private WinModal winModal;

	protected FormItem[] defineReplaceFieldItem() {

		fecha = new CcDateItem(
				AprobacionDenegacionDS.Fields.fecha.toString(), "Fecha", false);
		observaciones = new TextAreaItem(
				AprobacionDenegacionDS.Fields.observaciones.toString(),
				"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		// Hidden flag that defaults to true to match the radio's default of APROBADO. It changes
		// only through the radio's change handler.
		final BooleanItem aprobado = new BooleanItem(
				AprobacionDenegacionDS.Fields.aprobado.toString(), "Aprobado");
		aprobado.setDefaultValue(true);
		aprobado.setVisible(false);

		// The timestamp code is taken once when the items are built, so every upload from this
		// form shares the same name text.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());

		nombreArchivo = new CcTextItem(
				AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		archivo = new WinModalFileUpload("aprobacion", nombreArchivo,
				nombre_adj + " Adjunto Aprobacion ");

		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setBloquedar_text(false);

		// Clicking the attachment text clears it and lets the upload action accept a new file.
		nombreArchivo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();

			}
		});

		winModal.setWinModalAcciones(archivo);

		nombreArchivo.setIcons(new FormItemIcon()); // ICONS ASOCIADOS AL CAMPO

		// The icon opens the modal that hosts the upload action.
		nombreArchivo.addIconClickHandler(new IconClickHandler() { // CLICK EN
																	// ICONO
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);

		// The only item named by a literal rather than by a data source field constant.
		combo = new RadioGroupItem("tipo_aprob", "Registro");
		combo.setValueMap(APROBADO, NOAPROBADO);
		combo.setDefaultValue(APROBADO);
		combo.setVertical(false);

		// Choosing Aprobado sets the flag to true, presets the approval text and makes the
		// attachment optional. Any other choice sets the flag to false, presets the return text
		// and requires an attachment. This runs on change only, so the initial state rests on the
		// defaults set above.
		combo.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if ((combo.getValueAsString()).equalsIgnoreCase(APROBADO)) {
					aprobado.setValue(true);
					observaciones
							.setValue("APROBAR RECEPCION DE TITULO");
					nombreArchivo.setRequired(false);
				} else {
					aprobado.setValue(false);
					observaciones
							.setValue("DOCUMENTOS INCOMPLETOS SE DEVUELVE RECEPCION");
					nombreArchivo.setRequired(true);
				}
			}
		});

		FormItem[] array = new FormItem[] { fecha, observaciones, nombreArchivo,
				combo, aprobado };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

}
