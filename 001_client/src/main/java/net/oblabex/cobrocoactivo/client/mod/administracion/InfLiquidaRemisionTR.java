/*
 * Builds a report-filter screen for the liquidation-by-reception report on top of FiltroGeneralTR.
 * generarFilterItems creates the form items and stores them in fields, and inicializar then sets
 * their titles, required flags and handlers. A multi-select of two state labels is turned by a
 * changed handler into a single value in a hidden estado item. filterFechas hands the base class
 * the date pair, and defineServicioJasper names the report service the filters are sent to.
 */
package net.oblabex.cobrocoactivo.client.mod.administracion;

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
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfLiquidaRemisionDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoDeuda;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InfLiquidaRemisionTR extends FiltroGeneralTR {

	/**
	 * Compile-time constant, so it is usable even before instance initialization. It serves as the
	 * screen title and as the default of the hidden nombre_reporte item, so the report gets its
	 * name as a filter value.
	 */
	private final String titulo_reporte = "Informe de Liquidación por Recepción";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem numero_remision;
	private CcTituloMinero codigo_titulo;	
	private CcPar par;
	private CcTextItem nitocc_titular;
	private CcAnho id_anhos;
	private CcAbogado id_abogado;
	private CcConceptoDeuda id_concepto_deuda;
	private CcTextItem estado;
	/**
	 * Visible multi-select the user picks states in. Only the hidden estado item below carries the
	 * mapped value.
	 */
	private SelectItem estadoCompleto;
	
	/**
	 * Display labels for the picker. The changed handler finds them by substring in the joined
	 * selection string, so each label must not appear inside the other.
	 */
	protected enum Estados {
		APROBADA("Aprobada"),
		NOAPROBADA("Devuelta");
		
		private String nombre;
		
		Estados(String nombre) {
			this.nombre=nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
	}

	public InfLiquidaRemisionTR() {
		super(InfLiquidaRemisionDS.getInstance());		
		inicializar();
	}

	/**
	 * Dereferences items that are only assigned in generarFilterItems, so it must run after that
	 * method; calling it earlier would throw a NullPointerException.
	 */
	private void inicializar() {
		// fijar el titulo de la pantalla
		setTitulo(titulo_reporte);
		
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		// Hides the four generic buttons of the base screen, leaving only its report controls.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		nombre_reporte.setVisible(false);
		
		estadoCompleto.setRedrawOnChange(true);
		// Fails whenever no state is picked, for example after the click handler clears the list.
		CustomValidator val= new CustomValidator() {			
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length!=0;
			}
		};
		estadoCompleto.setValidators(new Validator[]{val});		
		
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if(s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());					
				}
				else if(s.contains(Estados.APROBADA.getNombre()))
				{
					estado.setValue(Estado.TRUE.getEstado());
				}
				else if(s.contains(Estados.NOAPROBADA.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
				}
				else
				{
					// No recognised label picked: the hidden filter is emptied rather than keeping
					// a stale state.
					estado.setValue("");
				}				
			}
		});
		
		// Starts with both states picked, so the required check passes until the user changes the
		// selection.
		estadoCompleto.setValues(new String[] {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre()});			
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		
		// The two trailing flags are passed through to CcDateItem unchanged.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false,
		true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false,
		true);
		// Links the two dates so the range check applies to them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_anhos = new CcAnho();
		id_anhos.setWidth(200);
		id_anhos.setOnClickClear(true);
		id_anhos.setName("anho_remision");
		id_anhos.setTitle("Año Remision");
		
		numero_remision = new CcTextItem("numero_remision",
				"Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		codigo_titulo = new CcTituloMinero(true);
		codigo_titulo.setOnClickClear(true);
		
		par = new CcPar();
		
		nitocc_titular = new CcTextItem("nitocc_titular","Nit o CC del Deudor");
		nitocc_titular.setWidth(150);
		nitocc_titular.setLength(20);
		nitocc_titular.setKeyPressFilter("[0-9]");
		nitocc_titular.setTextAlign(Alignment.RIGHT);
		nitocc_titular.setOnClickClear(true);
		

		
		id_concepto_deuda = new CcConceptoDeuda();	
		id_concepto_deuda.setOnClickClear(true);
		
		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);

		String[] estados = new String[] {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre()};
		// Builds a multiple-choice pick list named "selecEstado" from the two labels, with no
		// default value passed.
		estadoCompleto=BuilSelectItem.buildSelectItemMultiplePickList("selecEstado","Estado",estados,null);
		estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Any click empties the selection, so the user re-picks from scratch and the
				// validator flags it until at least one state is chosen.
				estadoCompleto.clearValue();				
			}
		});
		estadoCompleto.setRequired(true);
		
		estado = new CcTextItem("estado","Activos");
		estado.setVisible(false);
		
		// Items sent as filters; the hidden items carry the report name and the derived state.
		FormItem[] array = { nombre_reporte, fecha_ini,
		fecha_fin, codigo_titulo, par, numero_remision, id_concepto_deuda, id_abogado, estadoCompleto, estado };
		
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {

		// Only the start and end reception dates are reported as the screen's date filters.
		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Identifier of the Jasper report service these filters are submitted to.
		return "inf_liquida_remision";
	}

}
