/*
 * Lists and edits the oficios of one registered stage, as a child screen built on CompoundEditorTR
 * over OficioEtapaDS. When a parent hands over a stage record with the INICIALIZAR action,
 * actualizarEstadoItem writes a summary header from that record. It then copies the record's
 * id_registro_etapa into the hidden filter item and the edit form, and runs the filter. Each grid
 * row carries a download button. Clicking it opens a file/list.json URL built from the filter
 * form's criteria and the row's attachment name.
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
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioEtapaTR extends CompoundEditorTR {

	/**
	 * Hidden filter item on id_registro_etapa. It is created in generarFilterItems and set in
	 * actualizarEstadoItem, so the filter criteria carry the parent stage's id.
	 */
	CcTextItem idDetalle;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;
	public DetalleOficioEtapaTR() {
		super(OficioEtapaDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registrar Oficio");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
	}
	/**
	 * Hides the edit layout and stores the selection. Every button is enabled first, and buttons 2
	 * to 5 are disabled again when nothing is selected, so only button 1 stays usable without a
	 * record.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		record = listGridRecord;

		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
	}
	/**
	 * Actualizar crtieros de busqueda de items encadenados que vienen de
	 * otro
	 * <code>CompoundEditorTR</code>
	 */
	public void actualizarEstadoItem() {
		// Does nothing unless a parent screen invoked this one. The parent is expected to set the
		// record item and the INICIALIZAR action first, as eventoBoton5 in
		// ExpedienteCobroCoactivoTR does for its own child.
		if (getPadre() != null) {
			String accion = getAccionItem();
			
			if (accion.equals(ConstanteItem.INICIALIZAR)) {
				if(this.getRecordItem() != null) {

					// LinkedHashMap keeps insertion order, so the header shows these entries in
					// the order they are put.
					LinkedHashMap<String, String> filtros = new LinkedHashMap<String, String>(); // etiqueta -> campo
					filtros.put("No. Proceso", RegistroEtapaDS.Fields.no_proceso.toString());
					filtros.put("Número Recepción", RegistroEtapaDS.Fields.numero_remision.toString());
					filtros.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
					filtros.put("Título Minero", RegistroEtapaDS.Fields.cod_titulo_det_agrup.toString());
					filtros.put("No. Actuación", RegistroEtapaDS.Fields.numero.toString());
					// This entry holds the parent record's fecha value formatted by
					// DateToolSH.formatDate, not a field name.
					Date fechaActuacion = this.getRecordItem().getAttributeAsDate(RegistroEtapaDS.Fields.fecha.toString());					
					filtros.put("Fecha Actuación", DateToolSH.formatDate(fechaActuacion));

					// Generar la cabecera de html
					this.createHtmlHead(filtros, 2);

					// New oficios default to the parent stage's id, and the field is hidden so the
					// user cannot link them to another stage; idDetalle gets the same id for
					// filtering.
					editForm.getField(OficioEtapaDS.Fields.id_registro_etapa.toString()).setDefaultValue(this.getRecordItem().getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()));
					editForm.getField(OficioEtapaDS.Fields.id_registro_etapa.toString()).setVisible(false);
					this.idDetalle.setValue(this.getRecordItem().getAttribute(RegistroEtapaDS.Fields.id_registro_etapa.toString()));
				}
				// Runs even when no record item was passed; idDetalle then keeps whatever value it
				// already had.
				this.eventoFiltrarTransaction();
				// The attachment field is re-enabled on every initialisation.
				editForm.getField(OficioEtapaDS.Fields.adjunto.toString()).setDisabled(false);
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Filtro oculto por la etapa del registro padre
		idDetalle = new CcTextItem(OficioEtapaDS.Fields.id_registro_etapa.toString(), "Etapa");
		idDetalle.setVisible(false);
		clasif = new CcClasificacionOficio();
		return new FormItem[]{idDetalle, clasif};
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters; the download handler passes this null on to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH(){
		
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				// A row counts as having a PDF only when its adjunto attribute is non-null.
				if(record.getAttribute("adjunto")!= null){
					return true;
				}
				return false;
			}
		};
		// Rows are fetched 500 per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Oficios");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper formato, Record recordInfo) {
				final Record r = recordInfo;
				jasperButton.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						// Base URL is the configured service_url plus file/list.json and the extra
						// parameters from getAdicionalesSF. Each criterion from the filter form is
						// then appended as &name=value without encoding.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
						for (String atributo : cri.getAttributes()) {
							url = url + "&" + atributo + "=" + cri.getAttribute(atributo);
						}
						// String.valueOf turns a null attachment into the text "null"; only the
						// file name is URL-encoded.
						url = url + "&funcionalidad=oficio_etapa&file_name=" + URL.encodeQueryString(String.valueOf(r.getAttributeAsString(OficioEtapaDS.Fields.adjunto.toString())));
						Window.open(url, "", "");
					}
				});	
			}
		});
		
		return adminGrid;
	}

}
