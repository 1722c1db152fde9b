/*
 * Defines the client-side data source for interest rates in module "ca_tasa_interes", reached
 * through one lazily created shared instance. The record has a description, a float value and
 * three required boolean flags. The grid and the replacement form both expose only the description
 * and the value.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TasaInteresDS extends BaseDataSource {
	public enum Fields {
		id_tasa_interes, descripcion, aplica_usura, valor, aplica_facilidad_im, aplica_facilidad_ic
	}
	
	private static TasaInteresDS instance = null;

	/**
	 * Creates the shared instance on first call, using the same name for the module and the
	 * report.
	 */
	public static TasaInteresDS getInstance() {
		if (instance == null) {
			instance = new TasaInteresDS(TypeDS.CRUD, "ca_tasa_interes", "ca_tasa_interes");
		}
		return instance;
	}
	
	public TasaInteresDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_tasa_interes.toString(), FieldType.INTEGER, "Id Tasa Interes");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Description is limited to 20 characters.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripción", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The three flags are required, yet the form built below offers no item for any of them.
		f = new DataSourceField(Fields.aplica_usura.toString(), FieldType.BOOLEAN,"Aplica Usura", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT,"Valor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_facilidad_im.toString(), FieldType.BOOLEAN,"Aplica Facilidad IM", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_facilidad_ic.toString(), FieldType.BOOLEAN,"Aplica Facilidad IC", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.descripcion.toString(),"Descripcion");
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(),"Valor");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Valor is a float in the data source, but it is edited through a text item, so the float
		// validator is what rejects non-numeric input.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(),"Descripción");
		CcTextItem valor = new CcTextItem(Fields.valor.toString(),"Valor");
	    // Input is capped at 50 characters in a 50-pixel box, aligned right like a number.
	    valor.setLength(50);
	    valor.setWidth(50);
	    valor.setValidators(new IsFloatValidator());
	    valor.setTextAlign(Alignment.RIGHT);	
	    
		FormItem[] array = { 
				descripcion,
				valor
			};
		return array;
	}

}
