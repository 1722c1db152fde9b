/*
 * Lists title remissions from RemisionTituloDS for recording seizures, filtered by reception
 * dates, mining title, PAR, remission and correspondence numbers, lawyer and approval state. The
 * filter items are built in generarFilterItems, and init then configures several of them. A
 * multi-pick state selector drives a hidden estado field that carries the state criterion.
 * Selecting a row enables "Registrar Secuestro", which passes that row and the INICIALIZAR action
 * to DetalleSecuestroTR. init ends by running a search with both states preselected.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraSecuestroTR extends FiltroGeneralTR {
	/**
	 * Last row passed to cambiaSelectedRecord, or null when nothing is selected; eventoBoton1
	 * forwards it to the child.
	 */
	private ListGridRecord record;

	DetalleSecuestroTR detalleSecuestroTR;
	CcTextItem proceso;
	CcAnho anho;
	
	/**
	 * Estados para el filtro
	 */
	protected enum Estados{
		APROBADA("Aprobada"), NOAPROBADA("Denegada");

		private String nombre;
		Estados(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre(){
			return nombre;
		}
	}
	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte item, so
	 * the two always match.
	 */
	private final String titulo_reporte = "Registro Secuestro";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcTextItem numero_remision;
	private CcAbogadoCBR abogadoCBR;
	private CcPar par;
	private CcTextItem numero_correpondencia;
	
	/**
	 * Hidden criterion whose value is derived from estadoCompleto by the changed handler in init.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;

	/**
	 *Se define las dependencias la transaciones, padres e hijos
	 */
	public CabeceraSecuestroTR() {
		super(RemisionTituloDS.getInstance());
		init();
	}

	/**
	 * Inicializa las transacciones hijos, setea el titulo, inicializacion de botones y datos principales
	 */
	private void init() {
		/*Asignar hijos*/
		detalleSecuestroTR = new DetalleSecuestroTR();
		// Registered as a child so that invocarHijo can open it later.
		this.addTransaction(detalleSecuestroTR);

		//Configurar la transaccion
		this.setTitulo(titulo_reporte);
		this.getButton1().setTitle("Registrar Secuestro");
		this.getButton1().setWidth(180);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		// init dereferences nombre_reporte, the date items and estadoCompleto, which are all
		// assigned in generarFilterItems, so those items must already be built when init runs.
		this.nombre_reporte.setVisible(false);
		/**Campos requeridos*/
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		// The hidden estado follows the states picked, as in CabeceraAprobacionTR; both start picked.
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
				} else if (s.contains(Estados.APROBADA.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				} else if (s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
				} else {
					// With no state picked, the hidden criterion is emptied.
					estado.setValue("");
				}
			}
		});
		// Both states start picked, so the first search covers approved and denied records.
		estadoCompleto.setValues(new String[] { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() });
		
		//Forzar busqueda
		eventoFiltrarTransaction();
	}

	/**
	 * Se define la grilla del controller admin
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH list = super.defineAdminGrid();
		list.setTituloGrilla("Titulos Mineros");
		return list;
	}

	/**
	 * Cambia el registro seleccionado
	 * @param record
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;

		if (record == null) {
			this.getButton1().disable();
			return;
		}

		this.getButton1().enable();
	}

	/**
	 * Evento del boton 1, el cual invoca a su hijo
	 */
	@Override
	protected void eventoBoton1() {
		// Record and action are set before invoking the child, so it starts from this row.
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(detalleSecuestroTR);
	}

	/**
	 * Campos del filtro
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		this.nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		// Keeps the report name equal to the screen title even though the item is hidden.
		this.nombre_reporte.setDefaultValue(titulo_reporte);
		
		this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false,true);
		this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false,true);
		
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		this.titulo= new CcTituloMinero(true);
		this.par = new CcPar();
		this.par.setOnClickClear(true);
		
		this.numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		this.numero_remision.setWidth(150);
		// Only digit keystrokes are accepted, and the text is right-aligned like a number.
		this.numero_remision.setKeyPressFilter("[0-9]");
		this.numero_remision.setTextAlign(Alignment.RIGHT);
		this.numero_remision.setOnClickClear(true);
		
		this.numero_correpondencia = new CcTextItem("numero_correpondencia",
				"Número Correspondencia");
		this.numero_correpondencia.setWidth(200);
		this.numero_correpondencia.setKeyPressFilter("[0-9]");
		this.numero_correpondencia.setTextAlign(Alignment.RIGHT);
		this.numero_correpondencia.setOnClickClear(true);
		
		this.abogadoCBR = new CcAbogadoCBR();
		// The name ties the lawyer picker to the id_abogado field of the data source, so its value
		// filters on that field.
		this.abogadoCBR.setName(RemisionTituloDS.Fields.id_abogado.toString());
		this.abogadoCBR.setTitle("Abogado");
		this.abogadoCBR.setOnClickClear(true);

		// Selector multiple de estados
		String[] estados = {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };
		this.estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		this.estadoCompleto.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clicking the picker empties the current selection, so the states are picked
				// again from scratch.
				estadoCompleto.clearValue();					
			}
		});
		this.estadoCompleto.setRequired(true);
		/*Campo oculto de estado*/
		this.estado = new CcTextItem("estado", "Activos");
		// The item is hidden but still returned among the filter items, which lets its derived
		// value go out with the other filter values.
		this.estado.setVisible(false);
		
		return new FormItem[] { 
					nombre_reporte,
					fecha_ini, 
					fecha_fin, 
					titulo,
					par,
					numero_remision, 
					numero_correpondencia,
					abogadoCBR, 
					estadoCompleto,
					estado
					};
	}

	/**
	 * Campos del rango de fechas del filtro
	 */
	protected FormItem[] filterFechas() {
		// Returns the date items built in generarFilterItems, so both entries are null until that
		// method has run.
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		// Returns null, so no Jasper service name is supplied.
		return null;
	}

}
