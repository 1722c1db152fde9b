/*
 * Builds an approve-or-deny form for the distribution step over AprobacionRepartoDS, tied to one
 * title reception record. defineReplaceFieldItem creates the items and keeps nombre_reporte, fecha
 * and nombreArchivo in fields that init and actualizarEstadoItem later configure. For INICIALIZAR
 * with a parent, the selected record's id, observations, attachment and date become field defaults
 * under a generated header. Approval is a visible boolean item that the user sets directly.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class DetalleApruebaRepartoTR extends FormularioDataSourceTR {

	/**
	 * Used both as the form title in init and as the default of the hidden nombre_reporte item.
	 */
	private String titulo_reporte = "Aprobación / Denegación del Reparto";
	private CcTextItem nombre_reporte;
	private ListGridRecord record;

	public DetalleApruebaRepartoTR() {

		super(AprobacionRepartoDS.getInstance());
		init();
	}

	private void init() {

		setTitulo(titulo_reporte);

		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");

		// nombre_reporte stays in the returned items but is hidden here, so its default title is
		// present without being shown. Like nombreArchivo on the next line, it must already have
		// been built by defineReplaceFieldItem.
		nombre_reporte.setVisible(false);

		nombreArchivo.setOnClickClear(true);
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only for INICIALIZAR with a parent. Unlike the approval form, observations are
		// copied unchanged and the attachment's required flag is left as it was built.
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			if (getRecordItem() != null) {

				// Header rows are kept in insertion order. The reception date entry holds the
				// formatted date, while the others hold field names.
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

				getFilterForm()
						.getField(
								AprobacionRepartoDS.Fields.id_remision_titulo
										.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										RemisionTituloDS.Fields.id_remision_titulo
												.toString()));
				// The id default comes from the record, and the field is then hidden.
				getFilterForm()
						.getField(
								AprobacionRepartoDS.Fields.id_remision_titulo
										.toString()).setVisible(false);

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
															.toString()));

				// Only non-null observations and attachment values override the defaults; a null
				// value leaves them as built.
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

				// The record's date string goes through DateToolSH.invertFormat before it becomes
				// the date default.
				fecha.setDefaultValue(DateToolSH.invertFormat(getRecordItem()
						.getAttributeAsString(
								AprobacionRepartoDS.Fields.fecha.toString())));

			}
			// Re-enabled whenever the action is INICIALIZAR, even when no record is selected.
			nombreArchivo.setDisabled(false);

		}
	}

	CcDateItem fecha;
	CcTextItem nombreArchivo;

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	WinModalFileUpload archivo;

	protected FormItem[] defineReplaceFieldItem() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");

		nombre_reporte.setDefaultValue(titulo_reporte);

		fecha = new CcDateItem(AprobacionRepartoDS.Fields.fecha.toString(),
				"Fecha", false);
		TextAreaItem observaciones = new TextAreaItem(
				AprobacionRepartoDS.Fields.observaciones.toString(),
				"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		// Has no default value and is not hidden, so the user sets approval directly in the form.
		final BooleanItem aprobado = new BooleanItem(
				AprobacionRepartoDS.Fields.aprobado.toString(), "Aprobado");

		nombreArchivo = new CcTextItem(
				AprobacionRepartoDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// No name text is passed here, and multi-upload is switched on below, unlike the approval
		// form.
		archivo = new WinModalFileUpload("aprobacion", nombreArchivo);

		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);

		winModal.setWinModalAcciones(archivo);

		// The icon opens the modal that hosts the upload action. No click-to-clear handler is
		// attached in this form.
		nombreArchivo.setIcons(new FormItemIcon()); // ICONS ASOCIADOS AL CAMPO

		nombreArchivo.addIconClickHandler(new IconClickHandler() { // CLICK EN
																	// ICONO
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);

		// Oculta el adjunto según la entidad cliente configurada
		if (AppPropertiesHolder
				.getInstance()
				.getPropiedadAplicacion("entidad_cliente")
				.getValue()
				.equals("2")) {
			// Reached only when the entidad_cliente property value equals the string "2" exactly;
			// any other value leaves the attachment visible.
			nombreArchivo.setVisible(false);
		}
		// nombre_reporte comes first in the returned items. observaciones and aprobado are locals,
		// so later code can reach them only through the form.
		FormItem[] array = new FormItem[] { nombre_reporte, fecha,
				observaciones, nombreArchivo, aprobado };

		return array;

	}
}
