/*
 * Describes a query-type data source over third-party records ("mae_ter"), with no report name
 * passed. Each record has a hidden integer key, a required document number, a required business
 * name and an optional "completo" text. Only the schema is defined here: grid columns and form
 * items are both null.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TerceroDS extends BaseDataSource {

	public enum Fields {
		id_mae_ter,
		razon_soc,
		num_doc,
		completo
	}

	/**
	 * Built lazily on the first getInstance call. The constructor is private, so getInstance is
	 * the only way to obtain this object.
	 */
	private static TerceroDS instance = null;

	public static TerceroDS getInstance() {
		if (instance == null) {
			instance = new TerceroDS(TypeDS.QUERY, "mae_ter", null);
		}
		return instance;
	}

	private TerceroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.TEXT, "Razón Social", 256);
		f.setRequired(true);
		fieldsDS.add(f);

		// Declared with no length and not required, unlike the two other text fields.
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		// Null means no grid columns are defined for this data source.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
