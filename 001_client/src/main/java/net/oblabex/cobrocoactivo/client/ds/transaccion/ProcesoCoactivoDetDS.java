/*
 * Describes the rows that link further remissions to a coactive process, with the same three views
 * as the parent process source: stored fields, grid columns and replacement form items. A row is
 * keyed by the pair of process id and remission id, both marked as primary key. A shared instance
 * for module and report "proceso_coactivo_det" is created on first use. The grid shows process and
 * remission details such as number, year, dates and mining titles that are not declared fields,
 * while the form edits only the remission and the observations text.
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

public class ProcesoCoactivoDetDS extends BaseDataSource{
	
	/**
	 * Constant names double as record attribute names through toString(); only five are declared
	 * as data source fields below, and others name only grid columns.
	 */
	public enum Fields{
		id_proceso_coactivo,
		id_remision_titulo,
		observaciones,
		fecha_log,
		usuario_log,
		numero_remision,
		anho_remision,
		fecha_remision,
		numero_correpondencia,
		id_par,
		estado_remi,
		cod_titulo_det_agrup_dt,
		no_proceso,
		id_anhos,
		fecha
	}	
			
	private static ProcesoCoactivoDetDS instance;
	
	/**
	 * The first call creates the CRUD instance; each later call returns that same object.
	 */
	public static ProcesoCoactivoDetDS getInstance() {
		if (instance == null)
			instance = new ProcesoCoactivoDetDS(TypeDS.CRUD, "proceso_coactivo_det", "proceso_coactivo_det");
		return instance;
	}
	
	CcRemisionTituloCc id_remision_titulo;
	
	public ProcesoCoactivoDetDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Marking both ids as primary key makes the key composite, so a row is found by the process
	 * and remission pair together; only the remission id is also required.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER, "id_proceso_coactivo");
		f.setPrimaryKey(true);		
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The fourth argument is the field length, here 2000 characters.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones", 2000);
		fieldsDS.add(f);	

		// Both log fields are hidden, so they stay out of default views and forms.
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,"fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER,"usuario_log", 250);
		f.setHidden(true);
		fieldsDS.add(f);	
		
		return (DataSourceField[]) fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Seven columns, each with a fixed width except observations; the first six read attributes
	 * beyond the five declared fields.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_anhos.toString(), "Año",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha",120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
				
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup_dt.toString(), "Títulos Mineros", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return (ListGridField[]) fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem(){	
		
		// Uses the same estado "1" filter as the parent source but sets no title, so the item
		// keeps its own.
		id_remision_titulo = new CcRemisionTituloCc();
		id_remision_titulo.addAttributeFilter("estado", "1");
		
		// The text area spans four form columns at 550 by 150 pixels and writes to the
		// observaciones field.
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(550);
		observaciones.setHeight(150);
					
		FormItem [] array = {id_remision_titulo, observaciones};
		return array;
	}

}
