/*
 * Describes the client data source for templates. Each record has a hidden integer key, a required
 * description, a required version and a required detail. The grid lists description and version
 * centred. The form items replace the default editors with a text area for the description, a rich
 * text editor for the detail and a CcTextItem for the version.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PlantillaDS extends BaseDataSource {
	
	public enum Fields{
		id_plantilla,
		descripcion,
		detalle,
		version
	}
	
	/**
	 * getInstance creates this shared object on its first call, with "plantilla" as the module and
	 * report name, and returns it on later calls.
	 */
	public static PlantillaDS instance = null;
	public static PlantillaDS getInstance(){
		if(instance == null){
			instance = new PlantillaDS(TypeDS.CRUD, "plantilla", "plantilla");
		}
		return instance;
	}
	
	public PlantillaDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS= new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Description and version are both capped at 250 characters, while detail below is
		// declared with no length.
		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "Descripción",250);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.version.toString(),FieldType.TEXT, "Versión",250);
		f.setRequired(true);
		fieldsDS.add(f);
		f= new DataSourceField(Fields.detalle.toString(), FieldType.TEXT, "Detalle");
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		ListGridField f = new ListGridField(Fields.descripcion.toString(),"Descripción");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f= new ListGridField(Fields.version.toString(),"Versión");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// A multi-line editor whose 250-character length matches the limit declared for the
		// description field in the schema, spanning four columns.
		TextAreaItem desc = new TextAreaItem(Fields.descripcion.toString(), "Descripción");		
		desc.setLength(250);
		desc.setColSpan(4);
		desc.setHeight(40);
		desc.setWidth("100%");
		// The rich text editor is named "detalle", the same string as Fields.detalle, so its
		// content binds to the detail field. It spans four columns at a height of 200.
		RichTextItem detalle = new RichTextItem("detalle");
		detalle.setShowTitle(true);
		detalle.setTitle("Detalle");
		detalle.setWidth("*");
		detalle.setColSpan(4);
		detalle.setHeight(200);
		// These style names must exist in the application's CSS for the title, text box and cell
		// to pick up their look.
		detalle.setTitleStyle("titulorichTextItem");
		detalle.setTextBoxStyle("richTextItemCelda");
		detalle.setCellStyle("richTextItemCelda");
		detalle.setTop(10);
		CcTextItem version = new CcTextItem (Fields.version.toString(), "Versión");
		desc.setWidth(250);
		
		// The editors are handed over in this order: description, detail, version.
		final FormItem[] array = { 
				desc, 
				detalle, 
				version 
				};
		
		return array;		
		
		
	}

}
