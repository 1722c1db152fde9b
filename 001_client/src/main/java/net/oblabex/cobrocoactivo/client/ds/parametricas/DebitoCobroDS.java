/*
 * Describes debit records to the SmartGWT client for a CRUD module named "debito_cobro". It
 * defines six record fields, hidden integer id first, and supplies no grid columns or form items.
 * getInstance lazily creates one shared instance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DebitoCobroDS extends BaseDataSource {

	/**
	 * Only six constants are used as field names below: id_debito, sec_debito, fecha_proceso,
	 * fecha_vence, valor_total and saldo_actual.
	 */
	public enum Fields {
		id_debito, sec_debito, fecha_proceso, fecha_vence, id_producto, codigo_pro, descripcion_pro, estado, observaciones, valor_total, saldo_actual, id_referencia2, aplica_intereses,
		id_concepto_deuda, id_tipo_liquida, completo_pro
	}

	private static DebitoCobroDS instance;

	/**
	 * The first call creates the CRUD instance with "debito_cobro" as both module name and report
	 * name, and later calls reuse it. The field is private, so this method is the only way outside
	 * code gets the shared instance.
	 */
	public static DebitoCobroDS getInstance() {
		if (instance == null) {
			instance = new DebitoCobroDS(TypeDS.CRUD, "debito_cobro",
					"debito_cobro");
		}
		return instance;
	}

	/**
	 * Constructor de la clase DebitoCobroDS
	 * 
	 * @param typeDS
	 * @param mod_name
	 * @param _jasper_name
	 */
	public DebitoCobroDS(TypeDS typeDS, String mod_name, String _jasper_name) {
		super(typeDS, mod_name, _jasper_name);
	}

	/**
	 * Campos del DataSource con su definicion
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Titles here are the raw field names rather than display text.
		f = new DataSourceField(Fields.id_debito.toString(),
				FieldType.INTEGER, "id_debito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// sec_debito is a required text value of at most 30 characters.
		f = new DataSourceField(Fields.sec_debito.toString(), FieldType.TEXT,
				"sec_debito", 30);
		f.setRequired(true);
		fieldsDS.add(f);

		// Both dates, the process date and the due date, are required.
		f = new DataSourceField(Fields.fecha_proceso.toString(),
				FieldType.DATE, "fecha_proceso");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_vence.toString(),
				FieldType.DATE, "fecha_vence");
		f.setRequired(true);
		fieldsDS.add(f);

		// The two amounts are FLOAT and optional, so records without a total or a balance pass
		// validation.
		f = new DataSourceField(Fields.valor_total.toString(),
				FieldType.FLOAT, "valor_total");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.saldo_actual.toString(),
				FieldType.FLOAT, "saldo_actual");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so this class supplies no grid columns.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this class supplies no form items.
		return null;
	}

}
