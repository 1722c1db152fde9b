/*
 * Report screen that lists InfAvocaConocimientoDS records filtered by a required avoca date range
 * and by optional document type, auto number, title, par, reception number and lawyer. It also
 * lets the user download the attachment of the selected row. The filter item fields are assigned
 * only in generarFilterItems, and init dereferences them, so that override has to have run by the
 * time the constructor calls init. Selecting a row switches button 5 on or off according to its
 * adjunto attribute. Pressing button 5 turns the current filters into a file/list.json request
 * opened in a new window.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfAvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeAvocaConocimientoTR extends FiltroGeneralTR {
	/**
	 * Screen title, also stored as the value of the hidden nombre_reporte item; as a field
	 * initializer it is assigned only after the superclass constructor returns.
	 */
	private String titulo = "Informe Avoca Conocimiento";
	private CcTextItem nombre_reporte;

	CcPar par;

	private CcDateItem fecha_ini;
	//Seccion de Avoca
	private CcDateItem fecha_fin;
	CcTituloMinero titulo_minero;
	CcTipoDocumento id_tipo_documento;
	CcAbogado id_abogado;

	private CcTextItem numero_remision;

	private CcTextItem no_auto;

	/**
	 * Last row handed to cambiaSelectedRecord; it becomes null again when the selection is
	 * cleared.
	 */
	private ListGridRecord record;

	public InformeAvocaConocimientoTR() {
		// init must come after super() because it uses the filter items that generarFilterItems
		// created.
		super(InfAvocaConocimientoDS.getInstance());
		init();
	}

	private void init() {
		// Only the filter button and button 5 stay visible; the four other generic buttons are
		// hidden.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFiltrarButton().setVisible(true);

		// Button 5 is repurposed as the attachment download and starts disabled until a row with
		// an adjunto value is selected.
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
		getButton5().disable();

		nombre_reporte.setVisible(false);
		// Re-applies the title as default here, where field initializers have already run, so the
		// hidden item holds it even if the item was built while titulo was still null.
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini.updateFirstDay();
		// Both dates are required, so form validation fails while either one is empty.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);


		setTitulo(titulo);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Stored before the null check so that clearing the selection also resets record.
		record = selectedRecord;

		if (selectedRecord == null) {
			getButton5().disable();
			return;
		}

		// The button is enabled only when the row carries an adjunto value, which eventoBoton5
		// sends as file_name; a row whose adjunto is null keeps it disabled.
		if (selectedRecord.getAttribute("adjunto") == null) {
			getButton5().disable();
		} else {
			getButton5().enable();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);


		//FILTROS

		titulo_minero = new CcTituloMinero();
		titulo_minero.setOnClickClear(true);

		par = new CcPar();
		par.setTitle("Par");
		par.setOnClickClear(true);


		id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);


		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Avoca", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Avoca", false, true);


		numero_remision = new CcTextItem("numero_remision", "No. Recepción");
		numero_remision.setWidth(150);
		// Keystrokes other than the digits 0-9 are dropped, so only numeric text can be typed.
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


		// The hidden title item comes first, followed by the two dates and then the optional
		// filters.
		FormItem fi[] = {nombre_reporte,fecha_ini,fecha_fin, id_tipo_documento,no_auto,titulo_minero,par,numero_remision,id_abogado };

		return fi;

	}
	@Override
	protected void eventoBoton5() {
		// The base address comes from the service_url application property, followed by the file
		// listing endpoint and the extra parameters supplied by getAdicionalesSF.
		String urlAnexo = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		// Each criteria attribute is appended as &key=value, so with both dates filled in two
		// pairs are added, in the order getAttributes yields them.
		for (String key : cri.getAttributes()) {
			urlAnexo = urlAnexo + "&" + key + "=" + cri.getAttribute(key);
		}
		// avoca_auto selects the file area. Only the file name goes through encodeQueryString, so
		// a space or & inside it stays within one parameter. String.valueOf turns a missing value
		// into the text null.
		urlAnexo = urlAnexo + "&funcionalidad=avoca_auto&file_name="
		+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfAvocaConocimientoDS.Fields.adjunto.toString())));
		// The download is a plain GET with every filter in the query string, opened in a new
		// browser window.
		Window.open(urlAnexo, "", "");

	}
	@Override
	protected FormItem[] filterFechas()
	{
		// These are the date items that eventoBoton5 passes to mapDateToCriteria together with the
		// whole filter form.
		FormItem fi[]= {fecha_ini,fecha_fin};
		return fi;
	}


    /**
     * Nombre del servicio para el reporte en cuestion
     */
    @Override
	protected String defineServicioJasper(){
    	return "inf_avoca_conocimiento";
    }


}
