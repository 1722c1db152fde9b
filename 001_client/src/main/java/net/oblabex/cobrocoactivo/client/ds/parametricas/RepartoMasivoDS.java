/*
 * Registers a query-only data source under the module name reparto_masivo, with no report name and
 * no fields of its own. Every definition hook returns null and the Fields enum has no constants,
 * so this class defines no schema, columns or form items.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class RepartoMasivoDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance*/
    public static enum Fields {
        ;
    }

    /** Data Source Instance */
    public static RepartoMasivoDS instance = null;

    /**
     * Lazily builds the single instance as TypeDS.QUERY; the null passes no report name to the
     * base constructor.
     */
    public static RepartoMasivoDS getInstance() {
        if (instance == null) {
            instance = new RepartoMasivoDS(TypeDS.QUERY, "reparto_masivo",null);
        }
        return instance;
    }

    public RepartoMasivoDS(TypeDS typeDS, String mod_name , String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        return null;
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
     */
    @Override
    public ListGridField[] defineListGridFields() {
        return null;

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {

        return null;

    }
}
