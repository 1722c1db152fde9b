/*
 * Describes the reparto report for the SmartGWT client: typed data-source fields for the key, two
 * flags and three dates, plus the grid columns that show each assignment row. getInstance lazily
 * creates one shared instance with the CRUD type and the name inf_reparto. Every column reads a
 * record attribute named by the Fields enum. The flag and date columns set no type of their own,
 * so their types come from the declarations in defineDataSourceFields. No replacement form items
 * are supplied.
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

public class InformeRepartoDS extends BaseDataSource {

    /**
     * Null until getInstance first runs.
     */
    private static InformeRepartoDS instance = null;
    /**
     * Each constant name is used as is as a record attribute key, so its spelling must match the
     * rows.
     */
    public enum Fields {
        id_reparto,  id_remision_titulo, id_abogado, fecha_reparto, observaciones,
        adjunto, numero_remision, anho_remision,
        radicado, fecha_remision, id_par, cod_titulo, no_folios, estado, id_mae_ter,
        email, num_doc, abogado, codigo, descripcion,
        fecha_log, usuario, cod_titulo_det_agrup, observaciones_det_agrup,
        mineral_det_agrup, estado_proceso, estado_rep
    };

    /**
     * Creates the instance on the first call; later calls get the same one.
     */
    public static InformeRepartoDS getInstance() {
        if (instance == null) {
            instance = new InformeRepartoDS(TypeDS.CRUD,"inf_reparto", "inf_reparto");
        }
        return instance;
    }

    public InformeRepartoDS (TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        // Hidden integer key, so each row needs its own id_reparto.
        f = new DataSourceField( InformeRepartoDS.Fields.id_reparto.toString(),
                FieldType.INTEGER, "id_reparto");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Both flags are marked hidden here, yet both are listed as grid columns below, titled
        // Abog. Vigente and Aprobado.
        f = new DataSourceField( InformeRepartoDS.Fields.estado_rep.toString(),
                FieldType.BOOLEAN, "estado_rep");
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField( InformeRepartoDS.Fields.estado.toString(),
                FieldType.BOOLEAN, "Estado");
        f.setHidden(true);
        fieldsDS.add(f);

        // The three dates are typed DATE, which the grid's date formatters act on; their labels
        // are the raw attribute names.
        f = new DataSourceField( InformeRepartoDS.Fields.fecha_reparto.toString(), FieldType.DATE, "fecha_reparto");
        fieldsDS.add(f);


        f = new DataSourceField( InformeRepartoDS.Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
        fieldsDS.add(f);

        f = new DataSourceField( InformeRepartoDS.Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        new CellFormat();
        ListGridField field;

        // Documents align right; 90 is the width in pixels.
        field = new ListGridField(InformeRepartoDS.Fields.num_doc.toString(), "Documento", 90);
        field.setAlign(Alignment.RIGHT);
        fields.add(field);

        // No width is given, so the grid sizes the lawyer column itself.
        field = new ListGridField(InformeRepartoDS.Fields.abogado.toString(), "Abogado");
        fields.add(field);

        // Day-before-month short format, the same as the other two date columns.
        field = new ListGridField(InformeRepartoDS.Fields.fecha_reparto.toString(), "Fecha Reparto", 100);
        field.setAlign(Alignment.CENTER);
        field.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(field);


        // Shows the estado_rep flag declared BOOLEAN above.
        field = new ListGridField(InformeRepartoDS.Fields.estado_rep.toString(), "Abog. Vigente", 80);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 130);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.numero_remision.toString(), "No. Recepción",90);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.fecha_remision.toString(), "Fecha Recepción", 100);
        field.setAlign(Alignment.CENTER);
        field.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.radicado.toString(), "Radicado",100);
        field.setAlign(Alignment.CENTER);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.descripcion.toString(),"PAR", 180);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.estado_proceso.toString(), "Estado Proceso", 100);
        fields.add(field);

        // Shows the estado flag declared BOOLEAN above.
        field = new ListGridField(InformeRepartoDS.Fields.estado.toString(), "Aprobado", 80);
        fields.add(field);

        // fecha_log appears as the creation date, in the same short format.
        field = new ListGridField(InformeRepartoDS.Fields.fecha_log.toString(), "Fecha Creación", 100);
        field.setAlign(Alignment.CENTER);
        field.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(field);

        field = new ListGridField(InformeRepartoDS.Fields.usuario.toString(), "Usuario");
        fields.add(field);

        // Grid order follows the add order: lawyer first, then the reparto date and flag, titles,
        // reception data, state and log columns.
        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null, as InformeRadicadoTitularDS does.
        return null;
    }

}
