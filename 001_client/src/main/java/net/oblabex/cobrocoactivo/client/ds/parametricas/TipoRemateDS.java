/*
 * Describes one table as a SmartGWT client data source with two fields: a hidden integer primary
 * key and a required description of up to 100 characters. The same description field is the only
 * grid column and the only replace-form item. One shared CRUD instance is built lazily by
 * getInstance, passing "tipo_remate" as both module and report name.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoRemateDS extends BaseDataSource {

    /**
     * ###################################################
     * # METODOS ESTATICOS
     * ###################################################
     */
    public static TipoRemateDS instance;

    public static enum Fields {
        id_tipo_remate,
        descripcion
    }
    
    /**
     * The first call creates the instance; later calls return that same object, unless the public
     * field has been reassigned.
     */
    public static TipoRemateDS getInstance() {
        if (instance == null)
            instance = new TipoRemateDS(TypeDS.CRUD, "tipo_remate", "tipo_remate");
        return instance;
    }

    /**
     * ###################################################
     * # CONSTRUCTORES
     * ###################################################
     */
    public TipoRemateDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * ###################################################
     * # DEFINICIONES DE LOS CAMPOS
     * ###################################################
     */
    public com.smartgwt.client.data.DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        // The key is hidden, so it is not shown to the user, but records still carry it to
        // identify rows on update and delete.
        f = new DataSourceField(Fields.id_tipo_remate.toString(), FieldType.INTEGER, "Id Tipo Remate");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The length of 100 and the required flag make client validation reject an empty or longer
        // description.
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 100);
        f.setRequired(true);
        fieldsDS.add(f);
        // The array keeps insertion order, so the key comes first and the description second.
        return fieldsDS.toArray(new DataSourceField[0]);
    }
   
    public com.smartgwt.client.widgets.grid.ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();
        ListGridField f;

        // Only the description is listed, so the hidden key never appears as a grid column.
        f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    public com.smartgwt.client.widgets.form.fields.FormItem[] defineReplaceFieldItem() {
        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        
        FormItem[] array = { descripcion };

        return array;
    }  

}
