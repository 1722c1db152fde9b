/*
 * Builds the seizure report filter screen on FiltroGeneralTR, bound to InfSecuestroDS and the
 * jasper service inf_secuestro. generarFilterItems runs inside the superclass constructor and
 * builds a hidden report name, a required seizure date range, reception and correspondence
 * numbers, and a mining title picker. init then hides buttons 1 to 4 and turns button 5 into a
 * disabled download button. cambiaSelectedRecord enables it for rows with an adjunto value, and
 * eventoBoton5 opens the file listing URL for that attachment with funcionalidad=secuestro.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfSecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeSecuestroTR extends FiltroGeneralTR {

	private String titulo = "Informe de Secuestro MC";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	CcTituloMinero titulom;
	CcTextItem numero_correpondencia;

	private CcTextItem numero_remision;

	private ListGridRecord record;

	public InformeSecuestroTR() {
		super(InfSecuestroDS.getInstance());
		init();
	}

	/**
	 * Relies on the items built during super(). titulo was still null when generarFilterItems set
	 * it as the value, so the default is applied here once the field initializer has run.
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

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Secuestro", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Secuestro", false, true);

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

		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, numero_remision, numero_correpondencia, titulom };
	}
	
	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] {fecha_ini, fecha_fin};
	}
	
	@Override
	protected String defineServicioJasper() {
		return "inf_secuestro";
	}
	
	@Override
	protected void eventoBoton5() {
		// The base is service_url plus file/list.json plus getAdicionalesSF. Each attribute of the
		// criteria built from the form and the two date items is then appended as &name=value.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// Adds funcionalidad=secuestro and the encoded adjunto of the selected row, then opens the
		// URL in a new browser window.
		url = url + "&funcionalidad=secuestro&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfSecuestroDS.Fields.adjunto.toString())));
		com.google.gwt.user.client.Window.open(url, "", "");
	}
}
