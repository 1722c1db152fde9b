/*
 * Builds the user data source on SimpleDS rather than BaseDataSource and wires it by hand. It sets
 * the ID to user and declares a single integer field, id_user. It points fetch, add, update and
 * remove at module URLs from ServicesPropertiesHandler, each with the additional parameters
 * appended.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.cobrocoactivo.client.ds.IDS;
import net.oblabex.cobrocoactivo.client.ds.SimpleDS;

public class UserDS extends SimpleDS {

    /** Data Source Instance */
    private static UserDS instance = null;

    public static UserDS getInstance() {
        if (instance == null) {
            instance = new UserDS(mod_name);
        }
        return instance;
    }

    /**
     * Both helpers use the instance field directly, so getInstance must have run first.
     */
    static void AddData(Record record) {
        instance.addData(record);
    }

    static void RemoveData(Record record) {
        instance.removeData(record);
    }

    public UserDS() {
    }

    // Nombre del modulo
    protected static final String mod_name = "user";

    /**
     * The ID and init come first; setAll comes last, after the field and every operation have been
     * added.
     */
    private UserDS(String id) {
        setID(id);
        init();

        addAnIntegerField("id_user",       "Usuario",   true, false, true, IDS.Size.NO_SIZE.value);

        final ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
        final String adicionales = sph.getAdicionales();
        addOperation(DSOperationType.FETCH,   sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)   + adicionales);
        addOperation(DSOperationType.ADD,     sph.getJsonUrlModule(DSOperationType.ADD, mod_name)     + adicionales);
        addOperation(DSOperationType.UPDATE,  sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)  + adicionales);
        addOperation(DSOperationType.REMOVE,  sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)  + adicionales);

        setAll();
    }
}
