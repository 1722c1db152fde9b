/*
 * Describes notification types as a CRUD data source whose module and report name are both
 * tipo_notifica. A record carries a hidden integer key, a required description of up to 100
 * characters and a required integer orden. It also carries three optional booleans: cierre,
 * opcional and aplica_consecutivo. The grid and the form both list the five editable fields in the
 * same order.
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

public class TipoNotificaDS extends BaseDataSource {

    /** Enum que contiene los nombres de los campos de la Data Source Instance*/
    public static enum Fields {
        id_tipo_notifica, descripcion, orden, cierre, opcional, aplica_consecutivo
    }

    /** Data Source Instance */
    public static TipoNotificaDS instance = null;

    /**
     * Lazily creates the one instance and returns it on each call.
     */
    public static TipoNotificaDS getInstance() {
        if (instance == null) {
            instance = new TipoNotificaDS(TypeDS.CRUD, "tipo_notifica", "tipo_notifica");
        }
        return instance;
    }

    public TipoNotificaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineDataSourceFields()
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        f = new DataSourceField(Fields.id_tipo_notifica.toString(), FieldType.INTEGER, "Id Tipo Notificacion");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 100);
        f.setRequired(true);
        fieldsDS.add(f);

        // orden is a required integer in the schema, though the form edits it with a text item.
        f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden");
        f.setRequired(true);
        fieldsDS.add(f);

        // The key cierre is shown with the title Aplica Notificación, so the stored name and the
        // label differ.
        f = new DataSourceField(Fields.cierre.toString(), FieldType.BOOLEAN, "Aplica Notificación");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.opcional.toString(), FieldType.BOOLEAN, "Opcional");
        fieldsDS.add(f);

        // aplica_consecutivo keeps its raw key as its schema title, while the grid column is
        // titled Aplica Consecutivo.
        f = new DataSourceField(Fields.aplica_consecutivo.toString(), FieldType.BOOLEAN, "aplica_consecutivo");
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

        f = new ListGridField(Fields.descripcion.toString(), "Descripcion");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.orden.toString(), "Orden");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.cierre.toString(), "Aplica Notificación");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.opcional.toString(), "Opcional");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.aplica_consecutivo.toString(), "Aplica Consecutivo");
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);

    }

    /* (non-Javadoc)
     * @see net.oblabex.client.util.ds.BaseDataSource#defineReplaceFieldItem()
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {

        CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
        // No validator is attached here, unlike the months and days items of the quota types; the
        // width of 150 keeps the entry narrow.
        CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
        orden.setWidth(150);

        // None of the three boolean items sets a default value, unlike the estado items of the
        // other catalogues, so a new record starts with them unset.
        BooleanItem cierre = new BooleanItem(Fields.cierre.toString(), "Aplica Notificación");

        BooleanItem opcional = new BooleanItem(Fields.opcional.toString(), "Opcional");

        BooleanItem aplica_consecutivo = new BooleanItem(Fields.aplica_consecutivo.toString(), "Aplica Consecutivo");

        // Order matches the grid: description, order, then the three flags.
        FormItem array[] = { descripcion, orden, cierre, opcional, aplica_consecutivo };

        return array;
    }

}
