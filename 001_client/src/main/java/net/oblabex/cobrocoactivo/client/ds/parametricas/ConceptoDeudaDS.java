/*
 * Describes the records of a CRUD module named "concepto_deuda" to the SmartGWT client. Through
 * three BaseDataSource overrides it gives the record fields, the grid columns and the edit form
 * items, all named from the Fields enum. getInstance lazily creates one shared instance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ConceptoDeudaDS extends BaseDataSource {

	public enum Fields {

		/**
		 * Only four of these constants are used below. id_tipo_liquida appears in no field list.
		 */
		id_concepto_deuda, codigo, descripcion, estado, id_tipo_liquida
	}

	public static ConceptoDeudaDS instance;

	/**
	 * The first call creates the CRUD instance with "concepto_deuda" as both module name and
	 * report name. Every later call returns that same object.
	 */
	public static ConceptoDeudaDS getInstance() {
		if (instance == null) {
			instance = new ConceptoDeudaDS(TypeDS.CRUD, "concepto_deuda",
					"concepto_deuda");
		}
		return instance;
	}

	public ConceptoDeudaDS(TypeDS typeDS, String mod_name, String _jasper_name) {
		super(typeDS, mod_name, _jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The integer id is the only key and is hidden.
		f = new DataSourceField(Fields.id_concepto_deuda.toString(),
				FieldType.INTEGER, "Id Concepto Deuda");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The fourth argument is the maximum length, so codes are limited to 20 characters and
		// descriptions to 100.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,
				"Código", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		// estado is a required boolean. The form's checkbox defaults it to true, so a new record
		// passes this check without user input.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
				"Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cf = new CellFormat();

		// None of these columns has a width, so all three get the grid's default width.
		f = new ListGridField(Fields.codigo.toString(), "Código");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(),
				"Estado");
		// The checkbox starts checked, so new records are created with estado true unless the user
		// clears it.
		estado.setDefaultValue(true);

		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		codigo.setWidth(150);
		CcTextItem descripcion = new CcTextItem(
				Fields.descripcion.toString(), "Descripción");

		// The form shows estado first, then codigo and descripcion. No item is given for the
		// hidden id.
		FormItem[] array = { estado, codigo, descripcion };

		return array;
	}

}
