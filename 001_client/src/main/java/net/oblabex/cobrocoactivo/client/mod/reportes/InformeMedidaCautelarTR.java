/*
 * Defines an embargo report screen built on FiltroGeneralTR over the InfMedidaCautelarDS data
 * source. Its filter takes a required, range-checked embargo date pair plus an optional reception
 * number, correspondence number and CcTituloMinero. The constructor hands the data source to the
 * base class and then runs init, which configures items already created by generarFilterItems. A
 * selected row with an adjunto enables Button5. Button5 opens a file/list.json URL built from the
 * date criteria, funcionalidad=medida_cautelar and the encoded attachment name.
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
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfMedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeMedidaCautelarTR extends FiltroGeneralTR {

	/**
	 * Serves as the screen title and as the value of the hidden nombre_reporte item.
	 */
	private String titulo = "Informe de Embargo MC";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	CcTituloMinero titulom;

 	CcTextItem numero_correpondencia;
	private CcTextItem numero_remision;


	/**
	 * Holds the last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;

	public InformeMedidaCautelarTR() {
		super(InfMedidaCautelarDS.getInstance());
		init();
	}

	/**
	 * Hides buttons 1 to 4 and prepares a disabled download button. The items it uses come from
	 * generarFilterItems, so that method must have run first.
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

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Embargo", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Embargo", false, true);

		// Links the two date items so their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);

		numero_remision = new CcTextItem("numero_remision","Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);

 
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		 

		FormItem[] result = { nombre_reporte, fecha_ini, fecha_fin, numero_remision, numero_correpondencia,titulom };
		return result;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] result = { fecha_ini, fecha_fin };
		return result;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_medida_cautelar";
	}

	@Override
	protected void eventoBoton5() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String key : cri.getAttributes()) {
			// Criterion values are concatenated as they come, and only the file name goes through
			// encodeQueryString.
			url += "&" + key + "=" + cri.getAttribute(key);
		}

		url += "&funcionalidad=medida_cautelar&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfMedidaCautelarDS.Fields.adjunto.toString())));

		Window.open(url, "", "");

	}

}
