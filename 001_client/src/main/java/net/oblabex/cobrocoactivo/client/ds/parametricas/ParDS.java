/*
 * Describes the "par" records for the client as a lazily created CRUD data source. Its schema has
 * an integer key, a code, a description, an integer coordinator reference and a boolean state.
 * Three overrides supply what BaseDataSource asks for: the data source fields, the grid columns
 * and the form items. The grid shows the coordinator through num_doc_coordinador and
 * razon_soc_coordinador instead of the integer id, while the form edits the id through a CcMaeTer
 * item. Field names come from the Fields enum, so renaming a constant changes the record key used
 * in all three places.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMaeTer;

public class ParDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance */
    public enum Fields {
        id_par,
        codigo,
        descripcion,
        coordinador,
        estado,
        num_doc_coordinador,
        razon_soc_coordinador
    }

    /** Data Source Instance */
    public static ParDS instance = null;

    /**
     * Creates the shared instance on the first call, with module and report name both set to par,
     * and returns that same object on every later call.
     */
    public static ParDS getInstance() {
        if (instance == null) {
            instance = new ParDS(TypeDS.CRUD, "par", "par");
        }
        return instance;
    }

    public ParDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Integer primary key, hidden so it is not offered as a visible column.
        f = new DataSourceField(Fields.id_par.toString(), FieldType.INTEGER, "Id Par");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The trailing 20 and 100 are the maximum text lengths for code and description.
        f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,   "Código", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,   "Descripción", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        // Stored as an integer reference, not as the coordinator's name or document.
        f = new DataSourceField(Fields.coordinador.toString(),   FieldType.INTEGER, "Coordinador");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        f.setRequired(true);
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

        f = new ListGridField(Fields.codigo.toString(),   "Código" , 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion.toString(),   "Descripcion");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        // These two columns display coordinator data carried in the fetched records under their
        // own keys; widths 250 and 400 give them most of the row.
        f = new ListGridField(Fields.num_doc_coordinador.toString(),  "Documento", 250);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.razon_soc_coordinador.toString(),  "Nombre", 400);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(), "Estado" , 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {


        // New records start with estado checked, that is, true.
        CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");        
        estado.setDefaultValue(true);
        
        CcMaeTer coordinador = new CcMaeTer();
        // The literal coordinador matches Fields.coordinador, which binds this item to the integer
        // field.
        coordinador.setName("coordinador");
        coordinador.setTitle("Coordinador");
        
        CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
        codigo.setWidth(150);
        
        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");

        // Returned in this order: coordinator, state, code, description.
        FormItem array[] = {coordinador, estado, codigo, descripcion};

        return array;
    }


}
