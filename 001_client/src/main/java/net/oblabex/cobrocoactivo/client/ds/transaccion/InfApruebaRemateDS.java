/*
 * Supplies the field and column definitions of a SmartGWT data source for remate-approval records
 * through one lazily created shared instance. getInstance builds it with TypeDS.CRUD and passes
 * the same string for both name arguments. The overridden hooks then return the date-typed fields
 * and the list-grid columns, and all of their keys come from the Fields enum. Only fecha_acta is
 * declared as a date, while the grid shows act, reception, title, remarks and attachment columns.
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

public class InfApruebaRemateDS extends BaseDataSource{

	/**
	 * Each constant's toString() is its exact declared name, so these names are the record
	 * attribute keys that the columns and the formatter read. Renaming a constant changes the key
	 * that is looked up.
	 */
	public enum Fields {
			id_aprueba_remate
			,id_remate
			,no_acta
			,fecha_acta
			,detalle_plantilla
			,observaciones
			,adjunto
			// Campos remates
			,id_secuestro
			,auto_remate
			,fecha_remate
			// Campos avocas
			,id_remision_titulo
			,fecha_coactivo
			,id_anhos
			,numero_remision
			,anho_remision
			,fecha_remision
			,estado
			,titulo
			,descripcion_actuacion
			,id_plantilla
			,no_proceso
			// Títulos mineros x asociar
			, cod_titulo
	}
	
	private static InfApruebaRemateDS instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one set of definitions.
	 */
	public static InfApruebaRemateDS getInstance(){
		if(instance == null){
			instance = new InfApruebaRemateDS (
					TypeDS.CRUD, "inf_aprueba_remate", "inf_aprueba_remate"
			);
		}
		return instance;
	}
	
	public InfApruebaRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.fecha_acta.toString(),FieldType.DATE,"fecha_acta");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		
		ListGridField f = new ListGridField(Fields.no_acta.toString(),"Numero Auto", 150);
		// An act number of "0" is shown as an empty cell
		 f.setCellFormatter(new CellFormatter() {
	            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
	            	// Reads no_acta from the record instead of from the value argument. Any other
	            	// text passes through unchanged, for example "17" stays "17", and a missing
	            	// attribute comes back as null.
	            	String no_acta =record.getAttributeAsString(Fields.no_acta.toString());
	            	if("0".equals(no_acta)){
	            		return "";
	            	}else{
	            		return no_acta;
	            	}
	                          }
	        });
		f.setAlign(Alignment.CENTER); 
		fields.add(f);

		f = new ListGridField(Fields.fecha_acta.toString(),"Fecha Auto", 150);
		f.setAlign(Alignment.CENTER); 
		// Uses a day-first short date display, matching the date type declared for fecha_acta.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_remision.toString(),"Numero Recepción", 150);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);

		f = new ListGridField(Fields.fecha_remision.toString(),"Fecha Recepción", 150);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo.toString(),"Títulos Mineros", 210);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(),"Observaciones" );
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(),"Adjunto", 180);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}
	@Override
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}
	
}
