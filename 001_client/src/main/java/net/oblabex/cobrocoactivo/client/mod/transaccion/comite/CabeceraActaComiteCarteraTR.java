/*
 * Builds a filter screen over ComiteCarteraDS whose grid rows lead, through the first button, to
 * the DetalleActaComiteCarteraTR child for the selected row. generarFilterItems creates the filter
 * fields, and init then configures them and hides every button but the first. At start-up, the
 * document number in the nitocc application property is looked up among lawyers. On a match the
 * lawyer filter is fixed and locked before the first filtering; otherwise filtering runs with the
 * field left open.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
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

public class CabeceraActaComiteCarteraTR extends FiltroGeneralTR {

	/**
	 * Row last passed to cambiaSelectedRecord, or null when nothing is selected; the first button
	 * hands it to the child.
	 */
	private ListGridRecord record;

	/**
	 * Child transaction, registered in init and opened by eventoBoton1.
	 */
	DetalleActaComiteCarteraTR detalleComiteTR;

	private final String titulo_reporte = "Registro Acta Comite Cartera";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	/**
	 * Read directly by ClearNoComiteClickHandler.
	 */
	CcTextItem no_comite;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	/**
	 * Read directly by AbogadoFetchCallback and by the two lawyer click handlers.
	 */
	CcAbogadoCBR id_abogado;

	String num_doc;

	public CabeceraActaComiteCarteraTR() {
		super(ComiteCarteraDS.getInstance(), true);
		init();
	}

	/**
	 * Dereferences filter items that only generarFilterItems assigns, so those items must exist
	 * before this runs or each call throws a NullPointerException.
	 */
	private void init() {

		detalleComiteTR = new DetalleActaComiteCarteraTR();
		addTransaction(detalleComiteTR);

		setTitulo(titulo_reporte);

		getButton1().setTitle("Registro Acta de Comite");
		getButton1().setWidth(180);
		// Starts disabled; cambiaSelectedRecord enables it once a row is selected.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);

		getButton4().setVisible(false);

		// Hidden, but it still carries the report title as its default value.
		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);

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

					// If several rows match, only the first one's id is used; the field is locked
					// before filtering starts.
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					id_abogado.setDisabled(true);
					eventoFiltrarTransaction();

				} else {

					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);

				}
			}
		});

	}

	/**
	 * Pairs each state with its label: APROBADA shows as "Aprobada" and NOAPROBADA as "Devuelta".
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

	@Override
	protected ListGridSH defineAdminGrid() {
		// Keeps the grid built by the superclass and only retitles it.
		final ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Comite Cartera");
		return grid;
	};

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		// Every button is enabled first; a null row then disables buttons one to three again,
		// leaving four and five enabled.
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			return;
		}
	}

	@Override
	protected void eventoBoton1() {
		// Passes the selected row and the INICIALIZAR action to the child before invoking it;
		// record is not null here because the button is disabled without a selection.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleComiteTR);

	}

	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Comite", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Comite", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulo = new CcTituloMinero(true);

		par = new CcPar();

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

		no_comite = new CcTextItem("no_comite", "No. Comite");
		no_comite.setWidth(150);
		no_comite.setKeyPressFilter("[0-9]");
		no_comite.setTextAlign(Alignment.RIGHT);
		no_comite.setOnClickClear(true);

		final FormItem[] array = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, titulo, par, numero_remision,
				numero_correpondencia, id_abogado, no_comite };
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

}
