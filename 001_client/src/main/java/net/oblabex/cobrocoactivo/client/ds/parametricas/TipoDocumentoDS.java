/*
 * Describes the CRUD data source for document types. Each record has a hidden integer key and a
 * required description of up to 100 characters. The grid shows only that description,
 * left-aligned. The form replaces the default editors with a single CcTextItem bound to the same
 * description field name.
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

public class TipoDocumentoDS extends BaseDataSource {

	public enum Fields {
		id_tipo_documento,
		descripcion

	}

	/**
	 * Shared instance: the first getInstance call builds it with "tipo_documento" as the module
	 * and report name, and later calls reuse it.
	 */
	public static TipoDocumentoDS instance = null;

	public static TipoDocumentoDS getInstance() {
		if (instance == null) {
			instance = new TipoDocumentoDS(TypeDS.CRUD, "tipo_documento", "tipo_documento");
		}
		return instance;
	}

	public TipoDocumentoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The primary key is hidden, so it identifies each record without being shown.
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Id Tipo Documento");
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
		// This is the only grid column, so the key never appears in the list.
		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});

	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The item takes the descripcion field name so that what is typed here goes into the
		// schema field of that name.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");

		final FormItem[] array = {
				descripcion,
		};

		return array;
	}

}
