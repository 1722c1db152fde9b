/*
 * Builds the filter screen for archiving persuasive collection over AvocaConocimientoDS. It has
 * four buttons, each opening one child transaction for the selected row: archive closure, auto,
 * notification and archive detail. generarFilterItems creates the filter items, and init then
 * wires them. init locks the lawyer filter when the nitocc property matches a lawyer, and turns
 * the Aprobada/Devuelta multi-select into the hidden estado value. cambiaSelectedRecord decides
 * which buttons are usable from the row's id_cierre_persuasivo and no_proceso attributes, and each
 * eventoBoton method passes the stored row with INICIALIZAR to its own child.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;
import net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo.DetalleNotificacionArchivarTR;

public class CabeceraCierrePersuasivoTR extends FiltroGeneralTR{
	private final String titulo_reporte = "Archivar Cobro Persuasivo";
	private CcTextItem nombre_reporte;
	/**
	 * Row last passed to cambiaSelectedRecord, or null; each eventoBoton method hands it to its
	 * child.
	 */
	private ListGridRecord record;
	DetalleCierrePersuasivoTR detalleCierreTR;
	DetalleAutoCierreTR detalleAutoCierreTR;
	DetalleEstadoCierrePersuasivo detalleEstadoCierreTR;
	DetalleNotificacionArchivarTR detalleNotificacionArchivarTR;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTipoDocumento id_tipo_documento;
	private CcTextItem no_auto;
	private CcTextItem no_auto_null;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogadoCBR id_abogado;
	String num_doc;
	private CcTextItem estado;
	private SelectItem estadoCompleto;
	
	/**
	 * Display names for the two choices of the estado multi-select; the changed handler in init
	 * matches them as substrings of the selection text.
	 */
	protected enum Estados {
		APROBADA("Aprobada"), NOAPROBADA("Devuelta");
		private String nombre;

		Estados(String name) {
			this.nombre = name;
		}

		public String getNombre() {
			return nombre;
		}
	}
	public CabeceraCierrePersuasivoTR() {
		// init dereferences items created in generarFilterItems, including estadoCompleto, so
		// those items must exist before it runs.
		super(AvocaConocimientoDS.getInstance(), true);
		init();
	}
	
	private void init() {
		// Each registered child belongs to one button: 1 closure, 2 auto, 3 notification, 4
		// archive detail.
		detalleCierreTR = new DetalleCierrePersuasivoTR();
		addTransaction(detalleCierreTR);
		
		detalleAutoCierreTR=new DetalleAutoCierreTR();
		addTransaction(detalleAutoCierreTR);

		detalleNotificacionArchivarTR=new DetalleNotificacionArchivarTR();
		addTransaction(detalleNotificacionArchivarTR);
		
		detalleEstadoCierreTR=new DetalleEstadoCierrePersuasivo();
		addTransaction(detalleEstadoCierreTR);
		
		setTitulo(titulo_reporte);
		getButton1().setTitle("Archivar Cobro");
		getButton1().setWidth(180);
		// All four buttons start disabled, and only cambiaSelectedRecord turns them on, row by
		// row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		
		getButton2().setVisible(true);
		getButton2().setTitle("Registrar Auto");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/add.png");
		
		getButton3().setVisible(true);
		getButton3().setTitle("Registrar Notificación");
		getButton3().setWidth(180);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/add.png");
		
		getButton4().setVisible(true);
		getButton4().setTitle("Detalle Archivo");
		getButton4().setWidth(180);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/view.png");
		// Hidden, but it stays in the form carrying the report title as its default.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);

		fecha_fin.setRequired(true);
		
		// Same lookup as the avoca screen. A matching active, non-coordinator lawyer is
		// preselected and locked. The initial filter is triggered from this callback.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0) {
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					id_abogado.setDisabled(true);
				} else {
					id_abogado.setDisabled(false);
				}
				// Initial filter run, made once the lawyer and state defaults are set.
				eventoFiltrarTransaction();
			}
		});
		
		// Redraws the form whenever this item's value changes.
		estadoCompleto.setRedrawOnChange(true);
		// The item fails validation whenever no option is selected, which backs up setRequired.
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
				// The two-name test must come first, because each single-name branch would also
				// match a selection holding both.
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
		// Preselects both options as the initial value of the multi-select.
		String[] estados = new String[] { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };
		estadoCompleto.setValues(estados);
		
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Oficios con No. Avoca");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Every button is turned off first so none stays enabled from the previous row; a null row
		// leaves them all off.
		record=listGridRecord;
		
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		if(listGridRecord == null){
			return;
		}
		
		// Notification and archive detail are available for any selected row.
		getButton3().enable();
		getButton4().enable();
		
		// Archive is enabled only while the row has no id_cierre_persuasivo, and the auto only
		// once it has one, so at most one of the two is on.
		if(listGridRecord.getAttribute("id_cierre_persuasivo")==null) {
			getButton1().enable();	
		}
		
		if(listGridRecord.getAttribute("id_cierre_persuasivo")!=null) {
			getButton2().enable();	
		}
		// A non-null no_proceso overrides both. For example, a row with id_cierre_persuasivo and
		// no_proceso set ends with only buttons 3 and 4 enabled.
		if(listGridRecord.getAttribute("no_proceso")!=null) {
			getButton1().disable();	
			getButton2().disable();	
		}
		
		
	}

	/**
	 * Empty body, so the inherited behaviour of this method does not run for this screen.
	 */
	@Override
	public void actualizarEstadoItem() {
		
	}


	@Override
	protected void eventoBoton1() {
		// Each button handler stores the selected row and the INICIALIZAR action, then invokes its
		// own child transaction.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleCierreTR);
	}
	
	@Override
	protected void eventoBoton2() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleAutoCierreTR);
	}
	@Override
	protected void eventoBoton3() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleNotificacionArchivarTR);
	}
	@Override
	
	protected void eventoBoton4() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleEstadoCierreTR);
	}
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		// Required date pair bounding the filter range; validarRangoFechas links the two for range
		// validation.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Avoca", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Avoca", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);
		
		no_auto= new CcTextItem("no_auto", "No Auto");
		no_auto.setWidth(150);
		// Only digit key presses are accepted.
		no_auto.setKeyPressFilter("[0-9]");
		no_auto.setTextAlign(Alignment.RIGHT);
		no_auto.setOnClickClear(true);
		
		// Hidden item that always sends the literal NOT NULL under the no_auto_null name with the
		// filter.
		no_auto_null=new CcTextItem("no_auto_null","no_auto_null");
		no_auto_null.setDefaultValue("NOT NULL");
		no_auto_null.setVisible(false);
		
		titulo = new CcTituloMinero(true);
		par = new CcPar();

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

		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		// A click clears the chosen lawyer and the attribute filters, then re-fetches the options,
		// so an earlier choice does not narrow the list.
		id_abogado.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();

			}
		});
		String[] estados = new String[] { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };
		// Multi-pick list over the two Estados names; init attaches its validator, its changed
		// handler and its initial values.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// A click empties the selection, and the required check then fails until at least
				// one option is chosen again.
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);
		// Hidden; its value is set only by the changed handler on estadoCompleto and is sent under
		// the name estado.
		estado = new CcTextItem("estado", "Activos");
		estado.setVisible(false);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin,id_tipo_documento,no_auto,no_auto_null, titulo, par, numero_remision,
				numero_correpondencia, id_abogado, estadoCompleto, estado };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns the same date item instances used in the filter form.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
