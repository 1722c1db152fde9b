/*
 * Defines the client-side data source for procedural actions ("actuacion_proceso"). getInstance
 * lazily builds one shared CRUD instance, and three overrides of BaseDataSource hooks supply the
 * field schema, the grid columns and the edit form items. All three lists key their entries by the
 * same Fields names, so renaming an enum constant renames the field in every list. Each method
 * still chooses its own subset: descripcion_tipo appears only as a grid column, while no_dias,
 * dias_alerta and orden appear only in the schema and the form.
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

public class ActuacionPorProcesoDS extends BaseDataSource {

	/**
	 * Each constant name is used verbatim, through toString, as the record key of a field, column
	 * or form item below.
	 */
	public static enum Fields {
		id_actuacion_proc, codigo, descripcion, no_dias, dias_alerta, id_tipo_documento, obligatoria, estado, notificacion, descripcion_tipo, orden;
	}

	public static ActuacionPorProcesoDS getInstance() {

		// The instance is created on the first call and reused after that. The constructor stays
		// public, so code that calls it directly gets a separate instance that is not stored here.
		if (instance == null) {
			instance = new ActuacionPorProcesoDS(BaseDataSource.TypeDS.CRUD,
					"actuacion_proceso", "actuacion_proceso");
		}
		return instance;
	}

	public static ActuacionPorProcesoDS instance;

	public ActuacionPorProcesoDS(TypeDS crud, String mod_name, String jasper_name) {
		super(crud, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		f = new DataSourceField(Fields.id_actuacion_proc.toString(),
				FieldType.INTEGER, "Id Actuación Procesal");
		// The id is the primary key but is hidden, so it identifies records without being shown as
		// a regular field.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_dias.toString(), FieldType.INTEGER,
				"No. Días", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dias_alerta.toString(), FieldType.INTEGER,
				"Días Alerta", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER,
				"Orden", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_documento.toString(), FieldType.INTEGER,
				"Tipo de Documento", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.obligatoria.toString(), FieldType.BOOLEAN, "Obligatoria", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.notificacion.toString(), FieldType.BOOLEAN, "Aplica Notificación");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();
		
		// The codigo value appears under the "Documento" header rather than "Código" as in the
		// schema and form.
		f = new ListGridField(Fields.codigo.toString(), "Documento");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// descripcion_tipo has no DataSourceField above, so this column shows whatever value each
		// record carries under that key.
		f = new ListGridField(Fields.descripcion_tipo.toString(), "Tipo de Documento");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.obligatoria.toString(), "Obligatoria");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.notificacion.toString(), "Aplica Notificación");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// All three checkboxes default to true, so a new record already has a value for these
		// required boolean fields even if the user never touches them.
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
				estado.setDefaultValue(true);
		CheckboxItem obligatoria = new CheckboxItem(Fields.obligatoria.toString(), "Obligatoria");
				obligatoria.setDefaultValue(true);
		CheckboxItem notificacion = new CheckboxItem(Fields.notificacion.toString(), "Aplica Notificación");
				notificacion.setDefaultValue(true);
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
				codigo.setWidth(100);
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		CcTextItem no_dias = new CcTextItem(Fields.no_dias.toString(), "Número de Días");
				no_dias.setWidth(100);
		CcTextItem dias_alerta = new CcTextItem(Fields.dias_alerta.toString(), "Días Alerta");
				dias_alerta.setWidth(100);
		CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
				orden.setWidth(100);
		
		// Item order here does not follow the schema: tipdoc sits after dias_alerta, and orden
		// comes last. The CcTipoDocumento item is created with no arguments in this code.
		FormItem[] array = { 
				codigo, descripcion, no_dias, dias_alerta, tipdoc, estado, obligatoria, notificacion, orden };

		return array;
	}
	
}
