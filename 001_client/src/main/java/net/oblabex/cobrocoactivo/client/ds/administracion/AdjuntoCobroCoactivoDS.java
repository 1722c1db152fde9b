/*
 * Supplies one shared, lazily created CRUD data source for the "adjunto_cobro_coactivo" module and
 * report name. Its Fields enum is empty and all three definition methods return null, so it
 * declares no fields, columns or form items of its own.
 */
package net.oblabex.cobrocoactivo.client.ds.administracion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class AdjuntoCobroCoactivoDS extends BaseDataSource {

    public enum Fields {
    }

    public static AdjuntoCobroCoactivoDS instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AdjuntoCobroCoactivoDS getInstance() {
        if(instance == null) {
            instance = new AdjuntoCobroCoactivoDS(TypeDS.CRUD, "adjunto_cobro_coactivo", "adjunto_cobro_coactivo");
        }
        return instance;
    }

    public AdjuntoCobroCoactivoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
  	
    @Override
    public DataSourceField[] defineDataSourceFields() {
        return null;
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
