/*
 * Registers the result oficios of precautionary measures (MC) received for one parent remisión
 * record, in a compound editor over OficioEntradaMCDS. Unlike the sibling screens, the per-row
 * attachment column is hidden, and the download goes through a toolbar button (button5) instead.
 * cambiaSelectedRecord enables that button only while the selected row has an attachment. On
 * initialisation, actualizarEstadoItem builds a header from the remisión record, links new oficios
 * to its id_remision_titulo, filters the grid to that parent, and re-enables the edit form's
 * adjunto field. eventoBoton5 and the hidden per-row button build the same file/list.json request
 * from the filter criteria and the record's adjunto.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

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
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioEntradaMCDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioEntradaTR extends CompoundEditorTR {
	/**
	 * Hidden filter item holding the parent id_remision_titulo. It is built in generarFilterItems
	 * and filled in actualizarEstadoItem, so generarFilterItems has to run first.
	 */
	CcTextItem idDetalle;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;

	public DetalleOficioEntradaTR() {
		super(OficioEntradaMCDS.getInstance(),true);
		this.init();
	}

	private void init() {
		this.setTitulo("Registrar Oficio Resultado MC");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(true);
		this.getFiltrarButton().setVisible(true);
		// Buttons 2, 3 and 5 are made visible here; their enabled state is then managed per
		// selection by cambiaSelectedRecord.
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		this.getButton5().setVisible(true);
		// Button5 is turned into the attachment download button, which eventoBoton5 handles.
		this.getButton5().setIcon("./icon/download.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Descargar Adjunto");
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Any open edit layout is closed when the selection changes, so it never shows a record
		// other than the one selected.
		hideEditLayout(null);
		record = selectedRecord;
		// Every button starts enabled, then the checks below switch off the ones that need a
		// record or an attachment.
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		
		// With no selection, buttons 2 to 5 are disabled and button1 stays enabled. For example,
		// clearing the selection leaves only button1 usable.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		} else {
			// The download button only makes sense when the record has an attachment
			if (selectedRecord.getAttribute("adjunto") == null) { 
				getButton5().disable();
			}else
			{
				getButton5().enable();
			}
		}
	}
	
	
	@Override
	public void actualizarEstadoItem() {
		// Initialisation needs a parent record, so a missing parent stops it here.
		if (this.getPadre() == null)
			return;
		if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			// The header is built only when a parent record item is present; the filter and the
			// adjunto step below run either way.
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción",
						RemisionTituloDS.Fields.numero_remision
								.toString());
				map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero",
						RemisionTituloDS.Fields.cod_titulo_det_agrup
								.toString());
				
				// Unlike the other header entries, which hold field names, this entry holds the
				// fecha_remision date already formatted by DateToolSH.
				Date temp = getRecordItem()
						.getAttributeAsDate(
								RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Remisión", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional",
						RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia",
						RemisionTituloDS.Fields.numero_correpondencia.toString());
				// The header map keeps insertion order, so six labelled entries appear from Número
				// Recepción to Número Correspondencia.
				createHtmlHead(map, 2);

				// New oficios default to the parent's id_remision_titulo, and the field is then
				// hidden so the link cannot be changed.
				editForm.getField(OficioEntradaMCDS.Fields.id_remision_titulo.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(
										RemisionTituloDS.Fields.id_remision_titulo
												.toString()));

				editForm.getField(OficioEntradaMCDS.Fields.id_remision_titulo.toString())
						.setVisible(false);
				idDetalle.setValue(getRecordItem().getAttribute(
						RemisionTituloDS.Fields.id_remision_titulo.toString()));
 
			}
			this.eventoFiltrarTransaction();
			// After filtering, the edit form's adjunto field, looked up by the RepartoDS field
			// name, is enabled so a file can be attached.
			editForm.getField(RepartoDS.Fields.adjunto.toString())
					.setDisabled(false);
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Uses the id_remision_titulo field name, so the filter sends the parent id under that
		// key.
		idDetalle = new CcTextItem(
				OficioEntradaMCDS.Fields.id_remision_titulo.toString(), "Etapa");
		idDetalle.setVisible(false);
		clasif = new CcClasificacionOficio();
		FormItem[] array = { idDetalle,clasif };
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
		// A row counts as having a document only when its adjunto attribute is not null.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null)
					return true;
				else
					return false;
			}
		};
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Oficios");
		// The per-row attachment buttons are hidden on this screen; downloads use button5 instead.
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Adjunto");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					final ConsultaGenerica.FormatJasper formato, final Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// The address is service_url plus "file/list.json" plus the shared extras,
						// followed by one "&name=value" pair per filter criterion.
						String url = AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler
								.getInstance().mapDateToCriteria(
										getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// The file name is encoded with URL.encodeQueryString, and a null adjunto
						// turns into the text "null".
						url += "&funcionalidad=oficio_entrada_mc"
								+ "&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord
										.getAttributeAsString(OficioEntradaMCDS.Fields.adjunto
												.toString())));

						Window.open(url, "", "");
					}

				});
			}
		});
		return adminGrid;
	}
	
	@Override
	protected void eventoBoton5() {
		// Builds the same request as the per-row button, but for the grid's selected record.
		// cambiaSelectedRecord enables button5 only when that record exists and has an adjunto.
		String url = AppPropertiesHolder
				.getInstance()
				.getPropiedadAplicacion("service_url")
				.getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
						.getAdicionalesSF();

		// filterFechas() is null, so only the filter form feeds the criteria, including the hidden
		// parent id and the classification.
		Criteria cri = ServicesPropertiesHandler
				.getInstance().mapDateToCriteria(getFilterForm(),
						filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		url += "&funcionalidad=oficio_entrada_mc"
				+ "&file_name="
				+ URL.encodeQueryString(String.valueOf(this.getSelectedRecord()
						.getAttributeAsString(OficioEntradaMCDS.Fields.adjunto
								.toString())));

		// Opens the download request in a new browser window.
		Window.open(url, "", "");		
	}

}
