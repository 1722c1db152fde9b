/*
 * Describes the columns of a read-only report of settlement (liquidación) rows for a SmartGWT
 * client. The first method types a handful of fields: a hidden integer key, three required text
 * references and five dates. The second lays out the grid columns, and their insertion order is
 * the on-screen column order. Nine reference and date columns are frozen on the left, then two
 * plain detail columns scroll, then eight money columns share one formatter. A lazily created
 * shared instance is bound to the query module "inf_liquidaciones" with no report template.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class InfReporteLiquidacionesDS extends BaseDataSource{

	/**
	 * Each constant's name(), which toString() returns for enums, is the attribute key used in
	 * field definitions and grid columns, so renaming a constant changes which record attribute a
	 * column reads.
	 */
	public enum Fields {
		// Campos primarios
		ids_remis,
		ids_avocas,
		ids_proces,
		no_proces,
		id_anhos_proc,
		fecha_proc,
			// Ini Campos Intereses
			cod_titulo,
			inf_mc_liquidacion,
			sec_debito,
			fecha_proceso,
			descripcion_concepto,
			fecha_ejecutoria_liq,
			fecha_ini,
			fecha_fin,
			dias,
			valor_indexacion,
			descripcion_tasa,
			// Fin Campos Intereses
		numero_remision,
		fecha_remision,
		// Campos liquidacion
		valor_capital,
		valor_interes,
		valor_abono,
		saldo,
		valor_abono_calc,
		valor_acuerdo,
		valor_embargo,
		;
	} 
	
	// Singleton
	private static InfReporteLiquidacionesDS instance = null;

	/**
	 * Builds the instance on the first call and returns that same object on every later call; the
	 * public constructor still allows separate instances with other settings.
	 */
	public static InfReporteLiquidacionesDS getInstance() {
		if (instance == null) {
			instance = new InfReporteLiquidacionesDS(TypeDS.QUERY, "inf_liquidaciones", null);
		}
		return instance;
	}
	
	
	public InfReporteLiquidacionesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Types only the fields listed here; other grid columns such as numero_remision or the money
	 * values are looked up by name alone.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// inf_mc_liquidacion is the hidden integer primary key, so it identifies rows without
		// appearing as a column.
		f = new DataSourceField(Fields.inf_mc_liquidacion.toString(), FieldType.INTEGER, "inf_mc_liquidacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// ids_remis, ids_avocas and ids_proces are each marked required.
		f = new DataSourceField(Fields.ids_remis.toString(), FieldType.TEXT, "ids_remis");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ids_avocas.toString(), FieldType.TEXT, "ids_avocas");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ids_proces.toString(), FieldType.TEXT, "ids_proces");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Fechas de referencia
		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ejecutoria_liq.toString(), FieldType.DATE, "fecha_ejecutoria_liq");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		fieldsDS.add(f);
		
		
		// Passing a zero-length array makes toArray allocate an array sized to the collection,
		// here nine fields.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the grid columns in display order, using one CellFormat instance for every money
	 * column's formatter.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		// Referencias
		ListGridField f;
		
		// This and the next eight columns are frozen, so the reference, concept and date columns
		// stay visible while the values scroll horizontally.
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo.toString(), "Títulos Mineros", 120);		
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// detalle
		f = new ListGridField(Fields.sec_debito.toString(), "Sec. Debito", 120);		
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha Debito", 120);
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_concepto.toString(), "Descripción Concepto", 200);		
		f.setFrozen(true);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
				
		f = new ListGridField(Fields.fecha_ejecutoria_liq.toString(), "Fecha Ejecutoria", 120);		
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Exigilidad", 120);
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Pago", 120);
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// From here on columns are not frozen; dias and descripcion_tasa are centred plain values.
		f = new ListGridField(Fields.dias.toString(), "Días", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tasa.toString(), "Tasa Int.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// valores
		f = new ListGridField(Fields.valor_capital.toString(), "Valor Capital", 140);
		// Each money column combines Format.MONEY with Format.TOKEN_STRONG and is right-aligned so
		// that amounts line up.
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_interes.toString(), "Intereses", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_indexacion.toString(), "Indexación", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_abono.toString(), "Abono", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.saldo.toString(), "Saldo", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// The header text is only a label; the cell shows valor_abono_calc as it arrives in the
		// record, and no calculation happens here.
		f = new ListGridField(Fields.valor_abono_calc.toString(), "Valor Abono 15%", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_acuerdo.toString(), "Valor Acuerdo", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_embargo.toString(), "Valor Embargo", 140);
		f.setCellFormatter(format.buildCellFormatter(new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array, so any caller must check for null before
		// iterating.
		return null;
	}

}
