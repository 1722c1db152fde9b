/*
 * Declares a Smart GWT CRUD data source for a report on collection titles that are heading toward
 * prescription. defineDataSourceFields types four attributes: a hidden integer key,
 * id_resolucion_tit, and three dates for enforceability and its end. defineListGridFields builds
 * grid columns for title, holder, resolution, reception, enforceability dates and assigned lawyer.
 * getInstance returns one shared instance. Its module name, "inf_prescripcion", differs from its
 * report name, "inf_fecha_exigibilidad".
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

/**
 * Titulos de Jurisdicción Coactiva en vía de la prescripción de la Acción de
 * cobro. Modulo: Informes y Consultas.
 *
 *
 */
public class InformePrescripcionDS extends BaseDataSource {
        
    
    /**
     * Shared instance created on the first getInstance call.
     */
    private static InformePrescripcionDS instance;

    /**
     * Constant names are the record attribute names, read through toString().
     */
    public enum Fields {

        id_resolucion_tit, cod_titulo, no_resolucion, numero_remision, fecha_exigibilidad, fecha_fin_exigibilidad, nitocc, nombre_razon, concepto,
        num_doc, abogado, fecha_remision, fecha_ejecutoria, descripcion_concepto, no_resolucion_text, date_expedicion_text
    };

    /**
     * Unlike the other sources in this package, the module name and the report name passed here
     * are different strings.
     */
    public static InformePrescripcionDS getInstance() {
        if (instance == null) {
            instance = new InformePrescripcionDS(
                    TypeDS.CRUD, "inf_prescripcion", "inf_fecha_exigibilidad");
        }
        return instance;
    }

    public InformePrescripcionDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Types four attributes: id_resolucion_tit as a hidden integer primary key, and
     * fecha_ejecutoria, fecha_exigibilidad and fecha_fin_exigibilidad as dates. Only the last two
     * get readable titles; the first date uses its attribute name as title.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(
                Fields.id_resolucion_tit.toString(), FieldType.INTEGER, 
                Fields.id_resolucion_tit.toString());
        // Rows are identified by resolution id, not by title code, so one title can appear once
        // per resolution.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha_ejecutoria.toString(), FieldType.DATE, 
                Fields.fecha_ejecutoria.toString());
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha_exigibilidad.toString(), FieldType.DATE, 
                "Fecha Exigibilidad");
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha_fin_exigibilidad.toString(), FieldType.DATE, 
                "Fecha Fin Exigibilidad");
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Builds the grid columns. Each column enters the grid only when fields.add runs for it, and
     * order in the grid follows the add order.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        new CellFormat();
        ListGridField f;
        f = new ListGridField(
                Fields.cod_titulo.toString(), "Título Minero", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(
                Fields.nitocc.toString(), "Nit o CC", 110);
        // The NIT or ID number column is right-aligned, like the reception number.
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(
                Fields.nombre_razon.toString(), "Titular", 210);
        fields.add(f);
        f = new ListGridField(
                Fields.descripcion_concepto.toString(), "Concepto Resolución", 160);
        fields.add(f);
        f = new ListGridField(
                Fields.no_resolucion_text.toString(), "No. Resolución", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(
                Fields.date_expedicion_text.toString(), "Fecha Expedición", 120);
        f.setAlign(Alignment.CENTER);
        f = new ListGridField(
                Fields.numero_remision.toString(), "No. Recepción", 90);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        f = new ListGridField(
                Fields.fecha_remision.toString(), "Fecha Recepción", 120);
        f.setAlign(Alignment.CENTER);
        // Reception and enforceability dates all use the European short date display.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        f = new ListGridField(
                Fields.fecha_ejecutoria.toString(), "Fecha Ejecutoria", 120);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        
        f = new ListGridField(
                Fields.fecha_exigibilidad.toString(), "Fecha Exigibilidad", 120);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        f = new ListGridField(
                Fields.fecha_fin_exigibilidad.toString(), "Fecha Fin Exigibilidad", 130);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        // The lawyer's document number and name close the column list; the name column has no
        // width argument.
        f = new ListGridField(
                Fields.num_doc.toString(), "Documento Abogado", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(
                Fields.abogado.toString(), "Nombre Abogado");
        fields.add(f);
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Returns null, so this source supplies no replacement form items.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
