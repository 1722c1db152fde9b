/*
 * A query screen over InfApruebaFPDS for FP resolutions, with report service "inf_aprueba_fp". It
 * filters by a required date range and an optional process number, mining title and year. Button 5
 * downloads the selected row's attachment. cambiaSelectedRecord enables it only when the row has
 * an "adjunto" value. eventoBoton5 builds a file/list.json URL from the service base, the filter
 * criteria and the file name, then opens it in a new browser window.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfApruebaFPDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeApruebaFPTR extends FiltroGeneralTR {
	private String titulo="Consulta de Resoluciones de FP";
	private CcTextItem nombre_reporte;
	CcTextItem no_proceso;
	private ListGridRecord record;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;
	private CcAnho id_anhos;
	

	public InformeApruebaFPTR() {
		super(InfApruebaFPDS.getInstance());
		init();
		
	}

	/**
	 * Button 5 starts disabled because no row is selected yet. The items read here must already
	 * exist from generarFilterItems.
	 */
	private void init() {
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getFiltrarButton().setVisible(true);
		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./icon/download.png");
		this.getButton5().setWidth(150);
		this.getButton5().setTitle("Descargar Adjunto");
		this.getButton5().disable();
		nombre_reporte.setVisible(false);
		this.nombre_reporte.setDefaultValue(titulo);
		this.fecha_ini.updateFirstDay();
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		this.id_anhos.clearValue();
		this.setTitulo(titulo);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		if (record == null) {
			this.getButton5().disable();
			return;
		}
		if (record.getAttribute("adjunto") == null) {
			this.getButton5().disable();
		} else {
			this.getButton5().enable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setValue(titulo);
        this.nombre_reporte.setVisible(false);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Resolución", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Resolución", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);
		// Labelled as a process number, but filtered under the key "no_resolucion".
		no_proceso = new CcTextItem("no_resolucion", "Número Proceso");
		no_proceso.setWidth(150);
		no_proceso.setKeyPressFilter("[0-9]");
		no_proceso.setTextAlign(Alignment.RIGHT);
		no_proceso.setOnClickClear(true);
		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);
		FormItem[] fields = new FormItem[] {nombre_reporte,fecha_ini,fecha_fin,no_proceso,titulom,id_anhos };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fields = new FormItem[] {fecha_ini,fecha_fin};
		return fields;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_aprueba_fp";
	}

	@Override
	protected void eventoBoton5() {
		// The URL is built as service_url, then "file/list.json", then the extra parameters from
		// getAdicionalesSF. After that come one "&name=value" pair per criteria attribute, then
		// funcionalidad and file_name.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        // Criteria come from the filter form together with the date items returned by
        // filterFechas. Their values are appended as they are, and only file_name goes through
        // URL.encodeQueryString.
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), this.filterFechas());
        for (String s : cri.getAttributes()) {
             url = url + "&" + s + "=" + cri.getAttribute(s);
        }
		// Encoding the attachment name keeps characters such as spaces or "&" from splitting the
		// query string. The selected row is read directly, which relies on button 5 being enabled
		// only when a row has an adjunto.
		url = url + "&funcionalidad=aprueba_fp&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(InfApruebaFPDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
 	}

}
