/*
 * Committee portfolio report over ComiteCarteraDS, filtered by a required date range and optional
 * committee number, title and year. Unlike the other committee reports, it offers no attachment
 * download: button 5 is configured and then hidden, and eventoBoton5 is not overridden. The filter
 * items are created in generarFilterItems, and init, called after super(), configures them.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeComiteCarteraTR extends FiltroGeneralTR {
	private String titulo = "Informe Comite Cartera";
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;
	CcTextItem no_proceso;
	private CcAnho id_anhos;

	/**
	 * Receives each selection from cambiaSelectedRecord, null when the selection is cleared.
	 */
	private ListGridRecord record;

	public InformeComiteCarteraTR() {
		super(ComiteCarteraDS.getInstance());
		// Runs after super() so that the filter items already exist.
		init();
	}

	public void init() {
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
		// This final call leaves button 5 hidden, so the icon, title and disabled state set just
		// above have no visible effect.
		getButton5().setVisible(false);

		nombre_reporte.setVisible(false);
		// Applies the title as default after field initializers have run.
		nombre_reporte.setDefaultValue(titulo);


		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		// Both dates must be filled in for the form to validate.
		fecha_fin.setRequired(true);

		setTitulo(titulo);

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// The method only records the selection; no button state depends on it here.
		record = selectedRecord;

		if (selectedRecord == null) {
			return;
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final", false, true);
		// The two date items are passed to DateToolSH.validarRangoFechas as soon as both are
		// built.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);


		// The form name no_comite differs from the field name no_proceso; the item still accepts
		// only digits.
		no_proceso = new CcTextItem("no_comite", "Número Comite");
		no_proceso.setWidth(150);
		no_proceso.setKeyPressFilter("[0-9]");
		no_proceso.setTextAlign(Alignment.RIGHT);
		no_proceso.setOnClickClear(true);


		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);

		// Same layout as the other committee reports: hidden title, dates, number, title, year.
		FormItem fi[] = { nombre_reporte, fecha_ini, fecha_fin, no_proceso, titulom, id_anhos };
		return fi;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns a new array holding the two date items on every call.
		FormItem fi[] = { fecha_ini, fecha_fin };
		return fi;
	}

	@Override
	protected String defineServicioJasper() {
		return "cbr_comite_cartera";
	}

}
