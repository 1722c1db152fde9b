/*
 * Describes the grid columns for inf_abono_cuota rows: number, dates and amounts of each cuota,
 * plus data of its facilidad de pago and remission. getInstance builds one shared instance lazily
 * and passes inf_abono_cuota as both the module name and the report name. Only four attributes get
 * typed data-source fields. The grid formats amounts as money and fills the title column from one
 * of two grouped values. defineReplaceFieldItem returns null, so this data source supplies no form
 * items.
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

public class InfAbonoCuotaDS extends BaseDataSource {

	/**
	 * Keys for the row attributes. Each constant's toString is the exact attribute name read by
	 * the fields and grid columns below.
	 */
	public enum Fields {

      id_abono_cuota, id_detalle_cuota, fecha_abono, valor_abono, valor_bruto,
      dias_mora, valor_int_mora, valor_int_corri, valor_abono_capital, valor_diferencia,
      id_abono_cuota_dif, num_doc_sop, id_planifica_fp, numero_cuota, fecha_cuota,
      valor_cuota, id_facilidad_pago, fecha_inicio, valor_total, numero_cuotas, 
      id_proceso_coactivo, fecha_registro, no_proceso, id_anhos, numero_remision, 
      anho_remision, fecha_remision, estado_remision, cod_titulo, fecha_cuota_habil, 
      pagada, valor_total_cuota, cod_titulo_det_agrup, cod_titulo_det_agrup_avoca

	}

	private static InfAbonoCuotaDS instance;

	/**
	 * Created on the first call and reused after that. The constructor is public, so separate
	 * instances can still be made.
	 */
	public static InfAbonoCuotaDS getInstance() {
		if (instance == null) {
			instance = new InfAbonoCuotaDS(BaseDataSource.TypeDS.CRUD,
					"inf_abono_cuota", "inf_abono_cuota");
		}
		return instance;
	}

	public InfAbonoCuotaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		 // Declares types for only four names: three as dates and pagada as a boolean. No other
		 // name is declared here.
		 f = new DataSourceField(Fields.fecha_cuota.toString(), FieldType.DATE, "fecha_cuota");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_abono.toString(),
				FieldType.DATE, "fecha_abono");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.pagada.toString(),
				FieldType.BOOLEAN, "pagada");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_inicio.toString(),
				FieldType.DATE, "fecha_inicio");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		// One CellFormat builds the money formatter for all five amount columns.
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.numero_cuota.toString(), "No. Cuota", 70);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_cuota.toString(), "Fecha Cuota", 90);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.fecha_cuota_habil.toString(), "Fecha Cuota Habil", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// Money values are right-aligned so that their digits line up down the column.
		f = new ListGridField(Fields.valor_cuota.toString(), "Valor Cuota", 100);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_int_corri.toString(), "Valor Int. Corriente", 120);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_int_mora.toString(), "Valor Interes Mora", 120);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_total_cuota.toString(), "Valor Total Cuota");
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.pagada.toString(), "Pagadan", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_inicio.toString(), "Fecha Inicio Planif.", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// valor_total combines MONEY with TOKEN_STRONG; it is the only column here with two
		// formats.
		f = new ListGridField(Fields.valor_total.toString(), "Valor Total", 120);
		f.setCellFormatter(format
				.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.numero_cuotas.toString(), "No. Cuotas", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The FP number column shows id_facilidad_pago directly, and the next column shows that
		// record's fecha_registro.
		f = new ListGridField(Fields.id_facilidad_pago.toString(), "No. FP", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_registro.toString(), "Fecha FP", 70);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		// Shows cod_titulo_det_agrup when the row has it, and cod_titulo_det_agrup_avoca
		// otherwise. For example, a row with only the avoca value set shows that value.
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros");
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString()) != null){
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				}
				return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null instead of form items for this data source.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
