/*
 * Defines a SmartGWT data source for document records that carry only a hidden integer key and a
 * required description of up to 100 characters. getInstance lazily creates one shared CRUD
 * instance for "documentos". The overrides return the field list, a single grid column and a
 * single form item.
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

public class DocumentosDS extends net.oblabex.client.util.ds.BaseDataSource {

	public static DocumentosDS instance;
	
	public enum Fields{
		id_documentos	,
		descripcion
	}
	/**
	 * The first call builds the object and stores it in the public static field, and later calls
	 * reuse it.
	 */
	public static DocumentosDS getInstance(){
		if(DocumentosDS.instance == null){
			DocumentosDS.instance = new DocumentosDS(BaseDataSource.TypeDS.CRUD, "documentos", "documentos");
		}
		return DocumentosDS.instance;
	}
	public DocumentosDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_documentos.toString(), FieldType.INTEGER, "Id Documento");
		// Records are identified by this key, but it is hidden from the user.
		f.setPrimaryKey(true);f.setHidden(true);
		fieldsDS.add(f);
  
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
		f.setRequired(true);		
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The item takes its name from the same enum constant as the data-source field, which
		// keeps the two names equal.
		CcTextItem   descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		
		FormItem   array[] = {descripcion};
		
		return array;
	}
}
