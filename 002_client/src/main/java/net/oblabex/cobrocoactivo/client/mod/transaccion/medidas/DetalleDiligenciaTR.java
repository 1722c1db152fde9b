/*
 * Lists the diligencia records of one secuestro on a screen opened as a child of another
 * transaction, and lets the user download their documents and attachments. When the parent starts
 * it with INICIALIZAR, actualizarEstadoItem copies the parent record's id_secuestro into a hidden
 * edit field and a hidden filter item, then runs the filter so the grid holds only that
 * secuestro's rows. Selecting a row enables or disables the action buttons. The document and
 * attachment handlers build service URLs from application properties and open them in a new
 * browser window, and button 4 passes the selected row to a child oficio screen.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import java.util.Map;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DiligenciaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class DetalleDiligenciaTR extends CompoundEditorTR {
	/**
	 * Hidden filter item created in generarFilterItems; actualizarEstadoItem writes the secuestro
	 * id into it before filtering, so it must exist by then.
	 */
	CcTextItem idProceso;
	/**
	 * Last record passed to cambiaSelectedRecord, null when the selection is cleared; the handlers
	 * below read getSelectedRecord() instead.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;

	/**
	 * A new child screen is created on every button 4 click; this field keeps only the latest one.
	 */
	DetalleOficioDiligenciaTR detalleOficio;

	public DetalleDiligenciaTR() {
		super(DiligenciaDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registrar Diligencia");
		this.setVisibleVolverButton(true);

		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		// Button 4 is set up here and then hidden at the end of this block, so it ends out of
		// view.
		this.getButton4().setVisible(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton4().setWidth(150);
		this.getButton4().setTitle("Registrar Oficio");
		this.getButton4().setVisible(false);

		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(160);
		this.getButton5().setTitle("Descargar Documento");
		// Buttons 5 and 6 start disabled because their handlers read the selected record;
		// cambiaSelectedRecord enables them once a row is chosen.
		this.getButton5().disable();

		this.getButton6().setVisible(true);
		this.getButton6().setIcon("./icon/download.png");
		this.getButton6().setWidth(150);
		this.getButton6().setTitle("Descargar Adjunto");
		this.getButton6().disable();

	}

	@Override
	public void actualizarEstadoItem() {
		// Runs only when a parent opened this screen with INICIALIZAR; the filter still runs even
		// if the parent passed no record.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				Map<String, String> winModalHeaderMap = new LinkedHashMap<String, String>();
				// Each header label is paired with a FacilidadPagoDS field name, and the
				// LinkedHashMap keeps the labels in insertion order for createHtmlHead.
				winModalHeaderMap.put("Titulo", FacilidadPagoDS.Fields.cod_titulo.toString());
				winModalHeaderMap.put("Proceso No.", FacilidadPagoDS.Fields.no_proceso.toString());
				winModalHeaderMap.put("Año", FacilidadPagoDS.Fields.id_anhos.toString());
				createHtmlHead(winModalHeaderMap, 1);

				// The default gives new diligencias the parent's id_secuestro, and hiding the
				// field keeps the user from changing it.
				editForm.getField(DiligenciaDS.Fields.id_secuestro.toString())
						.setDefaultValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));

				editForm.getField(DiligenciaDS.Fields.id_secuestro.toString()).setVisible(false);
				// Setting the hidden filter item before eventoFiltrarTransaction limits the fetch
				// to this secuestro's diligencias.
				idProceso.setValue(getRecordItem().getAttribute(SecuestroDS.Fields.id_secuestro.toString()));
			}
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Any open edit layout is closed first, so it never keeps showing a record other than the
		// new selection.
		hideEditLayout(null);
		record = selectedRecord;
		if (selectedRecord == null) {
			this.getButton4().disable();
			this.getButton5().disable();
			this.getButton6().disable();
		} else {
			this.getButton4().enable();
			this.getButton5().enable();
			this.getButton6().enable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		idProceso = new CcTextItem(DiligenciaDS.Fields.id_secuestro.toString(), "Proceso");
		idProceso.setVisible(false);

		FormItem[] filterFormItem = { idProceso };

		return filterFormItem;
	}

	@Override
	protected void eventoBoton4() {

		// The action and record item are set before invocarHijo, in the same form that
		// actualizarEstadoItem here expects from its own parent.
		detalleOficio = new DetalleOficioDiligenciaTR();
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
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// The template selector is shown only when creating; eventoBoton2 hides it and shows the
		// stored template text instead.
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).show();
	}

	@Override
	protected void eventoBoton2() {
		Record selected = getSelectedRecord();
		// With no selected row nothing happens, so the edit form is never opened without a record.
		if (selected != null) {
		super.eventoBoton2();
		editForm.getItem(RegistroEtapaDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString()).show();
		// The stored template text is HTML-escaped; these replacements turn &lt;, &gt;, &#039; and
		// &amp;nbsp; back into characters before editing. This throws if detalle_plantilla is
		// null.
		editForm.getItem(RegistroEtapaDS.Fields.detalle_plantilla.toString())
				.setValue(getSelectedRecord().getAttributeAsString("detalle_plantilla")
						.replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
		}
	}
	@Override
	protected void eventoBoton5() {
		// Obtenemos linia seleccionada
		Record selected = getSelectedRecord();

		// Example: with a base value B for serviceHtml_url and id_diligencia 17, the URL becomes B
		// + "diligencia/pdf?id_diligencia=17".
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue()
				+ "diligencia" + "/" + "pdf";
		// Establecemos parametros
		serviceURL = serviceURL + "?" + "id_diligencia" + "="
				+ selected.getAttribute(DiligenciaDS.Fields.id_diligencia.toString());

		// Mostramos
		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450);
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(serviceURL);

		// The PDF URL opens in a new browser window; the empty name and feature strings leave both
		// to the browser.
		Window.open(serviceURL, "", "");

	}

	protected void eventoBoton6() {
		String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		// Each criteria attribute taken from the filter form is appended as &name=value without
		// encoding, followed by funcionalidad and the selected row's adjunto file name.
		Criteria criteria = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String field : criteria.getAttributes())
			serviceURL = serviceURL + "&" + field + "=" + criteria.getAttribute(field);

		serviceURL = serviceURL + "&funcionalidad=diligencia";
		serviceURL = serviceURL + "&file_name" + "="
				+ getSelectedRecord().getAttributeAsString(DiligenciaDS.Fields.adjunto.toString());
		Window.open(serviceURL, "", "");
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

		};

		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);

		adminGrid.setTituloGrilla("Diligencia de Secuestro");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");

		// Each row's button builds the same attachment URL as button 6, but for the row's own
		// record captured in finalRecord rather than the current selection.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper formato,
					Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {

						String serviceURL = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
								.getValue() + "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria criteria = ServicesPropertiesHandler.getInstance()
								.mapDateToCriteria(getFilterForm(), filterFechas());
						for (String field : criteria.getAttributes())
							serviceURL = serviceURL + "&" + field + "=" + criteria.getAttribute(field);

						serviceURL = serviceURL + "&" + "funcionalidad" + "="
								+ "diligencia";

						serviceURL = serviceURL + "&" + "file_name" + "="
								+ finalRecord.getAttributeAsString(DiligenciaDS.Fields.adjunto.toString());

						Window.open(serviceURL, "", "");
					}
				});
			}

		});

		return adminGrid;
	}
}
