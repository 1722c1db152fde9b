/*
 * Describes a payment facility's document checklist for the shared base class: data source fields,
 * grid columns and form items, over a single instance that getInstance builds lazily with mod
 * "chequeo_documentos_fp". Receipt is held in two fields. recibido is a boolean hidden in the data
 * source but listed as a grid column. aplica_recibido is required text that the form sets through
 * a Si/No radio group. The form edits the observations, the document and aplica_recibido. The
 * required id_facilidad_pago has no item in it.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDocumentos;

/**
 * Document checklist of a payment facility (grid B of DetalleChequeoDocuFPTR): one record per
 * document, marking whether it was received; the same shape as ChequeoDocumentosDS, keyed by
 * id_facilidad_pago.
 */
public class ChequeoDocumentosFPDS extends BaseDataSource {

	/**
	 * tipo_documento has no data source field; only the grid reads it from the fetched records.
	 */
	public enum Fields {
		id_chequeo_documentos_fp,
		id_facilidad_pago,
		id_documentos,
		observaciones,
		recibido,
		aplica_recibido,
		tipo_documento
	}

	private static ChequeoDocumentosFPDS instance;

	public static ChequeoDocumentosFPDS getInstance() {
		if (instance == null) {
			instance = new ChequeoDocumentosFPDS(TypeDS.CRUD, "chequeo_documentos_fp", "chequeo_documentos_fp");
		}
		return instance;
	}

	public ChequeoDocumentosFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Primary key, hidden from views, that identifies the record on update and remove.
		f = new DataSourceField(Fields.id_chequeo_documentos_fp.toString(), FieldType.INTEGER, "id Chequeo Documentos FP");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "Id Facilidad Pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_documentos.toString(), FieldType.INTEGER, "Id Documentos");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		// Hidden in the data source yet listed as a grid column below. No form item edits it.
		f = new DataSourceField(Fields.recibido.toString(), FieldType.BOOLEAN, "Recibido", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		// Sent as the "Si"/"No" of the radio group that DetalleChequeoDocuFPTR shows.
		f = new DataSourceField(Fields.aplica_recibido.toString(), FieldType.TEXT, "Aplica Recibido", 250);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.tipo_documento.toString(), "Tipo Documento", 300);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		// Shows the recibido value, with no width set.
		f = new ListGridField(Fields.recibido.toString(), "Recibido");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		// No field name is passed, so it takes whatever name CcDocumentos gives itself.
		CcDocumentos docum = new CcDocumentos();

		RadioGroupItem aplica_recibido = new RadioGroupItem(Fields.aplica_recibido.toString(), "Recibido?");
		// Each choice is both the label and the stored value, so choosing Si stores the string
		// "Si".
		aplica_recibido.setValueMap("Si", "No");

		// The form lays out the items in this order: observations, document, then the radio group.
		FormItem[] array = {
				observaciones,
				docum,
				aplica_recibido
		};
		return array;
	}
}
