/*
 * Drives a SmartGWT editing screen for AutoCierreDS records that belong to one parent record of
 * AvocaConocimientoDS. When the screen is opened from that parent, actualizarEstadoItem copies the
 * parent's ids into hidden edit fields and into the only filter item, then filters the list. Each
 * change of the selected row re-enables or disables the toolbar buttons from that row's attributes
 * and keeps the row in the record field. The handlers use that row to load template text into the
 * editor, open the two child transactions, build the PDF URL or download the attachment. Button6
 * and Button7 are built in generarFilterItems, so that method must run before init attaches their
 * handlers.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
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
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaAutoCierreDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePlantillaAvocaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class DetalleAutoCierreTR extends CompoundEditorTR {

	/**
	 * Filter item holding the parent's id_avoca_conoc, so filtering returns only rows of that
	 * parent.
	 */
	CcTextItem idRemis;
	/**
	 * Row last passed to cambiaSelectedRecord; it is null after the selection is cleared, and
	 * eventoBoton2, eventoBoton4 and eventoBoton7 read it.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Template text from the first row of the last fetch in eventoBoton2.
	 */
	String detalle = "";
	/**
	 * Value of the "nitocc" application property, sent as the num_doc criterion when deciding
	 * whether aprueba_documento is shown.
	 */
	String num_doc;
	/**
	 * Download and notification buttons, created in generarFilterItems rather than in init.
	 */
	private IButton Button6;
	private IButton Button7;
	/**
	 * Child transactions registered in init and opened through invocarHijo by Button7 and button
	 * 4.
	 */
	NotificaCierreTR notificaCierreTR;
	DetalleOficioAutoCierreTR detalleOficioAutoCierreTR;

	public DetalleAutoCierreTR() {
		super(AutoCierreDS.getInstance(), true);
		init();
	}

	private void init() {

		// Registering each child with addTransaction makes it available to invocarHijo later.
		detalleOficioAutoCierreTR = new DetalleOficioAutoCierreTR();
		addTransaction(detalleOficioAutoCierreTR);

		notificaCierreTR = new NotificaCierreTR();
		addTransaction(notificaCierreTR);
		setTitulo("Registrar Actuación Procesal");
		setVisibleVolverButton(true);
		// The filter form stays hidden because idRemis is filled in code, not typed by the user.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);


		this.getButton3().setVisible(true);
		this.getButton4().setVisible(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setWidth(150);
		this.getButton4().setTitle("Registrar Oficio");
		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Generar Documento");

		// Button6 is already built here; a null button would throw at this call.
		Button6.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});
		getFilterButtonLayout().addMember(Button6);

		Button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(Button7);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Every button is first enabled and then disabled rule by rule. For example, with no
		// parent no_proceso, a row with no_auto set, adjunto set, descripcion_plan null and
		// anulado false ends with buttons 1, 4, 6 and 7 enabled and 2, 3 and 5 disabled.
		hideEditLayout(null);
		record = listGridRecord;

		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();
		Button6.enable();
		Button7.enable();

		// A parent whose record carries no_proceso turns off buttons 1 to 3, with or without a
		// selected row.
		if (getPadre() != null
				&& getPadre().getRecordItem().getAttribute("no_proceso") != null) {
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}

		// With no selection, only button 1 can stay enabled, and only if the parent check above
		// left it on.
		if (record == null) {
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			Button6.disable();
			Button7.disable();
		} else {
			if (listGridRecord.getAttribute("no_auto") != null) {
				this.getButton2().disable();
				this.getButton3().disable();
			}
			if (listGridRecord.getAttribute("adjunto") == null) {
				Button6.disable();
			} else {
				Button6.enable();
			}

			if (listGridRecord.getAttribute("descripcion_plan") == null) {
				this.getButton5().disable();
			} else {
				this.getButton5().enable();
			}

			// An annulled row also loses the edit buttons and the attachment download, even when
			// adjunto is present.
			if (listGridRecord.getAttributeAsBoolean("anulado")) {
				this.getButton2().disable();
				this.getButton3().disable();
				Button6.disable();
			}
		}
	}



	public void actualizarEstadoItem() {

		// This runs only when opened from a parent in INICIALIZAR mode. It copies id_avoca_conoc
		// into the hidden edit field and into the filter item, and the avoca's id_remision_titulo
		// into its hidden edit field, so the list and new records are tied to that parent.
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {
				// Labels mapped to values for createHtmlHead. Most values are field names of the
				// parent record, but "Fecha Avoca" gets the parent's date already formatted by
				// DateToolSH.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones",
						AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción",
						AvocaConocimientoDS.Fields.date_remision_agrup
								.toString());
				map.put("Títulos Mineros",
						AvocaConocimientoDS.Fields.cod_titulo_det_agrup
								.toString());
				Date temp = this.getRecordItem().getAttributeAsDate(
						AvocaConocimientoDS.Fields.fecha.toString());

				map.put("Fecha Avoca", DateToolSH.formatDate(temp));
				map.put("Tipo Documento",
						AvocaConocimientoDS.Fields.descripcion_tipdoc
								.toString());
				map.put("No. Auto",
						AvocaConocimientoDS.Fields.no_auto.toString());

				this.createHtmlHead(map, 2);

				// Setting the parent's id as the default value makes new records carry it without
				// the user seeing the field.
				editForm.getField(
						AvocaConocimientoDS.Fields.id_avoca_conoc.toString())
						.setDefaultValue(
								this.getRecordItem()
										.getAttribute(
												AvocaConocimientoDS.Fields.id_avoca_conoc
														.toString()));
				editForm.getField(
						AvocaConocimientoDS.Fields.id_avoca_conoc.toString())
						.setVisible(false);
				editForm.getField(AutoCierreDS.Fields.id_remision_titulo.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(
								AvocaConocimientoDS.Fields.id_remision_titulo.toString()));
				editForm.getField(AutoCierreDS.Fields.id_remision_titulo.toString()).setVisible(false);
				// The filter item takes the same parent id, so the eventoFiltrarTransaction call
				// below lists only that parent's rows.
				idRemis.setValue(this.getRecordItem()
						.getAttribute(
								AvocaConocimientoDS.Fields.id_avoca_conoc
										.toString()));
			}
			// Filtering runs even when there is no record item, in which case idRemis keeps its
			// previous value.
			this.eventoFiltrarTransaction();
			// The adjunto field is enabled again on each initialization.
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(
					false);
		}
	}

	/**
	 * Besides the filter item, builds Button6 and Button7 disabled, so they stay off until a row
	 * is selected.
	 */
	protected FormItem[] generarFilterItems() {
		idRemis = new CcTextItem(
				AvocaConocimientoDS.Fields.id_avoca_conoc.toString(),
				"id_avoca_conoc");
		idRemis.setVisible(true);

		Button6 = new IButton();
		Button6.setTitle("Descargar Adjunto");
		Button6.setWidth(140);
		Button6.setIcon("./icon/download.png");
		Button6.setDisabled(true);
		Button6.setVisible(true);

		Button7 = new IButton();
		Button7.setTitle("Ver Notificaciones");
		Button7.setWidth(140);
		Button7.setIcon("./icon/view.png");
		Button7.setDisabled(true);
		Button7.setVisible(true);

		FormItem[] array = { idRemis };
		return array;
	}

	/**
	 * No date filter items; the download handlers pass this null to mapDateToCriteria.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}


	@Override
	protected void eventoBoton1() {
		// After the base handling for a new record, shows the type and template pickers and clears
		// any detalle left from an earlier edit.
		super.eventoBoton1();
		editForm.getItem(AutoCierreDS.Fields.id_tipo_documento.toString())
				.show();
		editForm.getItem(AutoCierreDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(AutoCierreDS.Fields.detalle.toString()).setValue("");

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		// Looks for an active coordinator row matching the current user's document.
		// aprueba_documento is shown only if at least one row comes back, and only once the
		// asynchronous response arrives.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(
							AutoCierreDS.Fields.aprueba_documento.toString())
							.show();
				} else {
					editForm.getItem(
							AutoCierreDS.Fields.aprueba_documento.toString())
							.hide();
				}

			}
		});
	}

	@Override
	protected void eventoBoton2() {
		// Fetches the stored template text for the selected row by its id_auto_cierre and shows it
		// in the editor.
		super.eventoBoton2();

		Criteria cri = new Criteria();
		cri.addCriteria(AutoCierreDS.Fields.id_auto_cierre.toString(), record
				.getAttributeAsString("id_auto_cierre"));
		DetallePlantillaAutoCierreDS.getInstance().fetchData(cri,
				new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);

						// On failure the error window has already been shown, and the editor keeps
						// whatever it held.
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}

						Record[] datos = response.getData();
						if (datos == null || datos.length == 0) {
							return;
						}
						// Only the first returned row is used.
						detalle = datos[0]
								.getAttributeAsString(DetallePlantillaAvocaDS.Fields.detalle
										.toString());
						// The text is written into the selected row, which then becomes the record
						// item, so the getRecordItem call below reads the new text.
						record.setAttribute(
								AutoCierreDS.Fields.detalle.toString(),
								datos[0].getAttributeAsString(
										DetallePlantillaAvocaDS.Fields.detalle
												.toString()));
						setRecordItem(record);
						// the stored template text comes HTML-escaped
						editForm.getItem(AutoCierreDS.Fields.detalle.toString())
								.setValue(
										getRecordItem()
												.getAttributeAsString("detalle")
												.replace("&lt;", "<")
												.replace("&gt;", ">")
												.replace("&#039;", "'")
												.replace("&amp;nbsp;", " "));
						// The action is set to INICIALIZAR only after the text has been loaded.
						setAccionItem(ConstanteItem.INICIALIZAR);
					}
				});

		// These visibility changes run at once, before either fetch has answered.
		editForm.getItem(AutoCierreDS.Fields.id_tipo_documento.toString())
				.hide();
		editForm.getItem(AutoCierreDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(AutoCierreDS.Fields.detalle.toString()).show();
		editForm.getItem(AutoCierreDS.Fields.adjunto.toString()).redraw();
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(
							AutoCierreDS.Fields.aprueba_documento.toString())
							.show();
				} else {
					editForm.getItem(
							AutoCierreDS.Fields.aprueba_documento.toString())
							.hide();
				}

			}
		});
	}

	/**
	 * Hands the selected row to the oficio child as its record item, in INICIALIZAR mode.
	 */
	protected void eventoBoton4() {
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleOficioAutoCierreTR);
	}

	protected void eventoBoton5() {
		// This local variable hides the record field and reads the grid's current selection
		// instead.
		Record record = this.getSelectedRecord();
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("serviceHtml_url").getValue();
		// No separator is added, so serviceHtml_url must end with one; for id 15 the result is the
		// base followed by "generar_documento/pdf?id_auto_cierre=15".
		url += "generar_documento" + "/pdf";

		url += "?id_auto_cierre="
				+ record.getAttribute(AutoCierreDS.Fields.id_auto_cierre
						.toString());
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);

		htmlPane.setContentsURL(url);
		// The document opens in a new browser window straight from the URL.
		Window.open(url, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// The grid counts a row as having a PDF only when its adjunto attribute is present.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}

		};

		// Up to 500 rows are fetched per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Oficios");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");

		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(final ImgButton button,
					final ConsultaGenerica.FormatJasper format, final Record record) {
				// Each row's download button gets its own handler, bound to that row through
				// finalRecord.
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance()
								.mapDateToCriteria(getFilterForm(),
										filterFechas());
						// Criteria keys and values are appended as they are; only the file name
						// below is encoded.
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// encodeQueryString turns "acta 1.pdf" into "acta+1.pdf". A missing
						// adjunto becomes the text "null" through String.valueOf.
						url += "&funcionalidad=cierre_auto&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord
										.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto
												.toString())));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}

	/**
	 * Builds the same download URL as the grid buttons, but for the selected row; Button6 is
	 * enabled only when that row has an adjunto.
	 */
	protected void eventoBoton6() {
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
				getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		url += "&funcionalidad=cierre_auto&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord()
						.getAttributeAsString(
								AprobacionRepartoDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}

	protected void eventoBoton7() {
		// Same hand-off as button 4, but it opens the notifications child.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(notificaCierreTR);
	}

	@Override
	public void eventoVolverTransaction() {
		// After going back, the parent list is filtered again, so this assumes the screen was
		// opened from a parent.
		super.eventoVolverTransaction();
		this.getPadre().eventoFiltrarTransaction();
	}
}
