/*
 * Defines the data source and list grid layout for payment facility plans, whose records hold a
 * start date, installment count, interest rates, the total amount and related process and
 * remission data. getInstance lazily creates one shared CRUD instance named inf_planifica_fp.
 * defineDataSourceFields types fecha_inicio as a date. In defineListGridFields, two columns fall
 * back to an _avoca attribute when their main attribute is null, and the total column uses a
 * formatter built by CellFormat. defineReplaceFieldItem returns null.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfPlanificaFPDS extends BaseDataSource {


	/**
	 * Atributos para el datasource de InfPlanificaFPDS
	 */
	public enum Fields {
		/**
		 * Constant names are the record attribute names; each _avoca constant is read only as the
		 * fallback source for a grid column.
		 */
		id_planifica_fp,
		id_facilidad_pago,
		fecha_inicio,
		valor_total,
		numero_cuotas,
		id_tasa_interes_corriente,
		id_tasa_interes_mora,
		descripcion,
		interes_corriente,
		interes_mora,
		valor_interes_mora,
		valor_interes_corriente,
		id_proceso_coactivo,
		fecha_registro,
		no_proceso,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado_remision,
		cod_titulo,
		no_remision_agrup,
		cod_titulo_det_agrup,
		cod_titulo_det_agrup_avoca,
		no_remision_agrup_avoca,
		tipo_cuota,
		dias_cuota,
		meses_cuota,
		aplica_modif,
		estado_tipo_cuota,
	}


	/**
	 * Instancia para InfPlanificaFPDS
	 */
	private static InfPlanificaFPDS instance;

	/**
	 * Obtiene la instancia estatica para el datasource de InfPlanificaFPDS
	 * @return
	 */
	public static InfPlanificaFPDS getInstance() {
		// Lazy single instance; the first call builds it and every later call returns it.
		if (instance == null) {
			instance = new InfPlanificaFPDS(TypeDS.CRUD, "inf_planifica_fp", "inf_planifica_fp");
		}
		return instance;
	}

	/**
	 * @param typeDS =
	 * <ul><li>Seleccionar</li><li>Autocompletar</li><li>Seleccionar listado</li><li>Todos los
	 * registros</li><li>CRUD</li><li>CRUD agregar sub registro</li></ul>
	 * 
	 * @param mod_name =
	 * <ul><li>Modulo que llama la acción</li><li></li><li></li><li>...</li></ul>
	 * 
	 * @param jasper_name = Nombre del Jasper para los listados en pdf
	 */
	public InfPlanificaFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// fecha_inicio is the only typed field, and it backs two date-formatted columns below.
		f = new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE, "fecha_inicio");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[]  defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// cf is kept in a variable because the valor_total column builds its formatter from it.
		CellFormat cf = new CellFormat();

		f = new ListGridField(Fields.id_planifica_fp.toString(), "No. Planif.", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_inicio.toString(), "Fecha Planif.", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.tipo_cuota.toString(), "Tipo Cuota", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "T\u00edtulos Mineros", 160);
		// Shows cod_titulo_det_agrup when it is set, and otherwise cod_titulo_det_agrup_avoca. For
		// example, a record with only the avoca attribute still shows titles. If both are null,
		// the cell gets null.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString()) != null){
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				}else{
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripci\u00f3n");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Remision", 160);
		// Same fallback for the remission number: no_remision_agrup if it is non-null, else
		// no_remision_agrup_avoca.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttribute(Fields.no_remision_agrup.toString()) != null){
					return record.getAttributeAsString(Fields.no_remision_agrup.toString());
				}else{
					return record.getAttributeAsString(Fields.no_remision_agrup_avoca.toString());
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// fecha_inicio appears a second time, under the label Fecha Pago Acuerdo, with the same
		// date format.
		f = new ListGridField(Fields.fecha_inicio.toString(), "Fecha Pago Acuerdo", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.id_facilidad_pago.toString(), "No. FP", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.numero_cuotas.toString(), "No. Total Cuotas", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.interes_corriente.toString(), "Tasa Interes Corriente", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.interes_mora.toString(), "Tasa Interes Mora", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.valor_total.toString(), "Valor Total del Acuerdo", 160);
		// The MONEY and TOKEN_STRONG formats are passed to buildCellFormatter together, in that
		// array order, to produce one formatter for the total.
		f.setCellFormatter(cf.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);


		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so there are no replacement form items.
		return null;
	}
}
