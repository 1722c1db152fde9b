/*
 * Lists title receptions from RemisionTituloDS. For a selected row whose estado is true, it opens
 * one of three children: embargo registration, outgoing letters, or incoming letter results. init
 * wires the children and buttons, turns the multi-select state picklist into a hidden estado
 * filter value, and looks up the lawyer tied to the user's nitocc property. That lookup is
 * asynchronous, and the first filtering of the grid runs from its callback, once the lawyer field
 * has been filled or left open.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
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
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraMedidaCautelarTR extends FiltroGeneralTR {

	private ListGridRecord record;
	DetalleMedidaCautelarTR detalleMedidaTR;
	DetalleOficioSalidaTR detalleOficioSalidaTR;
	DetalleOficioEntradaTR detalleOficioEntradaTR;
	/**
	 * A compile-time constant, so generarFilterItems can use it as nombre_reporte's default even
	 * if it runs before this object's field initializers.
	 */
	private final String titulo_reporte = "Registro Embargo";
	/**
	 * Hidden in init; it sits among the filter items holding titulo_reporte as its default value.
	 */
	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini, fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	
	private CcTextItem numero_remision, numero_correpondencia;
	private CcAbogadoCBR	id_abogado;
	String num_doc;
	
	/**
	 * Hidden item named estado that holds the value derived from estadoCompleto's selection.
	 */
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	
	/**
	 * Display names of the two picklist options; the Changed handler in init matches these names
	 * against the picklist's value string.
	 */
	protected enum Estados {
		
		APROBADA ("Aprobada") ,
		NOAPROBADA("Devuelta");

		private String nombre;
		
		private Estados(String nombre){
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
	}

	public CabeceraMedidaCautelarTR() {
		super(RemisionTituloDS.getInstance(), true);
		init();
	}

	private void init() {

		detalleMedidaTR		= new DetalleMedidaCautelarTR();
		addTransaction(detalleMedidaTR);
		
		detalleOficioSalidaTR= new DetalleOficioSalidaTR();
		addTransaction(detalleOficioSalidaTR);
		
		detalleOficioEntradaTR= new DetalleOficioEntradaTR();
		addTransaction(detalleOficioEntradaTR);

		// configurar boton 1
		setTitulo(titulo_reporte);
		getButton1().setTitle("Registro Embargo");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(true);
		getButton2().setTitle("Registro de Oficios");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/add.png");
		
		getButton3().setVisible(true);
		getButton3().setTitle("Resultado de Medidas cautelares");
		getButton3().setWidth(220);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/add.png");

		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		
		this.fecha_ini.setRequired(true);
		this.fecha_ini.updateYearFirstDayTag(true);
		this.fecha_fin.setRequired(true);
		
		estadoCompleto.setRedrawOnChange(true);
		
		// Rejects an empty selection: the condition holds only while at least one of the two
		// states is picked.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		 
		estadoCompleto.setValidators(new Validator[]{ val });
		
		// traduce los estados seleccionados al valor del filtro oculto
		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				
				String s = estadoCompleto.getValueAsString();
	
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre())) {
					
					estado.setValue(Estado.TODOS.getEstado());
				}
				else if (s.contains(Estados.APROBADA.getNombre())) {

					estado.setValue(Estado.TRUE.getEstado());
				 
				} else if (s.contains(Estados.NOAPROBADA.getNombre())) {
					
					estado.setValue(Estado.FALSE.getEstado());
	
				} else {
	
					estado.setValue("");
				}
				
			}
		});
		
		// Setting values in code does not fire the Changed handler, so the hidden estado is set by
		// hand to what the handler gives for Aprobada alone.
		estadoCompleto.setValues(new String[]{ Estados.APROBADA.getNombre() });
		estado.setValue(Estado.TRUE.getEstado());
		
		// Buscar el abogado asociado al documento del usuario
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		// Criteria are estado 1, es_coor 0 and num_doc equal to the user's nitocc property, and a
		// row must match all three.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);

		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {

				// With one or more matches, the first record's id_abogado fills the filter before
				// filtering runs, and the field is then disabled. With none, the grid is filtered
				// without a lawyer and the field stays editable. Filtering runs from here in both
				// branches, so the initial list waits for this response.
				final Record[] datos = response.getData();

				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));

					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				}
			
				else{
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
			}
		});
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recepciones de Titulos");
		return grid;
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// All five buttons are enabled first, then buttons 1 to 3 are disabled again when nothing
		// is selected or the row's estado is false. Buttons 4 and 5 stay enabled in every case,
		// and init hides button 4.
		record = listGridRecord;

		// configurar botones
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		if (listGridRecord == null) {
			
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();

		} else {
			if(!listGridRecord.getAttributeAsBoolean(RemisionTituloDS.Fields.estado.toString())) {
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
			
		}
	}

	@Override
	protected void eventoBoton1() {

		// Each button sets the record and INICIALIZAR before invocarHijo, and the buttons differ
		// only in which child they open.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleMedidaTR);

	}

	@Override
	protected void eventoBoton2() {

		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleOficioSalidaTR);
	}

	@Override
	protected void eventoBoton3() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleOficioEntradaTR);
	}


	/* desde aca se maneja el filtro* */
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte	= new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		fecha_ini 		= new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin 		= new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo			= new CcTituloMinero(true);
		par 			= new CcPar();
		par.setOnClickClear(true);
		
		numero_remision 		= new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia 		= new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);

		// The item name comes from RemisionAprobadaDS's id_abogado field; init may fill it and
		// disable it from the lawyer lookup.
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		id_abogado.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking clears the choice, removes the item's attribute filters and fetches its
				// options again, so the next pick starts from a fresh fetch.
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				
				id_abogado.fetchData();
			}
		});
		
		String[] estados = { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };

		// Multi-select picklist over the two Estados names, with item name selecEstado; the state
		// value under the name estado is carried by the hidden estado item, not by this one.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados,null);

		estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking empties the selection, and the validator set in init then fails until
				// at least one state is chosen again.
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		
		estado	= new CcTextItem("estado", "Activos");
		estado.setVisible(false);

		FormItem[] array= { nombre_reporte, fecha_ini, fecha_fin, titulo, par, 
				numero_remision, numero_correpondencia, id_abogado, estadoCompleto,  estado };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	@Override
	protected String defineServicioJasper() {

		return null;
	}
}
