/*
 * Gives every caller one shared query data source named memcache_handler, built on first use, with
 * two fields: the hidden text key progress_key and the integer resultado. It defines no grid
 * columns and no replacement form items, and returns null for both.
 */
package net.oblabex.cobrocoactivo.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Fetch-only source of the progress of a long server job: fetched with the job's progress_key, it
 * answers one record whose resultado is the percentage done (0 to 100).
 */
public class MemCacheHandlerDS extends BaseDataSource {

	public static enum Fields {
		progress_key,
		resultado
	}

	private static MemCacheHandlerDS instance;

	public static MemCacheHandlerDS getInstance() {
		if (instance == null) {
			// Created on the first call with no jasper name; every later call returns this same
			// object.
			instance = new MemCacheHandlerDS(TypeDS.QUERY, "memcache_handler", null);
		}
		return instance;
	}

	public MemCacheHandlerDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// As the primary key, progress_key is the value a fetch filters on to pick one job's
		// record.
		f = new DataSourceField(Fields.progress_key.toString(), FieldType.TEXT, "progress_key");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.resultado.toString(), FieldType.INTEGER, "Resultado");
		fieldsDS.add(f);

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
