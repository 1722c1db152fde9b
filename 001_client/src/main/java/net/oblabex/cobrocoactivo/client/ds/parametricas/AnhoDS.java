/*
 * Defines a minimal CRUD data source for the "vigencia" module whose schema holds only a hidden
 * integer primary key, id_anhos. It passes null as its second name and returns null for both grid
 * columns and form items.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AnhoDS extends BaseDataSource {

	public static enum Fields {
		id_anhos
	}

	public static AnhoDS getInstance() {
		if (instance == null) {
			instance = new AnhoDS(BaseDataSource.TypeDS.CRUD,
					"vigencia", null);
		}
		return instance;
	}

	private static AnhoDS instance;

	/**
	 * The constructor is private, so getInstance is the only way to obtain this data source.
	 */
	private AnhoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		f = new DataSourceField(Fields.id_anhos.toString(),
				FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[] {});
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
