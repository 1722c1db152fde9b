/*
 * Declares the registro_nd data source for the SmartGWT client. Its schema is keyed by
 * id_registro_nd and links id_registro_concepto to id_debito, and its grid shows the debit note
 * number, date and balance. getInstance lazily builds one shared instance with no report name, and
 * the class supplies no form items.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RegistroNDDS extends BaseDataSource{
        /**
         * Only the first three constants get schema fields. sec_debito, fecha_proceso and
         * saldo_actual are used only as grid columns.
         */
        public static enum Fields {
        id_registro_nd,
        id_registro_concepto,
        id_debito,
        cod_titulo,
        sec_debito,
        fecha_proceso,
        saldo_actual
    }

        private static RegistroNDDS instance;
    public static RegistroNDDS getInstance() {
        if (instance == null) {
            // null is passed as jasper_name, so this instance carries no report name.
            instance = new RegistroNDDS(TypeDS.CRUD, "registro_nd", null);
        }
        return instance;
    }

    public RegistroNDDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // Primary key. Unlike the key in RegistroEtapaDS, it is not hidden.
        DataSourceField f = new DataSourceField(Fields.id_registro_nd.toString(), FieldType.INTEGER, "id REGISTRO Debito");
        f.setPrimaryKey(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_registro_concepto.toString(), FieldType.INTEGER, "Id Registro");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id Debito");
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat format = new CellFormat();

        ListGridField f = new ListGridField(Fields.sec_debito.toString(), "No. Nota Débito", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_proceso.toString(), "Fecha", 180);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.saldo_actual.toString(), "Saldo");
        // Applies the MONEY and then the TOKEN_STRONG formats to each balance cell. The FLOAT type
        // keeps sorting and filtering numeric rather than textual.
        f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        f.setType(ListGridFieldType.FLOAT);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returning null means this data source supplies no replacement form items.
        return null;
    }


}
