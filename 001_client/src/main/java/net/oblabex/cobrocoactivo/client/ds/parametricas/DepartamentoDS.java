/*
 * Defines a SmartGWT data source for department records, each holding a name, a department code
 * and the id of a country. getInstance lazily creates one shared CRUD instance for "departamento".
 * The overrides supply the fields and grid columns, naming each one through the Fields enum.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DepartamentoDS extends BaseDataSource {

	private static DepartamentoDS instance;
	
	public enum Fields{
		id_depto	,
		descripcion	,
		coddepto	,
		id_pais
	}
	
	/**
	 * Builds the instance only while the private field is still null, so every later call returns
	 * the same object.
	 */
	public static DepartamentoDS getInstance(){
		if(DepartamentoDS.instance == null){
			DepartamentoDS.instance = new DepartamentoDS(BaseDataSource.TypeDS.CRUD, "departamento", "departamento");
		}
		return DepartamentoDS.instance;
	}
	public DepartamentoDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "Id Departamento");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
  
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Departamento",30);
		f.setRequired(true);		
		fieldsDS.add(f);
		
		// The country id is required, but it appears in none of the grid columns below.
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "Id Pais",20);
		f.setRequired(true);		
		fieldsDS.add(f);
		
		// The code is declared after id_pais, while the enum lists it before; field order here
		// follows these add calls, not the enum.
		f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "Código Departamento",20);
		f.setRequired(true);		
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();
		
		f = new ListGridField(Fields.descripcion.toString(), "Departamento");
		fields.add(f);
		
		f = new ListGridField(Fields.coddepto.toString(), "Código Departamento");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
