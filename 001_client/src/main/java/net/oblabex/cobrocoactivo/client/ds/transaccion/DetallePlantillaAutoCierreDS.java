/*
 * Defines a query-type SmartGWT data source with a hidden integer key, a required integer
 * id_remision_titulo and an optional text detalle, plus the form items that edit it. A template
 * picker and a rich text editor are built together, and the picker's change handler copies the
 * chosen template's detail text into the editor after turning escaped markup back into tags.
 * getInstance creates one shared instance on first use and hands out that same object afterwards.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;

public class DetallePlantillaAutoCierreDS extends BaseDataSource {

	private static DetallePlantillaAutoCierreDS instance;
	
	public static enum Fields {
		id_auto_cierre,
		id_remision_titulo,
		detalle
	}
	
	/**
	 * Creates the instance on the first call, with the QUERY type and one name used for both the
	 * module and the report, then returns that object on every later call.
	 */
	public static DetallePlantillaAutoCierreDS getInstance() {
		if (instance==null) {			
			instance = new DetallePlantillaAutoCierreDS(BaseDataSource.TypeDS.QUERY, "detalle_plantilla_auto_cierre", "detalle_plantilla_auto_cierre");
		}
		return instance;
	}
	
	public DetallePlantillaAutoCierreDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Hidden primary key, so records are identified by id_auto_cierre without showing it to
		// users.
		f = new DataSourceField(Fields.id_auto_cierre.toString(), FieldType.INTEGER, "id_auto_cierre");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle.toString(), FieldType.TEXT, "Detalle");
		f.setRequired(false);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		final CcPlantilla plantilla = new CcPlantilla();
		final RichTextItem detalle = new RichTextItem("detalle");
		detalle.setShowTitle(true);
		detalle.setTitle("Detalle");
		detalle.setWidth("*");
		detalle.setColSpan(4);
		detalle.setHeight(200);
		detalle.setTitleStyle("titulorichTextItem");
		detalle.setTextBoxStyle("richTextItemCelda");
		detalle.setCellStyle("richTextItemCelda");
		detalle.setTop(10);

		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// With no selected template the editor keeps its current content; otherwise the
				// template text overwrites it.
				if (plantilla.getSelectedRecord() == null)
					return;
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Turns escaped markup back into tags before showing it, so "&lt;b&gt;x&lt;/b&gt;"
				// shows as bold x instead of literal text.
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				// Runs after the tag replacements; only the exact sequence "&amp;nbsp;" becomes
				// one space, e.g. "a&amp;nbsp;b" gives "a b".
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");				
				detalle.setValue(detalle_plantilla);
			}
		});

		// The handler above captured these same two objects, so it writes into the editor that is
		// returned here, listed before the picker.
		FormItem[] array = { 
			detalle,
			plantilla
		};
		return array;
	}

}
