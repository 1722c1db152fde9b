/*
 * Defines the committee detail data source, where each row links one committee (id_comite_cartera)
 * to one title remission (id_remision_titulo) with optional remarks. defineDataSourceFields
 * declares six stored fields, defineListGridFields shows committee and remission data carried by
 * fetched records, and defineReplaceFieldItem offers a filtered remission picker and a remarks
 * area. getInstance lazily builds one shared instance.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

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

public class ComiteCarteraDetDS extends BaseDataSource 
{
	// Gerenciamiento de caso singleton
	private static ComiteCarteraDetDS instance = null;
	public enum Fields
    {
    	id_comite_cartera_det,
    	id_comite_cartera,
    	id_remision_titulo,
    	observaciones,
    	fecha_log,
    	usuario_log,    	
    	//campos no de la ds
    	no_comite,
    	fecha_comite,
    	no_remision_agrup,
    	numero_remision, 
    	anho_remision_agrup,
    	fecha_remision,
    	estado_remision_titulo,
    	cod_titulo_det_agrup,
    	numero_correpondencia,
    	date_remision_agrup,
    	mineral_det_agrup
    }
	/**
	 * Creates the shared instance on first use with CRUD access and "comite_cartera_det" as module
	 * and report name; every later call returns it.
	 */
	public static ComiteCarteraDetDS getInstance() 
	{
		if (instance == null) 
			instance = new ComiteCarteraDetDS(TypeDS.CRUD,"comite_cartera_det",
					"comite_cartera_det");
		return instance;
	}
	
	public ComiteCarteraDetDS(TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields()
	{	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;		
		f       = new DataSourceField(Fields.id_comite_cartera_det.toString(), FieldType.INTEGER,
				"id_comite_cartera_det");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Both ids are required; the committee id has no form item here, so it has to come with
		// the record.
		f       = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER,
				"id_comite_cartera");
		f.setRequired(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER,
				"id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);		
		f       = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,
				"Observaciones",2000);
		fieldsDS.add(f);				
		f       = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);	
		// Hidden; 250 is the declared length.
		f       = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER,"usuario_log",250);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() 
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();
		
		// No DataSourceField declares no_comite, fecha_comite, numero_remision or fecha_remision,
		// so their values are whatever the fetched records hold; both date columns still render
		// day/month/year.
		f = new ListGridField(Fields.no_comite.toString(),"No. Comite",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		f = new ListGridField(Fields.fecha_comite.toString(), "Fecha Comite",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
				
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción",120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Reassigned on every defineReplaceFieldItem call, so it keeps the latest picker built.
	 */
	CcRemisionTituloCc id_remision_titulo;
	public FormItem[] defineReplaceFieldItem() 
	{
		id_remision_titulo = new CcRemisionTituloCc();
		// Same estado = "1" filter as the remission picker in the committee form.
		id_remision_titulo.addAttributeFilter("estado", "1");
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(550);
		observaciones.setHeight(150);
				
		
		FormItem[] array = {id_remision_titulo, observaciones};
		return array;
	}
}
