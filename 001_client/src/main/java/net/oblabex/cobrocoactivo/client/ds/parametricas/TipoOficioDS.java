/*
 * Describes the CRUD data source for official-letter types. It holds a hidden integer key and a
 * required description limited to 100 characters. The list grid has one left-aligned description
 * column. The form replaces the default editors with one CcTextItem tied to that description by
 * field name.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoOficioDS extends BaseDataSource {

	public enum Fields {
		id_tipo_oficio,
		descripcion

	}

	/**
	 * getInstance creates this object on its first call, with "tipo_oficio" as the module and
	 * report name, and later calls return the same object.
	 */
	public static TipoOficioDS instance = null;

	public static TipoOficioDS getInstance() {
		if (instance == null) {
			instance = new TipoOficioDS(TypeDS.CRUD, "tipo_oficio", "tipo_oficio");
		}
		return instance;
	}

	public TipoOficioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The key is marked primary and hidden: records are matched by it, but it stays out of
		// view.
		f = new DataSourceField(Fields.id_tipo_oficio.toString(), FieldType.INTEGER, "Id Tipo Oficio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		ListGridField f;
		// The description is the single grid column; the key is left out.
		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});

	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The editor shares the descripcion field name, which ties it to the schema field defined
		// above.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");

		final FormItem[] array = {
				descripcion,
		};

		return array;
	}

}
