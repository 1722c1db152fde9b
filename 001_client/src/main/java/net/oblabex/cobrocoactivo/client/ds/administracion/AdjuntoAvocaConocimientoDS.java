/*
 * Defines one shared, lazily created CRUD data source for the "adjunto_avoca_conoc" module and
 * report name, with three record fields: an integer primary key, an integer link id and a boolean
 * state. It defines no grid columns and no replacement form items, and returns null for both.
 */
package net.oblabex.cobrocoactivo.client.ds.administracion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AdjuntoAvocaConocimientoDS extends BaseDataSource {

    public enum Fields {
        id_adjunto_avoca_conoc,
        id_avoca_conoc,
        estado
    }

    public static AdjuntoAvocaConocimientoDS instance;

    /**
     * The first call builds the instance and later calls return it. The field is public, so
     * anything that assigns it directly replaces the shared object.
     */
    public static AdjuntoAvocaConocimientoDS getInstance() {
        if(instance == null) {
            instance = new AdjuntoAvocaConocimientoDS(TypeDS.CRUD, "adjunto_avoca_conoc", "adjunto_avoca_conoc");
        }
        return instance;
    }

    public AdjuntoAvocaConocimientoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
  	
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_adjunto_avoca_conoc.toString(), FieldType.INTEGER, "Id Adjunto Avoca");
        f.setPrimaryKey(true); //primarykey
        fieldsDS.add(f);
        f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "Id Avoca Conoc");
        fieldsDS.add(f);
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        fieldsDS.add(f);

        // The array keeps insertion order: key, link id, then state.
        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
