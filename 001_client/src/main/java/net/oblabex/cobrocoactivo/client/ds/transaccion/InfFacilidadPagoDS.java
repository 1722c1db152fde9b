/*
 * Supplies the field and column definitions of a SmartGWT data source for payment-facility records
 * through one lazily created instance built with TypeDS.CRUD. fecha and fecha_registro are typed
 * as dates. The grid lists the facility, then its avoca and process data, then three columns that
 * read a grouped value and switch to an avoca-side value when the grouped one is absent. Those
 * fallback pairs need both attribute names in Fields so that the formatters can look up either
 * key.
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

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfFacilidadPagoDS extends BaseDataSource{
	
	/**
	 * Attribute keys are the constant names. The *_agrup and *_agrup_avoca pairs are read together
	 * by the fallback formatters.
	 */
	public enum Fields {
		id_facilidad_pago
		,id_proceso_coactivo
		,fecha_registro
		,id_avoca_conoc
		,no_proceso
		,id_anhos
		,numero_remision		
		,anho_remision
		,fecha_remision
		,estado_remision
		,cod_titulo
		//Datos de Auto/Avoca
		,no_auto
		,fecha
		,observaciones
		,id_tipo_documento
		,descripcion_tipdoc
	    ,estado
	    ,no_remision_agrup_avoca
		,fecha_coactivo
		,numero_remision_agrup
		,anho_remision_agrup
		,anho_remision_agrup_avoca
		,no_remision_agrup
	    ,numero_remision_agrup_avoca
	    ,cod_titulo_det_agrup
	    ,cod_titulo_det_agrup_avoca
	    ,completo_agrup
	    ,completo_agrup_avoca
	}
	
	private static InfFacilidadPagoDS instance = null;
	
	/**
	 * The first call constructs the instance and later calls return it unchanged.
	 */
	public static InfFacilidadPagoDS getInstance(){
		if(instance == null){
			instance = new InfFacilidadPagoDS (
					TypeDS.CRUD, "inf_facilidad_pago", "inf_facilidad_pago"
			);
		}
		return instance;
	}
	
	public InfFacilidadPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// Declares two date-typed fields; fecha_coactivo is not declared here, although its column
		// below sets a date formatter.
		DataSourceField f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_registro.toString(),FieldType.DATE,"fecha_registro");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		
		// The facility id itself is displayed as the FP number.
		ListGridField f = new ListGridField(Fields.id_facilidad_pago.toString(),"No. FP", 80);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_registro.toString(),"Fecha FP",70);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// no_auto and fecha hold the avoca number and date, and their headers say so.
		f = new ListGridField(Fields.no_auto.toString(),"No. Avoca", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		f = new ListGridField(Fields.fecha.toString(),"Fecha Avoca", 80);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_tipdoc.toString(),"Tipo Doc. Avoca", 180);
		fields.add(f);
		
		f = new ListGridField(Fields.no_proceso.toString(),"No. Proceso", 100);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		f = new ListGridField(Fields.fecha_coactivo.toString(),"Fecha Proceso", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// The following columns fall back to the avoca value when the grouped one is missing
		f = new ListGridField(Fields.no_remision_agrup.toString(),"No. Remision", 160);
		// Tests getAttribute for null instead of using the value argument. For example, if
		// no_remision_agrup is absent and no_remision_agrup_avoca is "15", the cell shows "15"; if
		// both are absent, the formatter returns null.
		f.setCellFormatter(new CellFormatter() {
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
            	if(record.getAttribute(Fields.no_remision_agrup.toString())!=null){
                    return record.getAttributeAsString(Fields.no_remision_agrup.toString()); 
                }else{
                	return record.getAttributeAsString(Fields.no_remision_agrup_avoca.toString());
                }
            }
		});
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
	
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(),"Títulos Mineros", 180);
		// Applies the same null test and fallback, going from cod_titulo_det_agrup to
		// cod_titulo_det_agrup_avoca when the grouped title codes are missing.
		f.setCellFormatter(new CellFormatter() {
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
            	if(record.getAttribute(Fields.cod_titulo_det_agrup.toString())!=null){
                    return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString()); 
                }else{
                	return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
                }
            }
		});
		f.setAlign(Alignment.CENTER); 
		fields.add(f);

		f = new ListGridField(Fields.completo_agrup.toString(),"Abogado");
		// Falls back from completo_agrup to completo_agrup_avoca. The column has no width argument
		// and is left-aligned like the other lawyer-name columns.
		f.setCellFormatter(new CellFormatter() {
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
            	if(record.getAttribute(Fields.completo_agrup.toString())!=null){
                    return record.getAttributeAsString(Fields.completo_agrup.toString()); 
                }else{
                	return record.getAttributeAsString(Fields.completo_agrup_avoca.toString());
                }
            }
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}
	@Override
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}
	
}
