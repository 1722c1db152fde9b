/*
 * Defines the annotation-type catalogue as a CRUD data source with module name cbr_tipo_anotacion
 * and report name tipo_anotacion. Records hold a hidden integer key, a required description of up
 * to 200 characters and an optional boolean estado. The grid lists description and state. The form
 * edits the same two fields, and state starts false for new entries.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoAnotacionDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance */
    public enum Fields{
        id_tipo_anotacion,
        descripcion,
        estado
    }

    /** Data Source Instance */
    public static TipoAnotacionDS instance = null;

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static TipoAnotacionDS getInstance() {
        if(instance == null) {
            instance = new TipoAnotacionDS(TypeDS.CRUD, "cbr_tipo_anotacion","tipo_anotacion");
        }
        return instance;
    }

    public TipoAnotacionDS(TypeDS typeDS, String mod_name , String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_tipo_anotacion.toString(), FieldType.INTEGER, "id_tipo_anotacion");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Required, with a limit of 200 characters, which is twice the description limit used by
        // the other catalogues in this package.
        f = new DataSourceField(Fields.descripcion.toString(),   FieldType.TEXT, "descripcion", 200);
        f.setRequired(true);
        fieldsDS.add(f);

        // Not marked required, so the data source does not demand a value; the form's default of
        // false fills it for new records.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        new CellFormat();

        f = new ListGridField(Fields.descripcion.toString(),  "Descripcion");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(),   "Estado");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Description comes first, then state; estado defaults to false, so a new annotation type
        // starts with its state unchecked.
        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
        estado.setDefaultValue(false);

        FormItem array[]={descripcion, estado};

        return array;
    }


}
