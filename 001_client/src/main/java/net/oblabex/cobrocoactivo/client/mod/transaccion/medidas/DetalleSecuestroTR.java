/*
 * Backs the screen that records sequestration measures for a received title: a grid of records, an
 * edit form, and buttons that open child screens, attachments and a PDF. When the parent screen
 * hands over a title with the INICIALIZAR action, actualizarEstadoItem fills the header, sets the
 * hidden process filter and loads the grid. Each grid selection goes to cambiaSelectedRecord,
 * which stores the record and turns buttons on or off from its attributes. The create and edit
 * handlers then ask the lawyer data source whether the current user is a coordinator, and show or
 * hide the approval field to match.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaSecuestroTR;

public class DetalleSecuestroTR extends CompoundEditorTR {

	/**
	 * Hidden filter item carrying the id_remision_titulo of the current title;
	 * actualizarEstadoItem sets it before filtering so the grid only lists that title's records.
	 */
	CcTextItem idProceso;
	/**
	 * Last record passed to cambiaSelectedRecord; eventoBoton2 reads its id_secuestro.
	 */
	private ListGridRecord record;
	DetalleOficioSecuestroTR detalleOficio;
	private ListGridSH adminGrid;
	String detalle = "";
	/**
	 * Value of the "nitocc" application property, refreshed on each create or edit and sent as
	 * num_doc in the coordinator lookup.
	 */
	String num_doc;

	private IButton button6;
	private IButton button7;

	NotificaSecuestroTR notificaSecuestroTR;

	public DetalleSecuestroTR() {
		super(SecuestroDS.getInstance(), true);
		init();
	}

	/**
	 * Expects button6 and button7 to exist already, since it attaches handlers to them; they are
	 * created in generarFilterItems, so that method must have run before this one.
	 */
	private void init() {
		setTitulo("Registrar Secuestro");
		setVisibleVolverButton(true);

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Registrar Acta");
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Generar Documento");

		button6.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();

			}
		});

		getFilterButtonLayout().addMember(button6);

		button7.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();

			}
		});

		getFilterButtonLayout().addMember(button7);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void cambiaSelectedRecord(final ListGridRecord listGridRecord) {
		// Hides any open edit form and enables buttons 1 to 5, then the checks below turn some of
		// them off again.
		hideEditLayout(null);
		record = listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		// With no selection, only button1 stays enabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button6.disable();
			button7.disable();
			return;
		}

		// Records with a no_auto value cannot be edited or deleted through buttons 2 and 3.
		if (listGridRecord.getAttribute("no_auto") != null) {
			getButton2().disable();
			getButton3().disable();
		}
		button7.enable();
		if (listGridRecord.getAttribute("no_auto") != null) {
			getButton2().disable();
			getButton3().disable();
		}

		// Download is possible only when the record has a stored attachment name; the PDF button
		// needs a descripcion_plan value.
		if (listGridRecord.getAttribute("adjunto") == null)
			button6.disable();
		else
			button6.enable();
		if (listGridRecord.getAttribute("descripcion_plan") == null)
			getButton5().disable();
		else
			getButton5().enable();

		// Cancelled records lose buttons 2 and 3 whatever the checks above decided.
		if (listGridRecord.getAttributeAsBoolean("anulado")) {
			getButton2().disable();
			getButton3().disable();
		}

	}

	public void actualizarEstadoItem() {
		// Runs only for a screen opened as a child, and only for the INICIALIZAR action set by the
		// parent.
		if (getPadre() == null)
			return;

		if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Header entries map a label to a RemisionTituloDS field name, except the
				// remittance date, which is passed already formatted from the handed-over record.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("N\u00famero Recepci\u00f3n", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("A\u00f1o Recepci\u00f3n", RemisionTituloDS.Fields.anho_remision.toString());
				map.put("T\u00edtulo Minero", RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem()
						.getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Remisi\u00f3n", DateToolSH.formatDate(temp));
				map.put("Punto de Atenci\u00f3n Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("N\u00famero Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());

				createHtmlHead(map, 2);

				// New records inherit the title id as a hidden default, so they are saved against
				// the title shown in the header.
				editForm.getField(SecuestroDS.Fields.id_remision_titulo.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										RemisionTituloDS.Fields.id_remision_titulo.toString()));
				editForm.getField(SecuestroDS.Fields.id_remision_titulo.toString()).setVisible(false);

				idProceso.setValue(getRecordItem().getAttribute(
						RemisionTituloDS.Fields.id_remision_titulo.toString()));

			}

			// Reloads the grid with the filter set above; if no record was handed over, it filters
			// with whatever idProceso already holds.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Creates the two extra buttons here as well as the filter item; only idProceso is
		// returned as a filter field, and init later adds the buttons to the filter button layout.
		idProceso = new CcTextItem(SecuestroDS.Fields.id_remision_titulo.toString(), "Proceso");
		idProceso.setVisible(false);

		button6 = new IButton();
		button6.setTitle("Descargar Adjunto");
		button6.setWidth(150);
		button6.setIcon("./icon/download.png");
		button6.setDisabled(true);
		button6.setVisible(true);

		button7 = new IButton();
		button7.setTitle("Ver Notificaciones");
		button7.setWidth(150);
		button7.setIcon("./icon/view.png");
		button7.setDisabled(true);
		button7.setVisible(true);

		return new FormItem[] { idProceso };

	}

	@Override
	protected void eventoBoton4() {
		// The order matters: the action and the record must be set before invocarHijo, because the
		// child reads them as this class does in actualizarEstadoItem.
		detalleOficio = new DetalleOficioSecuestroTR();
		addTransaction(detalleOficio);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(detalleOficio);
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Opens the notifications screen for the selected record, with the same call order as
	 * eventoBoton4.
	 */
	protected void eventoBoton7() {
		notificaSecuestroTR = new NotificaSecuestroTR();
		addTransaction(notificaSecuestroTR);
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaSecuestroTR);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Creating a record needs the document type and template pickers and starts with an empty
		// template detail.
		editForm.getItem(SecuestroDS.Fields.id_tipo_documento.toString()).show();
		editForm.getItem(SecuestroDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(SecuestroDS.Fields.detalle_plantilla.toString()).setValue("");
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);

		// Asynchronous lookup: if any active coordinator lawyer has the user's document number,
		// the approval checkbox is shown; either way its default is false.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				} else {
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		Criteria cri = new Criteria();
		cri.addCriteria(SecuestroDS.Fields.id_secuestro.toString(),
				record.getAttributeAsString("id_secuestro"));
		// Editing hides the type and template pickers and shows the saved template detail instead;
		// the attachment item is redrawn to show the current file.
		editForm.getItem(SecuestroDS.Fields.id_tipo_documento.toString()).hide();
		editForm.getItem(SecuestroDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(SecuestroDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(SecuestroDS.Fields.adjunto.toString()).redraw();

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);

		// Same coordinator check as in eventoBoton1, deciding whether the approval checkbox is
		// visible.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).show();
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				} else {
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).hide();
					editForm.getItem(SecuestroDS.Fields.aprueba_documento.toString()).setDefaultValue(false);
				}
			}
		});
	}

	@Override
	protected void eventoBoton5() {
		Record record = getSelectedRecord();

		// Builds the PDF URL from the serviceHtml_url property, which must end with a separator
		// because the path is appended directly; for id 42 the URL ends in
		// "generar_documento/pdf?id_secuestro=42". The document opens in a new browser window.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue();
		url += "generar_documento/pdf";

		url += "?id_secuestro="
				+ record.getAttribute(SecuestroDS.Fields.id_secuestro.toString());

		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// validarEstadoPDF returns true only for rows whose adjunto attribute is set.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(final ListGridRecord record) {
				if (record.getAttribute("adjunto") != null) {
					return true;
				}
				return false;
			}
		};

		// Pages of up to 500 rows; Excel export is off and the per-row column is titled "Adjunto".
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Secuestro");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(final ImgButton button,
					final ConsultaGenerica.FormatJasper formatoJasper, Record record) {
				// Copied into a final local so the click handler can use the row it was built for.
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(final ClickEvent event) {
						// Download URL: the file listing service plus extra service parameters,
						// then every filter form criterion, then funcionalidad=secuestro and the
						// encoded file name.
						String url = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
								getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// String.valueOf turns a missing attachment name into the text "null"
						// before it is encoded.
						url += "&funcionalidad=secuestro&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord
										.getAttributeAsString(SecuestroDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}

	/**
	 * Same download URL as the grid's row button, but for the record selected in the grid;
	 * cambiaSelectedRecord enables this button only when the record has an attachment.
	 */
	protected void eventoBoton6() {

		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
				.getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
				filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		url += "&funcionalidad=secuestro&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(
						MedidaCautelarDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

	/**
	 * Exposes the notifications button so subclasses can change it.
	 */
	protected IButton getButton7() {

		return button7;
	}
}
