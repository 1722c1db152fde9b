/*
 * Supplies the field and column definitions of a SmartGWT data source for persuasive-closure
 * records through one lazily created instance. It is built with TypeDS.CRUD and the same string
 * for both names. defineDataSourceFields types four date fields and the boolean cierre. The grid
 * pairs the avoca columns and the grouped reception, title and lawyer columns with the closure
 * date, the closure flag, the remarks and the supporting-document details. Column names come from
 * Fields, so every displayed attribute must arrive under that exact key.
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

public class InfCierrePersuasivoDS  extends BaseDataSource{
	
	/**
	 * The toString() of each constant is its declared name and is used verbatim as the attribute
	 * key. The avoca date here is keyed fecha_avoca, not the plain fecha used by the avoca data
	 * source.
	 */
	public enum Fields {
		// Campos Remisión Título
		numero_remision
		,fecha_remision
		,cod_titulo
		,abogado
		// Campos Cierre Persuasivo
		,fecha_cierre
		,cierre
		,observaciones
		,num_doc_sop
		,tipo_documento_soporte
		,descripcion_documento_sop
		,fecha_doc
		// Campo avoca
		,adjunto
		,no_auto
		,descripcion_tipdoc
		,fecha_avoca		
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
	
	private static InfCierrePersuasivoDS instance = null;
	
	/**
	 * Lazily created on the first call and reused afterwards, so all callers share one definition
	 * set.
	 */
	public static InfCierrePersuasivoDS getInstance(){
		if(instance == null){
			instance = new InfCierrePersuasivoDS (
					TypeDS.CRUD, "inf_cierre_persuasivo", "inf_cierre_persuasivo"
			);
		}
		return instance;
	}
	
	public InfCierrePersuasivoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		// Returns five fields in this order: fecha_remision, fecha_cierre, fecha_avoca and
		// fecha_doc as dates, then cierre as a boolean.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.fecha_remision.toString(),FieldType.DATE,"fecha_remision");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_cierre.toString(),FieldType.DATE,"fecha_cierre");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_avoca.toString(),FieldType.DATE,"fecha_avoca");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_doc.toString(),FieldType.DATE,"fecha_doc");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cierre.toString(),FieldType.BOOLEAN,"cierre");
		// cierre is explicitly marked as not required, so a record may omit the flag.
		f.setRequired(false); 
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		
		ListGridField f = new ListGridField(Fields.no_auto.toString(),"No. Auto", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(),"Tipo Documento",130);
		fields.add(f);
		
		// The avoca date uses the day-first short date format, like the typed closure and document
		// dates below.
		f = new ListGridField(Fields.fecha_avoca.toString(),"Fecha Avoca", 100);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.no_remision_agrup.toString(),"No. Recepción", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		// date_remision_agrup is not among the typed date fields and has no date formatter, so it
		// shows its value as received.
		f = new ListGridField(Fields.date_remision_agrup.toString(),"Fecha Recepción", 150);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(),"Titulo Minero", 130);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		f = new ListGridField(Fields.completo_agrup.toString(),"Abogado");
		f.setAlign(Alignment.LEFT); 
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_cierre.toString(),"Fecha Cierre", 120);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// Displays the boolean declared above; no formatter is set, so its rendering is left to
		// the grid's handling of boolean fields.
		f = new ListGridField(Fields.cierre.toString(),"Cierre", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		f.setAlign(Alignment.LEFT); 
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_documento_sop.toString(),"Tipo Documento Soporte", 130);
		f.setAlign(Alignment.LEFT); 
		fields.add(f);

		f = new ListGridField(Fields.num_doc_sop.toString(),"Documento Soporte", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
	
		// At 200 pixels, this is the widest of the date columns.
		f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Documento", 200);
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
