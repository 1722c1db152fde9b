/*
 * Defines the CRUD data source that relates a base debit (id_debito_base) to an interest debit
 * (id_debito_interes). It has eight declared record fields, a ten-column grid and no form items.
 * The shared instance is created on first request with a module name and a null report name. The
 * Fields enum names 24 keys. The grid uses several of them, such as sequence numbers, third-party
 * names and the base total, that are not declared as record fields.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DebitoRelInteresDS extends BaseDataSource{
	/**
	 * Holds the shared instance, null until getInstance first runs.
	 */
	private static DebitoRelInteresDS instance = null;
	
	/**
	 * Constant names, read through toString(), are the keys used below. Only 8 of the 24 are
	 * declared as DataSourceFields; the grid also uses keys that have no declared field.
	 */
	public enum Fields{
		id_debito_rel_interes
		,id_debito_base
		,id_debito_interes
		,fecha_proceso
		,observaciones
		,usuario_log
		,fecha_log		
		,anho_debito_interes
		,sec_debito_interes
		,id_tercero_interes
		,valor_tot_interes
		,fecha_proceso_interes
		,completo_interes
		,id_anhos
		,sec_debito_base
		,id_tercero_base
		,valor_tot_base
		,fecha_proceso_base
		,usuario
		,num_doc_interes
		,razon_soc_interes
		,num_doc_base
		,razon_soc_base
		,completo_base
	}	
	public static DebitoRelInteresDS getInstance() {
		  // Creates the instance once with TypeDS.CRUD, module name ca_debito_rel_interes and a
		  // null report name. Every later call returns the same object.
		  if(instance == null) {
		    instance = new DebitoRelInteresDS(TypeDS.CRUD, "ca_debito_rel_interes", null);
		  }
		  return instance;
	}
	
	public DebitoRelInteresDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS,mod_name,jasper_name);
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
        
        f = new DataSourceField(Fields.id_debito_rel_interes.toString(), FieldType.INTEGER,"id_debito_rel_interes");
        // The relation id is the primary key and is hidden.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // id_anhos has no required or hidden flag, so it is optional and visible. The grid shows
        // it under the Vig. ND Base heading.
        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,"id_anhos");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_debito_base.toString(), FieldType.INTEGER,"id_debito_base");
        // Both debit ids are required and explicitly visible. A relation fails validation unless
        // both debits are set.
        f.setRequired(true);
    	f.setHidden(false);        
        fieldsDS.add(f);
           
        f = new DataSourceField(Fields.id_debito_interes.toString(), FieldType.INTEGER,"id_debito_interes");
        f.setRequired(true);
        f.setHidden(false);        
        fieldsDS.add(f);
           
        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE,"Fecha Proceso");
    	// fecha_proceso is hidden but required. Components that hide it will not collect it, yet a
    	// value must still be present for the record to validate.
    	f.setHidden(true);     
        f.setRequired(true); 
        	        
        fieldsDS.add(f);
                
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones");
        f.setRequired(false);
        fieldsDS.add(f);
       
        // The log user and log date are hidden and have no required flag.
        f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT,"usuario_log");
        f.setHidden(true);        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"fecha_log");
        f.setHidden(true);
        fieldsDS.add(f);
        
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
        // One CellFormat instance serves the whole grid. Only the valor_tot_base column uses it.
        CellFormat format = new CellFormat();
        ListGridField f;
	    
        // The id column is kept in the grid but hidden.
        f = new ListGridField(Fields.id_debito_rel_interes.toString(),"id_debito_rel_interes");            
        f.setHidden(true);
        fields.add(f); 
        
        f = new ListGridField(Fields.fecha_proceso.toString(),"Fecha Registro",100);         
    	f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.anho_debito_interes.toString(),"Vig. ND Interes",90);         
    	f.setAlign(Alignment.CENTER);
        fields.add(f);
	            
        f = new ListGridField(Fields.sec_debito_interes.toString(),"Sec. ND Interes",100);         
    	f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.completo_interes.toString(),"Tercero ND Interes");            
        fields.add(f);
        
        f = new ListGridField(Fields.id_anhos.toString(),"Vig. ND Base",90);  
    	f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.sec_debito_base.toString(),"Sec. ND Base",100);  
    	f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.completo_base.toString(),"Tercero ND Base");            
        fields.add(f);
        
        f = new ListGridField(Fields.valor_tot_base.toString(),"Valor Total ND Base",120); 
        // The MONEY formatter plus right alignment shows the base total as an amount.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);        
        fields.add(f);
        
        // The column labelled Usuario Log reads the usuario key, not the declared usuario_log
        // field.
        f = new ListGridField(Fields.usuario.toString(),"Usuario Log");            
        fields.add(f);     
        
        return fields.toArray(new ListGridField[]{});
    }
    
    /**
     * Este origen de datos no define items de formulario
     *
     * @return null
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
      // The result is null rather than an empty array. Any caller that loops over it must check
      // for null first.
      return null;
    }
}
