/*
 * Describes the lawyer records of the CRUD module "abogado" for the shared BaseDataSource
 * machinery. defineDataSourceFields gives the stored fields and their validation,
 * defineListGridFields gives the grid columns, and defineReplaceFieldItem gives the editors used
 * on the form. One instance, keyed by the hidden id_abogado, is shared through getInstance.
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

/**
 * Definicion de datasource de Abogado de Liquidacion y Cobro 
 * @see BaseDataSource
 * 
 */
public class  AbogadoDS extends BaseDataSource {

	/**
	 * Public and mutable, so outside code can read or replace it. getInstance assigns it only
	 * while it is still null.
	 */
	public static AbogadoDS instance;

	public enum Fields {
		id_abogado,
		id_mae_ter,
		estado,
		email,
		num_doc_abogado,
		razon_soc_abogado,
		completo_abogado,
		es_coor,
		es_contable,
	}
	
	public static AbogadoDS getInstance() {

		if (instance == null) {
			instance = new AbogadoDS(TypeDS.CRUD, "abogado",
					"abogado");
		}
		return instance;
	}

	public AbogadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Definicion de los campos para el datasource
	 * 
	 * @return Lista de Campos
	 * 
	 * @see BaseDataSource#defineDataSourceFields()
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(
				Fields.id_abogado.toString(), FieldType.INTEGER,
				"Id Abogado");
		// Records are matched by this key, but it is hidden and so kept out of view as a column.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(
				Fields.id_mae_ter.toString(), FieldType.INTEGER,
				"Tercero");
		// Required, so a lawyer cannot pass validation without a linked third party.
		f.setRequired(true);
		fieldsDS.add(f);

		// The trailing 100 is the declared length of the email text.
		f = new DataSourceField(
				Fields.email.toString(), FieldType.TEXT,
				"Email",100);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(
				Fields.es_coor.toString(), FieldType.BOOLEAN,
				"Es Coordinador?");
		// Unlike estado, the two role flags are optional, so a record may leave them empty.
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(
				Fields.es_contable.toString(), FieldType.BOOLEAN,
				"Es Modulo Contable?");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Definicion los campos que se visualizaran para el componentes ListGrid.
	 * 
	 * @return Lista de campos que se mostraran
	 * 
	 * @see BaseDataSource#defineListGridFields()
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();

		// num_doc_abogado and razon_soc_abogado are shown here but are not declared as data source
		// fields above. Their values come from whatever the fetched records carry under those
		// names.
		ListGridField f = new ListGridField(
				Fields.num_doc_abogado.toString(),
				"Documento");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(
				Fields.razon_soc_abogado.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(
				Fields.email.toString(), "Email");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(
				Fields.estado.toString(), "Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(
				Fields.es_coor.toString(), "Coordinador");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(
				Fields.es_contable.toString(), "Modulo Contable");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Estado defaults to checked and both role flags to unchecked, so a new lawyer starts
		// active with no extra roles.
		CheckboxItem estado = new CheckboxItem(
				Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);

		CcMaeTer id_mae_ter = new CcMaeTer();
		CcTextItem email = new CcTextItem(
				Fields.email.toString(), "Email");

		CheckboxItem es_coor = new CheckboxItem(
				Fields.es_coor.toString(), "Es Coordinador?");
		es_coor.setDefaultValue(false);

		CheckboxItem es_contable = new CheckboxItem(
				Fields.es_contable.toString(), "Es Modulo Contable?");
		es_contable.setDefaultValue(false);

		FormItem[] array = { id_mae_ter,estado,email,es_coor,es_contable };
		return array;
	}

}
