/*
 * Declares the remision detail rows for the client, keyed by the hidden id_remision_titulo_det.
 * The source runs in CRUD mode under the name "remision_detalle_cc" and is reached through a
 * shared instance created on first use. Only defineDataSourceFields builds anything; the grid and
 * form hooks return null, so this source provides field definitions without custom columns or
 * editors.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class RemisionDetalleCcDS extends BaseDataSource {

    /**
     * Null until the first getInstance call, then reused by every later call.
     */
    private static RemisionDetalleCcDS instance = null ;
    
    public RemisionDetalleCcDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    public enum Fields{
        id_remision_titulo,
        id_remision_titulo_det,
        cod_titulo,
        titulo_minero,
        numero_remision,
        anho_remision,
        completo_remision,
        fecha_remision,
        observaciones,
        completo_deta_text;
    }

    /**
     * Obtenemos una nstancia de RemisionDetalleCc.
     * este metodo implementa el patron singleton
     *
     * @return regresa una instancia de RemisionDetalleCc
     */
    public static RemisionDetalleCcDS getInstance() {
        if (instance == null) {
            // CRUD type, with "remision_detalle_cc" as both module and report name.
            instance = new RemisionDetalleCcDS(TypeDS.CRUD, "remision_detalle_cc", "remision_detalle_cc");
        }

        return instance;
    }    
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        DataSourceField f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER, "id_remision_titulo_det");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Required text; four required fields follow the hidden key, so a record without any one
        // of them fails validation.
        f = new DataSourceField(Fields.completo_remision.toString(), FieldType.TEXT, "completo_remision");
        f.setRequired(true);
        fieldsDS.add(f);
       
        f = new DataSourceField(Fields.titulo_minero.toString(), FieldType.TEXT, "titulo_minero");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Length 100 here, shorter than the 500 allowed for observaciones in the other sources.
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones",100);
        f.setRequired(true);
        fieldsDS.add(f);
                           
        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Returns null, not an empty array, so no custom grid columns are defined.
        return null;
    }

   
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null, so no replacement form items are supplied.
        return null;
    }

}
