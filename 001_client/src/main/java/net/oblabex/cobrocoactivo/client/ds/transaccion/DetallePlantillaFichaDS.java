/*
 * Describes records keyed by id_comite_ficha that carry an id_comite_cartera and an optional
 * template text, and builds the form items for editing that text. The data source fields and the
 * replacement form items are defined separately. A change in the template selector pushes the
 * selected template's decoded text into a rich text editor. Callers get one shared instance
 * through getInstance.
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

public class DetallePlantillaFichaDS extends BaseDataSource {

	public enum Fields {
		id_comite_ficha, id_comite_cartera, detalle_plantilla
	}

	/**
	 * Stays null until getInstance first runs.
	 */
	private static DetallePlantillaFichaDS instance = null;

	public static DetallePlantillaFichaDS getInstance() {
		if (instance == null) {
			// The module name and the report name are the same string. Each later call returns
			// this instance.
			instance = new DetallePlantillaFichaDS(TypeDS.QUERY, "detalle_plantilla_ficha", "detalle_plantilla_ficha");
		}
		return instance;
	}

	public DetallePlantillaFichaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The hidden primary key keeps records identifiable without displaying the id.
		f = new DataSourceField(Fields.id_comite_ficha.toString(), FieldType.INTEGER, "id_comite_ficha");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Marked required, so a record needs this value to pass validation.
		f = new DataSourceField(Fields.id_comite_cartera.toString(), FieldType.INTEGER, "id_comite_cartera");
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
		final CcPlantilla plantilla = new CcPlantilla();
		// This name matches the detalle_plantilla field, so the editor's value is bound to it.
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
		// Copies the selected template's text only when a record is selected. Otherwise the
		// handler returns and the editor is left untouched.
		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null)
					return;
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// The sequences are decoded in the order written. Entities not listed here pass
				// through unchanged.
				detalle_plantilla = detalle_plantilla.replace("&lt;","<");
				detalle_plantilla = detalle_plantilla.replace("&gt;",">");
				detalle_plantilla = detalle_plantilla.replace("&#039;","'");
				// For example "a&amp;nbsp;b" becomes "a b" in one step, not "a&nbsp;b".
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;"," ");
				detalle.setValue(detalle_plantilla);
			}
		});

		// These are the same objects the handler captured, which keeps the selector wired to this
		// editor.
		FormItem[] array = { detalle, plantilla };
		return array;
	}

}
