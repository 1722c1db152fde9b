/*
 * Builds one shared QUERY-type data source for the "inf_admin_radicacion_titulo" module and report
 * name. Its single field is an integer primary key, id_remision_titulo. The grid shows just that
 * key in one column 100 pixels wide, and the form definition returns null.
 */
package net.oblabex.cobrocoactivo.client.ds.administracion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeAdminRadicacionTituloDS extends BaseDataSource{
	
	public enum Fields{
		id_remision_titulo
	}

	/**
	 * This field is private and set only by getInstance, so every caller shares one object.
	 */
	private static InformeAdminRadicacionTituloDS instance;

	public static InformeAdminRadicacionTituloDS getInstance(){
		if (instance == null){
			instance = new InformeAdminRadicacionTituloDS(TypeDS.QUERY, "inf_admin_radicacion_titulo", "inf_admin_radicacion_titulo");
		}
		return instance;
	}

	
	public InformeAdminRadicacionTituloDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name ,jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Only one field is declared, so the key is also the whole record description this source
		// gives.
		f = new DataSourceField(Fields.id_remision_titulo.toString(),FieldType.INTEGER, "Id Remision Titulo");
		f.setPrimaryKey(true); //primarykey
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();
			
		// Width 100 is in pixels and keeps the single column at a fixed size.
		f = new ListGridField(Fields.id_remision_titulo.toString(),"Id Remision Titulo", 100);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
