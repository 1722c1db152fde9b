/*
 * Builds the search screen for title reception details backed by RemisionTituloDetallesDS and
 * opens the document-check detail for a chosen row. init configures items that only
 * generarFilterItems creates, so that method must have run before the constructor calls init. A
 * changed handler turns a multi-select of three reception states into two hidden filter values,
 * cierre and estado. Selecting a row stores it and enables button 1. The button 1 handler passes
 * the record to DetalleChequeoDocumentosTR with the INICIALIZAR action and switches to that child
 * screen.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.documentos;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDetallesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraChequeoDocumentosTR extends FiltroGeneralTR {

	/**
	 * Compile-time constant used both as the screen title and as the default value of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo_reporte = "Registro de Chequeo de Documentos";

	private CcTextItem nombre_reporte;

	private ListGridRecord record;

	DetalleChequeoDocumentosTR detalleChequeoTR;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	private CcTituloMinero titulo;

	CcPar par;

	private CcTextItem numero_remision, numero_correpondencia;

	private CcTextItem cierre;

	private CcTextItem estado;

	private SelectItem estadoCompleto;

	/**
	 * Display labels of the state multi-select. The changed handler matches them by substring in
	 * the selected value string, and no label contains another, so each test hits only its own
	 * state.
	 */
	protected enum Estados {
		APROBADA("Aprobada-Cerrada"), NOAPROBADA("Devuelta-Cerrada"), ABIERTA("Abierta");

		private String nombre;

		private Estados(String s) {
			this.nombre = s;
		}

		public String getNombre() {
			return nombre;
		}
	};

	public CabeceraChequeoDocumentosTR() {
		super(RemisionTituloDetallesDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo_reporte);
		// The detail screen is created and registered once here, and eventoBoton1 reuses this same
		// instance each time it switches to it.
		detalleChequeoTR = new DetalleChequeoDocumentosTR();
		addTransaction(detalleChequeoTR);

		getButton1().setTitle("Registrar Doc. Chequeo");
		getButton1().setWidth(200);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		estadoCompleto.setRedrawOnChange(true);

		// Fails validation when no state is selected, alongside setRequired on the same item.
		CustomValidator val = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				return estadoCompleto.getValues().length != 0;
			}
		};
		estadoCompleto.setValidators(val);

		// Traduce los estados seleccionados a los filtros ocultos de cierre y estado
		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String s = estadoCompleto.getValueAsString();
				if (s.contains(Estados.ABIERTA.getNombre())) {
					if (s.contains(Estados.APROBADA.getNombre()) || s.contains(Estados.NOAPROBADA.getNombre())) {
						cierre.setValue(Estado.TODOS.getEstado());
					} else {
						cierre.setValue(Estado.FALSE.getEstado());
					}
				} else {
					cierre.setValue(Estado.TRUE.getEstado());
				}

				// estado depends only on the two closed states and is cleared to an empty string
				// when neither is chosen.
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
				} else if (s.contains(Estados.APROBADA.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
				} else if (s.contains(Estados.NOAPROBADA.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
				} else {
					estado.setValue("");
				}

			}
		});
		// The screen starts with all three states selected.
		estadoCompleto.setValues(Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(),
				Estados.ABIERTA.getNombre());
		// Results stay hidden until the first filter run, which shows them again in
		// eventoFiltrarTransaction.
		hideResultadosLayout(null);

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Recepciones de Titulo");
		return grid;
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Kept for eventoBoton1. A null selection disables button 1, so the child cannot be opened
		// without a row.
		record = listGridRecord;
		if (listGridRecord == null) {
			getButton1().disable();
			return;
		}

		getButton1().enable();
		if (!record.getAttributeAsBoolean(RemisionTituloDetallesDS.Fields.estado.toString())) {
			getButton1().enable();
		}
	}

	@Override
	protected void eventoBoton1() {
		// The record and the INICIALIZAR action are set before switching to the child, so both are
		// in place when invocarHijo runs.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleChequeoTR);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Recepción", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Recepción", false, true);
		// Links the two date items as a range check.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);
		par = new CcPar();

		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digits can be typed into the number fields.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);

		String[] valuemap = { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre(),
				Estados.ABIERTA.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", valuemap, null);
		// Clicking the multi-select clears every chosen state, so the user picks the set again
		// from scratch.
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});

		estadoCompleto.setRequired(true);

		// These hidden items receive the values computed by the changed handler. They are returned
		// with the visible items so they stay part of the filter.
		estado = new CcTextItem("estado", "Activos");
		estado.setVisible(false);
		cierre = new CcTextItem("cierre", "cierre");
		cierre.setVisible(false);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision, numero_correpondencia,
				estadoCompleto, estado, cierre };
		return array;

	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the reception date pair is reported as date filters.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// No report service is defined for this screen.
		return null;
	}
}
