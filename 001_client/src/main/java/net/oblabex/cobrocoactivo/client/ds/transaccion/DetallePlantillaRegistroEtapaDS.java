/*
 * Defines a query-type SmartGWT data source for the detail text of a stage record: a hidden
 * integer key id_registro_etapa, a required integer id_proceso_coactivo and an optional text
 * detalle_plantilla. It builds a template picker and a rich text editor. Choosing a template
 * copies that template's detail text into the editor, with escaped tags and quotes decoded.
 * getInstance lazily creates one shared instance.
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

public class DetallePlantillaRegistroEtapaDS extends BaseDataSource {

	private static DetallePlantillaRegistroEtapaDS instance;
	
	public static enum Fields {
		id_registro_etapa,
		id_proceso_coactivo,
		detalle_plantilla
	}
	
	/**
	 * Creates the QUERY instance on the first call and returns the stored one from then on.
	 */
	public static DetallePlantillaRegistroEtapaDS getInstance() {
		if (instance==null) {			
			instance = new DetallePlantillaRegistroEtapaDS(BaseDataSource.TypeDS.QUERY, "detalle_plantilla_registro_etapa", "detalle_plantilla_registro_etapa");
		}
		return instance;
	}
	
	public DetallePlantillaRegistroEtapaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Hidden primary key that identifies each record without being displayed.
		f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, "id_registro_etapa");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required, so every record must carry the integer id_proceso_coactivo.
		f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER, "id_proceso_coactivo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle");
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
		// The item name equals the data source field detalle_plantilla, so the form binds the
		// editor to that field.
		final RichTextItem detalle = new RichTextItem("detalle_plantilla");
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
				// When the picker has no selected record there is no text to copy and the editor
				// stays unchanged.
				if (plantilla.getSelectedRecord() == null)
					return;
				// Takes the text from the template's detalle field, not from this data source's
				// detalle_plantilla.
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Unescapes tags and quotes so the template shows as formatted markup. For
				// example, "&lt;br&gt;" becomes "<br>".
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				// Only the literal "&amp;nbsp;" is turned into a space.
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");				
				detalle.setValue(detalle_plantilla);
			}
		});

		// Returns the same editor and picker the handler captured, so a template choice fills this
		// editor.
		FormItem[] array = { 
			detalle,
			plantilla
		};
		return array;
	}

}
