/*
 * Describes records keyed by id_registro_etapa that carry an id_avoca_conoc and an optional
 * template text, and provides the form items for editing that text. The field definitions declare
 * the record shape. The replacement items pair a rich text editor with a template selector whose
 * change handler fills the editor with the selected template's decoded text. getInstance hands out
 * one shared instance.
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

public class DetallePlantillaRegistrarEtapaDS extends BaseDataSource {

	public enum Fields {
		id_registro_etapa, id_avoca_conoc, detalle_plantilla
	}

	/**
	 * Stays null until the first getInstance call.
	 */
	private static DetallePlantillaRegistrarEtapaDS instance = null;

	public static DetallePlantillaRegistrarEtapaDS getInstance() {
		if (instance == null) {
			// A single string is passed as both the module name and the report name. Later calls
			// reuse the stored object.
			instance = new DetallePlantillaRegistrarEtapaDS(TypeDS.QUERY, 
					"detalle_plantilla_registro_etapa_avoca", 
					"detalle_plantilla_registro_etapa_avoca");
		}
		return instance;
	}

	public DetallePlantillaRegistrarEtapaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, 
				"id_registro_etapa");
		// The hidden primary key identifies records without being displayed.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, 
				"id_avoca_conoc");
		// Required, so a record without this id fails validation.
		f.setRequired(true);
		fieldsDS.add(f);

		// Unlike the two id fields, which use their own names as titles, this field is titled
		// "Detalle".
		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle");
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		final CcPlantilla plantilla = new CcPlantilla();
		// The item name matches the detalle_plantilla field, so the editor's value maps onto that
		// field.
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
		// Fires when the selector value changes. With no record selected, nothing is copied and
		// the current editor text remains.
		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null)
					return;
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Only these listed sequences are decoded. Other entities stay as they appear in
				// the template.
				detalle_plantilla = detalle_plantilla.replace("&lt;","<");
				detalle_plantilla = detalle_plantilla.replace("&gt;",">");
				detalle_plantilla = detalle_plantilla.replace("&#039;","'");
				// The whole "&amp;nbsp;" sequence turns into a plain space, e.g. "x&amp;nbsp;y"
				// becomes "x y".
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;"," ");
				detalle.setValue(detalle_plantilla);
			}
		});

		// The returned items are the instances the handler closes over, so the selector updates
		// this very editor.
		FormItem[] array = { detalle, plantilla };
		return array;
	}

}
