/*
 * Describes records keyed by id_remision_titulo that carry an id_medida_cautelar and an optional
 * template text, and supplies the form items used to edit that text. defineDataSourceFields
 * declares the three fields, and defineReplaceFieldItem returns a rich text editor together with a
 * template selector. Choosing a template copies its decoded text into the editor. getInstance
 * hands out one shared instance.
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

public class DetallePlantillaEmbargoDS extends BaseDataSource {

	public enum Fields {
		id_remision_titulo, id_medida_cautelar, detalle_plantilla
	}

	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static DetallePlantillaEmbargoDS instance = null;

	public static DetallePlantillaEmbargoDS getInstance() {
		if (instance == null) {
			// The same string serves as both the module name and the report name. Later calls
			// return this object instead of building a new one.
			instance = new DetallePlantillaEmbargoDS(TypeDS.QUERY, "detalle_plantilla_embargo", "detalle_plantilla_embargo");
		}
		return instance;
	}

	public DetallePlantillaEmbargoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The enum constant names double as field names, so renaming a constant renames the field.
		// The third argument is the field title.
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		// A hidden primary key identifies each record without showing it in the UI.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "id_medida_cautelar");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "detalle_plantilla");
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
		// The selector is created before the handler because the handler reads its selected
		// record.
		final CcPlantilla plantilla = new CcPlantilla();
		// This item is named after the "detalle_plantilla" data source field, so its
		// value is bound to that field by name.
		final RichTextItem detalle = new RichTextItem(Fields.detalle_plantilla.toString());
        detalle.setShowTitle(true);
        detalle.setTitle("Detalle");
        detalle.setWidth("*");
        detalle.setColSpan(4);
        detalle.setHeight(200);
        detalle.setTitleStyle("titulorichTextItem");
        detalle.setTextBoxStyle("richTextItemCelda");
        detalle.setCellStyle("richTextItemCelda");
        detalle.setTop(10);
		// Runs on each change of the selector. If no record is selected, the editor keeps the text
		// it already holds.
		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null)
					return;
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Only these four encoded sequences are decoded. Any other entity, such as a lone
				// "&amp;", stays as written.
				detalle_plantilla = detalle_plantilla.replace("&lt;","<");
				detalle_plantilla = detalle_plantilla.replace("&gt;",">");
				detalle_plantilla = detalle_plantilla.replace("&#039;","'");
				// The encoded non-breaking space is replaced as a whole, so "&amp;nbsp;" becomes "
				// " rather than "&nbsp;".
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;"," ");
				detalle.setValue(detalle_plantilla);
			}
		});

		// The handler holds these exact instances, so the form must use this array for a template
		// choice to reach the editor shown.
		FormItem[] array = { detalle, plantilla };
		return array;
	}

}
