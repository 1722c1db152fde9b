/*
 * Describes a query-only module named "dias_habiles" to the SmartGWT client. It is built as
 * TypeDS.QUERY with no report name, and it defines a single hidden date key, "fecha". It supplies
 * no grid columns or form items, and getInstance lazily creates one shared instance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DiasHabilesDS extends BaseDataSource {

	public enum Fields {
		/**
		 * Only fecha is used as a field. fecha_ini and dias are listed but take part in no field
		 * list here.
		 */
		fecha_ini, dias, fecha
	}

	private static DiasHabilesDS instance;

	public static DiasHabilesDS getInstance() {
		if (instance == null) {
			// The report name passed is null, unlike the CRUD data sources, which pass their
			// module name for it.
			instance = new DiasHabilesDS(TypeDS.QUERY, "dias_habiles",
					null);
		}
		return instance;
	}

	public DiasHabilesDS(TypeDS typeDS, String mod_name, String _jasper_name) {
		super(typeDS, mod_name, _jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// The date is the record key, so each returned record is identified by its date alone.
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Both remaining overrides return null, so this class defines no grid columns and no form
		// items.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
