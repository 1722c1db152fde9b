/*
 * A query screen over InfApruebaRemateDS for auction approvals, with report service
 * "inf_aprueba_remate". It filters by a required date range, a reception number, a correspondence
 * number and a mining title. Button 5 downloads the selected row's attachment and is enabled only
 * while that row has an "adjunto" value. eventoBoton5 opens a file/list.json URL built from the
 * service base, the filter criteria and the encoded file name.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeApruebaRemateTR extends FiltroGeneralTR {
	private String titulo="Consulta Aprobaciones de Remate";
	private CcTextItem nombre_reporte, numero_remision;
	CcTextItem numero_correpondencia;
	private ListGridRecord record;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;


	public InformeApruebaRemateTR() {
		super(InfApruebaRemateDS.getInstance());
		init();
		
	}

	/**
	 * Button 5 starts disabled until a row with an attachment is selected. The items used here
	 * must already exist from generarFilterItems.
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
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Auto", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Auto", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulom = new CcTituloMinero(true);
		// Both number filters accept only digit keystrokes, are right-aligned and clear on click.
		// They are sent under the keys "numero_remision" and "numero_correpondencia".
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
		FormItem[] fields = new FormItem[] {nombre_reporte,fecha_ini,fecha_fin, numero_remision, numero_correpondencia, titulom };
		return fields;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] fields = new FormItem[] {fecha_ini,fecha_fin};
		return fields;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_aprueba_remate";
	}

	@Override
	protected void eventoBoton5() {
		// The base is service_url plus "file/list.json" and the getAdicionalesSF parameters. Each
		// criteria attribute is then appended as "&name=value" without encoding.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        // Builds the criteria from the filter form and the two date items from filterFechas, so
        // the required dates are part of the download request.
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), this.filterFechas());
        for (String s : cri.getAttributes()) {
             url = url + "&" + s + "=" + cri.getAttribute(s);
        }
		// Differs from the FP resolution screen only in funcionalidad=aprueba_remate and in the
		// field enum used to read adjunto. The file name is query-encoded, and the selection is
		// read without a null check, which relies on button 5's enabled state.
		url = url + "&funcionalidad=aprueba_remate&file_name=" + URL.encodeQueryString(String.valueOf(this.getSelectedRecord().getAttributeAsString(InfApruebaRemateDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
 	}

}
