/*
 * Builds a filter screen over remittance records by reception dates, title, par and numbers, with
 * two child transactions for acting on the selected row. generarFilterItems creates the filter
 * items, and init then configures them, registers the children and runs the first filter.
 * Selecting a row stores it in record and sets the two buttons. The first button fetches any
 * existing approval, copies it into that record and opens the detail child. The second button
 * opens the viewer directly.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraApruebaRepartoTR extends FiltroGeneralTR{
	private final String titulo_reporte = "Aprobación para Reparto";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	CcTextItem estado;
	
	
	/**
	 * Row currently selected in the grid, or null; the first button handler writes the approval
	 * values into it.
	 */
	private ListGridRecord record;//econtrado en el listGrid
	DetalleApruebaRepartoTR detalleAprobacionTR;
	VerApruebaRepartoTR verApruebaRepartoTR;
	
	public CabeceraApruebaRepartoTR() {
		super(RemisionTituloDS.getInstance(), true);

		init();
	}
	/**
	 * Every filter item used here is only assigned in generarFilterItems, so that method must
	 * already have run, otherwise these calls dereference null fields.
	 */
	private void init() {
		setTitulo(titulo_reporte);

		detalleAprobacionTR = new DetalleApruebaRepartoTR();
		addTransaction(detalleAprobacionTR);
		verApruebaRepartoTR = new VerApruebaRepartoTR();
		addTransaction(verApruebaRepartoTR);
		getButton1().setTitle("Aprobar / Denegar");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setTitle("Ver Aprobaciones");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/view.png");
				
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		// Loads the grid once with the initial filter values.
		eventoFiltrarTransaction();
	}
	@Override
	protected ListGridSH defineAdminGrid() {		
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recepciones de Titulo");
		return grid;
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Stored even when null so that the button handlers always see the latest selection.
		this.record = record;
		
		if(record==null) {
			getButton1().disable();
			getButton2().disable();
			return;
		}else {
			// Both actions start enabled; a row whose estado is true keeps only the view action.
			getButton1().enable();
			getButton2().enable();
			if(record.getAttributeAsBoolean(RemisionTituloDS.Fields.estado.toString())) {
				getButton1().disable();
			}else {
				getButton1().enable();
			}
		}
	}
	@Override
	protected void eventoBoton1() {
		//llena el record con los datos de la aprobacion existente (o valores iniciales) y lo envia al hijo, el evento invocar hijo realiza esto.
		Criteria cri = new Criteria();
		// Looks up any existing approval for the selected remittance by its id.
		cri.addCriteria(AprobacionRepartoDS.Fields.id_remision_titulo.toString(),record.getAttributeAsString("id_remision_titulo"));
		
		AprobacionRepartoDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				
				// On failure the message has already been shown, and the child is not opened.
				if(response.getStatus()!= DSResponse.STATUS_SUCCESS) {
					return;
				}
				
				Record[] datos = response.getData();
				Date temp = new Date();
				// Defaults used when no approval exists yet: today's date as yyyy-MM-dd, plus
				// empty observations and attachment.
				record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(), DateToolSH.formatDate(new Date(temp.getTime()), "yyyy-MM-dd"));
				record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(), "");
				record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(), "");
				// Each fetched approval overwrites the previous one, so the last one returned
				// wins; with none the defaults remain.
				for (Record rec : datos) {			
					record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(),DateToolSH.formatDate(rec.getAttributeAsDate("fecha"), "yyyy-MM-dd"));			
					record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(),rec.getAttributeAsString("observaciones"));
					record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(),rec.getAttributeAsString("adjunto"));
				}
				
				// The grid record itself now carries the approval values and is passed to the
				// detail child for initialization.
				setRecordItem(record);
				setAccionItem(ConstanteItem.INICIALIZAR);
				invocarHijo(detalleAprobacionTR);
			}
		});
	}
	@Override
	protected void eventoBoton2() {
		// Opens the viewer with the selected row as it is, without fetching approval data first.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(verApruebaRepartoTR);
	}
	@Override
	protected FormItem[] generarFilterItems() {
	nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
	nombre_reporte.setDefaultValue(titulo_reporte);
	
	fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
	fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
	// Links the two date items as the start and end of a range.
	DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
	
	titulo = new CcTituloMinero(true);
	par = new CcPar();
	
	numero_remision = new CcTextItem("numero_remision", "Número Recepción");
	numero_remision.setWidth(150);
	// Only digit keys are accepted.
	numero_remision.setKeyPressFilter("[0-9]");
	numero_remision.setTextAlign(Alignment.RIGHT);
	numero_remision.setOnClickClear(true);
	
	numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
	numero_correpondencia.setWidth(200);
	numero_correpondencia.setKeyPressFilter("[0-9]");
	numero_correpondencia.setTextAlign(Alignment.RIGHT);
	numero_correpondencia.setOnClickClear(true);
	
	// The items are returned to the base filter in this order; unlike the approval-or-return
	// screen, this one has no state or lawyer filter.
	FormItem[] array = new FormItem[] {
		nombre_reporte,
		fecha_ini,
		fecha_fin,
		titulo,
		par,			
		numero_remision,
		numero_correpondencia
		};
		
		return array;
	}
	@Override
	protected FormItem[] filterFechas() {
		// Returns the date pair on its own, apart from the full list of filter items.
		FormItem[] array = new FormItem[]{
				fecha_ini,
				fecha_fin
		};
		
		return array;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
