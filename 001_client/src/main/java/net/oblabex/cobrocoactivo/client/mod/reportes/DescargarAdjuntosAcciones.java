/*
 * Builds the body of a modal window that lists the annotations of the process selected in an
 * InformeEtapaProcesalTR report and lets the user download each row's attached file.
 * defineCuerpoWinModal reads id_proceso_coactivo from the report's selected record and fetches the
 * matching rows into a grid that it stores on the report. It also wires a per-row button that
 * opens a file-service URL in a new browser window. Cancel and accept both only destroy the
 * window, so win and reporte must be supplied through the constructor before any of these calls.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoDS;

class DescargarAdjuntosAcciones implements WinModalAcciones{
	private VLayout ccLayout;
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;

	CcTextItem id_proceso_coactivo;
	
	/**
	 * win is the modal window this body belongs to. reporte supplies the selected record, the
	 * filter form and the date items, and it receives the grid built here.
	 */
	final WinModal win;
	final InformeEtapaProcesalTR reporte;
	
	DescargarAdjuntosAcciones(InformeEtapaProcesalTR reporte, WinModal win){
		this.reporte = reporte;
		this.win = win;
	}


	public  void postDraw() {
	}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	@Override
	public void eventoCancelar() {
		win.getWindow().destroy();
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		// Accepting does nothing beyond closing the window; files are opened only through the row
		// buttons.
		win.getWindow().destroy();
	}

	@Override
	public String defineTituloWinModal() {
		return "Descargar Adjuntos"; 
	}
	
	@Override
	public Canvas defineCuerpoWinModal() {

		// Both cellFormat and anotacionesList are stored on the report, so each opening of this window
		// replaces the previous instances.
		reporte.cellFormat = new CellFormat();

		// i is a running index so the seven names fill listFields in order; the array size must
		// match the number of assignments or an index exception is thrown.
		int i = 0;
		//elementos a mostrar
		String[] listFields = new String[7];
		listFields[i++] = "no_proceso";
		listFields[i++] = "id_anhos";				
		listFields[i++] = "tipo_anotacion";
		listFields[i++] = "cod_titulo";
		listFields[i++] = "fecha_doc_sop";
		listFields[i++] = "numero_doc_sop";
		listFields[i++] = "adjunto";
		

		//obtenemos campos para listgrid desde util
		ListGridField[] fields = AnotacionProcesoDS.getInstance().getDefineListGridFields(listFields);
		
		Criteria criteria = new Criteria();
		// Limits the grid to annotations of the process in the report's selected row, so
		// reporte.record must be non-null when this window body is built.
		criteria.setAttribute("id_proceso_coactivo", reporte.record.getAttributeAsString("id_proceso_coactivo"));
		
		
		reporte.anotacionesList =  new ListGridSH()
		{
			// Answers true only for rows whose adjunto attribute is non-null, that is, rows with
			// an attached file.
			public boolean validarEstadoPDF(ListGridRecord record){
				if (record.getAttribute("adjunto") != null ){
					return true;
				} else {
					return false;
				}
			}
		};
		// Shows the per-row button column titled Descargar and hides the Excel option.
		reporte.anotacionesList.setVisibleColJasperButtons(true);
		reporte.anotacionesList.setVisibleEXCEL(false);
		reporte.anotacionesList.setTituloColJasper("Descargar");
		reporte.anotacionesList.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper formatJasper, Record record) {
				final Record finalRecord = record; 
				imgButton.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						// The base URL is the service_url application property plus
						// file/list.json, followed by the text from getAdicionalesSF; every later
						// part is appended with a leading &.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler
							.getInstance().getAdicionalesSF();
						// The report's filter form and its two date items from filterFechas are
						// turned into criteria, and each attribute is appended as &name=value, so
						// the request carries the report's current filters.
						Criteria cri = ServicesPropertiesHandler
								.getInstance()
								.mapDateToCriteria(
										reporte.getFilterForm(),
										reporte.filterFechas());
						String[] crit = cri.getAttributes();
						for (String s : crit) {
							url += "&" + s + "="
							+ cri.getAttribute(s);
						}
					    // A row without adjunto opens nothing. The file name is query-string
					    // encoded, so spaces or & in a name do not split the query.
					    if(finalRecord.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString())!=null){
							 url+="&funcionalidad=anotacion_proceso_adj&file_name=" + 
									 URL.encodeQueryString(finalRecord.getAttributeAsString(AnotacionProcesoDS.Fields.adjunto.toString()));
							 Window.open(url, "", "");
						 }
					  }
				});
			}
		});

		reporte.anotacionesList.getListGrid().setDataSource(net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoDS.getInstance());
		reporte.anotacionesList.getListGrid().setHeight("250"); 
		reporte.anotacionesList.getListGrid().setWidth("800"); 
		reporte.anotacionesList.getListGrid().setTop("20"); 
		//definicion de listgrid
		reporte.anotacionesList.getListGrid().setFields(fields);
		// Auto fetch is off, so the grid loads only through the explicit fetchData call with the
		// process criteria below.
		reporte.anotacionesList.getListGrid().setAutoFetchData(false);
		reporte.anotacionesList.getListGrid().setCanDrag(true);
		// Dragging copies rows instead of moving them out of the grid.
		reporte.anotacionesList.getListGrid().setDragDataAction(DragDataAction.COPY);
		//configuracion para que se muestre todos los registros cuando hay un overflow
		reporte.anotacionesList.getListGrid().fetchData(criteria);
		reporte.anotacionesList.getListGrid().setShowAllRecords(true);
		reporte.anotacionesList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		reporte.anotacionesList.getListGrid().setOverflow (Overflow.VISIBLE);
		
		// Stacks, from the top, a centered button row with no members added here, a spacer at 80%
		// height, and the centered grid.
		ccLayout = new VLayout();
		ccLayout.setAlign(VerticalAlignment.TOP);
		
		buttonLayout = new HLayout();
		buttonLayout.setAutoHeight();
		
		gridLayout = new HLayout();
		VLayout espacio = new VLayout();	
		espacio.setHeight("80%");
		gridLayout.addMember(reporte.anotacionesList.getListGrid());
		
		buttonLayout.setAlign(Alignment.CENTER);
		gridLayout.setAlign(Alignment.CENTER);
		ccLayout.addMember(buttonLayout);
		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);
		
		return ccLayout;
	}
}
