/*
 * Filter-and-list screen over ComiteCarteraDS for registering a committee's termination; it builds
 * the filter form, shows the matching rows and hands the selected row to a child detail
 * transaction. init runs after the superclass constructor and needs the filter items to exist
 * already. It then looks up the lawyer whose num_doc matches the "nitocc" application property.
 * When the lookup returns, it runs the first filter. cambiaSelectedRecord keeps the chosen row in
 * record and turns button 1 on or off. eventoBoton1 passes that row to detalleComiteTR with the
 * INICIALIZAR action.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraTerminacionComiteCarteraTR extends FiltroGeneralTR {

	/**
	 * Row last selected in the grid, set by cambiaSelectedRecord; it is null when nothing is
	 * selected and is what eventoBoton1 hands to the child.
	 */
	private ListGridRecord record;

	private final String titulo_reporte = "Registro Terminación Comite Cartera";
	private CcTextItem nombre_reporte;

	/**
	 * Child transaction that is registered in init and opened by button 1.
	 */
	DetalleTerminacionComiteCarteraTR detalleComiteTR;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem no_comite;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogadoCBR id_abogado;

	String num_doc;

	public CabeceraTerminacionComiteCarteraTR() {
		super(ComiteCarteraDS.getInstance(), true);
		init();
	}

	private void init() {
		detalleComiteTR = new DetalleTerminacionComiteCarteraTR();
		addTransaction(detalleComiteTR);

		setTitulo(titulo_reporte);

		// Button 1 starts disabled because record is still null; cambiaSelectedRecord enables it
		// once a row is picked.
		this.getButton1().setTitle("Registro Terminación");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");

		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);


		// nombre_reporte, fecha_ini and fecha_fin are assigned only in generarFilterItems, so that
		// method must already have run by the time init reaches here.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		// The lookup asks for active (estado 1), non-coordinator (es_coor 0) lawyers whose num_doc
		// equals the "nitocc" property.
		num_doc =AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","0");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData(); 
				// The first filter runs only inside the callback, so the grid loads after the
				// lookup returns. With a match, the screen is locked to that lawyer. With no
				// match, the lawyer field stays editable and the filter runs without it.
				if (datos.length>0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				} else  {
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
					
			}
		});

	}
	
	
	/**
	 * Pairs each state constant with its display label, for example NOAPROBADA with "Devuelta".
	 */
	protected enum Estados{
		APROBADA("Aprobada"),  NOAPROBADA("Devuelta");
		private String nombre;
		Estados(String nombre){
			this.nombre = nombre;
		}
		public String getNombre() {
			return nombre;
		}
	}



	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();

		grid.setTituloGrilla("Comite Cartera");

		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		// All five buttons are enabled first and only 1 to 3 are turned off for a null row, so
		// buttons 4 and 5 stay enabled even with nothing selected.
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();

		if (listGridRecord == null) {
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
			return;
		}

	}

	@Override
	protected void eventoBoton1() {

		//Mando el formulario
		this.setRecordItem(record);
		// The child reads both the record and the INICIALIZAR action to decide how to initialize
		// itself, so both must be set before invocarHijo.
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		this.invocarHijo(detalleComiteTR);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		// Hidden item whose default value carries the screen title along with the other filter
		// values.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comite", false,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comite", false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulo = new CcTituloMinero(true);
		par = new CcPar();
		
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Key presses are limited to single digits, so only numeric recepción numbers can be
		// typed; the same rule applies to correspondencia and comité.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		// The item is named after the RemisionAprobadaDS id_abogado field, and that name is the
		// key its value is filtered under.
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		// A click clears the value, drops every attribute filter and refetches, so the whole
		// lawyer list is offered again.
		id_abogado.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();

			}
		});

		no_comite = new CcTextItem("no_comite", "No. Comite");		
		no_comite.setWidth(150);
		no_comite.setKeyPressFilter("[0-9]");
		no_comite.setTextAlign(Alignment.RIGHT);
		no_comite.setOnClickClear(true);
		
		
		// This order sets the order of the filter form fields; nombre_reporte goes first but is
		// hidden in init.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, titulo, par, 
				numero_remision, numero_correpondencia, id_abogado, no_comite };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two comité date items are reported as the date filters.
		FormItem[] array =	{ fecha_ini, fecha_fin  };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Clears numero_remision on the outer screen through the instance passed to its constructor.
	 */
	private static class NumeroRemisionClearHandler implements ClickHandler {

		private final CabeceraTerminacionComiteCarteraTR cabecera;

		NumeroRemisionClearHandler(CabeceraTerminacionComiteCarteraTR cabecera) {
			this.cabecera = cabecera;
		}
		
		
		@Override
		public void onClick(ClickEvent event) {
			cabecera.numero_remision.clearValue();
			
		}

	}

}
