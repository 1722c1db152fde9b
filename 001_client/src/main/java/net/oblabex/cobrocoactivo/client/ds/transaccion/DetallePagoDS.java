/*
 * Describes payment detail records as a SmartGWT data source: one shared instance, the field
 * schema and the grid columns shown for it. Only the key and two required integer references
 * become data source fields, while the grid shows debit sequence, debit date and balance columns
 * instead.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DetallePagoDS extends BaseDataSource {

	/**
	 * Each constant's toString() is used as the field name, so renaming a constant renames the
	 * field.
	 */
	public enum Fields {
		id_detalle_pago,
		id_planifica_fp,
		id_debito,
		saldo, 
		id_facilidad_pago,
		fecha_inicio,
		valor_total,
		numero_cuotas,
		id_proceso_coactivo,
		fecha_registro,
		no_proceso,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado_remision,
		titulo,
		sec_debito,
		fecha_debito
	}

	private static DetallePagoDS instance;
	
	/**
	 * @return Instancia única del DataSource
	 */
	public static DetallePagoDS getInstance()
	{
		// The first call creates the instance with CRUD type and "detalle_pago" as both module and
		// jRName; later calls reuse it.
		if(instance == null) 
			instance = new DetallePagoDS(BaseDataSource.TypeDS.CRUD, "detalle_pago", "detalle_pago"); 
			
		return instance;
	}
	
	public DetallePagoDS(TypeDS crud, String module, String jRName) {
		super(crud, module, jRName);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;
		
		f = new DataSourceField(Fields.id_detalle_pago.toString(), FieldType.INTEGER, "id Detalle Pago");
		// The key identifies records but stays hidden from generated views.
		f.setPrimaryKey(true); f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_planifica_fp.toString(), FieldType.INTEGER, "Id Planifica FP");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "Id Debito");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The empty array only supplies the element type; toArray returns a correctly sized array.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();

		ListGridField f = null;
		
		f = new ListGridField(Fields.sec_debito.toString(), "Secuencia Debito", 150);
		fields.add(f);
		
		// This column has no width, unlike the two 150-wide columns.
		f = new ListGridField(Fields.fecha_debito.toString(), "Fecha Debito");
		fields.add(f);
	
		f = new ListGridField(Fields.saldo.toString(), "Valor", 150);
		// Balance cells go through one formatter built from both the MONEY and TOKEN_STRONG
		// formats.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/* (non-Javadoc)
	 * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
	      // Returning null supplies no replacement form items.
	      return null;
	}

}
