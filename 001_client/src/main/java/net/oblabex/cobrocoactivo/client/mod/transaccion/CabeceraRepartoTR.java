/*
 * Lists title remissions from RemisionTituloDS so they can be assigned to a lawyer. The list is
 * filtered by dates, title, PAR, numbers, lawyer and a multi-select state that is mapped to hidden
 * cierre and estado fields. After the parent constructor builds the filter items, init configures
 * them and runs the filter at once. Button 1 works on a selected row whose aprobado_rep is true:
 * it loads that remission's approval data into the row and opens DetalleRepartoTR. Button 2 opens
 * a modal that sends an old lawyer, a new lawyer and observations to RepartoMasivoDS, then
 * refreshes the grid.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.RepartoMasivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * 
 * Clase que permite visualizar las remsisiones pendientes para repartir al abogado
 */

public class CabeceraRepartoTR extends FiltroGeneralTR {
	private final String titulo_reporte = "Reparto al Abogado";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogado id_abogado;
	private CcTextItem cierre;
	private CcTextItem estado;
	private SelectItem estadoCompleto;

	/**
	 * Row last reported by cambiaSelectedRecord; eventoBoton1 reads from it and writes into it.
	 */
	private ListGridRecord record;
	DetalleRepartoTR detalleReparto;

	/**
	 * Display labels of the state picker; the changed handler matches against these exact strings.
	 */
	protected enum Estados {
		APROBADA("Aprobada-Cerrada"),
		NOAPROBADA("Devuelta-Cerrada"),
		ABIERTA("Abierta");
		
		private String nombre;
		
		Estados(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre(){
			return this.nombre;
		}
	}

	public CabeceraRepartoTR() {
		super(RemisionTituloDS.getInstance(), true);
		init();
	}

	/**
	 * Every filter item used here is assigned only in generarFilterItems, so that method must
	 * already have run, during the parent constructor, before init dereferences them.
	 */
	private void init() {

		this.setTitulo(titulo_reporte);

		detalleReparto = new DetalleRepartoTR();
		this.addTransaction(detalleReparto);
		
		this.getButton1().setTitle("Registrar Reparto");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		
		this.getButton2().setTitle("Reparto Masivo");
		this.getButton2().setWidth(230);
		// Stays enabled regardless of selection, because the mass reassignment does not use the
		// selected row.
		this.getButton2().setDisabled(false);
		this.getButton2().setIcon("./icon/run.png");
		this.getButton2().setTooltip("Cambia para todos las remisiones el abogado");
		
		
		
		
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		
		estadoCompleto.setRedrawOnChange(true);//para que me permita redibujar selecitem
		
		CustomValidator val = new CustomValidator() {
			
			@Override
			protected boolean condition(Object value) {
				// Rejects the picker when no state is selected at all.
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(new Validator[]{val});
		
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				
				String s = estadoCompleto.getValueAsString();
				
				if(s.contains(Estados.ABIERTA.getNombre())){
					if(s.contains(Estados.APROBADA.getNombre()) || s.contains(Estados.NOAPROBADA.getNombre())){
						cierre.setValue(Estado.TODOS.getEstado());
					}else cierre.setValue(Estado.FALSE.getEstado());
				}
				else cierre.setValue(Estado.TRUE.getEstado());

				
				if(s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre()))estado.setValue(Estado.TODOS.getEstado());
				else if(s.contains(Estados.APROBADA.getNombre()))estado.setValue(Estado.TRUE.getEstado());
				else if(s.contains(Estados.NOAPROBADA.getNombre()))estado.setValue(Estado.FALSE.getEstado());
				else estado.setValue("");
				
			}
		});
				
		// Starts with all three states selected.
		estadoCompleto.setValues(new String[]{Estados.APROBADA.getNombre(),Estados.NOAPROBADA.getNombre(),Estados.ABIERTA.getNombre()});
		
