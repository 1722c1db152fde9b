/*
 * Builds a report screen over the remission title detail data source, with a filter form of
 * reception dates, title, par, remission number and correspondence number, and a grid of matching
 * receptions. Each grid row gets a button that asks the Jasper service for a PDF checklist of that
 * row. init dereferences nombre_reporte, fecha_ini and fecha_fin with no null check, so
 * generarFilterItems must already have run when the constructor reaches init().
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDetallesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * Reporte de lista de chequeo de documentos por recepcion de titulo.
 * 
 */
public class ListaChequeoDocumentosTR extends FiltroGeneralTR {

	/**
	 * Used both as the screen title in init and as the default value of the hidden nombre_reporte
	 * filter item.
	 */
	private final String titulo_reporte = "Lista de Chequeo de Documentos";

	/**
	 * These items get no initializers: an initializer would run after super() returns and would
	 * overwrite any value assigned from an override called during the superclass constructor.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	CcTextItem estado;
	private ListGridRecord record;
	private ListGridSH adminGrid;

	/**
	 * Constructor X Defecto
	 */
	public ListaChequeoDocumentosTR() {
		super(RemisionTituloDetallesDS.getInstance());
		init();
	}

	/**
	 * Inicializar el contenido de la transaccion.
	 */
	private void init() {

		setTitulo(this.titulo_reporte);
		// All four toolbar buttons are hidden, yet cambiaSelectedRecord still enables and disables
		// button 1.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		// Both ends of the date range are required before filtering.
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		// Runs the filter once at construction, so the grid loads with the default criteria.
		eventoFiltrarTransaction();
	}

	/**
	 * implementacion al cambiar el registro seleccionado de la grilla.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		record = listGridRecord;
		// A null record means nothing is selected, so button 1 is disabled.
		if (listGridRecord == null) {
			this.getButton1().disable();
		} else {
			// Enabled first, then overridden by estado: a row with estado true ends with button 1
			// disabled, and a false row leaves it enabled.
			this.getButton1().enable();
			if (record.getAttributeAsBoolean(RemisionTituloDetallesDS.Fields.estado.toString())) {
				this.getButton1().disable();
			} else {
				this.getButton1().enable();
			}
		}

	}

	/**
	 * Definir atributos del minigrid.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Recepciones de T" + (char) 237 + "tulo");
		
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Comprobante");
		// The format argument is not used: every click requests PDF.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			public void jasperRecordConfiguration(ImgButton editImg, ConsultaGenerica.FormatJasper format, final Record record) {
				editImg.addClickHandler(new ClickHandler() {
				
					public void onClick(ClickEvent event) {
						// A fresh Record carries only the row id, the title code and the report
						// name to the report, not the whole grid row.
						Record jasperRecord = new Record();
						jasperRecord.setAttribute("id_remision_titulo_det", record.getAttribute(RemisionTituloDetallesDS.Fields.id_remision_titulo_det.toString()));
						jasperRecord.setAttribute("cod_titulo", record.getAttribute(RemisionTituloDetallesDS.Fields.cod_titulo.toString()));
						jasperRecord.setAttribute("nombre_reporte", "Lista de Chequeo de Documentos");
						jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_chequeo_doc", jasperRecord);
					}
				});
				
			}
			
		
		
	});
		return adminGrid;
	}

	/**
	 * Generar los criterios para filtrar los registros del grid.
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		// Created here, then hidden in init, so it holds the report name without being shown.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo_reporte);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepci"
				+ (char) 243 + "n", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepci" + (char) 243 + "n",
				false, true);
		// Ties the two date items together as a range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);
		par = new CcPar();
		numero_remision = new CcTextItem("numero_remision",	"N"+ (char) 250 + "mero Recepci"+ (char) 243 + "n");
		numero_remision.setWidth(150);
		// Only digit keys are accepted, e.g. typing "12a" leaves "12".
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia = new CcTextItem("numero_correpondencia","N"+ (char) 250 + "mero Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, titulo , par, 
				numero_remision, numero_correpondencia};
		return array;

	
	}

	/**
	 * Definir el campo de fecha para el filtro.
	 */
	@Override
	protected FormItem[] filterFechas() {
		// Returns the same two date items that are already in the filter array.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	/**
	 * Definir servicio jasper.
	 */
	@Override
	protected String defineServicioJasper() {
		// No screen-level report service is used; reports come only from the row buttons.
		return null;
	}

}
