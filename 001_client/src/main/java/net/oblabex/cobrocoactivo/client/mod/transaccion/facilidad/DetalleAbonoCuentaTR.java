/*
 * Lists the instalments of one payment plan and lets the user record ordinary or extraordinary
 * payments against them. A parent screen passes in the plan record with the INICIALIZAR action.
 * actualizarEstadoItem then builds an HTML header from that record, stores the plan id in a hidden
 * filter item and filters the grid by it. The selected instalment decides which buttons work.
 * Button 3 and button 4 each open a new child screen; button 5 opens a modal window that sends an
 * extraordinary payment to AbonoCuotaExtraordinariaDS. The grid is filtered again after going back
 * from a child and after every extraordinary payment response.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AbonoCuotaExtraordinariaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetalleCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.PlanificaFPDS;

public class DetalleAbonoCuentaTR extends CompoundEditorTR {

	private String titulo = "Consultar Cuotas";

	private CcTextItem idProceso;
	private ListGridRecord record;
	/**
	 * Holds the plan record received from the parent; eventoBoton4 uses it when no instalment is
	 * selected.
	 */
	private Record recordpadre = new Record();
	
	private DetalleRegistraCuotaTR detalleRegistroCuota;
	private VerDetalleRegistraCuotaTR verdetalleRegistroCuota;

	public DetalleAbonoCuentaTR() {
		super(DetalleCuotaDS.getInstance());
		
		init();
		
	}

	private void init() {
		setTitulo(titulo);
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		
		getButton3().setVisible(true);
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(150);
		getButton3().setTitle("Registrar Abono");
		
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/view.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Ver Registros Abono");
		
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/start.png");
		getButton5().setWidth(180);
		getButton5().setTitle("Pago Extraordinario");
		

	}

	@Override
	public void actualizarEstadoItem() {
		// Only runs when a parent opened this screen for initialisation, so later state updates do
		// not rebuild the header.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if(getRecordItem() != null){
				recordpadre = getRecordItem();
				
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// A non-null id_avoca_conoc chooses the avoca header, with avoca number and
				// document type; otherwise the header shows process number and year.
				if(getRecordItem().getAttribute(DetalleCuotaDS.Fields.id_avoca_conoc.toString()) != null)
				{
					
					map.put("Título Minero", DetalleCuotaDS.Fields.cod_titulo.toString());

					Date tem = getRecordItem().getAttributeAsDate(DetalleCuotaDS.Fields.fecha_inicio.toString());
					map.put("Fecha Inicio Acuerdo", DateToolSH.formatDate(tem));
					
					map.put("Avoca No.", DetalleCuotaDS.Fields.no_auto.toString());
					map.put("Tipo Documento", DetalleCuotaDS.Fields.descripcion_tipdoc.toString());
					map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
				}else
				{
					map.put("Título Minero", DetalleCuotaDS.Fields.cod_titulo.toString());

					Date tem = getRecordItem().getAttributeAsDate(DetalleCuotaDS.Fields.fecha_inicio.toString());
					map.put("Fecha Inicio Acuerdo", DateToolSH.formatDate(tem));
					
					map.put("Proceso No.", DetalleCuotaDS.Fields.no_proceso.toString());
					map.put("Año", DetalleCuotaDS.Fields.id_anhos.toString());
					map.put("No. Total Cuotas", DetalleCuotaDS.Fields.numero_cuotas.toString());
				}
				// For example, a valor_total of "1234567.5" is shown as "1,234,567.50"; the
				// attribute must be present and numeric or parseDouble throws.
				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val= Double.parseDouble(getRecordItem().getAttribute(PlanificaFPDS.Fields.valor_total.toString()));
				map.put("Valor Total del Acuerdo", nf.format(val));
				
				// The map's values are either DetalleCuotaDS field names or text that is already
				// formatted, and the header lays them out in 2 columns.
				createHtmlHead(map, 2);
				editForm.getField(DetalleCuotaDS.Fields.id_planifica_fp.toString()).setDefaultValue(getRecordItem().getAttribute(PlanificaFPDS.Fields.id_planifica_fp.toString()));
				editForm.getField(DetalleCuotaDS.Fields.id_planifica_fp.toString()).setVisible(false);
				// The plan id goes into the hidden filter item, so the filter call below limits
				// the grid to this plan's instalments.
				idProceso.setValue(getRecordItem().getAttribute(PlanificaFPDS.Fields.id_planifica_fp.toString()));
			}
			// The filter runs even when there is no record item, in which case the filter item
			// keeps its previous value.
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Any open edit form is hidden when the selection changes, so it cannot refer to an
		// instalment that is no longer selected.
		this.hideEditLayout(null);
		this.record = listGridRecord;
		if (listGridRecord == null) {
			
			getButton3().disable();
			getButton4().disable();
			
		} else{
			// A paid instalment can still be viewed but can no longer take a new payment.
			if(record.getAttributeAsBoolean(DetalleCuotaDS.Fields.pagada.toString()))
			{
				getButton3().disable();
				getButton4().enable();
			}else{
				getButton3().enable();
				getButton4().enable();
			}
		}
	}
	
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// The grid is filtered again so payments recorded in a child screen show up after
		// returning.
		eventoFiltrarTransaction();
	}

	protected FormItem[] generarFilterItems() {
		// Hidden filter item whose name matches id_planifica_fp; it carries the plan id set in
		// actualizarEstadoItem.
		idProceso = new CcTextItem(DetalleCuotaDS.Fields.id_planifica_fp.toString(), "Proceso");
		idProceso.setVisible(false);
		return new FormItem[] { idProceso };
	}
	
	protected void eventoBoton3(){
    	// A new child screen is created on every click; the action and record are set before
    	// invocarHijo so the child can read them.
    	detalleRegistroCuota = new DetalleRegistraCuotaTR();
    	
    	addTransaction(detalleRegistroCuota);
    	setAccionItem(ConstanteItem.INICIALIZAR);
    	setRecordItem(getSelectedRecord());
    	
    	invocarHijo(detalleRegistroCuota);
    }
	
	protected void eventoBoton4(){
    	verdetalleRegistroCuota = new VerDetalleRegistraCuotaTR();
    	
    	addTransaction(verdetalleRegistroCuota);
    	setAccionItem(ConstanteItem.INICIALIZAR);
    	// Without a selected instalment, the child receives the parent plan record instead.
    	if(this.getSelectedRecord() != null)
    	{
    		setRecordItem(getSelectedRecord());
    	}else
    	{
    		setRecordItem(recordpadre);
    	}
    	
    	invocarHijo(verdetalleRegistroCuota);
    }

	
	protected void eventoBoton5(){
    	final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_abono;
			private CcTextItem valor_abono;
			private CcTextItem num_doc_sop;
			
			@Override
			public void postDraw() {

			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				// Destroys the window without sending anything.
				win.getWindow().destroy();

			}

			@Override
			public void eventoAceptar(WinModal winModal) {
				if (dyn.validate()) {
					// Explicit criteria replace the form values: the date in the OblaBex string
					// format, the amount as text, and the current plan id.
					Criteria cri = dyn.getValuesAsCriteria();
					
					cri.addCriteria("fecha_abono", fecha_abono
						.getValueAsStringOblaBex());
					
					cri.addCriteria("valor_abono", valor_abono
							.getValueAsString());
					
					cri.addCriteria("id_planifica_fp", idProceso.getValueAsString());
					
					// The payment number (num_doc_sop) reaches the server only through the form
					// values copied into the criteria.
					AbonoCuotaExtraordinariaDS. getInstance().fetchData(cri,
								new DSCallback() {
									public void execute(
											DSResponse response,
											Object rawData,
											DSRequest request) {
									// The response message is shown first; then the grid is
									// filtered again whether the request failed or succeeded.
									WinModalError.mostrarMensaje(response, rawData, request);

									if(response.getStatus() != DSResponse.STATUS_SUCCESS){
										eventoFiltrarTransaction();
									} else{
										AlertMessagePanel.getInstance().successfulMessage("Pago Extraordinario Exitoso.");
									
										eventoFiltrarTransaction();
									}
								}
							});
					// The window is closed right away, before the server responds, so errors are
					// reported only through the callback's message.
					win.getWindow().destroy();
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Pago Extraordinario";
			}
			
			public Canvas defineCuerpoWinModal() {
				
				
				fecha_abono = new CcDateItem(
						AbonoCuotaDS.Fields.fecha_abono.toString(),
						"Fecha Abono", false);
				
				valor_abono = new CcTextItem(
						AbonoCuotaDS.Fields.valor_abono.toString(),
						"Valor Abono");
				
				num_doc_sop = new CcTextItem(AbonoCuotaDS.Fields.num_doc_sop.toString(),"No. Consignación"); 
				num_doc_sop.setWidth(200);
				num_doc_sop.setLength(20);
				
				valor_abono.setWidth(150);
				valor_abono.setLength(20);
				// Only digit keys are accepted, so the amount is entered as a whole number and
				// shown in money format.
				valor_abono.setKeyPressFilter("[0-9]");
				valor_abono.setMoney(true);
				
				// Only the date and the amount are required; the payment number may be left empty.
				fecha_abono.setRequired(true);
				valor_abono.setRequired(true);
				fecha_abono.setWidth(300);
				
				dyn = new DynamicForm();
				// Four columns give each of the three fields a label cell and a value cell on one
				// form.
				dyn.setNumCols(4);
				dyn.setFields(
						new FormItem[] {fecha_abono,valor_abono,num_doc_sop});
				
				return dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(500);
		win.setHeight(180);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
    }

	@Override
	protected FormItem[] filterFechas() {
		// Returning null means this screen has no date-range filter.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	

}
