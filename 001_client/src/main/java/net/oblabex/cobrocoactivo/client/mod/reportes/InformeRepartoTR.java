/*
 * Builds the distribution report filter screen on FiltroGeneralTR, bound to InformeRepartoDS and
 * its JASPER_NAME service. generarFilterItems runs from the superclass constructor and creates the
 * date range, lawyer, title, number and boolean filters, plus a multi-select offering Aprobada and
 * Devuelta. init then wires that select to the hidden id_estado item, which holds the state code
 * placed in the filter form. Button 5 downloads the adjunto_remis attachment of the selected row
 * with funcionalidad=aprobacion and is enabled only while such a row is selected.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeRepartoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeRepartoTR extends FiltroGeneralTR {

	private String titulo = "Informe de Reparto";
	private CcTextItem nombre_reporte;

	private ListGridRecord record;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo_minero;
	private CcTextItem numero_remision;
	private CcTextItem radicado;
	private CcPar par;

	private BooleanItem estado;
	private CcAbogado id_abogado;
	private CcTextItem id_estado;
	private SelectItem estadoCompleto;
	
	
	/**
	 * Display names of the two options of estadoCompleto; the changed handler in init matches the
	 * selected text against these names.
	 */
	protected enum Estados {

		APROBADA("Aprobada"), NOAPROBADA("Devuelta");;

		private String nombre;

		Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

	}
	public InformeRepartoTR() {
		super(InformeRepartoDS.getInstance());
		init();
	}

	/**
	 * Must run after super(), because it configures items that only exist once generarFilterItems
	 * has run.
	 */
	private void init() {
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFiltrarButton().setVisible(true);

		getButton5().setVisible(true);
		getButton5().disable();
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Descargar Adjunto");
		
		
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		setTitulo(titulo);

		estadoCompleto.setRedrawOnChange(true);
		// Fails whenever nothing is picked in the multi-select, so validation rejects an empty
		// state selection.
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				if (estadoCompleto.getValues().length == 0) {
					return false;
				} else {
					return true;
				}
			}
		};
		estadoCompleto.setValidators(val);
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String estadoTemp = estadoCompleto.getValueAsString();

				if (estadoTemp.contains(Estados.APROBADA.getNombre())
						&& estadoTemp.contains(Estados.NOAPROBADA.getNombre())) {
					id_estado.setValue(Estado.TODOS.getEstado());
				} else if (estadoTemp.contains(Estados.APROBADA.getNombre())) {
					id_estado.setValue(Estado.TRUE.getEstado());
				} else if (estadoTemp.contains(Estados.NOAPROBADA.getNombre())) {
					id_estado.setValue(Estado.FALSE.getEstado());
				} else {
					id_estado.setValue("");
				}
			}
		});

		// Preselects both states, so the select starts out passing its validator.
		estadoCompleto.setValues(Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre());
		
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		if (this.record == null) {
			this.getButton5().disable();
		} else {
			if (listGridRecord.getAttribute("adjunto_remis") == null) {
				this.getButton5().disable();
			} else {
				this.getButton5().enable();
			}
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Reparto", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Reparto", false, true);

		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");
		id_abogado.setOnClickClear(true);
		
		titulo_minero = new CcTituloMinero();

		// Titled Radicado but named numero_correpondencia, so its value enters the form under that
		// name.
		radicado = new CcTextItem("numero_correpondencia", "Radicado");
		radicado.setWidth(150);
		radicado.setKeyPressFilter("[0-9]");
		radicado.setTextAlign(Alignment.LEFT);
		radicado.setOnClickClear(true);
		
		par = new CcPar();
		par.setColSpan(4);
	
		// Starts as true; it is a separate filter from the approval state held in id_estado.
		estado = new BooleanItem("estado", "Abogados Vigentes");
		estado.setValue(true);
		
		// Construccion select de estado COMPLETO
		String[] selectEstadoCompleto = { Estados.APROBADA.getNombre(), Estados.NOAPROBADA.getNombre() };

		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("selecEstado", "Estado", selectEstadoCompleto,
				null);
		// Every click on the select clears its current choice, so the states are picked again from
		// empty, and the validator rejects leaving it that way.
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Campo oculto con el estado elegido en el select
		id_estado = new CcTextItem("id_estado", "Activos");
		id_estado.setVisible(false);
		
		
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		// init runs right after this method and dereferences these items, so each one it uses must
		// be created here.
		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, id_abogado, titulo_minero, numero_remision,
				radicado, par,estado, estadoCompleto, id_estado};
	}
	
	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] {fecha_ini, fecha_fin};
	}
	
	@Override
	protected String defineServicioJasper() {
		return InformeRepartoDS.getInstance().JASPER_NAME;
	}
	
	@Override
	protected void eventoBoton5() {
		// The base is service_url, then file/list.json, then getAdicionalesSF; each criterion
		// mapped from the form and its date items follows as &name=value.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// Uses funcionalidad=aprobacion and the encoded adjunto_remis of the selected row as the
		// file name.
		url = url + "&funcionalidad=aprobacion&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString("adjunto_remis")));
		com.google.gwt.user.client.Window.open(url, "", "");
	}

}
