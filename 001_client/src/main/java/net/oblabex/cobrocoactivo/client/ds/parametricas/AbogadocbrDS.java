/*
 * Describes lawyer records for the "cbr_abogado" CRUD module through one shared, lazily created
 * instance. The stored fields are a hidden integer key, a required third-party id, a required
 * email of up to 100 characters and a required boolean state. The grid shows document, name, email
 * and state, and its document and name columns use display-only fields that are not declared as
 * data source fields. The form offers a CcMaeTer item, a state checkbox that starts checked and a
 * text item for email.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcMaeTer;

public class AbogadocbrDS extends BaseDataSource{
	
	public enum Fields{
		id_abogado,
		id_mae_ter,
		estado,
		email,
		//Campos generados para visualizar
		num_doc_abogado,
		razon_soc_abogado,
		completo_abogado
	}

	public static AbogadocbrDS instance;

	public static AbogadocbrDS getInstance(){
		if (instance == null){
			instance = new AbogadocbrDS(TypeDS.CRUD, "cbr_abogado", "cbr_abogado");
		}
		return instance;
	}

	public AbogadocbrDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name ,jasper_name);
	}
		
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
	

		f = new DataSourceField(Fields.id_abogado.toString(),FieldType.INTEGER, "Id Abogado");
		f.setPrimaryKey(true); //primarykey
		// A hidden field is left out of generated grids and forms by default. The key stays in the
		// records but is not shown to the user.
		f.setHidden(true);
		fieldsDS.add(f);
		// This field is required, so a record can only be saved when it has the third-party id.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "Tercero");
		f.setRequired(true);
		fieldsDS.add(f);
		// The fourth argument, 100, sets the maximum length of the email text.
		f = new DataSourceField(Fields.email.toString(), FieldType.TEXT, "Email", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();

		// num_doc_abogado and razon_soc_abogado have no matching data source field above. These
		// columns show only what the fetched records carry under those names.
		f = new ListGridField(Fields.num_doc_abogado.toString(),"Documento");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.razon_soc_abogado.toString(),"Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.email.toString(),"Email");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(),"Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});	
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem(){
		
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		// The checkbox starts checked, so a new record's estado is true unless the user clears it.
		estado.setDefaultValue(true);

		CcMaeTer id_mae_ter = new CcMaeTer();
	
		CcTextItem email = new CcTextItem(Fields.email.toString(), "Email");

	
		// Form order is the CcMaeTer item, then estado, then email, which differs from the data
		// source field order. The trailing comma is legal in a Java array initializer.
		return new FormItem[] {
				id_mae_ter,
				estado,
				email,
	
		};
	}
	
}
