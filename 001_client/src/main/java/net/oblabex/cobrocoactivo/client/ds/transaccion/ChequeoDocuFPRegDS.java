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

/**
 * Documents that can be checked for a payment facility (grid A of DetalleChequeoDocuFPTR), fetched
 * with the facility's id_facilidad_pago; the same shape as ChequeoDocRemisDS.
 */
public class ChequeoDocuFPRegDS extends BaseDataSource {

	private static ChequeoDocuFPRegDS instance = null;

	public static enum Fields {
		id_documentos,
		descripcion
	}

	public static ChequeoDocuFPRegDS getInstance() {
		if (instance == null) {
			instance = new ChequeoDocuFPRegDS(TypeDS.CRUD, "chequeo_documentos_fp_reg", "chequeo_documentos_fp_reg");
		}
		return instance;
	}

	public ChequeoDocuFPRegDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_documentos.toString(), FieldType.INTEGER, "Id Documento");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");

		FormItem[] array = {descripcion};
		return array;
	}
}
