/*
 * Describes quota types as a CRUD data source named tipo_cuota for both module and report. Each
 * record has a hidden integer key and a required description. It also has two optional booleans,
 * estado and aplica_modif, and two required integer counts, meses and dias. The grid shows every
 * field except the key. The form edits the same five, entering months and days as text items
 * checked by an integer validator. Both booleans default to false on the form.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.IsIntegerValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoCuotaDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance */
    public enum Fields{
        id_tipo_cuota, descripcion, estado, aplica_modif, meses, dias
    }

    /** Data Source Instance */
    private static TipoCuotaDS instance = null;

    /**
     * Single shared instance, built lazily on the first call; the field is private, so this is the
     * only way to obtain it.
     */
    public static TipoCuotaDS getInstance() {
        if(instance == null) {
            instance = new TipoCuotaDS(TypeDS.CRUD, "tipo_cuota","tipo_cuota");
        }
        return instance;
    }

    public TipoCuotaDS(TypeDS typeDS, String mod_name , String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Hidden integer primary key for each quota type.
        f = new DataSourceField(Fields.id_tipo_cuota.toString(), FieldType.INTEGER, "id_tipo_cuota");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(),   FieldType.TEXT, "descripcion", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.aplica_modif.toString(), FieldType.BOOLEAN, "aplica_modif");
        fieldsDS.add(f);

        // meses and dias are both required integers, so a quota type with no months must still
        // carry 0 rather than an empty value.
        f = new DataSourceField(Fields.meses.toString(),   FieldType.INTEGER, "meses");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias.toString(),   FieldType.INTEGER, "dias");        
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
     */
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        new CellFormat();

        f = new ListGridField(Fields.descripcion.toString(),  "Descripción" );
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.estado.toString(),   "Estado" , 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.aplica_modif.toString(), "Aplica Modificación" , 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.meses.toString(), "Meses" , 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.dias.toString(), "Días" , 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);


        return fields.toArray(new ListGridField[0]);

    }
    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
     */
    public FormItem[] defineReplaceFieldItem() {

        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        // Spans four form columns, wider than any other item in this form.
        descripcion.setColSpan(4);
        BooleanItem estado = new BooleanItem(Fields.estado.toString(), "Estado");
        estado.setDefaultValue(false);

        BooleanItem aplica_modif = new BooleanItem(Fields.aplica_modif.toString(), "Aplica Modificación");
        aplica_modif.setDefaultValue(false);

        // Entered as text but validated as an integer, so input such as 3 passes and 3.5 or abc is
        // rejected; the width of 50 keeps the box narrow for short numbers.
        CcTextItem meses = new CcTextItem(Fields.meses.toString(), "Meses");
        meses.setLength(50);
        meses.setWidth(50);
        meses.setValidators(new IsIntegerValidator());
        meses.setTextAlign(Alignment.CENTER);

        // Same setup as meses: narrow, centred and integer-only.
        CcTextItem dias = new CcTextItem(Fields.dias.toString(), "Días");
        dias.setLength(50);
        dias.setWidth(50);
        dias.setValidators(new IsIntegerValidator());
        dias.setTextAlign(Alignment.CENTER);

        // Form order matches the grid order: description, state, modification flag, months, days.
        FormItem array[]={descripcion, estado, aplica_modif, meses, dias};

        return array;
    }


}
