/*
 * Describes the titular view of radicado records for the SmartGWT client: two typed data-source
 * fields and a set of grid columns read by name from each row. getInstance lazily creates one
 * shared instance with the CRUD type and the name inf_rad_titular, passed unchanged to
 * BaseDataSource. All names come from the Fields enum. Unlike InformeRadicadoDS, it supplies no
 * replacement form items.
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

    public class InformeRadicadoTitularDS extends BaseDataSource {

    /**
     * Null until the first getInstance call.
     */
    private static InformeRadicadoTitularDS instance = null;
    /**
     * Constant names double as record attribute keys through toString(), so their spelling must
     * match the names the rows carry.
     */
    public enum Fields {
        nitocc, nombre_razon, cod_titulo, no_resolucion, par,
        concepto_resol, anho_remision, numero_correpondencia,
        fecha_remision, no_folios, abogado,id_titulo_minero,
        num_doc, razon_soc

    };

    /**
     * Builds the instance on the first call and returns the same one on every later call.
     */
    public static InformeRadicadoTitularDS getInstance() {
        if (instance == null) {
            instance = new InformeRadicadoTitularDS(TypeDS.CRUD,"inf_rad_titular", "inf_rad_titular");
        }
        return instance;
    }

    /**
     * Public; the three values pass unchanged to BaseDataSource.
     */
    public InformeRadicadoTitularDS (TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        // The hidden title id is the primary key, so each row is identified by its
        // id_titulo_minero value.
        f = new DataSourceField( InformeRadicadoTitularDS.Fields.id_titulo_minero.toString(), FieldType.INTEGER, "Id Titulo Minero");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);


        // Typed DATE and required; the grid column for the same attribute shows it in European
        // short form.
        f = new DataSourceField( InformeRadicadoTitularDS.Fields.fecha_remision.toString(), FieldType.DATE, "Fecha Radicado");
        f.setRequired(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        new CellFormat();


        ListGridField field;

        field = new ListGridField(InformeRadicadoTitularDS.Fields.nitocc.toString(), "Nit o CC",100);
        field.setAlign(Alignment.RIGHT);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.nombre_razon.toString(), "Titular",250);
        fields.add(field);

        // Centered and 80 pixels wide; the add after the blank line still belongs to this column.
        field = new ListGridField(InformeRadicadoTitularDS.Fields.cod_titulo.toString(), "Título",80);
        field.setAlign(Alignment.CENTER);

        fields.add(field);
        field = new ListGridField(InformeRadicadoTitularDS.Fields.par.toString(), "PAR",130);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.anho_remision.toString(), "Año Radicado",80);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.numero_correpondencia.toString(), "Radicado",100);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.fecha_remision.toString(), "Fecha Radicado",110);
        field.setAlign(Alignment.CENTER);
        field.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(field);

        // Folio counts align right here, while InformeRadicadoDS centers its no_folios column.
        field = new ListGridField(InformeRadicadoTitularDS.Fields.no_folios.toString(), "No Folios",70);
        field.setAlign(Alignment.RIGHT);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.concepto_resol.toString(), "Concepto Resolución",200);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.no_resolucion.toString(), "No. Resolución",120);
        fields.add(field);

        field = new ListGridField(InformeRadicadoTitularDS.Fields.num_doc.toString(), "Documento Abogado",120);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        // No width, so the grid sizes this last column itself.
        field = new ListGridField(InformeRadicadoTitularDS.Fields.abogado.toString(), "Abogado");
        fields.add(field);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null rather than an empty array.
        return null;
    }

}
