/*
 * Lists the resolutions that belong to one portfolio committee, with create and edit through the
 * compound editor and a button that downloads a row's attached file. A parent transaction passes
 * the committee record to actualizarEstadoItem, which draws the header, hides the committee id in
 * the form and filter item, and fetches that committee's rows. cambiaSelectedRecord toggles the
 * toolbar buttons from the parent's estado flag and the row's adjunto value. Creating shows the
 * document-type field, and editing hides it.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.IButton;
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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteResolDS;

public class DetalleResolComiteCarteraTR extends CompoundEditorTR {

	/**
	 * Hidden filter item whose committee id limits the grid fetch to one committee.
	 */
	CcTextItem idProceso;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Built in generarFilterItems, and init attaches its handler to it, so it must exist before
	 * init runs.
	 */
	private IButton button6;

	public DetalleResolComiteCarteraTR() {
		super(ComiteResolDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registro Resolución de Depuración");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton3().setVisible(false);

		// The download button goes into the filter button layout, beside the standard toolbar.
		button6.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();

			}
		});
		getFilterButtonLayout().addMember(button6);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		record = listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		button6.disable();

		// A parent whose estado is true blocks create, edit and button 3, whether or not a row is
		// selected.
		if (getPadre() != null
				&& getPadre().getRecordItem().getAttributeAsBoolean(
						FacilidadPagoDS.Fields.estado.toString())) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// Without a selection, buttons 2 to 5 are off, so at most button 1 stays enabled.
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}

		if (getPadre() != null
				&& getPadre().getRecordItem().getAttributeAsBoolean(
						FacilidadPagoDS.Fields.estado.toString())) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		// Download is possible only when the row names an attachment.
		if (listGridRecord.getAttribute("adjunto") == null) {
			button6.disable();
		} else {
			button6.enable();
		}
	}
	
	@Override
	public void actualizarEstadoItem() {		
		// The setup below runs only when a parent invoked this screen with INICIALIZAR.
		if (getPadre() != null && getAccionItem().equals(
				ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Header labels with their values for createHtmlHead, kept in insertion order by
				// LinkedHashMap.
				LinkedHashMap<String, String> valor = new LinkedHashMap<String, String>();
				valor.put("N\u00famero Comite Cartera", ComiteCarteraDS.Fields.no_comite.toString());
				Date fecha_remision = getRecordItem().getAttributeAsDate(
						ComiteCarteraDS.Fields.fecha_comite.toString());
				valor.put("Fecha Comite Cartera",
						DateToolSH.formatDate(fecha_remision));
				valor.put("N\u00famero Recepci\u00f3n", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
				valor.put("A\u00f1o Recepci\u00f3n", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
				valor.put("T\u00edtulo Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
				valor.put("Fecha Remisi\u00f3n", ComiteCarteraDS.Fields.date_remision_agrup.toString());
				valor.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
				valor.put("N\u00famero Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());
				createHtmlHead(valor, 1);
									
				// New resolutions default to the parent committee's id, and the field is hidden
				// from the user.
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setVisible(false);
				
				// Setting the hidden filter item makes the fetch that follows return only this
				// committee's resolutions.
				idProceso.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				
			}			
			// Reloads the grid with the filter, then enables the attachment field.
			eventoFiltrarTransaction();
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);	
		}
		if (getPadre().getRecordItem().getAttributeAsBoolean(FacilidadPagoDS.Fields.estado.toString())) {
			getButton1().disable();
		}
	}

	protected FormItem[] generarFilterItems() {

		idProceso = new CcTextItem(ComiteCarteraDS.Fields.id_comite_cartera.toString(), "Proceso");

		idProceso.setVisible(false);

		button6 = new IButton();
		button6.setTitle("Descargar Adjunto");
		button6.setWidth(150);
		button6.setIcon("./icon/download.png");
		button6.setDisabled(true);
		button6.setVisible(true);

		// Only the hidden id goes into the filter form; the button is placed by init.
		FormItem[] filterItems = { idProceso };

		return filterItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters, so eventoBoton6 passes null to mapDateToCriteria for them.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();	
				
		 // The document type is chosen only when creating a resolution.
		 editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).show();
		
        
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();	
						
			
		 // Editing hides the document type, so it stays as saved.
		 editForm.getItem(ApruebaFPDS.Fields.id_tipo_documento.toString()).hide();
		
        
	}

	protected void eventoBoton6() {
		// Builds the file/list.json URL on service_url, then appends getAdicionalesSF and each
		// filter criterion as &name=value.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}

		// funcionalidad=resol_comite picks resolution files, and the name is query-encoded, so
		// acta 1.pdf is sent as acta+1.pdf.
		url += "&funcionalidad=resol_comite&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(
						ApruebaFPDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

		};
		// The grid fetches up to 500 rows per page, with the Jasper and Excel buttons hidden.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Resolución Comite Cartera");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		return adminGrid;
	}

}
