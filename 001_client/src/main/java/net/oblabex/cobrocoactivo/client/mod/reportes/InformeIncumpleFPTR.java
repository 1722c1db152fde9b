/*
 * Defines a report screen for FP incumplimiento records, built on the FiltroGeneralTR base class.
 * Its filter takes a required date range, range-checked, plus an optional process number, a
 * CcTituloMinero and a CcAnho. The constructor passes the InfIncumpleFPDS data source to the base
 * class and then runs init, which configures widgets that generarFilterItems has already created.
 * Selecting a row switches two actions. Button5 opens the row's attachment through the
 * file/list.json service. button8 asks the Jasper service for an interest PDF, but only for rows
 * whose tipo is Incumplimiento.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfIncumpleFPDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeIncumpleFPTR extends FiltroGeneralTR {

	/**
	 * Serves as the screen title and as the value of the hidden nombre_reporte filter item.
	 */
	private String titulo = "Informe de Incumplimiento y Terminación de FP";

	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;

	private CcDateItem fecha_fin;

	CcTituloMinero titulom;

	CcTextItem no_proceso;

	private CcAnho id_anhos;

	/**
	 * Holds the last row passed to cambiaSelectedRecord, or null when nothing is selected.
	 */
	private ListGridRecord record;
	/**
	 * An extra action button. It is built in generarFilterItems and added to the filter button
	 * layout in init, and it is not one of the returned form items.
	 */
	private IButton button8;

	public InformeIncumpleFPTR() {
		super(InfIncumpleFPDS.getInstance());
		init();
	}

	/**
	 * Hides buttons 1 to 4, turns Button5 into a disabled attachment download and wires button8.
	 * Every field it touches is set only in generarFilterItems, so that method must have run first
	 * or these calls throw a NullPointerException.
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
		// Stays disabled until cambiaSelectedRecord sees a row with a non-null adjunto attribute.
		getButton5().disable();

		button8.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				eventoBoton8();

			}
		});
		getFilterButtonLayout().addMember(button8);

		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Starts the year item with no value.
		id_anhos.clearValue();
		setTitulo(titulo);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord r) {
		this.record = r;
		if (r == null) {
			getButton5().disable();
			button8.disable();
		} else {

			if (r.getAttribute("adjunto") == null) {
				getButton5().disable();
			} else {
				getButton5().enable();
			}
			 
				// Putting the literal first means a row with no tipo attribute yields false
				// instead of throwing.
				if ("Incumplimiento".equals(record.getAttributeAsString("tipo"))) {
					button8.enable();
				} else {
					button8.disable();
				}
		 
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Incumplimiento", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Incumplimiento", false, true);

		// Links the two date items so their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);

		no_proceso = new CcTextItem("no_resolucion", "Número Proceso");
		no_proceso.setWidth(150);
		// The process number accepts only digit keystrokes and is right-aligned.
		no_proceso.setKeyPressFilter("[0-9]");
		no_proceso.setTextAlign(Alignment.RIGHT);
		no_proceso.setOnClickClear(true);

		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);
		
		button8 = new IButton();
		button8.setTitle("Inf. Intereses FP");
		button8.setWidth(150);
		button8.setIcon("./buttons/pdf.png");
		button8.setDisabled(true);
		button8.setVisible(true);

		FormItem[] result = { nombre_reporte, fecha_ini, fecha_fin, no_proceso, titulom, id_anhos };
		return result;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] result = { fecha_ini, fecha_fin };
		return result;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_incumple_fp";
	}

	@Override
	protected void eventoBoton5() {
		// Builds the download URL from the same date criteria as the current filter, then adds the
		// selected row's attachment name. Values are URL-encoded before being appended.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		// Each criterion becomes one query pair. Criteria holding fecha_ini and fecha_fin add
		// "&fecha_ini=…&fecha_fin=…" in the order getAttributes returns them.
		for (String key : cri.getAttributes()) {
			url += "&" + key + "=" + URL.encodeQueryString(String.valueOf(cri.getAttribute(key)));
		}

		url += "&funcionalidad=incumple_fp&file_name="
				+ URL.encodeQueryString(getSelectedRecord().getAttributeAsString(InfIncumpleFPDS.Fields.adjunto.toString()));

		// The empty name and feature strings open the download in a new browser window.
		Window.open(url, "", "");

	}

	/**
	 * Sends the selected row's id_tabla as id_incumple_fp, together with a fixed report title, and
	 * asks for inf_incumple_fp_interes in PDF format. The button that calls this is enabled only
	 * when the selected row's tipo is Incumplimiento.
	 */
	protected void eventoBoton8() {
		String nombre_reporte = "Intereses Incumplimiento FC";
		Record r = new Record();
		r.setAttribute("id_incumple_fp", getSelectedRecord().getAttributeAsString(InfIncumpleFPDS.Fields.id_tabla.toString()));
		r.setAttribute("nombre_reporte", nombre_reporte);
		jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_incumple_fp_interes", r);
	}

}
