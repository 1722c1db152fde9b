/*
 * Describes the client data source for municipality records. Each record has a hidden integer key,
 * a required name, a required code text and a required integer department id. The grid shows only
 * the name and the code text, and no form items are supplied.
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

public class MunicipiosDS extends BaseDataSource {
	
	
	public enum Fields{
		codmun,
		municipio,
		depto,
		codmun_text
		
	}
	
	/**
	 * Created lazily: the first getInstance call builds it with "municipios" as the module and
	 * report name, and every later call returns that same object.
	 */
	private static MunicipiosDS instance = null;
	public static MunicipiosDS getInstance(){
		if(instance == null){
			instance = new MunicipiosDS(TypeDS.CRUD, "municipios", "municipios");
		}
		return instance;
	}
	
	public MunicipiosDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();
		// codmun is the primary key and is hidden, so it identifies records without appearing as
		// visible data.
		DataSourceField f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "Id Municipio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.municipio.toString(),FieldType.TEXT, "Municipio",100);
		f.setRequired(true);
		fieldsDS.add(f);
		// The text code, up to 20 characters, is kept apart from the integer key codmun.
		f = new DataSourceField(Fields.codmun_text.toString(),FieldType.TEXT, "Código Municipio",20);
		f.setRequired(true);
		fieldsDS.add(f);
		f= new DataSourceField(Fields.depto.toString(), FieldType.INTEGER, "Id Departamento");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.municipio.toString(),"Municipio");
		fields.add(f);
		f= new ListGridField(Fields.codmun_text.toString(),"Código Municipio");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
