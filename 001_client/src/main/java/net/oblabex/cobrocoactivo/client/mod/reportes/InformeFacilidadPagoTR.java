/*
 * Builds a report screen for payment facilities on top of the shared filter screen, backed by
 * InfFacilidadPagoDS, with the Jasper service inf_facilidad_pago. generarFilterItems creates the
 * filter fields and init then adjusts them, so init depends on those fields already being
 * assigned. The two dates are required and form a validated range; the process, auto, mining title
 * and year filters are optional.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfFacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeFacilidadPagoTR extends FiltroGeneralTR {

	
	private String titulo = "Informe de Facilidades de Pago";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;
	CcTextItem no_proceso;
	private CcTextItem no_auto;
	private CcAnho id_anhos;
	private ListGridRecord record;
	
		/**
		 * Calls init after the superclass constructor, which needs the filter items to exist.
		 */
		public InformeFacilidadPagoTR() {
		super(InfFacilidadPagoDS.getInstance());
		init();
	}
	
	private void init() {
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// Filtering is the only action button left visible; the four generic buttons are hidden.
		getFiltrarButton().setVisible(true);
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		// The start date is moved to the first day of a period, and the year filter starts empty.
		fecha_ini.updateFirstDay();
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		id_anhos.clearValue();
		setTitulo(titulo);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Only stores the selection. The null check returns but nothing follows, so null just
		// clears record.
		record = listGridRecord;
		if(listGridRecord==null) {
			return;
		}		
	}
		
	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte= new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setValue(titulo);
		nombre_reporte.setVisible(false);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial FP",false,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final FP",false,true);
		DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);
		// The label says Número Proceso, but the value is sent under no_resolucion.
		no_proceso= new CcTextItem("no_resolucion","Número Proceso");		
		no_proceso.setWidth(150);
		no_proceso.setKeyPressFilter("[0-9]");
		no_proceso.setTextAlign(Alignment.RIGHT);
		no_proceso.setOnClickClear(true);
		no_auto= new CcTextItem("no_auto","Número Auto");		
		no_auto.setWidth(200);
		no_auto.setKeyPressFilter("[0-9]");
		no_auto.setTextAlign(Alignment.RIGHT);
		no_auto.setOnClickClear(true);
		
		id_anhos = new CcAnho();
		id_anhos.setOnClickClear(true);
		
		// Array order sets the layout order of the filter fields.
		FormItem[] array = new FormItem[] {nombre_reporte,fecha_ini,fecha_fin,no_proceso,no_auto,titulom,id_anhos};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {		
		// Only the date pair is returned as the screen's date filters.
		FormItem[] array = new FormItem[] {fecha_ini,fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return "inf_facilidad_pago";
	}

}
