/*
 * Describes the client-side data source for mining titles in module "titulo_minero", keyed by
 * cod_titulo. The record carries the mineral and debtor details as text fields, none of them
 * required. The grid lists only the title code, and no replacement form items are defined.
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

public class TituloMineroDS extends BaseDataSource {
	public enum Fields {
		cod_titulo,mineral,id_debito,id_mineral,num_doc_deb,razon_soc_deb,mail_deb
	}
	
	private static TituloMineroDS instance = null;
	
	public static TituloMineroDS getInstance() {
		if (instance == null) {
			// The report name is null, unlike the other data sources, which pass the module name.
			instance = new TituloMineroDS(TypeDS.CRUD, "titulo_minero", null);
		}
		return instance;
	}

	public TituloMineroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// The key is an integer and, unlike the other keys, is not hidden.
		DataSourceField f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.INTEGER, "Título Minero");
		f.setPrimaryKey(true);
		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.mineral.toString(), FieldType.TEXT,"Mineral");
		
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_debito.toString(), FieldType.TEXT,"id_debito");
		
		fieldsDS.add(f);
		
		// id_mineral is typed as text, not integer.
		f = new DataSourceField(Fields.id_mineral.toString(), FieldType.TEXT,"id_mineral");
		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc_deb.toString(), FieldType.TEXT,"num_doc_deb");
		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.razon_soc_deb.toString(), FieldType.TEXT,"razon_soc_deb");
		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.mail_deb.toString(), FieldType.TEXT,"mail_deb");
		
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.cod_titulo.toString(),"Título Minero");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, not an empty array.
		return null;
	}
}
