/*
 * Defines a read-oriented data source that lists actuaciones, such as documents, remisiones,
 * titles and annulment data, across the records named by nombre_tabla, keyed by id_tabla. The
 * shared instance is created lazily with the CRUD type and a null report name. Only three fields
 * are declared, while the grid shows many more attributes taken from the records. No form items
 * are defined, because defineReplaceFieldItem returns null.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CbrVentanillaActuacionesDS extends BaseDataSource {
	
	private static CbrVentanillaActuacionesDS instance = null;
    public static CbrVentanillaActuacionesDS getInstance()
    {
        if(instance==null)
        {        	
        	// Passes null as the report name, unlike the data sources that give a name for it.
        	instance = new CbrVentanillaActuacionesDS(TypeDS.CRUD,"cbr_ventanilla_actuaciones",null);
        }
        return instance;
    }
	public CbrVentanillaActuacionesDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

    /**
     * The constant names are used as attribute keys through toString(); renaming one changes which
     * record attribute a column reads.
     */
    public enum Fields
	{
    	id_tabla,nombre_tabla,id_tipo_documento,id_anhos,tipo_documento,numero_doc,fecha_doc,transaccion,observaciones,
    	id_remision_titulo_agrup,numero_remision_agrup,fecha_remision_agrup,cod_titulo_det_agrup,mineral_det_agrup,
    	fecha_log,usuario_log,numero_doc_log,raz_usuario_log,fecha_aprueba,usuario_aprueba,numero_doc_aprueba,
    	raz_usuario_aprueba,raz_usuario_anu,anulado,fecha_anu,motivo_anu
	}
	
	/**
	 * Declares only the key and two date fields; every other grid column reads attributes that are
	 * not declared here.
	 */
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f ;
        f = new DataSourceField(Fields.id_tabla.toString(), FieldType.INTEGER, "id_tabla");
        f.setPrimaryKey(true); f.setHidden(true);
		fieldsDS.add(f);
			
		// Both date fields are marked as required.
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "fecha_anu");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Builds the listing columns; fecha_doc and fecha_anu have no date formatter, so they use the
	 * grid's default date display.
	 */
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		
		ListGridField f ;
		
		f = new ListGridField (Fields.id_anhos.toString(),"Año",70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.tipo_documento.toString(),"Tipo Documento",110);
        fields.add(f);
        
        f = new ListGridField (Fields.numero_doc.toString(),"No. Documento",100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.fecha_doc.toString(),"Fecha Documento",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.transaccion.toString(),"Transacción");        
        fields.add(f);
        
        f = new ListGridField (Fields.numero_remision_agrup.toString(),"No. Recepción",180);
        fields.add(f);
        
        f = new ListGridField (Fields.fecha_remision_agrup.toString(),"Fecha Recepción",180);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.cod_titulo_det_agrup.toString(),"Titulos Mineros",210);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.mineral_det_agrup.toString(),"Mineral",160);
        fields.add(f);
        
        f = new ListGridField (Fields.anulado.toString(),"Anulado",70);
        // Reads anulado from the record instead of from the value argument: true is shown as "Si"
        // and false as "No".
        f.setCellFormatter(new CellFormatter() {      
			public String format(Object value, ListGridRecord record, int rowNum,
	                  int colNum) {
			        if (record.getAttributeAsBoolean(Fields.anulado.toString())){                      
			            return "Si";
			        }else{
			             return "No";
			        }
			    }
			    });
        
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.fecha_anu.toString(),"Fecha Anulación",100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.motivo_anu.toString(),"Motivo Anulación");
        f.setAlign(Alignment.LEFT);
        fields.add(f);        
        
        return fields.toArray(new ListGridField[] {});
	}
	
	 /**
	  * Returns null rather than an array, so this data source supplies no form items.
	  */
	 public FormItem[] defineReplaceFieldItem() {
	    	
	    	return null;
	    	
	 }
	    
}
