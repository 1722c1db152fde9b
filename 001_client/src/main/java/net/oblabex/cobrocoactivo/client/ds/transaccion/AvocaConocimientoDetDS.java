/*
 * Defines the data source for the detail rows that link an avoca conocimiento record to
 * remisiones. A shared instance is created lazily with the CRUD type. Records are keyed by the
 * pair of avoca id and remision id. The grid mostly shows joined values that are not declared as
 * fields, and the form offers only a remision selector and observations.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class AvocaConocimientoDetDS extends BaseDataSource {
	CcRemisionTituloCc id_remision_titulo;
    private static AvocaConocimientoDetDS instance = null;
    /**
     * Creates the shared instance on first call, with the CRUD type and "avoca_conocimiento_det"
     * as both module and report name, and then returns it on every later call.
     */
    public static AvocaConocimientoDetDS getInstance()
    {
        if(instance==null)
        {
        	
        	instance = new AvocaConocimientoDetDS(TypeDS.CRUD,"avoca_conocimiento_det","avoca_conocimiento_det");
        }
        return instance;
    }
	public AvocaConocimientoDetDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}



    /**
     * The constant names, via toString(), are the attribute keys used by the field, column and
     * form item definitions below.
     */
    public enum Fields
	{
    	id_avoca_conoc,id_remision_titulo,observaciones,fecha_log,usuario_log,numero_remision,anho_remision,
    	fecha_remision,numero_correpondencia,id_par,estado_remi,no_auto,fecha,adjunto,id_plantilla,id_tipo_documento,
    	descripcion_tipdoc
	}
	
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f ;
        // Both this field and id_remision_titulo are marked as primary key, so a detail row is
        // identified by the pair of ids rather than by either one alone.
        f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
        f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Allows up to 2000 characters of observations.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",2000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log",250);
		f.setHidden(true);
		fieldsDS.add(f);
		
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Only observaciones among these columns is a declared field; the others, such as no_auto,
	 * numero_remision and fecha_remision, are read from the record as they come.
	 */
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		
		ListGridField f ;
		
		f = new ListGridField (Fields.no_auto.toString(),"No. Auto",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.descripcion_tipdoc.toString(),"Tipo Documento",150);
        fields.add(f);
        
        f = new ListGridField (Fields.fecha.toString(),"Fecha",120);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField (Fields.numero_remision.toString(),"No. Recepción",120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField (Fields.fecha_remision.toString(),"Fecha Recepción",120);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField (Fields.observaciones.toString(),"Observaciones");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        return fields.toArray(new ListGridField[] {});
	}
	
    
    /**
     * Builds new items on each call and overwrites the stored selector, which only offers
     * remisiones with estado "1".
     */
    public FormItem[] defineReplaceFieldItem() {
    	
    	id_remision_titulo = new CcRemisionTituloCc();    	
    	id_remision_titulo.addAttributeFilter("estado", "1");
    	    	
    	TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
    	observaciones.setColSpan(4);    	
    	observaciones.setWidth(550); observaciones.setHeight(150);
    	
    	FormItem[] array = {id_remision_titulo,observaciones};
    	
    	return array;
    	
    }
	
	
}
