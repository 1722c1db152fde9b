/*
 * Lists resolution records of mining titles for a date range of enforcement dates, and lets the
 * user edit them and open their detail in a child transaction. The multi-select state picker is
 * turned, through its changed handler, into two hidden filter values, `cierre` and `estado`, which
 * travel with the other filter items. The filter items are built in `generarFilterItems` and
 * stored in fields that `init` then configures. After each save, a post-CRUD hook widens the start
 * date when the saved record falls before it and filters again.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ResolucionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoResol;
import net.oblabex.cobrocoactivo.client.mod.cc.CcEntidadExpide;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * Modulo de Registro de Resolucion Titulo :.
 *
 */
public class ResolucionTituloTR extends CompoundEditorTR {
	
	/**
	 * Used both as the screen title and as the default of the hidden `nombre_reporte` item.
	 */
	private String  titulo_reporte 					= "Registro de Resolución de Título";
	private CcTextItem nombre_reporte;
	private ListGridRecord record;
	private ResolucionDetalleTR resolucionDetalleTR;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcConceptoResol conresol;
	private CcTextItem no_resolucion;
	private CcEntidadExpide entidad;
	private CcTextItem numero_remision;
	private CcTextItem cierre;
	private CcTextItem estado;
	private SelectItem  estadoCompleto;

	/**
	 * Display labels offered in the state picker; the changed handler finds them by substring in
	 * the picker's joined value.
	 */
	protected enum Estados{
		APROBADA("Aprobada-Cerrada"),
		NOAPROBADA("Devuelta-Cerrada"),
		ABIERTA("Abierta");
		
		private String nombre;
		
		Estados(String nombre) {
			this.nombre= nombre;
		}
		
		public String getNombre() {
			return nombre;
		}		
	}
	
	public ResolucionTituloTR() {
		super(ResolucionTituloDS.getInstance(), true);
		init();
	}

	/**
	 * Dereferences `nombre_reporte`, `fecha_ini` and `estadoCompleto` without null checks, so the
	 * filter items from `generarFilterItems` must already exist when this runs.
	 */
	private void init() {
		setTitulo(titulo_reporte);
		resolucionDetalleTR = new ResolucionDetalleTR();
		addTransaction(resolucionDetalleTR);

		
		// The fourth button opens the detail and starts disabled until `cambiaSelectedRecord`
		// receives a row.
		getButton4().setTitle("Detalle Resolución");
		getButton4().setWidth(180);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/view.png");
		getButton4().setVisible(true);
		setVisibleVolverButton(true);
		
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		estadoCompleto.setRedrawOnChange(true);

		 // Makes the picker fail validation when no state is chosen.
		 CustomValidator val= new CustomValidator() {
			 @Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length!=0;
			}
		};
			
		 estadoCompleto.setValidators(val);
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				String s= estadoCompleto.getValueAsString();
				
