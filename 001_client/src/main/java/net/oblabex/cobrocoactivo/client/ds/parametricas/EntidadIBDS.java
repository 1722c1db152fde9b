/*
 * Defines a SmartGWT data source for entidad_ib records. Each record has a hidden integer key, a
 * required code of up to 20 characters, a required description of up to 100 and a required boolean
 * status. getInstance lazily makes one shared CRUD instance. The overrides give the base class the
 * fields, the grid columns and the form items, all keyed by the names of the Fields enum
 * constants.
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

public class EntidadIBDS extends BaseDataSource {

	public static EntidadIBDS instance;
	
	public enum Fields{
		id_entidad_ib	,
		codigo				,
		descripcion			,
		estado
	}
	/**
	 * Returns the single instance, creating it on first use with "entidad_ib" as both module name
	 * and report name.
	 */
	public static EntidadIBDS getInstance(){
		if(EntidadIBDS.instance == null){
			EntidadIBDS.instance = new EntidadIBDS(BaseDataSource.TypeDS.CRUD, "entidad_ib", "entidad_ib");
		}
		return EntidadIBDS.instance;
	}
	public EntidadIBDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_entidad_ib.toString(), FieldType.INTEGER, "Id Entidad IB");
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
  
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
		f.setRequired(true);		
		fieldsDS.add(f);
		
		// Status is required; the form checkbox below defaults to true, so a new record starts
		// with a value.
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
		
		estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		// Only the code box is given an explicit width of 150; the description keeps whatever
		// width CcTextItem uses.
		CcTextItem   codigo = new CcTextItem(Fields.codigo.toString(), "Código");codigo.setWidth(150);
		CcTextItem   descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		
		// The form order is status, code, description, which differs from the grid's order of
		// code, description, status.
		FormItem   array[] = {estado,codigo,descripcion};
		
		return array;
	}
}
