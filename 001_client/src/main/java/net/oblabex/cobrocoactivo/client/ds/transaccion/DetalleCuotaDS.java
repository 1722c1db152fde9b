/*
 * Defines the CRUD data source for cuotas (instalments), with fourteen declared record fields, a
 * fourteen-column grid and a twelve-item edit form. The shared instance is created on first
 * request, with detalle_cuota as both the module name and the report name. The Fields enum lists
 * 37 keys in groups separated by blank lines. The record fields use only the first group of
 * fourteen, while the grid also shows valor_total_abono and valor_saldo from the second group. In
 * the form, the start and end date items are handed together to DateToolSH. The amount items get
 * length limits, digit-only key filters and money mode.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

public class DetalleCuotaDS extends BaseDataSource {
	/**
	 * Holds the shared instance, null until the first getInstance call.
	 */
	private static DetalleCuotaDS instance = null;
		
	/**
	 * Constant names become field keys through toString(). The first fourteen are declared as
	 * record fields. The later groups hold keys for abono and saldo values, facilidad de pago,
	 * proceso coactivo, remisión and título data. Of those later keys, this class uses only
	 * valor_total_abono and valor_saldo.
	 */
	public enum Fields{	
		id_detalle_cuota
		, id_planifica_fp
		, numero_cuota
		, fecha_ini
		, fecha_fin
		, fecha_vence
		, capital_cuota
		, dias
		, fecha_cuota
		, valor_cuota
		, valor_int_corri
		, valor_total
		, pagada
		, fecha_cuota_habil
		
		, dias_mora
		, valor_int_mora
		, valor_int_corri_abocuo
		, valor_abono_capital
		, valor_diferencia
		, valor_total_abono
		, valor_saldo		
				
		, id_facilidad_pago
		, fecha_inicio
		, valor_total_fp
		, numero_cuotas		
		
		, id_proceso_coactivo
		, fecha_registro
		, no_proceso

		, id_anhos
		, numero_remision
		, anho_remision
		, fecha_remision
		, estado_remision
		
		, cod_titulo
		, id_avoca_conoc
		, no_auto
		, descripcion_tipdoc
	}
	
	public static DetalleCuotaDS getInstance() {
		if(instance == null) {
			// The first call creates the instance with TypeDS.CRUD and detalle_cuota for both
			// names. Later calls return that same object.
			instance = new DetalleCuotaDS(TypeDS.CRUD, "detalle_cuota", "detalle_cuota");
		}
		return instance;
	}
	
	public DetalleCuotaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
     * Define los campos que van a mapear los campos del origen de datos
     *
     * @return array de campos del origen de datos
     */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
 
		f = new DataSourceField(DetalleCuotaDS.Fields.id_detalle_cuota.toString(), FieldType.INTEGER,"Id Detalle Cuota");
        // The detalle cuota id is the primary key and is hidden.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Every field from numero_cuota through valor_total is required. Only pagada is explicitly
        // optional, and fecha_cuota_habil has no required flag.
        f = new DataSourceField(DetalleCuotaDS.Fields.numero_cuota.toString(), FieldType.INTEGER,"Numero de Cuota");
        f.setRequired(true);
        fieldsDS.add(f);
       
        f = new DataSourceField(DetalleCuotaDS.Fields.id_planifica_fp.toString(), FieldType.INTEGER,"id Planifica FP");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.fecha_ini.toString(), FieldType.DATE,"fecha_ini");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.fecha_fin.toString(), FieldType.DATE,"fecha_fin");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.fecha_vence.toString(), FieldType.DATE,"fecha_vence");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.fecha_cuota.toString(), FieldType.DATE,"Fecha Cuota");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Amounts are typed FLOAT, so the record definition accepts fractional values.
        f = new DataSourceField(DetalleCuotaDS.Fields.capital_cuota.toString(), FieldType.FLOAT,"capital_cuota");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // dias is an integer count, required for every cuota.
        f = new DataSourceField(DetalleCuotaDS.Fields.dias.toString(), FieldType.INTEGER,"dias");        
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.valor_cuota.toString(), FieldType.FLOAT,"Valor Cuota");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.valor_int_corri.toString(), FieldType.FLOAT,"Valor Interes Corriente");        
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(DetalleCuotaDS.Fields.valor_total.toString(), FieldType.FLOAT,"Valor Total");
        f.setRequired(true);
        fieldsDS.add(f);
                
        f = new DataSourceField(DetalleCuotaDS.Fields.pagada.toString(), FieldType.BOOLEAN,"Pagada");
        f.setRequired(false);
        fieldsDS.add(f);
        
        // fecha_cuota_habil is the only date field that is not marked required.
        f = new DataSourceField(DetalleCuotaDS.Fields.fecha_cuota_habil.toString(), FieldType.DATE,"Fecha Cuota Habil");        
        fieldsDS.add(f);
        
        // The empty array only fixes the element type. toArray returns a new 14-element array
        // holding the fields above, in insertion order.
        return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	/**
     * Define los campos de las columnas del grid principal
     *
     * @return array de campos del grid principal
     */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One CellFormat builds every money formatter used in this grid.
        CellFormat format = new CellFormat();
        ListGridField f;
        
	    // The column order differs from the record-field order: fecha_cuota_habil and pagada come
	    // after valor_total. The last two columns show keys with no declared record field.
	    f = new ListGridField(DetalleCuotaDS.Fields.numero_cuota.toString(),"No. Cuota", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.fecha_ini.toString(),"Fecha Inicio", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
  
        f = new ListGridField(DetalleCuotaDS.Fields.fecha_fin.toString(),"Fecha Fin", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.fecha_vence.toString(),"Fecha VTO", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.capital_cuota.toString(),"Capital", 160);        
        // Capital, valor_cuota and valor_int_corri use MONEY alone. The three total columns
        // further down add TOKEN_STRONG.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.dias.toString(),"Días", 60);        
        f.setAlign(Alignment.CENTER);  
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.fecha_cuota.toString(),"Fecha Cuota", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.valor_cuota.toString(),"Valor Cuota", 130);        
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.valor_int_corri.toString(),"Valor Interes Corriente", 150);        
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        fields.add(f);
                
        // Valor Total and Saldo Total are the only columns here without a width argument.
        f = new ListGridField(DetalleCuotaDS.Fields.valor_total.toString(),"Valor Total");         
        // Two formats are passed to a single buildCellFormatter call. The same MONEY plus
        // TOKEN_STRONG pair is reused on valor_total_abono and valor_saldo.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);  
   
        f = new ListGridField(DetalleCuotaDS.Fields.fecha_cuota_habil.toString(),"Fecha Efectiva Pago", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(DetalleCuotaDS.Fields.pagada.toString(),"Pagada", 70);        
        f.setAlign(Alignment.CENTER);        
        fields.add(f);
        
        // valor_total_abono and valor_saldo are displayed even though neither is declared as a
        // record field. Both columns are right-aligned.
        f = new ListGridField(DetalleCuotaDS.Fields.valor_total_abono.toString(),"Total Abono", 160); 
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);   
        fields.add(f); 
        
        f = new ListGridField(Fields.valor_saldo.toString(),"Saldo Total");         
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);        
        fields.add(f);
        
        return fields.toArray(new ListGridField[]{});
	}
	
	/**
     * Define los items a mostrar en el formulario
     *
     * @return arreglo de items para el formulario
     */
	@Override
	public FormItem[] defineReplaceFieldItem() {		
		
		// colSpan 4 makes the cuota number item span four form columns. Its width of 50 is set
		// further down.
		CcTextItem numero_cuota = new CcTextItem(DetalleCuotaDS.Fields.numero_cuota.toString(), "Numero de Cuota");
		numero_cuota.setColSpan(4);
            
        CcDateItem fecha_ini = new CcDateItem(DetalleCuotaDS.Fields.fecha_ini.toString(), "Fecha Inicio", false);            
        CcDateItem fecha_fin = new CcDateItem(DetalleCuotaDS.Fields.fecha_fin.toString(), "Fecha Fin", false);            
        // validarRangoFechas takes both date items as arguments, so it must run after fecha_ini
        // and fecha_fin are built.
        DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
        
        CcDateItem fecha_vto = new CcDateItem(DetalleCuotaDS.Fields.fecha_vence.toString(), "Fecha VTO", false);
        CcDateItem fecha_cuota = new CcDateItem(DetalleCuotaDS.Fields.fecha_cuota.toString(), "Fecha Cuota", false);
        CcTextItem capital_cuota = new CcTextItem(DetalleCuotaDS.Fields.capital_cuota.toString(), "Capital Cuota");
        CcTextItem dias = new CcTextItem(DetalleCuotaDS.Fields.dias.toString(), "Días");
        CcTextItem valor_cuota = new CcTextItem(DetalleCuotaDS.Fields.valor_cuota.toString(), "Valor Cuota");
        CcTextItem valor_int_corri = new CcTextItem(DetalleCuotaDS.Fields.valor_int_corri.toString(), "Valor Interes Corriente");
        CcTextItem valor_total = new CcTextItem(DetalleCuotaDS.Fields.valor_total.toString(), "Valor Total");
        // valor_total is hidden here, yet it is still configured below like the other amounts and
        // kept in the returned array.
        valor_total.setVisible(false);
               
        numero_cuota.setWidth(50);
        dias.setWidth(50);
        // dias takes at most 5 characters and accepts digit keys only.
        dias.setLength(5);
    	dias.setKeyPressFilter("[0-9]");
                    
        capital_cuota.setWidth(150);
        // Each amount item gets a length of 20, a digit-only key filter and money mode.
        // valor_cuota, valor_int_corri and valor_total repeat these three settings.
        capital_cuota.setLength(20);
        capital_cuota.setKeyPressFilter("[0-9]");
        capital_cuota.setMoney(true);
        
        valor_cuota.setWidth(150);
        valor_cuota.setLength(20);
        valor_cuota.setKeyPressFilter("[0-9]");
        valor_cuota.setMoney(true);
      
        valor_int_corri.setWidth(150);
        valor_int_corri.setLength(20);
        valor_int_corri.setKeyPressFilter("[0-9]");
        valor_int_corri.setMoney(true);
                
        valor_total.setWidth(150);
        valor_total.setLength(20);      
        valor_total.setKeyPressFilter("[0-9]");
        valor_total.setMoney(true);
		
        // pagada is a BOOLEAN record field but is carried here by a hidden text item.
        // fecha_cuota_habil is also hidden. Both stay in the form's item list.
        CcTextItem pagada = new CcTextItem(DetalleCuotaDS.Fields.pagada.toString(), "pagada");            
        pagada.setVisible(false);
            
        CcDateItem fecha_cuota_habil = new CcDateItem(DetalleCuotaDS.Fields.fecha_cuota_habil.toString(), "fecha_cuota_habil",false);            
        fecha_cuota_habil.setVisible(false);
        
		// Items are returned in this order. The three hidden items, valor_total, pagada and
		// fecha_cuota_habil, are included alongside the nine visible ones.
		FormItem[] array = {
			numero_cuota
            , fecha_ini
            , fecha_fin
            , fecha_vto
            , fecha_cuota
            , capital_cuota
            , dias
            , valor_cuota
            , valor_int_corri
            , valor_total
            , pagada
            , fecha_cuota_habil
		};
		return array;
	}
}
