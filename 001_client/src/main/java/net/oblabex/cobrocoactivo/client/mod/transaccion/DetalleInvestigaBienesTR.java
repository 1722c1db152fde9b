/*
 * Child editor for asset-investigation records that belong to the parent record chosen in the
 * enclosing editor. When it is initialized under a parent, actualizarEstadoItem builds a header
 * from the parent's fields. It then gives new records the parent's id_avoca_conoc, copies that id
 * into the hidden filter item idRemis and runs the filter, so the grid lists only that parent's
 * rows. idRemis is created in generarFilterItems and must exist before actualizarEstadoItem writes
 * to it. Each grid row has a download button that opens the file service URL for the row's
 * adjunto.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InvestigacionBienesDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class DetalleInvestigaBienesTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the parent's id_avoca_conoc; eventoFiltrarTransaction filters the
	 * grid by its value.
	 */
	CcTextItem idRemis;
	/**
	 * Row selected last, or null when nothing is selected.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;

	public DetalleInvestigaBienesTR() {
		super(InvestigacionBienesDS.getInstance(), true);
		this.init();
	}

	// ************************************************************PRIVATE
	// METHODS***********************************************************
	// Initialization method
	private void init() {
		setTitulo("Registrar Oficio");
		setVisibleVolverButton(true);
		// Filtering is driven only by the parent id, so the filter form and its button are hidden.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
	}

	// ******************************************************PROTECTED
	// METHODS************************************************
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Any selection change closes the edit layout.
		hideEditLayout(null);
		this.record = record;
		// All five buttons are enabled first, and the checks below can only disable them, so the
		// order of the checks does not matter.
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// A parent with no_proceso_proc set keeps button 1 disabled here as well as in
		// actualizarEstadoItem.
		if (getPadre() != null && getPadre().getRecordItem().getAttribute("no_proceso_proc") != null) {
			getButton1().disable();
		}
		// With no selection only button 1 can stay enabled; every other button needs a record to act
		// on.
		if (this.record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
	}

	@Override
	public void actualizarEstadoItem() {

		// Runs only while the item is being initialized under a parent; other actions only reach
		// the lock check at the end.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Each entry maps a label to a field name of the parent record, except Fecha
				// Avoca, whose value is the already formatted date.
				LinkedHashMap<String, String> datosPadre = new LinkedHashMap<String, String>();
				datosPadre.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				datosPadre.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				datosPadre.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());

				Date temp = getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
				datosPadre.put("Fecha Avoca", DateToolSH.formatDate(temp));
				datosPadre.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				datosPadre.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
				this.createHtmlHead(datosPadre, 2);

				// Default value, so every record created here carries the parent's id without the
				// user typing it.
				editForm.getField(InvestigacionBienesDS.Fields.id_avoca_conoc.toString())
						.setDefaultValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
				editForm.getField(InvestigacionBienesDS.Fields.id_avoca_conoc.toString()).setVisible(false);
				// Same parent id as the form default, used as the grid filter by the fetch below.
				idRemis.setValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
			}

			this.eventoFiltrarTransaction();
			// The adjunto field is left editable after the fetch.
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}
		// Repeats the lock from cambiaSelectedRecord so button 1 is also disabled before any row
		// is selected.
		if (getPadre() != null && getPadre().getRecordItem().getAttribute("no_proceso_proc") != null) {
			getButton1().disable();
		}
	}
	@Override
	protected void eventoBoton1() {
		// Enables adjunto before the superclass handles button 1, so the field is editable
		// whatever state earlier actions left it in.
		editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		super.eventoBoton1();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Campos para filtro o search form
		idRemis = new CcTextItem(InvestigacionBienesDS.Fields.id_avoca_conoc.toString(), "id_avoca_conoc");
		idRemis.setVisible(false);
		FormItem[] temp = { idRemis };
		return temp;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No se utiliza en esta lógica
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		this.adminGrid = new ListGridSH() {

			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				boolean tieneAdjunto = false;
				if (record.getAttribute("adjunto") != null) {

					tieneAdjunto = true;
				}

				return tieneAdjunto;
			}

		};

		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Entidades");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton btn, ConsultaGenerica.FormatJasper fj, final Record record) {
				final Record finalRecord = record;
				btn.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// Concatena el servicio de descarga de archivos
						StringBuilder urlJasper = new StringBuilder()
								.append(AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue())
								.append("file/list.json").append(ServicesPropertiesHandler.getInstance().getAdicionalesSF());
						// Conversion de Fechas a Criterios
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						// Adiciona Parametros al url
						for (String r : cri.getAttributes()) {
							// Each filter criterion is appended as name=value after the extra
							// parameters from getAdicionalesSF.
							urlJasper.append("&").append(r).append("=").append(cri.getAttribute(r));
						}
						// This screen sends investigacion; the oficio download handlers send
						// oficio_deudor.
						urlJasper.append("&funcionalidad=").append("investigacion");
						urlJasper.append("&file_name=")
								.append(URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString()))));
						Window.open(urlJasper.toString(), "", "");
					}

				});
			}
		});

		return adminGrid;
	}
}
