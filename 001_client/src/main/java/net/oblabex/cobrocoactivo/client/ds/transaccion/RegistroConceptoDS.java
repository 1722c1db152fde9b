/*
 * Declares the client-side data source for the registro_concepto module: its stored field schema,
 * the columns a list grid shows, and the form items used in place of generated ones. getInstance
 * builds one shared CRUD instance on first call and reuses it afterwards. The Fields enum supplies
 * every field name through toString(), so the schema, grid and form stay keyed by the same
 * strings. The grid shows four columns that the schema does not declare (mineral, concept
 * description, resolution number and date), so those appear only when fetched records carry them.
 */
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
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoDeuda;

/**
 * 
 * Clase RegistroConceptoDS.GWT. La tabla registro_concepto almacena la
 * informacion sobre el concepto y la razon de la deuda que mantiene el Proceso
 * Coactivo.
 */
public class RegistroConceptoDS extends BaseDataSource {

	/**
	 * Nombres de cada uno de los campos que se usaran en el datasource de un
	 * Registro Concepto.
	 */
	public static enum Fields {
		/**
		 * Renaming a constant renames the field in the schema, grid and form at once, so the
		 * server side must send the same key.
		 */
		id_registro_concepto, cod_titulo, id_resolucion_tit, id_concepto_deuda, valor, abonos, saldo, mineral, id_debito, id_mineral, no_resolucion, fecha_resolucion, descripcion_concepto
	}

	/**
	 * Created lazily by getInstance; null until the first call.
	 */
	private static RegistroConceptoDS instance = null;

	public static RegistroConceptoDS getInstance() {
		if (instance == null) {
			// The module name and the report name are both registro_concepto.
			instance = new RegistroConceptoDS(BaseDataSource.TypeDS.CRUD, "registro_concepto",
					"registro_concepto");
		}
		return instance;
	}

	/**
	 * Public, so other instances can be made with other names alongside the shared one.
	 */
	public RegistroConceptoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Funcion que define los campos del DataSource
	 * 
	 * @return Arreglo de DataSourceField
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The hidden integer primary key identifies the record for CRUD updates and deletes.
		f = new DataSourceField(RegistroConceptoDS.Fields.id_registro_concepto
				.toString(), FieldType.INTEGER, "id Registro Concepto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Title, resolution id, concept id and value are required, so validation blocks saving
		// without them.
		f = new DataSourceField(
				RegistroConceptoDS.Fields.cod_titulo.toString(), FieldType.TEXT,
				"T\u00edtulo Minero");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(
				RegistroConceptoDS.Fields.id_resolucion_tit.toString(),
				FieldType.INTEGER, "Id Resoluci\u00f3n Titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(
				RegistroConceptoDS.Fields.id_concepto_deuda.toString(),
				FieldType.INTEGER, "Id Concepto Deuda");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(RegistroConceptoDS.Fields.valor.toString(),
				FieldType.FLOAT, "Valor");
		f.setRequired(true);
		fieldsDS.add(f);

		// Payments and balance are optional and hidden at the data source level, yet the grid
		// below still lists them as columns.
		f = new DataSourceField(RegistroConceptoDS.Fields.abonos.toString(),
				FieldType.FLOAT, "Abonos");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(RegistroConceptoDS.Fields.saldo.toString(),
				FieldType.FLOAT, "Saldo");
		f.setRequired(false);
		f.setHidden(true);
		fieldsDS.add(f);

		// Fields come out in the order they were added.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Funcion que define los campos del DataSource que son visibles en la tabla
	 * ListGrid
	 * 
	 * @return Arreglo de ListGridField
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// One formatter helper builds the cell formatters for all three money columns.
		CellFormat format = new CellFormat();
		ListGridField f;

		f = new ListGridField(RegistroConceptoDS.Fields.cod_titulo.toString(),
				"T\u00EDtulo Minero", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Mineral, concept description, resolution number and date have no DataSourceField above.
		f = new ListGridField(RegistroConceptoDS.Fields.mineral.toString(),
				"Mineral");
		fields.add(f);

		f = new ListGridField(
				RegistroConceptoDS.Fields.descripcion_concepto.toString(),
				"Concepto de la Deuda");
		fields.add(f);

		f = new ListGridField(
				RegistroConceptoDS.Fields.no_resolucion.toString(),
				"No. Resoluci\u00f3n", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(
				RegistroConceptoDS.Fields.fecha_resolucion.toString(),
				"Fecha Expedici\u00f3n", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(RegistroConceptoDS.Fields.valor.toString(),
				"Valor", 150);
		// The formatter applies MONEY and TOKEN_STRONG in that order; abonos and saldo below use
		// the same pair.
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);

		f = new ListGridField(RegistroConceptoDS.Fields.abonos.toString(),
				"Abonos", 150);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);

		f = new ListGridField(RegistroConceptoDS.Fields.saldo.toString(),
				"Saldo", 150);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns a debt-concept item and a money text item bound to the valor field.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcConceptoDeuda condeu = new CcConceptoDeuda();
		CcTextItem valor = new CcTextItem(
				RegistroConceptoDS.Fields.valor.toString(), "Valor");
		// Only digit keys pass the filter, so a decimal point or minus sign cannot be typed.
		valor.setKeyPressFilter("[0-9]");
		valor.setMoney(true);
		FormItem[] array = { condeu, valor };
		return array;
	}
}