		// Runs the filter as soon as the screen is built, so the grid is populated without the
		// user filtering first.
		eventoFiltrarTransaction();
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recepciones de Titulo");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		if (selectedRecord == null) {
			this.getButton1().disable();			
		} else {			
			// Button 1 is enabled only for a remission whose aprobado_rep attribute is true.
			if (record.getAttributeAsBoolean(RemisionTituloDS.Fields.aprobado_rep.toString()))
				this.getButton1().enable();
			else
				this.getButton1().disable();
		}	
	}
	
	@Override
	protected void eventoBoton1() {
		
		// Asks AprobacionRepartoDS for the approval records of the selected remission.
		Criteria cri = new Criteria();
		cri.addCriteria(AprobacionRepartoDS.Fields.id_remision_titulo.toString(), record.getAttributeAsString("id_remision_titulo"));
		AprobacionRepartoDS.getInstance().fetchData(cri, new DSCallback(){
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
			
				// The message helper receives every response before the status check; on any
				// non-success status the child screen is not opened.
				WinModalError.mostrarMensaje(response, rawData, request);
				if(response.getStatus()!=DSResponse.STATUS_SUCCESS)
					return;
				Record[] datos = response.getData();
				
				// Defaults are today's date as yyyy-MM-dd plus blank observations and attachment,
				// so the child still gets these attributes when no approval record comes back.
				Date temp = new Date();
				
				record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(), DateToolSH.formatDate(new Date(temp.getTime()), "yyyy-MM-dd"));
				record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(), "");
				record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(), "");
				
				// Each returned record overwrites the previous one, so the last one wins; with two
				// records, the child sees the second record's fecha, observaciones and adjunto.
				for(Record rec : datos){
					record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(), DateToolSH.formatDate(rec.getAttributeAsDate("fecha"), "yyyy-MM-dd"));
					record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(), rec.getAttributeAsString("observaciones"));
					record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(), rec.getAttributeAsString("adjunto"));
				}
				
				// The attributes were written onto the selected grid record itself, which is then
				// handed to DetalleRepartoTR with INICIALIZAR.
				setRecordItem(record);	
				setAccionItem(ConstanteItem.INICIALIZAR);
				invocarHijo(detalleReparto);
			}
		});
		
	}
	
	@Override
	protected void eventoBoton2() {
				
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			
			// Assigned only in defineCuerpoWinModal, so eventoAceptar depends on the body having
			// been built first.
			DynamicForm dyn;
			private CcAbogado abogado_ant, abogado_nue;
			private TextAreaItem observaciones;
			@Override
			public void postDraw() {
			}
			
			@Override
			public boolean permiteCancelar() {
				return true;
			}
			
			@Override
			public String defineTituloWinModal() {
				return "Reparto Masivo Abogado.";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				abogado_ant = new CcAbogado();
				abogado_ant.setName("id_abogado_old");
				abogado_ant.setTitle("Abogado Anterior");
				abogado_ant.setColSpan(4);
				abogado_ant.setWidth(400);
				abogado_ant.setRequired(true);
				
				abogado_nue = new CcAbogado();
				abogado_nue.setName("id_abogado_new");
				abogado_nue.setTitle("Abogado Nuevo");
				abogado_nue.setColSpan(4);
				abogado_nue.setWidth(400);
				abogado_nue.setRequired(true);
				// Offers as new lawyer only records whose estado attribute is "1".
				abogado_nue.addAttributeFilter("estado", "1");
				
				observaciones = new TextAreaItem("observaciones","Observaciones");
				observaciones.setColSpan(4);
				observaciones.setRequired(true);
				observaciones.setWidth(400);
				
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(abogado_ant, abogado_nue, observaciones);
				
				return dyn;
			}
			
			@Override
			public void eventoAceptar(WinModal winModal) {
				
				// When validation fails, nothing is sent and the window stays open.
				if (dyn.validate()) {
					// Criteria keys reuse the item names id_abogado_old, id_abogado_new and
					// observaciones.
					Criteria rec = new Criteria();
					rec.addCriteria("id_abogado_old", abogado_ant.getValueAsString());
					rec.addCriteria("id_abogado_new", abogado_nue.getValueAsString());
					rec.addCriteria(observaciones.getName(), observaciones.getValueAsString());
					
					// fetchData carries the reassignment request. Both failure and success end in
					// eventoFiltrarTransaction, so the grid is refreshed either way.
					RepartoMasivoDS.getInstance().fetchData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
								WinModalError.mostrarMensaje(response, rawData, request);
								eventoFiltrarTransaction();
								return;
							}
							
							AlertMessagePanel.getInstance().successfulMessage("Reparto masivo exitoso.");
							eventoFiltrarTransaction();
						}
					});
					
					// Destroys the window right after sending, without waiting for the callback;
					// the callback still reports the result and refreshes.
					win.getWindow().destroy();
				}
				
			}
			
			@Override
			public void eventoCancelar() {
				// Cancelling discards the window without sending anything.
				win.getWindow().destroy();
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(600);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected FormItem[] generarFilterItems() {

		this.nombre_reporte = new CcTextItem("nombre_reporte",
				"nombre_reporte");
		this.nombre_reporte.setDefaultValue(titulo_reporte);

		this.fecha_ini = new CcDateItem("fecha_ini",
				"Fecha Inicial Recepción", false, true);
		this.fecha_fin = new CcDateItem("fecha_fin",
				"Fecha Final Recepción", false, true);
		// Called after both date items exist, since it receives the pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);

		par = new CcPar();

		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);
		
		numero_remision = new CcTextItem("numero_remision",
				"Número Recepción");
		numero_remision.setWidth(150);
		// Both number filters accept only digits and are right-aligned.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		numero_correpondencia = new CcTextItem("numero_correpondencia",
				"Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		String[] estados = {Estados.APROBADA.getNombre(),Estados.NOAPROBADA.getNombre(),Estados.ABIERTA.getNombre()};
		this.estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		// Each click on the picker clears its current selection.
		this.estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
				
			}
		});
		this.estadoCompleto.setRequired(true);
		
		this.estado = new CcTextItem("estado", "Activos");
		this.estado.setVisible(false);
		
		this.cierre = new CcTextItem("cierre", "cierre");
		this.cierre.setVisible(false);

		FormItem[] array = { this.nombre_reporte, this.fecha_ini,
				this.fecha_fin, this.titulo, this.par, this.numero_remision,
				this.numero_correpondencia, this.estadoCompleto, this.estado, id_abogado, this.cierre};

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		FormItem[] array = { this.fecha_ini, this.fecha_fin };
		
		return array;
	}

}
