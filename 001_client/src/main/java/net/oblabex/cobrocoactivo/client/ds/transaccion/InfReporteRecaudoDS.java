/*
 * Describes the collection (recaudo) report grid, which joins grouped remission data, the debt
 * concept and its liquidated values, a payment facility and its planning into one row. Only three
 * fields are typed: a hidden integer key and two dates. The grid freezes nine columns on the left,
 * from the reception number through the facility date, and the planning and detail values scroll
 * to their right. Dates use the short European day-first format, and money columns share one
 * CellFormat. The shared instance is bound to the query module "inf_reporte_recaudo" with no
 * report template.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class InfReporteRecaudoDS extends BaseDataSource{

	/**
	 * The comment groups mark which part of the joined row each constant comes from, and each
	 * constant's name is the attribute key read by the field definitions and grid columns.
	 */
	public enum Fields {
		//liquida_concepto
		id_liquida_concepto,
		id_concepto_deuda,
		concepto_deuda,
		desc_debito_agrup,
		valor_capital_liq,
		valor_interes_liq,
		valor_abono_liq,
		saldo_liq,
		id_remision_titulo,
		cod_titulo_det_agrup,
		mineral_det_agrup,
		
	
		//v_remision_agrup							
		id_remision_titulo_agrup,
		no_remision_agrup,
		numero_remision_agrup,
		anho_remision_agrup,
		date_remision_agrup,
		id_abogado_agrup,
		num_doc_agrup,
		razon_soc_agrup,
		completo_agrup,
		
		//facilidad_pago
		id_facilidad_pago,
		fecha_facilidad,
		//Datos del Coactivo
		id_avoca_conoc,
		id_proceso_coactivo,
		estado_facilidad,
		incumplimiento,
		no_auto,
		fecha_avoca,
		no_proceso,
		id_anhos,
		fecha_proceso,
		//facilidad_pago_planifica
		id_planifica_fp,
		fecha_planificacion,
		tipo_cuota,
		numero_cuotas,
		descripcion_planificacion,
		valor_total,
		
		//Acuerdo de Pago
		cant_pagadas,
		dias,
		valor_int_corri,
		valor_total_detalle,
		
		//Consolidado
		valor_abono,
		valor_bruto,
		dias_mora,
		valor_int_corri_abono,
		valor_int_mora_abono,
		valor_abono_capital,
		depositos_judiciales,
		
		
		saldo
		;
	} 
	
	// Singleton
	private static InfReporteRecaudoDS instance = null;

	/**
	 * Lazily creates the shared query instance on the first call; later calls return the same
	 * object.
	 */
	public static InfReporteRecaudoDS getInstance() {
		if (instance == null) {
			instance = new InfReporteRecaudoDS(TypeDS.QUERY, "inf_reporte_recaudo", null);
		}
		return instance;
	}
	
	
	public InfReporteRecaudoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		// no_remision_agrup is both the hidden integer primary key and, in the grid below, the
		// first visible column under "No. Recepción".
		f = new DataSourceField(Fields.no_remision_agrup.toString(), FieldType.INTEGER, "No Remision Agrup");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Only the two facility dates are typed as DATE; date_remision_agrup gets a date formatter
		// in the grid but no typed field here.
		f = new DataSourceField(Fields.fecha_facilidad.toString(), FieldType.DATE, "fecha_facilidad");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_planificacion.toString(), FieldType.DATE,  "fecha_planificacion");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the columns in display order, and reuses one CellFormat instance for every money
	 * formatter.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
		
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		// TOEUROPEANSHORTDATE shows dates day first, the same format used for the facility and
		// planning dates.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 140);		
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.completo_agrup.toString(), "Abogado", 200);
		f.setAlign(Alignment.LEFT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.concepto_deuda.toString(), "Concepto Deuda", 160);		
		f.setFrozen(true);
		fields.add(f);
		
		// The liquidated capital and interest values are frozen, so they stay beside the reference
		// columns while the planning columns scroll.
		f = new ListGridField(Fields.valor_capital_liq.toString(), "Valor Liquidación", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_interes_liq.toString(), "Valor Intereses", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.id_facilidad_pago.toString(), "No. FP", 80);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_facilidad.toString(), "Fecha FP", 70);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		f.setFrozen(true);
		fields.add(f);
		
		// This is the first unfrozen column; every column after it scrolls.
		f = new ListGridField(Fields.estado_facilidad.toString(), "Estado FP", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_planifica_fp.toString(), "No. Planificación", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_planificacion.toString(), "Fecha Planificación", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_cuota.toString(), "Tipo Cuota", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_cuotas.toString(), "No. Cuotas", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// This column shows valor_total, the planned total value, under the header
		// "Valor Planificación".
		f = new ListGridField(Fields.valor_total.toString(), "Valor Planificación", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.cant_pagadas.toString(), "Cuotas Pagas", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// The header reads "Valor Interes Detalle" but the column is keyed to valor_int_corri.
		f = new ListGridField(Fields.valor_int_corri.toString(), "Valor Interes Detalle", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_total_detalle.toString(), "Valor Total Detalle", 120);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns an empty array rather than null, so callers can iterate without a null check.
		FormItem[] array = new FormItem[0];
		return array;		
	}

}
