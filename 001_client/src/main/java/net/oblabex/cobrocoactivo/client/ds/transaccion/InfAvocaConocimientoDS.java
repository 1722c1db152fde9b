/*
 * Supplies the field and column definitions of a SmartGWT data source for avoca-conocimiento
 * records through one lazily created shared instance built with TypeDS.CRUD. Two fields, fecha and
 * fecha_remision, are declared as dates. The grid shows mostly the *_agrup columns for reception,
 * title and lawyer, alongside the avoca number, document type, date and attachment.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfAvocaConocimientoDS extends BaseDataSource{
	
	/**
	 * Constant names double as record attribute keys through toString(), so they must match the
	 * attribute names exactly.
	 */
	public enum Fields {
		// Campos Remisión Título
		numero_remision
		,fecha_remision
		,cod_titulo
		,abogado
		// Campos avoca
		,no_auto
		,descripcion_tipdoc
		,fecha
		,adjunto
		// Campos Agrup
		,id_remision_titulo_agrup
		,no_remision_agrup
		,numero_remision_agrup
		,anho_remision_agrup
		,date_remision_agrup
		,numero_correpondencia_agrup
		,cod_titulo_det_agrup
		,id_abogado_agrup
		,num_doc_agrup
		,razon_soc_agrup
		,completo_agrup
	}
	
	private static InfAvocaConocimientoDS instance = null;
	
	/**
	 * The first call constructs the instance and later calls return the same object.
	 */
	public static InfAvocaConocimientoDS getInstance(){
		if(instance == null){
			instance = new InfAvocaConocimientoDS (
					TypeDS.CRUD, "inf_avoca_conocimiento", "inf_avoca_conocimiento"
			);
		}
		return instance;
	}
	
	public InfAvocaConocimientoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// fecha_remision is typed as a date here, but the grid displays date_remision_agrup
		// instead. That column is neither typed nor given a date formatter, so its value appears
		// as received.
		DataSourceField f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_remision.toString(),FieldType.DATE,"fecha_remision");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		
		ListGridField f = new ListGridField(Fields.no_remision_agrup.toString(),"No. Recepción",120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.date_remision_agrup.toString(),"Fecha Recepción",150);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString() ,"Titulo Minero",130);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		// The lawyer name column is left-aligned, while the codes and dates around it are
		// centered.
		f = new ListGridField(Fields.completo_agrup.toString(),"Abogado",230);
		f.setAlign(Alignment.LEFT); 
		fields.add(f);
		
		f = new ListGridField(Fields.no_auto.toString(),"No. Auto",120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(),"Tipo Documento",130);
		fields.add(f);
		
		// This is the only column here with the day-first short date format.
		f = new ListGridField(Fields.fecha.toString(),"Fecha Avoca", 100);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(),"Adjunto");
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}
	@Override
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}
		
}
