/*
 * Committee minutes report over ComiteActaDS, filtered by a required date range and optional
 * minutes number, title and year. The attachment of the selected row can be downloaded. Filter
 * items are created in generarFilterItems and only configured by init, which the constructor calls
 * after super(). Button 5 is enabled only for rows with an adjunto value. Pressing it opens a
 * file/list.json request built from the current filters with funcionalidad=acta_comite.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteActaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeComiteActaTR extends FiltroGeneralTR {
	/**
	 * Assigned by a field initializer, so it holds its value only once the superclass constructor
	 * has finished.
	 */
	private String titulo = "Informe Comite de Acta";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;
	CcTextItem no_proceso;
	private CcAnho id_anhos;

	/**
	 * Latest row received by cambiaSelectedRecord, or null after the selection is cleared.
	 */
	private ListGridRecord record;

	public InformeComiteActaTR() {
		super(ComiteActaDS.getInstance());
		// init needs the filter items, so it runs only after super() has returned.
		init();
	}

	public void init() {
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFiltrarButton().setVisible(true);


		// Button 5 is turned into the attachment download and begins disabled.
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
		getButton5().disable();

		nombre_reporte.setVisible(false);
		// Re-sets the title as default once field initializers have run.
		nombre_reporte.setDefaultValue(titulo);


		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		setTitulo(titulo);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Stored first so a null selection also clears record.
		record = selectedRecord;

		if (selectedRecord == null) {
			getButton5().disable();
			return;
		}


		// Enabling depends on adjunto being present because eventoBoton5 sends it as the file
		// name.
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

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final", false, true);
		// The start and end date items are passed together to DateToolSH.validarRangoFechas right
		// after both are built.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);

		// Although the field is named no_proceso, the item's form name is no_acta and its title is
		// Número Comite.
		no_proceso = new CcTextItem("no_acta", "Número Comite");
		no_proceso.setWidth(150);
		no_proceso.setKeyPressFilter("[0-9]");
		no_proceso.setTextAlign(Alignment.RIGHT);
		no_proceso.setOnClickClear(true);

		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);

		// Hidden title item first, then dates, number, title and year.
		FormItem fi[] = { nombre_reporte, fecha_ini, fecha_fin, no_proceso, titulom, id_anhos };
		return fi;
	}

	@Override
	protected FormItem[] filterFechas() {
		// The date pair that mapDateToCriteria receives in eventoBoton5.
		FormItem fi[] = { fecha_ini, fecha_fin };
		return fi;
	}

	@Override
	protected String defineServicioJasper() {
		return "cbr_comite_acta";
	}

	@Override
	protected void eventoBoton5() {
		// Base is service_url, then the file listing endpoint, then the parameters from
		// getAdicionalesSF.
		String urlAnexo = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		// Each criteria attribute is added as &key=value, for example two pairs when both dates
		// are set.
		for (String key : cri.getAttributes()) {
			urlAnexo = urlAnexo + "&" + key + "=" + cri.getAttribute(key);
		}

		// The file name is query-encoded so spaces or & stay in one parameter; a missing value
		// becomes the text null.
		urlAnexo = urlAnexo + "&funcionalidad=acta_comite"
				+ "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ComiteActaDS.Fields.adjunto.toString())));
		Window.open(urlAnexo, "", "");

	}
}
