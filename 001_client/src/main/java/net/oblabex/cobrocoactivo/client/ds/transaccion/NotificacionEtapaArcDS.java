package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Catalogue of the notification types offered when a persuasive case is archived, in the same
 * shape as NotificacionEtapaDS; mod "notifica_etapa_arc", report "tipo_notifica".
 */
public class NotificacionEtapaArcDS extends BaseDataSource {
	public enum Fields {
		id_tipo_notifica, descripcion, orden, cierre, opcional;
	};

	/**
	 * The field is public, so code outside the class can replace the shared instance.
	 */
	public static NotificacionEtapaArcDS instance;

	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards.
	 */
	public static NotificacionEtapaArcDS getInstance() {
		if (instance == null) {
			instance = new NotificacionEtapaArcDS(BaseDataSource.TypeDS.CRUD,
					"notifica_etapa_arc", "tipo_notifica");
		}

		return instance;
	}

	public NotificacionEtapaArcDS(BaseDataSource.TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Every column except the hidden key is required, including the two booleans.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_tipo_notifica.toString(),
				FieldType.INTEGER, "Id Tipo Notificacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripci\u00f3n", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER,
				"Orden");
		f.setRequired(true);
		fieldsDS.add(f);

		// The column cierre is labelled "Aplica Notificación"; it binds by the name cierre.
		f = new DataSourceField(Fields.cierre.toString(), FieldType.BOOLEAN,
				"Aplica Notificaci\u00f3n");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.opcional.toString(), FieldType.BOOLEAN,
				"Opcional");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();

		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.orden.toString(), "Orden");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.cierre.toString(), "Aplica Notificaci\u00f3n");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.opcional.toString(), "Opcional");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so this type supplies no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
