/*
 * Defines the committee (comite cartera) data source: server field types, list grid columns and
 * the form used to create or edit a committee tied to a title remission. The Fields enum names
 * every key; most of the *_agrup, abogado and mineral names have no DataSourceField and reach the
 * grid only as attributes of fetched records. getInstance keeps one shared instance, and
 * defineReplaceFieldItem rebuilds the remission picker and stores it in a field each time it runs.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class ComiteCarteraDS extends BaseDataSource 
{
	// Gerenciamiento de caso singleton
	private static ComiteCarteraDS instance = null;
	public enum Fields
    {
    	id_comite_cartera,
    	no_comite,
    	fecha_comite,    	
    	observaciones,
    	estado,
    	fecha_log,
    	usuario_log,
    	id_remision_titulo,
    	no_remision_agrup,
    	numero_remision_agrup, 
    	anho_remision_agrup ,
    	fecha_remision ,
    	estado_remision_titulo,
    	cod_titulo_det_agrup,
    	numero_correpondencia_agrup,
    	date_remision_agrup,
    	mineral_det_agrup,
    	id_debito,
    	id_mineral,
    	descripcion_par,
    	id_abogado_agrup,
    	num_doc_agrup,
    	razon_soc_agrup
    }
	
	/**
	 * Lazily creates the single shared instance with CRUD access and "comite_cartera" as both
	 * module and report name; later calls return the same object.
	 */
	public static ComiteCarteraDS getInstance() 
	{
		if (instance == null) 
			instance = new ComiteCarteraDS(TypeDS.CRUD,"comite_cartera","comite_cartera");
		return instance;
	}
	
	public ComiteCarteraDS(TypeDS typeDS, String mod_name, String jasper_name) 
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields()
	{	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Hidden primary key; the 20 passed here is a field length.
		f       = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER,"id Comite Camara",20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Required, so a committee cannot be saved without a remission id.
		f       = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER,"Id Remision titulo",20);
		f.setRequired(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.no_comite.toString(),  FieldType.TEXT, "Numero",20);
		f.setRequired(false);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.fecha_comite.toString(),  FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);						
		f       = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones",2000);
		f.setRequired(false);
		fieldsDS.add(f);
		// A boolean labelled Terminado here, while ComiteEstadoFormatter reads the same attribute
		// as a string and compares it with "0".
		f       = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Terminado");
		f.setRequired(false);
		fieldsDS.add(f);			
		f       = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"Fecha Registro");
		f.setHidden(true);
		fieldsDS.add(f);	
		f       = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER,"Usuario Registro");
		f.setHidden(true);
		fieldsDS.add(f);
		f       = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE,"fecha_remision");
		f.setHidden(true);
		fieldsDS.add(f);
				
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() 
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();		
		
		f = new ListGridField(Fields.no_comite.toString(),"No. Comite",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		f = new ListGridField(Fields.fecha_comite.toString(), "Fecha Comite",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// no_remision_agrup, date_remision_agrup and cod_titulo_det_agrup have no DataSourceField;
		// unlike fecha_comite, the date column gets no date formatter and shows the value as
		// received.
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fechas Recepción",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Título Minero",150);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		
		// No cell formatter is set, so the boolean shows with the grid's default rendering.
		f = new ListGridField(Fields.estado.toString(), "Terminado",150);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);
		// num_doc_agrup and razon_soc_agrup likewise come only from fetched record attributes.
		f = new ListGridField(Fields.num_doc_agrup .toString(), "Doc. Abogado",100);		
		f.setAlign(Alignment.RIGHT);		
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_agrup .toString(), "Nombre Abogado");
		f.setAlign(Alignment.LEFT);		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	
	
	/**
	 * Package-visible field reassigned on every defineReplaceFieldItem call, so it holds the
	 * picker of the latest form built.
	 */
	CcRemisionTituloCc id_remision_titulo;	
	public FormItem[] defineReplaceFieldItem() 
	{
		
		id_remision_titulo = new CcRemisionTituloCc();
		id_remision_titulo.setTitle("Primera Recepción");
		// Adds the filter estado = "1", narrowing the picker's choices by that attribute.
		id_remision_titulo.addAttributeFilter("estado", "1");
		id_remision_titulo.setColSpan(4);
		
		CcTextItem numero = new CcTextItem(Fields.no_comite.toString(),"No. Comite");	
		numero.setWidth(150);
		// Accepts only digit keys; no_comite is optional in the data source.
		numero.setKeyPressFilter("[0-9]");
		
		CcDateItem fecha = new CcDateItem(Fields.fecha_comite.toString(),"Fecha Comite",false);
		
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		// Hidden checkbox bound by the literal name "estado", matching Fields.estado; it starts as
		// false, the value labelled Terminado in the data source.
		BooleanItem estado = new BooleanItem("estado","estado");
		estado.setDefaultValue(false);
		estado.setVisible(false);
				
		
		FormItem[] array = {id_remision_titulo, fecha, observaciones, numero, estado};
		return array;
	}
	
}
