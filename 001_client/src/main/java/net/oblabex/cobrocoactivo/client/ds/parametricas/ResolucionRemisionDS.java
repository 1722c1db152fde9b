/*
 * Builds a CRUD data source for resolution remission records, with module and report name both set
 * to resolucion_remision. The Fields enum lists many record keys, but defineDataSourceFields
 * declares only six of them: the hidden integer key and five required text fields, whose titles
 * are the raw key names. Neither grid columns nor form items are defined here, because both hooks
 * return null. The instance field is private, so callers reach it only through getInstance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ResolucionRemisionDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance*/
    public static enum Fields {
        id_resolucion_tit, cod_titulo,id_concepto_resol,
        fecha_expedicion,fecha_ejecutoria,no_resolucion,
        fecha_exigibilidad,id_entidad_expide,fecha_fin_exigibilidad,
        fecha_log, usuario_log, titulo_vigente, id_remision_titulo_det,no_resolucion_det,
        fecha_expedicion_det, no_resolucion_text, date_expedicion_text, descripcion_concepto, id_remision_titulo,
        titulo_minero, numero_remision, anho_remision, completo_remision, completo_resol_text
    }

    /** Data Source Instance */
    private static ResolucionRemisionDS instance = null;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static ResolucionRemisionDS getInstance() {
        if (instance == null) {
            instance = new ResolucionRemisionDS(TypeDS.CRUD, "resolucion_remision", "resolucion_remision");
        }
        return instance;
    }

    public ResolucionRemisionDS(TypeDS typeDS, String mod_name , String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Hidden integer primary key identifying each resolution.
        f = new DataSourceField(Fields.id_resolucion_tit.toString(), FieldType.INTEGER, "id_resolucion_tit");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // completo_remision and titulo_minero are required text with no length given, unlike the
        // next three, which are capped at 100 characters.
        f = new DataSourceField(Fields.completo_remision.toString(),   FieldType.TEXT, "completo_remision");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.titulo_minero.toString(),   FieldType.TEXT, "titulo_minero");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion_concepto.toString(),   FieldType.TEXT, "descripcion_concepto", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_resolucion_text.toString(),   FieldType.TEXT, "no_resolucion_text", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        // date_expedicion_text is typed TEXT, so the date is held as a string rather than as a
        // date field.
        f = new DataSourceField(Fields.date_expedicion_text.toString(),   FieldType.TEXT, "date_expedicion_text", 100);
        f.setRequired(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineListGridFields()
     */
    @Override
    public ListGridField[] defineListGridFields() {
        // Returns null, so this class supplies no grid columns.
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