				if (s.contains(Estados.ABIERTA.getNombre())) {
					if (s.contains(Estados.APROBADA.getNombre())  ||  s.contains(Estados.NOAPROBADA.getNombre())) {
						cierre.setValue(Estado.TODOS.getEstado());
					} else {
						cierre.setValue(Estado.FALSE.getEstado());
					}
				} else {
					cierre.setValue(Estado.TRUE.getEstado());
				}
				
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre()) ) {
					estado.setValue(Estado.TODOS.getEstado());
				} else {
					if(s.contains(Estados.APROBADA.getNombre())) {
						estado.setValue(Estado.TRUE.getEstado());
					}else {
						if (s.contains(Estados.NOAPROBADA.getNombre())) {
							estado.setValue(Estado.FALSE.getEstado());
						} else {
							estado.setValue("");
						}
					}
				}
			}
		});

		// Preselects all three states, so the first filter covers every resolution.
		estadoCompleto.setValues(new String[] {Estados.APROBADA.getNombre(), 
				Estados.NOAPROBADA.getNombre(), Estados.ABIERTA.getNombre()});
		hideResultadosLayout(null);
		
		PostSecuencia post = new PostSecuencia() {
			@Override
			public void accionesPostSecuencia() {
				// Without a response from the save there is nothing to check, and the hook does
				// nothing.
				DSResponse response = getResponsePostGuardado();
				if (response != null) {					
					Record[] datos = response.getData();
					// Shows the success notice for 4000, then sets the panel back to 2000 for
					// later messages.
					AlertMessagePanel.getInstance().setTime(4000);
					AlertMessagePanel.getInstance().successfulMessage("Se genero o modifico Resolución");
					AlertMessagePanel.getInstance().setTime(2000);
					
					// Reads the first returned record only. If its enforcement date is earlier
					// than the filter start, the start moves back to it and the list is refiltered
					// so that the saved row shows up.
					Date fec= datos[0].getAttributeAsDate("fecha_ejecutoria");
					Date fec_ini= fecha_ini.getValueAsDate();
					if(fec.compareTo(fec_ini)<0) {
						fecha_ini.setValue(fec);
						eventoFiltrarTransaction();
					}					
				}
			}
		};
		
		setAccionesPostCRUD(post);
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		// The result grid is hidden in `init` and appears only after the first filter.
		super.eventoFiltrarTransaction();		
		showResultadosLayout(null);
	}


	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the selected row for `eventoBoton4`. Buttons 2 to 4 stay disabled while no row is
		// selected.
		record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();

		if(record == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
	}


	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the base handling, the title, concept and remission-detail items become editable.
		editForm.getItem(ResolucionTituloDS.Fields.cod_titulo.toString()).enable();
		editForm.getItem(ResolucionTituloDS.Fields.id_concepto_resol.toString()).enable();
		editForm.getItem(ResolucionTituloDS.Fields.id_remision_titulo_det.toString()).enable();
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		// Same as `eventoBoton1`, except that the remission detail stays locked.
		editForm.getItem(ResolucionTituloDS.Fields.cod_titulo.toString()).enable();
		editForm.getItem(ResolucionTituloDS.Fields.id_concepto_resol.toString()).enable();
		editForm.getItem(ResolucionTituloDS.Fields.id_remision_titulo_det.toString()).disable();
	}
	
	@Override
	protected void eventoBoton4() {
		// Passes the selected row to the detail child with the INICIALIZAR action, which the child
		// uses to load that record's data.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(resolucionDetalleTR);
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);		
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Ejecutoria",false,true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Ejecutoria",false,true);
		// Links the two dates so that their range is checked together.
		DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
		titulo	 = new CcTituloMinero(true);
		conresol = new CcConceptoResol();
		no_resolucion = new CcTextItem("no_resolucion","Número Resolución");
		no_resolucion.setOnClickClear(true);
		entidad = new CcEntidadExpide();
		numero_remision = new CcTextItem("numero_remision","Número Recepción");
		numero_remision.setWidth(150);
		// Only digit keys are accepted for the reception number.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		String[] estados = {Estados.APROBADA.getNombre(), 
							Estados.NOAPROBADA.getNombre(),
							Estados.ABIERTA.getNombre()};		
		estadoCompleto  = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// A click on the picker empties it, so the user picks the states again.
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		// `estado` and `cierre` are hidden and are filled only by the picker's changed handler.
		estado = new CcTextItem("estado", "Activos"); 
		estado.setVisible(false);
		cierre = new CcTextItem("cierre", "cierre");
		cierre.setVisible(false);

		// The order of this array is the order of the filter form; the fields above keep
		// references to these same items.
		FormItem[] array = { nombre_reporte, 
							 fecha_ini, 
							 fecha_fin, 
							 titulo, 
							 conresol, 
							 no_resolucion, 
							 entidad, 
							 numero_remision, 
							 estadoCompleto,
							 estado,
							 cierre};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// The two enforcement dates serve as this screen's date filter pair.
		FormItem[] array = { fecha_ini,fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
