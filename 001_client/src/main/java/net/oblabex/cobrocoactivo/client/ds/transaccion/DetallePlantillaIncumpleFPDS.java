/*
 * Describes a query-type SmartGWT data source for a detail text linked to a payment facility: a
 * hidden integer key id_incumple_fp, a required integer id_facilidad_pago and an optional text
 * detalle_plantilla. Its form items are a template picker and a rich text editor, and the picker's
 * change handler fills the editor with the selected template's detail text once escaped markup has
 * been turned back into tags. One instance is created on the first getInstance call and shared
 * afterwards.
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

public class DetallePlantillaIncumpleFPDS extends BaseDataSource {

	private static DetallePlantillaIncumpleFPDS instance;
	
	public static enum Fields {
		id_incumple_fp,
		id_facilidad_pago,
		detalle_plantilla
	}
	
	/**
	 * Builds the QUERY instance the first time only; later calls get the same object back.
	 */
	public static DetallePlantillaIncumpleFPDS getInstance() {
		if (instance==null) {			
			instance = new DetallePlantillaIncumpleFPDS(BaseDataSource.TypeDS.QUERY, "detalle_plantilla_incumple_fp", "detalle_plantilla_incumple_fp");
		}
		return instance;
	}
	
	public DetallePlantillaIncumpleFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Hidden primary key, not shown to users.
		f = new DataSourceField(Fields.id_incumple_fp.toString(), FieldType.INTEGER, "id_incumple_fp"); 
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required integer link; the field title is the raw field name.
		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "id_facilidad_pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "detalle_plantilla");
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
		// This item is named after the data source field detalle_plantilla.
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

		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// The handler returns early when no template is selected, leaving the editor as it
				// is.
				if (plantilla.getSelectedRecord() == null)
					return;
				// Reads the template's detalle attribute, which is a different field name from
				// this data source's detalle_plantilla.
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Restores escaped markup so the rich text editor shows formatting. For example,
				// "&#039;" becomes "'".
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				// Last step: only the exact text "&amp;nbsp;" becomes a space, e.g. "x&amp;nbsp;y"
				// becomes "x y".
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");				
				detalle.setValue(detalle_plantilla);
			}
		});

		// Editor first, picker second; both are the objects captured by the handler, so selecting
		// a template updates this editor.
		FormItem[] array = { 
			detalle,
			plantilla
		};
		return array;
	}
}
