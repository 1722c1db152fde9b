/*
 * Builds a filter screen over ResolucionTituloDS for picking a resolution and opening
 * RegistroConceptoTR on it. The parent constructor runs first. init then configures the filter
 * items that generarFilterItems created, wires the multi-select state list to two hidden fields,
 * and hides the results until the first filter. Selecting a grid row stores it and enables the
 * only visible button, whose click hands that row to the child transaction with INICIALIZAR.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoResol;
import net.oblabex.cobrocoactivo.client.mod.cc.CcEntidadExpide;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraRegistroConceptoTR extends FiltroGeneralTR {

	private final String titulo_reporte = "Registro Concepto de la Deuda";
	private CcTextItem nombre_reporte; 
	/**
	 * Row last reported by cambiaSelectedRecord; it is null exactly when button 1 is disabled.
	 */
	private ListGridRecord record;
	RegistroConceptoTR registroConcepTR;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcConceptoResol conresol;
	private CcTextItem no_resolucion;
	private CcEntidadExpide entidad;
	private CcTextItem numero_remision;
	private CcTextItem cierre;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	
	/**
	 * Display labels of the state picker; the changed handler matches the selection against these
	 * same strings, so renaming one changes both what is shown and what is matched.
	 */
	protected enum Estados{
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

	public CabeceraRegistroConceptoTR() {
		super(ResolucionTituloDS.getInstance(), true);
		init();
	}

	/**
	 * Every filter item used here is assigned only in generarFilterItems, so that method must
	 * already have run, during the parent constructor, before init dereferences them.
	 */
	private void init() {

		this.setTitulo(titulo_reporte);
		registroConcepTR = new RegistroConceptoTR();
		this.addTransaction(registroConcepTR);
		this.getButton1().setTitle("Registrar Concepto");
		this.getButton1().setWidth(180);
		// Starts disabled because no row is selected yet; cambiaSelectedRecord toggles it
		// afterwards.
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		estadoCompleto.setRedrawOnChange(true);//para que me permita redibujar selecitem
		
		// Rejects the picker when no state is selected at all.
		CustomValidator val = new CustomValidator() {
			
			@Override
			protected boolean condition(Object value) {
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
		
		// Results stay hidden until eventoFiltrarTransaction shows them after the first filter.
		hideResultadosLayout(null);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Resoluciones");
		return grid;
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		record = selectedRecord;
		if(selectedRecord == null){
			this.getButton1().disable();
		}else this.getButton1().enable();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);  
	}
	
	
	@Override
	protected void eventoBoton1() {
		
		this.setRecordItem(record);	
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(registroConcepTR);
		
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected FormItem[] generarFilterItems() {

		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setDefaultValue(titulo_reporte);
		
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Ejecutoria", false, true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Ejecutoria", false, true);
		// Called after both date items exist, since it receives the pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		
		conresol = new CcConceptoResol();
		
		no_resolucion = new CcTextItem("no_resolucion","Número Resolución");
		no_resolucion.setOnClickClear(true);
		
		entidad = new CcEntidadExpide();

		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digits can be typed.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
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
		
		FormItem[] array = { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.titulo,
				this.conresol, this.no_resolucion, this.entidad, this.numero_remision, this.estadoCompleto, this.estado, this.cierre};
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		FormItem[] array = { this.fecha_ini, this.fecha_fin };
		return array;
	}

}
