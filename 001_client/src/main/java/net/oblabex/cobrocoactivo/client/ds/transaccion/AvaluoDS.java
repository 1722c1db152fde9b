/*
 * Describes an avaluo record as a SmartGWT data source built on BaseDataSource. One method
 * declares the stored fields and their constraints, one chooses the grid columns, and one builds
 * the form editors. All three take their keys from the Fields enum, so renaming a constant renames
 * the field everywhere at once. A shared instance is created lazily by getInstance with the CRUD
 * type and "avaluo" as both module and report name.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;

public class AvaluoDS extends BaseDataSource {
	/**
	 * Stays null until getInstance is first called.
	 */
	private static AvaluoDS instance=null;
	
	/**
	 * Each constant's toString() is used as a field key; no_auto_sec and fecha_sec are used only
	 * as grid columns and are never declared as data source fields.
	 */
	public static enum Fields{
		id_avaluo,
		id_secuestro,
		no_auto,
		fecha,
		observaciones,
		detalle_plantilla,
		id_plantilla,
		no_auto_sec,
		fecha_sec,
		;
	}

	/**
	 * Builds the instance on the first call and returns that same object afterwards; the
	 * constructor is public, so separate instances can still be created directly.
	 */
	public static AvaluoDS getInstance(){
		if(instance == null){
			instance = new AvaluoDS(TypeDS.CRUD,"avaluo","avaluo");
		}
		return instance;
	}

	public AvaluoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // The integer primary key is hidden and is not listed among the grid columns.
        f = new DataSourceField(Fields.id_avaluo.toString(), FieldType.INTEGER, "id Avaluo");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "Secuestro");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Optional, limited to 20, and hidden here, yet it still shows as a visible grid column.
        f = new DataSourceField(Fields.no_auto.toString(), FieldType.INTEGER, "No. Auto",20);
        f.setHidden(true);
        f.setRequired(false);
        fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Required text of at most 500 characters, edited in the form through a multi-line text
        // area.
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
        f.setRequired(true);
        fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
        f.setRequired(false);
        fieldsDS.add(f);
        
        
        return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cf=new CellFormat();
        
        ListGridField f;
       
		// Listed but hidden, so the column is kept in the grid without being displayed.
		f = new ListGridField(Fields.id_secuestro.toString(), "id_secuestro", 300);
		f.setHidden(true);
        fields.add(f);
        
        // This column has no matching data source field declared in this class.
        f = new ListGridField(Fields.no_auto_sec.toString(), "Número Auto Sec.", 150);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_sec.toString(), "Fecha Auto Sec.", 150);
        fields.add(f);
		
        f = new ListGridField(Fields.no_auto.toString(), "Número Auto", 150);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha.toString(), "Fecha Auto", 150);
        fields.add(f);
        
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);
        
        
        return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Auto",false);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
 		observaciones.setColSpan(4);
 		observaciones.setWidth(500);
 		observaciones.setHeight(100);
        
        CcPlantilla plantilla=new CcPlantilla();
        
        // The literal name equals Fields.detalle_plantilla.toString(), so this editor is bound to
        // the declared field; the width "*" makes it fill the rest of the row.
        RichTextItem detalle_plantilla=new RichTextItem("detalle_plantilla");
        detalle_plantilla.setShowTitle(true);    
        detalle_plantilla.setTitle("Detalle");    
        detalle_plantilla.setWidth("*"); 
        detalle_plantilla.setColSpan(4);
        detalle_plantilla.setHeight(200); 
        detalle_plantilla.setTitleStyle("titulorichTextItem"); 
        detalle_plantilla.setTextBoxStyle("richTextItemCelda");
	    detalle_plantilla.setCellStyle("richTextItemCelda");
	    detalle_plantilla.setTop(10); 
		
		// The form shows its items in this order: date, observations, template selector, rich text
		// detail.
		FormItem[] array={fecha,observaciones,plantilla,detalle_plantilla};
		return array;
	}
}
