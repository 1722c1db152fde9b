/*
 * Drives an editor screen over ComiteCarteraDS with a filter form, a 500-row grid and a
 * ComiteCarteraDetTR child reached through the fourth button. A change handler keeps a
 * multi-select state list in step with a hidden estado filter field, and a validator refuses an
 * empty selection. At start-up, the document number in the nitocc property is looked up among
 * lawyers to preset and lock the lawyer filter before the first filtering. The first and second
 * buttons extend the inherited actions by showing or hiding the remission-title item of the edit
 * form. Rows whose estado is true disable editing and the child.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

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
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraComiteCarteraTR extends CompoundEditorTR {
	/**
	 * Row last passed to cambiaSelectedRecord, or null when none is selected.
	 */
	private ListGridRecord record;

	private ListGridSH adminGrid;

	/**
	 * Child transaction, opened by eventoBoton4 for the selected row.
	 */
	ComiteCarteraDetTR detalleComiteTR;

	private final String titulo_reporte = "Registro Comite Cartera";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	/**
	 * Taken from the edit form each time the first or second button runs.
	 */
	CcRemisionTituloCc id_remision_titulo;
	private CcAbogadoCBR id_abogado;

	/**
	 * Document number read from the nitocc property in init.
	 */
	String num_doc;
	/**
	 * Hidden filter item whose value is derived from estadoCompleto.
	 */
	private CcTextItem estado;
	/**
	 * Multi-select list of state labels, built in generarFilterItems.
	 */
	private SelectItem estadoCompleto;

	/**
	 * Labels offered in estadoCompleto; the change handler matches these exact strings.
	 */
	protected enum Estados {
		APROBADA("Aprobada"), NOAPROBADA("Devuelta");

		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}
	}

	public CabeceraComiteCarteraTR() {
		super(ComiteCarteraDS.getInstance(), true);
		init();
	}

	/**
	 * Relies on the filter items created in generarFilterItems; before they exist, each
	 * dereference here would throw a NullPointerException.
	 */
	private void init() {

		detalleComiteTR = new ComiteCarteraDetTR();
		addTransaction(detalleComiteTR);

		setTitulo(titulo_reporte);

		getButton1().setWidth(80);
		getButton2().setWidth(80);
		getButton3().setVisible(false);

		// Opens the child; it starts disabled until cambiaSelectedRecord enables it for an
		// eligible row.
		getButton4().setDisabled(true);
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(130);
		getButton4().setTitle("Reg. Recepciones");

		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

		estadoCompleto.setRedrawOnChange(true);

		// Exige al menos un estado seleccionado
		final CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(final Object value) {
				// Checks the list's current selection rather than the value passed in.
				return (CabeceraComiteCarteraTR.this.estadoCompleto.getValues().length != 0);
			}
		};

		this.estadoCompleto.setValidators(new Validator[] { val });

		// Traduce la seleccion multiple al valor del filtro oculto "estado"
		this.estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(final ChangedEvent event) {
				final String s = CabeceraComiteCarteraTR.this.estadoCompleto.getValueAsString();
				if (s.contains(Estados.APROBADA.getNombre()) && s.contains(Estados.NOAPROBADA.getNombre())) {
					CabeceraComiteCarteraTR.this.estado.setValue(Estado.TODOS.getEstado());
				} else if (s.contains(Estados.APROBADA.getNombre())) {
					CabeceraComiteCarteraTR.this.estado.setValue(Estado.TRUE.getEstado());
				} else if (s.contains(Estados.NOAPROBADA.getNombre())) {
					CabeceraComiteCarteraTR.this.estado.setValue(Estado.FALSE.getEstado());
				} else {
					CabeceraComiteCarteraTR.this.estado.setValue("");
				}
			}
		});

		// Starts with only "Aprobada" selected and sets the hidden field to match directly, so the
		// two agree before any change event.
		this.estadoCompleto.setValues(Estados.APROBADA.getNombre());
		this.estado.setValue(Estado.TRUE.getEstado());

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		// Matches lawyer rows whose estado is "1", whose es_coor is "0" and whose num_doc equals
		// the configured document number.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);

		// Si el usuario es un abogado activo, se fija como filtro y se bloquea
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			public void execute(DSResponse response, Object rawData, DSRequest request) {

				Record[] datos = response.getData();
				if (datos.length > 0) {

					// Only the first matching row's id is used, and it is set before filtering so
					// the first load already applies it.
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));

					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);

				} else {

					// Without a match, filtering runs with no lawyer preset and the field stays
					// editable.
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);

				}
			}
		});

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		this.record = listGridRecord;
		// Every button is enabled first, then some are disabled again below.
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		// With no row selected, only the first and fifth buttons stay enabled.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		} 
		
		// A row whose estado attribute is true also loses the second, third and fourth buttons, so
		// it can't be edited or opened in the child; the first stays enabled.
		if (listGridRecord.getAttributeAsBoolean(RemisionTituloDS.Fields.estado.toString())){ 
			getButton2().disable();
			getButton3().disable();
			 getButton4().disable(); 
			 }

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Sets the title as the current value of the hidden item rather than as a default.
		nombre_reporte.setValue(titulo_reporte);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Avoca", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Avoca", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);

		par = new CcPar();
		par.setOnClickClear(true);

		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digit keystrokes are accepted.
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
		// Named after the RemisionAprobadaDS lawyer field, so its value is carried under that
		// field name.
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		id_abogado.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Drops the value and the attribute filters, then refetches the options so the
				// list is loaded again without them.
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();
				
			}
		});

		final String[] estados = new String[] { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };
		// Choices are the two Estados labels.
		this.estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		this.estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking the list empties the selection; the validator then rejects the form
				// until a state is chosen again.
				CabeceraComiteCarteraTR.this.estadoCompleto.clearValue();

			}
		});
		this.estadoCompleto.setRequired(true);

		// Hidden; holds the state code set by the change handler or by init.
		this.estado = new CcTextItem("estado", "Activos");
		this.estado.setVisible(false);

		final FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision,
				numero_correpondencia, id_abogado, estadoCompleto, estado };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two date items are reported as the date filters.
		final FormItem[] array = new FormItem[] { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Null: no report service is named for this screen.
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// Built from scratch instead of from the superclass grid: pages of 500 rows, with the
		// report-button column and Excel export hidden.
		adminGrid = new ListGridSH();
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Comite de Cartera");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// The edit form's item named after the id_remision_titulo field must be a
		// CcRemisionTituloCc, or this cast throws a ClassCastException.
		id_remision_titulo = (CcRemisionTituloCc) this.editForm
				.getItem(ComiteCarteraDS.Fields.id_remision_titulo.toString());
		// Shown and required, with its options filtered by id_abogado equal to the lawyer
		// currently in the filter; when init locked the lawyer, that is the looked-up lawyer's id.
		id_remision_titulo.setVisible(true);

		id_remision_titulo.setRequired(true);

		id_remision_titulo.addAttributeFilter("id_abogado", this.id_abogado.getValueAsString());
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		id_remision_titulo = (CcRemisionTituloCc) this.editForm
				.getItem(ComiteCarteraDS.Fields.id_remision_titulo.toString());
		// The second button hides the item and lifts its requirement, so that path doesn't ask for
		// it.
		id_remision_titulo.setVisible(false);
		id_remision_titulo.setRequired(false);
		
	}

	@Override
	protected void eventoBoton4() {
		// Passes the selected row and the INICIALIZAR action to the child before invoking it;
		// cambiaSelectedRecord keeps this button disabled when no row is selected or the row's
		// estado is true.
		setRecordItem(this.record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleComiteTR);
	}
}
