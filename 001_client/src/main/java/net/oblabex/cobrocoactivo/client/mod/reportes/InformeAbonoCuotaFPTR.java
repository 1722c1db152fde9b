/*
 * A read-only query screen over InfAbonoCuotaDS for installment payments, with report service
 * "inf_abono_cuota". It filters by a required date range plus an optional process number, mining
 * title and year. Buttons 1 to 4 are hidden and selecting a row only stores it, so this screen
 * offers no action on a single row.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfAbonoCuotaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeAbonoCuotaFPTR extends FiltroGeneralTR {
	private String titulo="Consulta de Registro de Abonos";
	private CcTextItem nombre_reporte;
	CcTextItem no_proceso;
	private ListGridRecord record;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcTituloMinero titulom;
	private CcAnho id_anhos;
	


	public InformeAbonoCuotaFPTR() {
		super(InfAbonoCuotaDS.getInstance());
		init();
		
	}

	/**
	 * Reads the items built in generarFilterItems, so that method must run first. The year
	 * selector is cleared so no year filter applies by default.
	 */
	private void init() {
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getFiltrarButton().setVisible(true);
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
		// The selection is kept in record, but nothing on this screen reads it.
		this.record = record;
		if (record == null) {
			return;
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setValue(titulo);
        this.nombre_reporte.setVisible(false);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Cuota", false, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Cuota", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulom = new CcTituloMinero();
		titulom.setOnClickClear(true);
		// The item's form name is "no_resolucion", so the process number is filtered under that
		// key and not under no_proceso.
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
		// Returns only the two date items, for the inherited code that handles date filters.
		FormItem[] fields = new FormItem[] {fecha_ini,fecha_fin};
		return fields;
	}

	@Override
	protected String defineServicioJasper() {
		return "inf_abono_cuota";
	}
}
