/*
 * Describes the abono_concepto module to the SmartGWT client. A single shared instance, obtained
 * through getInstance, supplies three things: the record fields sent to and read from the server,
 * the columns of the list grid, and the items of the editing form. Each builder keys its fields by
 * the name of a constant in Fields, so one name links a grid column or form item to its
 * data-source field.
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 *
 * Clase que implementa un DataSource para manejar la persistencia del módulo
 * AbonoConcepto.
 *
 *
 */
public class AbonoConceptoDS extends BaseDataSource {

    /*
     * Campos para el Modulo
     *
     * ----------------------------------------------------------------------------
     *
     */
    public static enum Fields {

        /**
         * Each constant's toString is its own name, so these constants are the exact field names
         * used below; renaming one renames the field everywhere it is used.
         */
        id_abono_concepto,
        id_registro_concepto,
        numero,
        fecha_abono,
        valor_abono,
        valor_total,
        abonos_total,
        saldo_total,
        descripcion_concepto
    }
    /*
     * Constructor de la clase
     *
     * ----------------------------------------------------------------------------
     */

    private static AbonoConceptoDS instance;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards; the
     * module and report names are both abono_concepto. The constructor stays public, so other
     * instances can still be built with other names.
     */
    public static AbonoConceptoDS getInstance() {
        if (instance == null) {
            instance = new AbonoConceptoDS(BaseDataSource.TypeDS.CRUD, "abono_concepto", "abono_concepto");
        }
        return instance;
    }

    public AbonoConceptoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        f = new DataSourceField(Fields.id_abono_concepto.toString(), FieldType.INTEGER, "id Abono Concepto");
        // The key is hidden from users but still identifies each record when it is updated or
        // removed.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_registro_concepto.toString(), FieldType.INTEGER, "Id Registro Concepto");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.numero.toString(), FieldType.INTEGER, "Número");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_abono.toString(), FieldType.DATE, "Fecha Abono");
        f.setRequired(true);
        fieldsDS.add(f);

        // Stored as an integer, even though the grid and the form present it as money.
        f = new DataSourceField(Fields.valor_abono.toString(), FieldType.INTEGER, "Valor Abono");
        f.setRequired(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[]{});

    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        ListGridField f;

        f = new ListGridField(Fields.numero.toString(), "No. Abono", 300);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_abono.toString(), "Fecha Abono", 300);
        f.setAlign(Alignment.CENTER);
        // Shows the date day-first in short numeric form.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        // This column has no fixed width, unlike the two 300-wide columns before it, and is
        // formatted with both the MONEY and TOKEN_STRONG formats of CellFormat.
        f = new ListGridField(Fields.valor_abono.toString(), "Valor Abono");
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        CcTextItem numero = new CcTextItem(Fields.numero.toString(), "Número del Abono");
        numero.setWidth(100);
        // Only digit keystrokes are accepted here and for the amount below, so neither signs nor
        // separators can be typed.
        numero.setKeyPressFilter("[0-9]");
        numero.setTextAlign(Alignment.CENTER);

        CcDateItem fecha = new CcDateItem(Fields.fecha_abono.toString(), "Fecha del Abono", false);

        CcTextItem valor = new CcTextItem(Fields.valor_abono.toString(), "Valor del Abono");
        valor.setWidth(150);
        valor.setKeyPressFilter("[0-9]");
        valor.setMoney(true);

        // Only the number, date and amount are editable in the form; the key and
        // id_registro_concepto get no item here.
        FormItem[] array = {numero, fecha, valor};
        return array;
    }
}
