/*
 * Builds a filter screen over remittance records where the user picks reception dates, title, par,
 * lawyer, numbers and a multi-choice state, then acts on the selected record through one of two
 * child transactions. generarFilterItems creates the filter items, and init then configures them,
 * registers the two children and runs the first filter. A change handler turns the visible state
 * picklist into two hidden items, cierre and estado. Selecting a grid row stores it in record and
 * enables or disables the two buttons. The button handlers fill that record and hand it to a child
 * with an initialize action.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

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

import java.util.Date;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraAprobacionTR extends FiltroGeneralTR {
	private final String titulo_reporte = "Aprobación o Devolución del Título";
	private CcTextItem nombre_reporte;

	/**
	 * Row currently selected in the grid, or null; both button handlers read it and the first one
	 * also writes into it.
	 */
	private ListGridRecord record;// econtrado en el listGrid
	DetalleAprobacionTR detalleAprobacionTR;
	VerAprobacionDenegacionTR verAprobacionDenegacionTR;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogado id_abogado;
	// datos para realizar filtros//
	private CcTextItem cierre;
	private CcTextItem estado;// oculto para realizar filtro

	private SelectItem estadoCompleto;

	/**
	 * Labels shown in the state picklist; the change handler matches the selection against them by
	 * substring, so no label may contain another.
	 */
	protected enum Estados {
		APROBADA("Aprobada-Cerrada"),
		NOAPROBADA("Devuelta-Cerrada"),
		ABIERTA("Abierta");
		
		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public CabeceraAprobacionTR() {
		super(RemisionTituloDS.getInstance(), true);

		init();
	}

	/**
	 * Every filter item used here is only assigned in generarFilterItems, so that method must
	 * already have run, otherwise these calls dereference null fields.
	 */
	private void init() {
		setTitulo(titulo_reporte);

		detalleAprobacionTR = new DetalleAprobacionTR();
		addTransaction(detalleAprobacionTR);
		verAprobacionDenegacionTR = new VerAprobacionDenegacionTR();
		addTransaction(verAprobacionDenegacionTR);

		getButton1().setTitle("Aprobar / Devolver");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setTitle("Ver Aprobaciones");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/view.png");
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// Keeps the report title as its default value while staying out of view.
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		estadoCompleto.setRedrawOnChange(true);
		// exige al menos un estado seleccionado
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(new Validator[] { val });
		
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s.contains(Estados.ABIERTA.getNombre())) {
					if (s.contains(Estados.APROBADA.getNombre()) || s.contains(Estados.NOAPROBADA.getNombre()))
						cierre.setValue(Estado.TODOS.getEstado());
					else
						cierre.setValue(Estado.FALSE.getEstado());
				}else {
					// Only closed states were picked, so cierre becomes TRUE.
					cierre.setValue(Estado.TRUE.getEstado());
				}
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
				} else if (s.contains(Estados.APROBADA.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				} else if (s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
				} else {
					estado.setValue("");//propocion donde esta vacio o nulo no se toman en cuenta
				}
				
			}
		});

		// Starts with all three states selected.
		estadoCompleto.setValues(new String[] { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(),
				 Estados.ABIERTA.getNombre() });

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

		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			return;
		} else {
			// Rows without cod_titulo_det_agrup leave both actions disabled, so only rows that
			// carry it can be acted on or viewed.
			if (this.record.getAttribute(RemisionTituloDS.Fields.cod_titulo_det_agrup.toString()) == null) {//verifica si esta agrupado
				getButton1().disable();
				getButton2().disable();//no disponible ver
				
			} else {
				getButton1().enable();
				getButton2().enable();
			}
		}
	}

	@Override
	protected void eventoBoton1() {
		// llena el record con los datos de la aprobacion existente (o valores
		// iniciales) y lo envia al hijo, el evento invocar hijo realiza esto.
		Criteria cri = new Criteria();
		// Looks up any existing approval for the selected remittance by its id.
		cri.addCriteria(AprobacionRepartoDS.Fields.id_remision_titulo.toString(),
				record.getAttributeAsString("id_remision_titulo"));

		AprobacionRepartoDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);

				// On failure the message has already been shown, and the child is not opened.
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}

				Record[] datos = response.getData();
				// Defaults used when no approval exists yet: today's date as yyyy-MM-dd, plus
				// empty observations and attachment.
				Date temp = new Date();
				record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(),
						DateToolSH.formatDate(new Date(temp.getTime()), "yyyy-MM-dd"));
				record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(), "");
				record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(), "");
				// Each fetched approval overwrites the previous one, so with several results the
				// last one returned wins; with none the defaults remain.
				for (Record rec : datos) {
					record.setAttribute(AprobacionRepartoDS.Fields.fecha.toString(),
							DateToolSH.formatDate(rec.getAttributeAsDate("fecha"), "yyyy-MM-dd"));
					record.setAttribute(AprobacionRepartoDS.Fields.observaciones.toString(),
							rec.getAttributeAsString("observaciones"));
					record.setAttribute(AprobacionRepartoDS.Fields.adjunto.toString(),
							rec.getAttributeAsString("adjunto"));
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
		invocarHijo(verAprobacionDenegacionTR);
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
		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		String[] estados = {Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(), Estados.ABIERTA.getNombre()};
		// Multi-select picklist offering the three state labels.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Each click on the item clears its current selection.
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Hidden items that hold the values derived by the state change handler.
		estado = new CcTextItem("estado", "Activos");
		estado.setVisible(false);
		
		cierre = new CcTextItem("cierre", "cierre");
		cierre.setVisible(false);
		
		// The items are returned to the base filter in this order.
		FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision,
				numero_correpondencia, estadoCompleto ,estado, id_abogado, cierre};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the date pair on its own, apart from the full list of filter items.
		FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Public way to rerun the filter, just as init does at its end.
	 */
	public void actualizarEstadoItem() {
		eventoFiltrarTransaction();
	}
}
