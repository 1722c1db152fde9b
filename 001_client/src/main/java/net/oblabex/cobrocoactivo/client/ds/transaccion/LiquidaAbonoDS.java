/*
 * Defines the client-side data for payments (abonos) on a liquidated concept: the DataSource
 * schema, the grid that lists payments with money and debit-note formatting, and the form for
 * entering one. One shared instance is built on first use under module "liquida_abono" with no
 * report name. Building the form also stores four of its items in instance fields, so code holding
 * this object can reach the percentage, amount, consignment number and interest debit items of the
 * last form built.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcBanco;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDebitoCobroLiqInteres;

public class LiquidaAbonoDS extends BaseDataSource{


	/**
	 * Assigned only in defineReplaceFieldItem, so they are null until it first runs and are
	 * replaced on every later call.
	 */
	CcTextItem porcentaje;
	CcTextItem valor_abono;
	CcTextItem num_consignacion;
	CcDebitoCobroLiqInteres id_debito_interes;
	
	/**
	 * descripcion_bn, sec_debito_interes and anho_debito_interes have no schema entry; the grid
	 * reads them directly from the records.
	 */
	public enum Fields {
		id_liquida_abono,
		id_liquida_concepto,
		numero,
		fecha_abono,
		porcentaje,
		valor_abono,
		id_ts_bn,
		num_consignacion,
		id_debito_interes,
		descripcion_bn,
		descripcion_concepto,
		sec_debito_interes,
		anho_debito_interes,
    }
	private static LiquidaAbonoDS instance = null;
	/**
	 * Created on the first call and shared by every later caller.
	 */
	public static LiquidaAbonoDS getInstance(){
		if(instance == null){
			 instance = new LiquidaAbonoDS(TypeDS.CRUD, "liquida_abono", null);
		}
		return instance;
	}
	
	public LiquidaAbonoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden primary key that identifies the payment.
		f = new DataSourceField(Fields.id_liquida_abono.toString(), FieldType.INTEGER, "id_liquida_abono");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_liquida_concepto.toString(), FieldType.INTEGER, "id_liquida_concepto");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero.toString(), FieldType.INTEGER, "Número");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_abono.toString(), FieldType.DATE, "Fecha Abono");
		f.setRequired(true);
		fieldsDS.add(f);		
		
		// porcentaje is an INTEGER field, which matches the digit-only filter on its form item.
		f = new DataSourceField(Fields.porcentaje.toString(), FieldType.INTEGER, "porcentaje");
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "Valor Abono");
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.id_ts_bn.toString(), FieldType.INTEGER, "id_ts_bn");
		f.setRequired(true);
		fieldsDS.add(f);			
		
		// The consignment number is text of up to 30 characters, with no required flag, like the
		// interest debit id after it.
		f = new DataSourceField(Fields.num_consignacion.toString(), FieldType.TEXT, "No. Consignación/PIN",30);
		fieldsDS.add(f);			
		
		f = new DataSourceField(Fields.id_debito_interes.toString(), FieldType.INTEGER, "id_debito_interes");
		fieldsDS.add(f);		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.numero.toString(), "No. Abono",200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_abono.toString(), "Fecha Abono",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// Rendered through CellFormat with the MONEY and TOKEN_STRONG formats and right-aligned as
		// an amount.
		f = new ListGridField(Fields.valor_abono.toString(), "Valor Abono",300);
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{
				CellFormat.Format.MONEY,
				CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_bn.toString(), "Banco");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_consignacion.toString(), "No. Consignación/PIN",160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		// Joins sequence and year with a dash; sequence 15 shows as "15-" followed by the year
		// value. When the record has no sequence the cell is empty.
		f = new ListGridField(Fields.sec_debito_interes.toString(), "ND Interes",150);
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				
				if(record.getAttributeAsString(Fields.sec_debito_interes.toString())!=null){
					return record.getAttributeAsString(Fields.sec_debito_interes.toString())+"-"+
							record.getAttributeAsString(Fields.anho_debito_interes.toString());
				}else{
					return "";
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CcTextItem numero = new CcTextItem(Fields.numero.toString(), "Número del Abono");
		numero.setWidth(100);
		// The key filter lets only digit characters be typed.
		numero.setKeyPressFilter("[0-9]");
		numero.setTextAlign(Alignment.CENTER);
		
		CcDateItem fecha_abono = new CcDateItem (Fields.fecha_abono.toString(), "Fecha del Abono",false);
		
		// The literal name matches Fields.porcentaje; the field starts at 0.
		porcentaje = new CcTextItem("porcentaje","Porcentaje");
		porcentaje.setKeyPressFilter("[0-9]");
		porcentaje.setWidth(100);
		porcentaje.setTextAlign(Alignment.CENTER);
		porcentaje.setDefaultValue(0);
		
		valor_abono = new CcTextItem(Fields.valor_abono.toString(), "Valor del Abono");
		// Only digit keys are accepted while the schema field is FLOAT, so no decimal separator
		// can be typed; the display uses money formatting and starts at 0.
		valor_abono.setKeyPressFilter("[0-9]");
		valor_abono.setMoney(true);
		valor_abono.setWidth(150);
		valor_abono.setDefaultValue(0);
		
		CcBanco id_ts_bn = new CcBanco();
		// Renamed to id_ts_bn so the bank choice fills the required schema field of that name.
		id_ts_bn.setName("id_ts_bn");

		num_consignacion = new CcTextItem("num_consignacion","No. Consignación/PIN");
		num_consignacion.setWidth(150);
		
		// Kept in an instance field so it can still be reached after the form is built.
		id_debito_interes = new CcDebitoCobroLiqInteres();
		
		FormItem[] array = { numero, 
				fecha_abono,
				porcentaje,
				valor_abono,
				id_ts_bn,
				num_consignacion,
				id_debito_interes};

		return array;
	}

}
