/*
 * Defines a report screen built on FiltroGeneralTR over the InfInvestigacionBienesDS data source.
 * Its filter form takes a required date range plus optional document type, auto number,
 * CcTituloMinero, Par, reception number, lawyer and entity items. The constructor hands the data
 * source to the base class and then runs init, which configures items already built by
 * generarFilterItems. Besides filtering, the only visible action is Button5. It is enabled for
 * rows carrying an adjunto and opens a file/list.json download URL built from the current date
 * criteria and that attachment name.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfInvestigacionBienesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcEntidadIB;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeInvestigacionBienesTR extends FiltroGeneralTR {

	/**
	 * Serves as the screen title and as the value of the hidden nombre_reporte item.
	 */
	private String titulo = "Informe Investigación de Bienes";

	private CcTextItem nombre_reporte;
	CcPar par;
	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	CcTituloMinero titulo_minero;
	
	CcTipoDocumento id_tipo_documento;
	
	CcAbogado  id_abogado;
	CcEntidadIB id_entidad;
  
	
 	private CcTextItem numero_remision;
 	private CcTextItem no_auto ;

	/**
	 * Holds the last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	public InformeInvestigacionBienesTR() {
		super(InfInvestigacionBienesDS.getInstance());
		init();
	}

	/**
	 * Hides buttons 1 to 4 and sets Button5 up as a disabled download. The items it configures are
	 * created in generarFilterItems, so that method must have run before this one.
	 */
	private void init() {
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		getFiltrarButton().setVisible(true);

		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
		getButton5().disable();

		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		setTitulo(titulo);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord r) {
		this.record = r;
		if (r == null) {
			getButton5().disable();
		} else {

			if (r.getAttribute("adjunto") == null) {
				getButton5().disable();
			} else {
				getButton5().enable();
			}

		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);

		titulo_minero= new CcTituloMinero();
		titulo_minero.setOnClickClear(true);
		
		par=new CcPar();
		par.setTitle("Par");
		par.setOnClickClear(true);

		id_tipo_documento=new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Envio", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Envio", false, true);

	 
		numero_remision = new CcTextItem("numero_remision","No. Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
 
		no_auto = new CcTextItem("no_auto", "No Auto");
		no_auto.setWidth(150);
		no_auto.setKeyPressFilter("[0-9]");
		no_auto.setTextAlign(Alignment.RIGHT);
		no_auto.setOnClickClear(true);
 
	
		id_abogado = new CcAbogado();
		id_abogado.setTitle("Abogado");				
		id_abogado.setOnClickClear(true);
	 
		id_entidad = new CcEntidadIB();
		id_entidad.setTitle("Entidad Investigadora de Bienes");
		id_entidad.setOnClickClear(true);
		
		
		FormItem[] result = { nombre_reporte, fecha_ini, fecha_fin,id_tipo_documento, no_auto
				,titulo_minero,par, numero_remision, id_abogado, id_entidad };
		return result;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] result = { fecha_ini, fecha_fin };
		return result;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_investiga_bienes";
	}

	@Override
	protected void eventoBoton5() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String key : cri.getAttributes()) {
			// Criterion values are concatenated as they come; only the file name below goes
			// through encodeQueryString.
			url += "&" + key + "=" + cri.getAttribute(key);
		}

		url += "&funcionalidad=investigacion&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfInvestigacionBienesDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}
	

}
