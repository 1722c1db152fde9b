/*
 * Describes a SmartGWT data source for resolution concept records, each with a hidden integer key,
 * a code, a description and a boolean status. getInstance lazily builds one shared CRUD instance
 * for "concepto_resol". The three overrides give the base class the data-source fields, the grid
 * columns and the form items. All three name their fields through the Fields enum, so the names
 * line up across the definitions.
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

public class ConceptoResolucionDS extends BaseDataSource {

	public static ConceptoResolucionDS instance;
	
	/**
	 * Each constant's toString() returns its own name, and that name becomes the field key, so
	 * renaming a constant renames the field in every definition below.
	 */
	public enum Fields{
		id_concepto_resol	,
		codigo				,
		descripcion			,
		estado
	}
	/**
	 * Creates the instance only while the static field is null and returns that same object on
	 * every later call; one string serves as both module name and report name.
	 */
	public static ConceptoResolucionDS getInstance(){
		if(ConceptoResolucionDS.instance == null){
			ConceptoResolucionDS.instance = new ConceptoResolucionDS(BaseDataSource.TypeDS.CRUD, "concepto_resol", "concepto_resol");
		}
		return ConceptoResolucionDS.instance;
	}
	public ConceptoResolucionDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_concepto_resol.toString(), FieldType.INTEGER, "Id Concepto Resol");
		// The key identifies each record but is kept out of view.
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
  
		// The fourth argument caps the code at 20 characters, while the description below allows
		// 100.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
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
		CellFormat cf = new CellFormat();
		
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
		CheckboxItem estado;
		
		// The default of true means a new record starts with its status checked.
		estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		CcTextItem   codigo = new CcTextItem(Fields.codigo.toString(), "Código");codigo.setWidth(150);
		CcTextItem   descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		
		// The form puts status first, then code and description, unlike the grid's order of code,
		// description and status.
		FormItem   array[] = {estado,codigo,descripcion};
		
		return array;
	}
}
