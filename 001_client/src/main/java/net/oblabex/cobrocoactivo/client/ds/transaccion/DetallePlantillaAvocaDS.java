/*
 * Declares a query-type SmartGWT data source keyed by a hidden integer id_avoca_conoc, with a
 * required integer id_remision_titulo and an optional text detalle. Its form items pair a template
 * picker with a rich text editor named "detalle", which matches the data source field of that
 * name. When a template is picked, its detail text is unescaped and written into the editor. One
 * shared instance is created lazily and reused.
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

public class DetallePlantillaAvocaDS extends BaseDataSource {

	private static DetallePlantillaAvocaDS instance;
	
	public static enum Fields {
		id_avoca_conoc,
		id_remision_titulo,
		detalle
	}
	
	/**
	 * Lazily builds the single QUERY instance on the first call and returns it on every call after
	 * that.
	 */
	public static DetallePlantillaAvocaDS getInstance() {
		if (instance==null) {			
			instance = new DetallePlantillaAvocaDS(BaseDataSource.TypeDS.QUERY, "detalle_plantilla_avoca", "detalle_plantilla_avoca");
		}
		return instance;
	}
	
	public DetallePlantillaAvocaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Primary key hidden from users; records are identified by id_avoca_conoc.
		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id Avoca Conocimiento");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required, so a record cannot be saved without this integer link.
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
				// No selected template means nothing to copy, so the handler leaves the editor
				// unchanged.
				if (plantilla.getSelectedRecord() == null)
					return;
				// The text comes from the template record's own detalle field, not from this data
				// source.
				String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Decodes escaped tags and quotes so the editor renders markup. For example,
				// "&lt;p&gt;" becomes "<p>".
				detalle_plantilla = detalle_plantilla.replace("&lt;", "<");
				detalle_plantilla = detalle_plantilla.replace("&gt;", ">");
				detalle_plantilla = detalle_plantilla.replace("&#039;", "'");
				// Only the literal "&amp;nbsp;" becomes a space; other entities pass through
				// unchanged.
				detalle_plantilla = detalle_plantilla.replace("&amp;nbsp;", " ");				
				detalle.setValue(detalle_plantilla);
			}
		});

		// The editor and the picker returned here are the same objects the change handler uses, so
		// picking a template updates this editor.
		FormItem[] array = { 
			detalle,
			plantilla
		};
		return array;
	}

}
