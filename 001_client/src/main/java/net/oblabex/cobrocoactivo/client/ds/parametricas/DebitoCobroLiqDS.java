/*
 * Describes debit records to the SmartGWT client for a CRUD module named "notas_debito_liq". It
 * defines the same six record fields as DebitoCobroDS, keyed by the hidden integer id_debito. Grid
 * columns and form items are both null. getInstance lazily creates one shared instance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DebitoCobroLiqDS extends BaseDataSource {

	/**
	 * This enum repeats DebitoCobroDS.Fields with id_detalle_cuota added in front. Only six
	 * constants become fields below, and id_detalle_cuota is not one of them.
	 */
	public enum Fields {
		id_detalle_cuota, id_debito, sec_debito, fecha_proceso, fecha_vence, id_producto, codigo_pro, descripcion_pro, estado, observaciones, valor_total, saldo_actual, id_referencia2, aplica_intereses,
		id_concepto_deuda, id_tipo_liquida, completo_pro
	}

	private static DebitoCobroLiqDS instance;

	/**
	 * The first call creates the CRUD instance with "notas_debito_liq" as both module name and
	 * report name. Later calls return the same object.
	 */
	public static DebitoCobroLiqDS getInstance() {
		if (instance == null) {
			instance = new DebitoCobroLiqDS(TypeDS.CRUD, "notas_debito_liq",
					"notas_debito_liq");
		}
		return instance;
	}

	/**
	 * Constructor de la clase DebitoCobroLiqDS
	 * 
	 * @param typeDS
	 * @param mod_name
	 * @param _jasper_name
	 */
	public DebitoCobroLiqDS(TypeDS typeDS, String mod_name, String _jasper_name) {
		super(typeDS, mod_name, _jasper_name);
	}

	/**
	 * Campos del DataSource con su definicion
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The key is id_debito, not id_detalle_cuota, so records are told apart by their debit id.
		f = new DataSourceField(Fields.id_debito.toString(),
				FieldType.INTEGER, "id_debito");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// sec_debito is required text of at most 30 characters, and both dates below are required.
		f = new DataSourceField(Fields.sec_debito.toString(), FieldType.TEXT,
				"sec_debito", 30);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_proceso.toString(),
				FieldType.DATE, "fecha_proceso");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_vence.toString(),
				FieldType.DATE, "fecha_vence");
		f.setRequired(true);
		fieldsDS.add(f);

		// valor_total and saldo_actual are optional FLOAT fields, so either can be missing from a
		// record.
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
		// Returns null, so no grid columns come from this class.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so no form items come from this class.
		return null;
	}

}
