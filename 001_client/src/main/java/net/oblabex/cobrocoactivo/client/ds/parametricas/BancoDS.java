/*
 * Declares the bank catalogue, read through the query-only module "ts_bn" with no report name.
 * Only defineDataSourceFields supplies content: a hidden id_bn key, required codigo and
 * descripcion, and optional estado, abreviatura and codigo_ach. The grid and form definitions
 * return null. getInstance builds the single instance on first use.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Definicion de datasource de Bancos
 * @see BaseDataSource
 * 
 */
public class  BancoDS extends BaseDataSource {
	
	private static BancoDS instance;
	
	public enum Fields {
		id_bn, codigo, descripcion, estado, abreviatura, codigo_ach ,completo
	}

	public static BancoDS getInstance() {
		if (instance == null) {
			instance = new BancoDS(TypeDS.QUERY,
					"ts_bn", null);
		}
		return instance;
	}

	public BancoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_bn.toString(),FieldType.INTEGER, "Id Banco");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codigo.toString(),FieldType.TEXT, "Código");
		f.setRequired(true);
		fieldsDS.add(f);

		// 180 and 10 are the declared lengths for the description and the ACH code.
		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "Descripción",180);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.abreviatura.toString(),FieldType.TEXT, "Abreviatura");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codigo_ach.toString(),FieldType.TEXT, "Codigo Ach",10);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null rather than an empty array, so this data source defines no grid columns of
		// its own.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Likewise returns null, so no replacement form editors are supplied.
		return null;
	}

}
