/*
 * Describes the abono_cuota module to the SmartGWT client through one lazily created shared
 * instance. defineDataSourceFields declares the stored record fields, defineListGridFields the
 * grid columns and defineReplaceFieldItem the editing form items. The grid also shows numero_cuota
 * and fecha_cuota, which have no data-source field here, so they appear only when the records sent
 * by the server carry them. The form builder creates a new CcDebitoCobroLiq on each call and keeps
 * it in the id_debito field, which is distinct from the enum constant of the same name.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcDebitoCobroLiq;

/**
 *
 * Clase que implementa un DataSource para manejar la persistencia del módulo
 * AbonoCuota.
 *
 *
 */
public class AbonoCuotaDS extends BaseDataSource {

    /*
     * Campos para el Modulo
     *
     * ----------------------------------------------------------------------------
     *
     */
    public static enum Fields {

        /**
         * Most of this first block, plus id_debito at the end of the list, are declared as
         * data-source fields below. Of the other constants, only numero_cuota and fecha_cuota are
         * used, as grid columns.
         */
        id_abono_cuota,
        id_detalle_cuota,
        fecha_abono,
        valor_abono,
        valor_bruto,
        dias_mora,
        valor_int_mora,
        valor_int_corri,
        valor_abono_capital,
        valor_diferencia,
        id_abono_cuota_dif,
        num_doc_sop,
        id_planifica_fp,
        
        numero_cuota,
        fecha_cuota,
        valor_cuota,
        id_facilidad_pago, // número de la facilidad de pago
        fecha_inicio,
        valor_total,
        numero_cuotas,
        id_proceso_coactivo, // Id_proceso_coactivo de la base de datos.

        fecha_registro,
        no_proceso,
        id_anhos,
        numero_remision,
        anho_remision,
        fecha_remision,
        estado_remision,
        cod_titulo,
        id_debito

    }
    /*
     * Constructor de la clase
     *
     * ----------------------------------------------------------------------------
     */

    private static AbonoCuotaDS instance;

    /**
     * Builds the shared instance on the first call, with abono_cuota as both module and report
     * name, and returns it on every later call.
     */
    public static AbonoCuotaDS getInstance() {
        if (instance == null) {
            instance = new AbonoCuotaDS(BaseDataSource.TypeDS.CRUD, "abono_cuota", "abono_cuota");
        }
        return instance;
    }
    /**
     * Package-visible and null until defineReplaceFieldItem runs; each run replaces it with a
     * fresh item, so it always refers to the one in the most recently built form.
     */
    CcDebitoCobroLiq id_debito;

    public AbonoCuotaDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        f = new DataSourceField(Fields.id_abono_cuota.toString(), FieldType.INTEGER, "Id Abono Cuota");
        // Hidden primary key that identifies each abono when it is updated or removed.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_detalle_cuota.toString(), FieldType.INTEGER, "Id Detalle Cuota");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_abono.toString(), FieldType.DATE, "Fecha Abono");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "Valor Abono");
        f.setRequired(true);
        fieldsDS.add(f);

        // These values are flagged hidden, which keeps them out of views that take their fields
        // from the data source by default. defineListGridFields still lists them by name, and the
        // form offers valor_bruto and both interest values as inputs.
        f = new DataSourceField(Fields.valor_bruto.toString(), FieldType.FLOAT, "Valor Bruto");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.dias_mora.toString(), FieldType.INTEGER, "Días Mora");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_int_mora.toString(), FieldType.FLOAT, "Valor Interes Mora");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_int_corri.toString(), FieldType.FLOAT, "Valor Interes Corriente");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_abono_capital.toString(), FieldType.FLOAT, "Valor Abono Capital");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_diferencia.toString(), FieldType.FLOAT, "Valor Diferencia");
        f.setHidden(true);
        fieldsDS.add(f);

        // Integer reference, per its title, to the abono on which the difference is applied; it is
        // hidden and has no grid column.
        f = new DataSourceField(Fields.id_abono_cuota_dif.toString(), FieldType.INTEGER, "Id Abono Cuota aplica Diferencia");
        f.setHidden(true);
        fieldsDS.add(f);

        // Text of length 20 for the consignment or PIN number, and the only text field of the
        // record.
        f = new DataSourceField(Fields.num_doc_sop.toString(), FieldType.TEXT, "No. Consignación/PIN", 20);
        fieldsDS.add(f);

        // An integer with neither the hidden nor the required flag set, titled with its raw name.
        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id_debito");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});

    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        ListGridField f;

        // The quota's own number and date have no data-source field, so these two columns stay
        // empty unless the fetched records include them.
        f = new ListGridField(Fields.numero_cuota.toString(), "No. de Cuota", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.fecha_cuota.toString(), "Fecha Cuota", 100);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.fecha_abono.toString(), "Fecha Abono", 100);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.num_doc_sop.toString(), "No. Consignación/PIN", 130);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.valor_abono.toString(), "Valor Abono");
        // The paid amount uses the plain money format, while the gross value, the capital part and
        // the difference below also add TOKEN_STRONG.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_bruto.toString(), "Valor Bruto", 130);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
	fields.add(f);

        f = new ListGridField(Fields.dias_mora.toString(), "Días Mora", 80);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.valor_int_mora.toString(), "Valor Interes Mora", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_int_corri.toString(), "Valor Interes Corriente", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_abono_capital.toString(), "Valor Abono Capital", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_diferencia.toString(), "Valor Diferencia", 150);
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // A new debit selector is created on every call and stored in the id_debito field before
        // being placed last in the form.
        id_debito = new CcDebitoCobroLiq();

        CcDateItem fecha_abono = new CcDateItem(Fields.fecha_abono.toString(), "Fecha Abono", false);
        CcTextItem valor_abono = new CcTextItem(Fields.valor_abono.toString(), "Valor Abono");
        CcTextItem valor_bruto = new CcTextItem(Fields.valor_bruto.toString(), "Valor Bruto");
        CcTextItem valor_int_corri = new CcTextItem(Fields.valor_int_corri.toString(), "Valor Interes Corriente");
        CcTextItem valor_int_mora = new CcTextItem(Fields.valor_int_mora.toString(), "Valor Interes Mora");

        // Each of the four amount items is given width 150 and length 20, accepts only digit keys
        // and is marked as money; the four blocks differ only in the item they set up.
        valor_abono.setWidth(150);
        valor_abono.setLength(20);
        valor_abono.setKeyPressFilter("[0-9]");
        valor_abono.setMoney(true);

        valor_bruto.setWidth(150);
        valor_bruto.setLength(20);
        valor_bruto.setKeyPressFilter("[0-9]");
        valor_bruto.setMoney(true);

        valor_int_corri.setWidth(150);
        valor_int_corri.setLength(20);
        valor_int_corri.setKeyPressFilter("[0-9]");
        valor_int_corri.setMoney(true);

        valor_int_mora.setWidth(150);
        valor_int_mora.setLength(20);
        valor_int_mora.setKeyPressFilter("[0-9]");
        valor_int_mora.setMoney(true);

        // The form edits only the date, the four amounts and the debit; id_detalle_cuota, which
        // the data source requires, has no item here.
        FormItem[] array = {fecha_abono, valor_abono, valor_bruto, valor_int_corri, valor_int_mora, id_debito};
        return array;
    }
}
