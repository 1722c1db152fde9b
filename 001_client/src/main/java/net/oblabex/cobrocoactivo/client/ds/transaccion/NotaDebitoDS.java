/*
 * Defines the Smart GWT data source for debit notes. It declares four fields with id_debito as the
 * key, lists three of them in a grid, and supplies no edit form items. getInstance lazily builds
 * one shared CRUD instance for the "notas_debito" module with no report name.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class NotaDebitoDS extends BaseDataSource {

    public enum Fields {

        id_debito,
        sec_debito,
        fecha_proceso,
        saldo_actual
    }
    /**
     * Filled on the first getInstance call and then reused.
     */
    private static NotaDebitoDS instance = null;

    public static NotaDebitoDS getInstance() {
        if (instance == null) {
            // Passes null as the report name, unlike data sources that name one.
            instance = new NotaDebitoDS(TypeDS.CRUD, "notas_debito", null);
        }
        return instance;
    }

    public NotaDebitoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // The key is not hidden, but the grid below does not list it.
        DataSourceField f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id Debito");
        f.setPrimaryKey(true);
        fieldsDS.add(f);


        f = new DataSourceField(Fields.sec_debito.toString(), FieldType.INTEGER, "Nota Debito No.");
        fieldsDS.add(f);


        f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.TEXT, "Fecha");
        fieldsDS.add(f);

        // FLOAT, so the balance arrives as a number; the grid then formats it as money.
        f = new DataSourceField(Fields.saldo_actual.toString(), FieldType.FLOAT, "Saldo");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);

    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One formatter builder serves the balance column below.
        CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.sec_debito.toString(), "No. Nota Débito", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 180);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.saldo_actual.toString(), "Saldo");
        // Displays the balance with the money format and the strong token from CellFormat.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
       // Returns null instead of an array, so this data source supplies no replacement form items.
       return null;
    }
}
