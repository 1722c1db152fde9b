/*
 * Defines the listing of remission liquidation records from inf_liquida_remision. getInstance
 * builds one shared QUERY instance with no report name. defineDataSourceFields declares the hidden
 * integer key, a date and an optional boolean. defineListGridFields lays out the reception, title,
 * lawyer, approval, avoca, process and debt columns.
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

public class InfLiquidaRemisionDS extends BaseDataSource {

	/**
	 * Each constant's toString() is a record attribute key, and the grid shows only some of them.
	 */
	public enum Fields {
		id_remision_titulo, numero_remision, anho_remision, numero_correpondencia, fecha_remision, id_par, no_folios, estado, descripcion_par, cod_titulo, mineral, id_debito, id_mineral,
		aprobado_rep, aprobado_deneg, fecha_log, usuario_log, completo_remision, fecha, id_remision_padre, completo_padre, id_remision_hijo, completo_hijo,
		id_abogado, num_doc, razon_soc, valor_capital, valor_interes, valor_abono, saldo, valor_abono_calc, valor_acuerdo, valor_embargo, cod_titulo_det_agrup,
		observaciones_det_agrup, mineral_det_agrup, no_resolucion_text_completa, cierre, nitocc_titular, nitocc, nombre_razon, titulares_titulo, concepto_deuda,
		no_auto, fecha_avoca, no_proceso, fecha_proceso
	}

	private static InfLiquidaRemisionDS instance = null;

	/**
	 * Unlike the CRUD sources in this package, this one is created as TypeDS.QUERY and passes null
	 * as the report name; later calls reuse the same instance.
	 */
	public static InfLiquidaRemisionDS getInstance() {
		if (instance == null) {
			instance = new InfLiquidaRemisionDS(TypeDS.QUERY, "inf_liquida_remision", null);
		}
		return instance;
	}

	public InfLiquidaRemisionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_remision_titulo is the primary key that identifies each record, and it is marked
		// hidden so it is kept out of the display.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id Remision Titulo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		fieldsDS.add(f);
		
		// estado is typed BOOLEAN and not required, so a record may carry no value for it; the
		// Aprobado column below displays it.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();

		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// fecha is declared DATE above and shown day first, while the avoca and process dates
		// further down get no date formatter.
		f = new ListGridField(Fields.fecha.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc.toString(), "Nombre Abogado");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// Nombre Abogado above and Concepto Deuda below are the only columns here without a width
		// argument.
		f = new ListGridField(Fields.estado.toString(),"Aprobado",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_auto.toString(),"No. Avoca",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_avoca.toString(),"Fecha Avoca",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_proceso.toString(),"No. Proceso",70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_proceso.toString(),"Fecha Proceso",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.concepto_deuda.toString(),"Concepto Deuda");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns a new empty array instead of null, so callers can iterate it without a null check.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		FormItem[] array = new FormItem[]{};
		return array;
	}
}
