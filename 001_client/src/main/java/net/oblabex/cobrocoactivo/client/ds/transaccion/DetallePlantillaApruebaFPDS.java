/*
 * Describes a query data source for the template text tied to a payment facility approval: a
 * hidden key, a required facility id and an optional text body. It defines no grid columns. Its
 * form pairs a template picker with a rich-text editor bound to detalle_plantilla. Choosing a
 * template copies that template's stored detail into the editor after undoing a few HTML escapes.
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

public class DetallePlantillaApruebaFPDS extends BaseDataSource {

    public enum Fields {
        id_aprueba_fp, id_facilidad_pago, detalle_plantilla
    }
    private static DetallePlantillaApruebaFPDS instance;

    /**
     * Lazy shared instance of QUERY type, whose module and report name are both
     * "detalle_plantilla_aprueba_fp".
     */
    public static DetallePlantillaApruebaFPDS getInstance() {
        if (instance == null) {
            instance = new DetallePlantillaApruebaFPDS(BaseDataSource.TypeDS.QUERY, "detalle_plantilla_aprueba_fp", "detalle_plantilla_aprueba_fp");
        }
        return instance;
    }

    public DetallePlantillaApruebaFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_aprueba_fp.toString(), FieldType.INTEGER, "id_aprueba_fp");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "id_facilidad_pago");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Optional, so a record may be saved with an empty body. It receives the HTML the
        // rich-text editor produces.
        f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "detalle_plantilla");
        f.setRequired(false);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // No list columns are defined, and null is returned instead of an empty array.
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Declared final so the anonymous change handler can use it.
        final CcPlantilla plantilla = new CcPlantilla();
        // The rich-text item is named detalle_plantilla, so its value binds to the data source
        // field of that name.
        final RichTextItem detalle = new RichTextItem(Fields.detalle_plantilla.toString());
        detalle.setShowTitle(true);
        detalle.setTitle("Detalle");

        // A width of "*" takes the remaining row width, and the editor spans four form columns at
        // a height of 200 pixels.
        detalle.setWidth("*");
        detalle.setColSpan(4);
        detalle.setHeight(200);
        detalle.setTitleStyle("titulorichTextItem");
        detalle.setTextBoxStyle("richTextItemCelda");
        detalle.setCellStyle("richTextItemCelda");
        detalle.setTop(10);


        // On change, the editor is overwritten with the chosen template. For example,
        // "&lt;p&gt;Hola&amp;nbsp;&lt;/p&gt;" becomes "<p>Hola </p>".
        plantilla.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {

                // With no selected record, for example after the picker is cleared, the handler
                // returns early and the editor keeps its current text.
                if (plantilla.getSelectedRecord() == null) {
                    return;
                }

                // The stored template is HTML-escaped; restore the markup before showing it
                String detalle_plantilla = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString()).replace("&lt;", "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " ");

                // Only these four escapes are undone; any other entity stays as written, e.g.
                // "&amp;lt;" becomes "&amp<" because "&amp;" is not restored.
                detalle.setValue(detalle_plantilla);
            }
        });


        // The editor comes before the picker in the returned array.
        FormItem[] array = {detalle, plantilla};
        return array;


    }
}
