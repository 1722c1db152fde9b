/*
 * Describes a document-check record as a SmartGWT data source on BaseDataSource, with a hidden
 * integer key and a required description. The description is shown as the only grid column and
 * edited through a single text item. A shared instance is created lazily through getInstance,
 * using "chequeo_documentos_remis" as both module and report name.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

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

public class ChequeoDocRemisDS extends BaseDataSource {
	/**
	 * Public, so code outside the class can read or replace the instance that getInstance returns.
	 */
	public static ChequeoDocRemisDS instance=null;
	public static enum Fields{
		id_documentos,
		descripcion
	}

	public static ChequeoDocRemisDS getInstance(){
		if(instance == null){
			instance = new ChequeoDocRemisDS(TypeDS.CRUD,"chequeo_documentos_remis","chequeo_documentos_remis");
		}
		return instance;
	}
	
	public ChequeoDocRemisDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields(){
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        
        f = new DataSourceField(Fields.id_documentos.toString(), FieldType.INTEGER, "Id Documento");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Required, with a maximum length of 100 characters.
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
        f.setRequired(true);
        fieldsDS.add(f);
 		
        return fieldsDS.toArray(new DataSourceField[0]);
    }
    
    public ListGridField[] defineListGridFields(){
    	Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cf=new CellFormat();
        
        ListGridField f;
        // Only the description is listed, so the key never appears as a column.
        f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The form's only editor, bound to the same description key.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
 		
 		FormItem[] array={descripcion};
		return array;
	}
}
