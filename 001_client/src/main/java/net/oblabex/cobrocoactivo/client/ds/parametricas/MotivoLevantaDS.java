/*
 * Describes a CRUD data source of reasons, each keyed by a hidden integer id and holding a
 * description, a required document-type id and a boolean estado. It builds grid columns and edit
 * form items over those fields. getInstance lazily creates one shared instance and passes
 * motivo_levanta as both module and report name. Field names come from the Fields enum constants,
 * so the data source, grid and form all refer to the same attribute names.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class MotivoLevantaDS extends BaseDataSource {

	public static MotivoLevantaDS instance;
	public static enum Fields {
		id_motivo_levanta,
		descripcion,
		estado,
		id_tipo_documento,
		descripcion_tipo
	}
	
	/**
	 * Builds the instance on the first call only; every later call returns it unchanged.
	 */
	public static MotivoLevantaDS getInstance()	{
		if (instance == null)
			instance = new MotivoLevantaDS(TypeDS.CRUD
						,"motivo_levanta","motivo_levanta");
		return instance;
	}

	public MotivoLevantaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields()	{
		DataSourceField f;
		Collection<DataSourceField> fieldsDS =  new ArrayList<DataSourceField>();		

		f = new DataSourceField(Fields.id_motivo_levanta.toString(), FieldType.INTEGER,
				"Id Motivo Levanta");
		// The primary key is hidden, and neither the grid nor the form lists it.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The document type is stored as a required integer id, and the grid shows its text
		// through descripcion_tipo instead.
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Tipo de Documento",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f;
		final CellFormat cf = new CellFormat();
		Collection<ListGridField> fields =  new ArrayList<ListGridField>();
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// This column shows the record's descripcion_tipo text rather than the id_tipo_documento
		// number kept in the data source.
		f = new ListGridField(Fields.descripcion_tipo.toString(), "Tipo de Documento");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		// The document-type item gets no field name here, and it sits between the description and
		// the estado checkbox.
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		// New records default to active (true).
		estado.setDefaultValue(true);
		FormItem[] array = {descripcion,tipdoc, estado};
		return array;
	}
}
