/*
 * Defines a SmartGWT data source for abono records of cuotas extraordinarias, shared through one
 * lazily created instance in query mode under the "abono_cuota_extraordinaria" module name. Only
 * the record id is declared as a field; the grid-field and replacement-item hooks return null.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AbonoCuotaExtraordinariaDS extends BaseDataSource {

	/**
	 * Constant names become field names through toString(), so renaming a constant renames its
	 * field.
	 */
	public static enum Fields {

		id_abono_cuota, id_detalle_cuota, fecha_abono, 
		valor_abono, valor_bruto, dias_mora, valor_int_mora, valor_int_corri, valor_abono_capital,
		valor_diferencia, id_abono_cuota_dif
	}

	private static AbonoCuotaExtraordinariaDS instance;

	/**
	 * The first call builds the instance with no jasper name, and every later call returns that
	 * same object.
	 */
	public static AbonoCuotaExtraordinariaDS getInstance() {
		if (instance == null) {
			instance = new AbonoCuotaExtraordinariaDS(TypeDS.QUERY, "abono_cuota_extraordinaria", null);
		}
		return instance;
	}

	public AbonoCuotaExtraordinariaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);		
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Of the Fields constants, only id_abono_cuota is declared here.
		f = new DataSourceField(Fields.id_abono_cuota.toString(), FieldType.INTEGER, "Id Afilia Fondo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Passing a zero-length array makes toArray allocate one of exactly the collection's size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {		
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}


}
