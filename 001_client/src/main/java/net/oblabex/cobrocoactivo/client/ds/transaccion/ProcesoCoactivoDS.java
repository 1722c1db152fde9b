/*
 * Describes the coactive-process record to the SmartGWT data layer in three views: the stored
 * fields with their key, required and hidden flags, the columns a grid shows, and the form items
 * that replace the default editors. One shared instance, made on the first getInstance call,
 * passes "proceso_coactivo" as module and report name to the base class. The grid reads several
 * *_agrup attributes that are not declared as data source fields, so those columns fill only when
 * fetched rows carry them. The form edits just the remission reference and the start date.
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class ProcesoCoactivoDS extends BaseDataSource{
	
	/**
	 * Each constant's toString() is its name, which is the record attribute it binds to, so
	 * renaming a constant changes the field. Only some become declared fields below; the *_agrup
	 * ones serve only as grid column names.
	 */
	public enum Fields{
		id_proceso_coactivo,
		no_proceso,
		id_anhos,
		fecha,
		fecha_log,
		usuario_log,
		id_remision_titulo_agrup,
		no_remision_agrup,
		numero_remision_agrup,
		anho_remision_agrup,
		date_remision_agrup,
		numero_correpondencia_agrup,
		cod_titulo_det_agrup,
		mineral_det_agrup,
		num_doc_agrup,
		razon_soc_agrup,
		completo_agrup,
		id_remision_titulo,
		adjuntos,
		cod_titulo,
		aprueba_documento
	}	
			
	private static ProcesoCoactivoDS instance;
	
	/**
	 * Creates the CRUD instance on the first call; every later call returns that same object, so
	 * settings changed on it are seen by all callers.
	 */
	public static ProcesoCoactivoDS getInstance() {
		if (instance == null)
			instance = new ProcesoCoactivoDS(TypeDS.CRUD, "proceso_coactivo", "proceso_coactivo");
		return instance;
	}
	
	/**
	 * Holds the remission picker built by the latest defineReplaceFieldItem call; each call
	 * replaces it with a new item.
	 */
	CcRemisionTituloCc id_remision_titulo;
	
	public ProcesoCoactivoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the fields in this order: a hidden integer primary key, the required remission id and
	 * start date, the hidden process number and year, and the approval flag. A record lacking
	 * id_remision_titulo or fecha fails the required check.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER, "id Proceso Coactivo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER,"Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE,"Fecha Inicio");
		f.setRequired(true);
		fieldsDS.add(f);			
				
		f = new DataSourceField(Fields.no_proceso.toString(), FieldType.INTEGER,"No. Proceso");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,"Año");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "Aprueba Documento");
		fieldsDS.add(f);
		
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Columns appear in the order they are added, with fixed pixel widths except mineral and
	 * lawyer name, which get none.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Año", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Inicio Coactivo",150);
		f.setAlign(Alignment.CENTER);
		// TOEUROPEANSHORTDATE shows the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fechas Recepción",200);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.mineral_det_agrup.toString(), "Mineral");
		fields.add(f);
		
		f = new ListGridField(Fields.completo_agrup.toString(), "Nombre Abogado");
		fields.add(f);
		
		return (ListGridField[]) fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem(){	
		
		// The picker is filtered on estado equal to the string "1", so only remissions in that
		// state are offered.
		id_remision_titulo = new CcRemisionTituloCc();
		id_remision_titulo.setTitle("Primera Recepción");
		id_remision_titulo.addAttributeFilter("estado", "1");
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Inicio Coactivo", false);
					
		// Only these two items are returned, named after the id_remision_titulo and fecha fields.
		FormItem [] array = {id_remision_titulo,fecha};
		return array;
	}

}
