package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Log of the changes of state of a registered stage: the stage screens add one record
 * (descripcion "Cerrar" or "Reactivar") each time they close or reopen a stage.
 */
public class NovedadEtapaDS extends BaseDataSource {

	public enum Fields {
		id_novedad_etapa,
		id_registro_etapa,
		descripcion
	}

	private static NovedadEtapaDS instance;

	public static NovedadEtapaDS getInstance() {
		if (instance == null) {
			instance = new NovedadEtapaDS(TypeDS.CRUD, "novedad_etapa", "novedad_etapa");
		}
		return instance;
	}

	public NovedadEtapaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_novedad_etapa.toString(), FieldType.INTEGER, "Id Novedad Etapa");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, since each entry belongs to exactly one registered stage.
		f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, "Id Registro Etapa");
		f.setRequired(true);
		fieldsDS.add(f);

		// Required, with up to 100 characters. The stage screens write "Cerrar" or "Reactivar"
		// here.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripci\u00f3n", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * No screen lists these records, so there are no grid columns.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// No edit form is defined, so these records are only created from code.
		return null;
	}
}
