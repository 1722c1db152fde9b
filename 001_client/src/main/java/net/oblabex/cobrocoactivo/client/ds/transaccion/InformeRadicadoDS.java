/*
 * Describes, for the SmartGWT client, the record layout of a radicado report: a few typed
 * data-source fields, the list-grid columns that show each row, and one replacement form item.
 * getInstance lazily builds one shared instance with the QUERY type and the name inf_radicado,
 * passed unchanged to BaseDataSource. Each define method returns a new array on every call. Field
 * and column names all come from the Fields enum, so the data source, the grid and the cell
 * formatter read the same record attributes.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeRadicadoDS extends BaseDataSource {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static InformeRadicadoDS instance = null;
    /**
     * Each constant is used as a record attribute key through toString(), which for an enum
     * returns the constant name exactly, so renaming a constant changes the key read from every
     * record.
     */
    public enum Fields {
        id_remision_titulo, numero_remision, anho_remision, numero_correpondencia,
        fecha_remision, id_par, no_folios, estado, descripcion_par, cod_titulo,
        mineral, id_debito, id_mineral, aprobado_rep ,aprobado_deneg, fecha_log,
        usuario_log, id_abogado, num_doc, razon_soc, completo_remision, valor_capital,
        valor_interes, valor_abono, saldo, valor_abono_calc, valor_acuerdo, valor_embargo,
        cod_titulo_det_agrup,cod_titulo_det_agrup_avoca, observaciones_det_agrup, mineral_det_agrup,
        no_resolucion_text_completa, nitocc_titular, titulares_titulo
    };

    /**
     * Creates the instance on the first call and returns the same object after that; the null
     * check has no locking, which fits GWT client code running on the browser's single thread.
     */
    public static InformeRadicadoDS getInstance() {
        if (instance == null) {
            instance = new InformeRadicadoDS(TypeDS.QUERY,"inf_radicado", "inf_radicado");
        }
        return instance;
    }

    /**
     * Public, so instances with other names can be built besides the shared one; the three values
     * go unchanged to the base constructor.
     */
    public InformeRadicadoDS (TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        // Fields are returned in the order they are added.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        ///////////////////////////
        // TABLA REMISION_TITULO //
        ///////////////////////////
        f = new DataSourceField( InformeRadicadoDS.Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id Remision Titulo");
        // The hidden integer id is the record key, so each row needs its own value.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField( InformeRadicadoDS.Fields.cod_titulo.toString(), FieldType.INTEGER, "Id Abogado");
        f.setHidden(true);
        fieldsDS.add(f);

        // Only this field is marked required; the other fields in this method are optional.
        f = new DataSourceField( InformeRadicadoDS.Fields.fecha_remision.toString(), FieldType.DATE, "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);

        // Typed BOOLEAN here; the grid column for estado sets no type of its own, and the
        // replacement checkbox binds to the same name.
        f = new DataSourceField( InformeRadicadoDS.Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
        f.setHidden(true);
        fieldsDS.add(f);

        // A zero-length array argument lets toArray allocate one of the right size.
        return fieldsDS.toArray(new DataSourceField[0]);
    }
    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        new CellFormat();


        ListGridField field;

        // The third argument is the column width in pixels, so this column is 100 wide.
        field = new ListGridField(InformeRadicadoDS.Fields.numero_remision.toString(), "No. Recepción",100);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.anho_remision.toString(), "Año Recepción",100);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.fecha_remision.toString(), "Fecha Recepción", 120);
        field.setAlign(Alignment.CENTER);
        // Shows the date in European short form, day before month.
        field.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(field);

           field = new ListGridField(InformeRadicadoDS.Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 140);
        // Falls back to the "avoca" titles when no grouped titles are present
        field.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                // The formatter ignores value and reads the record directly, and only a null
                // grouped-titles attribute switches to the avoca attribute, so an empty string is
                // still shown as is. For example, a row with no cod_titulo_det_agrup but with
                // avoca titles set shows the avoca titles.
                if (record.getAttribute(InformeRadicadoDS.Fields.cod_titulo_det_agrup.toString()) != null) {
                    return record.getAttributeAsString(InformeRadicadoDS.Fields.cod_titulo_det_agrup.toString());
                } else {
                    return record.getAttributeAsString(InformeRadicadoDS.Fields.cod_titulo_det_agrup_avoca.toString());
                }
            }
        });
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.nitocc_titular.toString(), "Doc. Titulares", 150);
        field.setAlign(Alignment.RIGHT);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.mineral_det_agrup.toString(), "Minerales",200);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.descripcion_par.toString(), "Punto de Atención Regional",130);
        fields.add(field);


        field = new ListGridField(InformeRadicadoDS.Fields.numero_correpondencia.toString(), "Radicado",160);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.no_folios.toString(), "No. Folios",80);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.estado.toString(), "Aprobado",70);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.num_doc.toString(), "Documento Abogado",120);
        field.setAlign(Alignment.RIGHT);
        fields.add(field);

        // No width is given, so the grid sizes this column itself.
        field = new ListGridField(InformeRadicadoDS.Fields.razon_soc.toString(),"Nombre Abogado");
        field.setAlign(Alignment.LEFT);
        fields.add(field);

        field = new ListGridField(InformeRadicadoDS.Fields.aprobado_rep.toString(), "Aprob. Reparto",90);

        // Columns appear in the grid in the order they were added.
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // The checkbox is named after estado, so its value belongs to the attribute the data
        // source types as BOOLEAN.
        CheckboxItem aprobado = new CheckboxItem(InformeRadicadoDS.Fields.estado.toString(),
                                                 "Aprobado");

        // Unchecked when no value is supplied.
        aprobado.setDefaultValue(false);

        // Returned as a one-element array.
        FormItem[] array = {aprobado};

        return array;
    }
}
