/*
 * Declares the client data source for suspension causes ("causal_suspension") using the same
 * pattern as the other parametric tables: a lazily created, cached CRUD instance and three
 * overrides for schema, grid columns and form items. Its Fields hold a hidden integer id marked as
 * primary key, a required codigo of length 20, a required descripcion of length 100 and a required
 * boolean estado. The grid and the form use every key except the id.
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

public class CausalSuspensionDS extends BaseDataSource {

	public static enum Fields {
		id_causal_suspension, codigo, descripcion, estado;
	}

	public static CausalSuspensionDS getInstance() {

		// The first call creates the instance and later calls return the same object. The public
		// constructor can still produce other, uncached instances.
		if (instance == null) {
			instance = new CausalSuspensionDS(BaseDataSource.TypeDS.CRUD,
					"causal_suspension", "causal_suspension");
		}
		return instance;
	}

	public static CausalSuspensionDS instance;

	public CausalSuspensionDS(TypeDS crud, String mod_name, String jasper_name) {
		super(crud, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		f = new DataSourceField(Fields.id_causal_suspension.toString(),
				FieldType.INTEGER, "Id Causal Suspension");
		// As primary key the id identifies each record, and hiding it keeps it out of the visible
		// fields.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();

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
		
		// Defaulting estado to true gives this required boolean a value on a new record before any
		// user input.
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
				estado.setDefaultValue(true);
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
				codigo.setWidth(150);
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		
		// Form order is estado, codigo, descripcion, unlike the grid, which places estado last.
		FormItem[] array = { 
				estado, codigo, descripcion };

		return array;
	}
	
}
