/*
 * Builds a filter screen for auction diligences on top of FiltroGeneralTR, bound to InfRemateDS
 * and the jasper service inf_remate. The superclass constructor calls generarFilterItems, which
 * builds a hidden report name, a required date range, reception and correspondence number filters
 * and a mining title picker. After that, init hides buttons 1 to 4 and sets up button 5 as an
 * attachment download. Selecting a grid row goes through cambiaSelectedRecord, which enables that
 * button only for rows with an attachment. eventoBoton5 then opens a file URL carrying the current
 * filter values.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfRemateDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeRemateTR extends FiltroGeneralTR {

	private String titulo = "Consulta de Diligencias de Remate";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	CcTituloMinero titulom;
	CcTextItem numero_correpondencia;
	private CcTextItem numero_remision;

	private ListGridRecord record;

	public InformeRemateTR() {
		super(InfRemateDS.getInstance());
		init();
	}

	/**
	 * Runs after super() returns, so the items made in generarFilterItems already exist. Field
	 * initializers run only after super(), so titulo was still null when nombre_reporte got its
	 * value, which is why the default is set again here.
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
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		if (this.record == null) {
			this.getButton5().disable();
		} else {
			if (listGridRecord.getAttribute("adjunto") == null) {
				this.getButton5().disable();
			} else {
				this.getButton5().enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final", false, true);

		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);

		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		

		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, numero_remision, numero_correpondencia,
				titulom };
	}
	
	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] {fecha_ini, fecha_fin};
	}
	
	@Override
	protected String defineServicioJasper() {
		return "inf_remate";
	}
	
	@Override
	protected void eventoBoton5() {
		// The URL is the service_url property plus file/list.json plus the extra parameters from
		// getAdicionalesSF. Every attribute of the criteria built from the form and its two date
		// items is then appended as &name=value.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// funcionalidad is fixed to remate. The file name comes from the adjunto field of
		// getSelectedRecord() and, unlike the criteria values, is run through
		// URL.encodeQueryString before the URL opens in a new browser window.
		url = url + "&funcionalidad=remate&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfRemateDS.Fields.adjunto.toString())));
		com.google.gwt.user.client.Window.open(url, "", "");
	}
}
