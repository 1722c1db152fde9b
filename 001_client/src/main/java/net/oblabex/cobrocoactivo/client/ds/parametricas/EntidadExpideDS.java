/*
 * Describes a CRUD data source of records keyed by a hidden integer id, with a code, a description
 * and a boolean estado. It gives them three shapes: data source fields with types and limits, grid
 * columns, and edit form items. getInstance builds one shared instance lazily and passes
 * entidad_expide as both module and report name. Each definition takes its name from an enum
 * constant's string, so renaming a constant renames that field in all three shapes.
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

public class EntidadExpideDS extends BaseDataSource {

	/**
	 * Shared instance; it stays null until getInstance is first called.
	 */
	public static EntidadExpideDS instance;
	public static enum Fields {
		id_entidad_expide,
		codigo,
		descripcion,
		estado
	}
	
	/**
	 * Creates the instance on the first call only, and later calls return that same object.
	 */
	public static EntidadExpideDS getInstance()	{
		if (instance == null)
			instance = new EntidadExpideDS(TypeDS.CRUD
						,"entidad_expide","entidad_expide");
		return instance;
	}

	public EntidadExpideDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields()	{
		DataSourceField f;
		Collection<DataSourceField> fieldsDS =  new ArrayList<DataSourceField>();		

		f = new DataSourceField(Fields.id_entidad_expide.toString(), FieldType.INTEGER,
				"Id Entidad Expide");
		// The key is hidden and appears in neither the grid columns nor the form items below.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Length 20 caps the code; codigo, descripcion and estado are all required.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		final CellFormat cf = new CellFormat();
		Collection<ListGridField> fields =  new ArrayList<ListGridField>();
		
		// The grid shows only the three visible fields, in the same order as the data source.
		f = new ListGridField(Fields.codigo.toString(), "Código");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		// New records start with estado checked (true).
		estado.setDefaultValue(true);
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		// Only the code item gets a fixed width of 150; descripcion keeps its default width.
		codigo.setWidth(150);
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		FormItem[] array = {estado,codigo,descripcion};
		return array;
	}
}
