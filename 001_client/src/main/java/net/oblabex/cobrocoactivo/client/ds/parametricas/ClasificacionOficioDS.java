/*
 * Describes the records of a CRUD module named "clasif_oficio" to the SmartGWT client. The class
 * gives BaseDataSource three lists by override: the record fields, the grid columns and the edit
 * form items. All three take their field names from the Fields enum. One shared instance is made
 * lazily by getInstance.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoOficio;

public class ClasificacionOficioDS extends BaseDataSource {

	/**
	 * Each constant's toString() is used as a field name, so renaming a constant changes the field
	 * name in every list below.
	 */
	public enum Fields {

		id_clasif_oficio, id_tipo_oficio, codigo, descripcion, estado,
		descripcion_tipo
	}

	public static ClasificacionOficioDS instance;

	/**
	 * The first call builds the CRUD instance with "clasif_oficio" as both module name and report
	 * name. Later calls return that same object.
	 */
	public static ClasificacionOficioDS getInstance() {
		if (instance == null) {
			instance = new ClasificacionOficioDS(TypeDS.CRUD,
					"clasif_oficio", "clasif_oficio");
		}
		return instance;
	}

	public ClasificacionOficioDS(TypeDS typeDS, String mod_name,
			String _jasper_name) {
		super(typeDS, mod_name, _jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The record id is an integer key and is hidden, so views that follow the field flags do
		// not show it.
		f = new DataSourceField(Fields.id_clasif_oficio.toString(),
				FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_oficio.toString(),
				FieldType.INTEGER, "Id Tipo Oficio");
		// id_tipo_oficio is also marked as a key, so records carry two key fields. Unlike the id,
		// this one is not hidden.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,
				"Código");
		f.setRequired(true);
		fieldsDS.add(f);

		// In this DataSourceField constructor the fourth argument is the maximum length, so
		// descriptions are limited to 100 characters.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,
				"Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cf = new CellFormat();

		// The grid shows descripcion_tipo in a 160-pixel column ahead of the code. This name has
		// no entry among the data source fields.
		f = new ListGridField(Fields.descripcion_tipo.toString(),
				"Tipo de Oficio", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.codigo.toString(), "Código", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// No width is given here, so this column gets the grid's default width.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// The checkbox starts checked, so a new record has estado true unless the user clears it.
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(),
				"Estado");
		estado.setDefaultValue(true);
		
		CcTipoOficio tipofi = new CcTipoOficio();

		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		codigo.setWidth(150);
		
		CcTextItem descripcion = new CcTextItem(
				Fields.descripcion.toString(), "Descripción");
		
		// Array order is the form order: the CcTipoOficio item comes first, then estado, codigo
		// and descripcion.
		FormItem[] array = { tipofi, estado, codigo, descripcion };

		return array;
	}

}
