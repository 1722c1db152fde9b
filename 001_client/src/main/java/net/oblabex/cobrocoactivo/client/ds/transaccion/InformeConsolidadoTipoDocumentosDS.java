/*
 * Declares a Smart GWT data source for a consolidated report of transaction documents. It
 * describes the same record attributes two ways. defineDataSourceFields types three of them: a
 * hidden integer key and two dates. defineListGridFields builds the ordered grid columns, with
 * Spanish headers, pixel widths, alignment and a Si/No formatter for the annulled flag.
 * getInstance hands out one shared object built as a CRUD-type source. Its module name and report
 * name are both "inf_consolidado_tipo_doc".
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

/**
 * Consultas y Reportes
 * Modulo: Transacciones
 *
 */
public class InformeConsolidadoTipoDocumentosDS extends BaseDataSource {
        
    
    /**
     * Shared instance created lazily by getInstance; it stays null until the first call and is
     * reused afterwards.
     */
    private static InformeConsolidadoTipoDocumentosDS instance;

    /**
     * Each constant's toString() is the exact record attribute name used by the fields below, so
     * renaming a constant renames the attribute it binds to.
     */
    public enum Fields {
        id_tabla,
        nombre_tabla,
        id_tipo_documento,
        id_anhos,
        tipo_documento,
        numero_doc,
        fecha_doc,
        transaccion,
        observaciones,
        id_remision_titulo_agrup,
        numero_remision_agrup,
        fecha_remision_agrup,
        cod_titulo_det_agrup,
        mineral_det_agrup,
        fecha_log,
        usuario_log,
        numero_doc_log,
        raz_usuario_log,
        fecha_aprueba,
        usuario_aprueba,
        numero_doc_aprueba,
        raz_usuario_aprueba,
        anulado,
        fecha_anu,
        motivo_anu
    };
    /**
     * The first call builds the instance as TypeDS.CRUD and passes the same name for module and
     * report; every later call returns that same object.
     */
    public static InformeConsolidadoTipoDocumentosDS getInstance() {
        if (instance == null) {
            instance = new InformeConsolidadoTipoDocumentosDS(TypeDS.CRUD, "inf_consolidado_tipo_doc", "inf_consolidado_tipo_doc");
        }
        return instance;
    }

    /**
     * Public, so code can also build separate instances with another type or names instead of
     * going through getInstance.
     */
    public InformeConsolidadoTipoDocumentosDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Only three attributes get a declared type here: id_tabla as an integer key, and fecha_doc
     * and fecha_anu as dates. The array keeps the order in which they were added.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(
                Fields.id_tabla.toString(), FieldType.INTEGER, 
                Fields.id_tabla.toString());
        // Marks id_tabla as the record identity and keeps it out of default views; no grid column
        // below shows it.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha_doc.toString(), FieldType.DATE, 
                Fields.fecha_doc.toString());
        // fecha_doc is the only attribute flagged as required.
        f.setRequired(true);
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha_anu.toString(), FieldType.DATE, 
                Fields.fecha_anu.toString());
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Columns appear in the grid in the order they are added here. The third constructor argument
     * is the width in pixels; "Transacción" and "Motivo Anulación" get none.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        new CellFormat();
        ListGridField f;
        f = new ListGridField(Fields.id_anhos.toString(), "Año", 70);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.tipo_documento.toString(), "Tipo Documento", 110);
        fields.add(f);
        f = new ListGridField(Fields.numero_doc.toString(), "No. Documento", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Documento", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.transaccion.toString(), "Transacción");
        fields.add(f);
        f = new ListGridField(Fields.numero_remision_agrup.toString(), "No. Recepción", 180);
        fields.add(f);
        f = new ListGridField(Fields.fecha_remision_agrup.toString(), "Fecha Recepción", 180);
        f.setAlign(Alignment.CENTER);
        fields.add(f);        
        f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Titulos Mineros", 210);
        f.setAlign(Alignment.CENTER);
        fields.add(f);  
        f = new ListGridField(Fields.mineral_det_agrup.toString(), "Mineral", 160);
        fields.add(f);
        f = new ListGridField(Fields.anulado.toString(), "Anulado", 70);
        // The formatter ignores the passed value and reads the "anulado" attribute from the record
        // itself. True is shown as "Si" and false as "No".
        f.setCellFormatter(new CellFormatter() {

            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {            
                String anul;
                boolean v = record.getAttributeAsBoolean("anulado");
                if(v){
                    anul = "Si";
                }else{
                    anul = "No";
                }
                return anul;
            }
        });
        f.setAlign(Alignment.CENTER);
        fields.add(f);      
        f = new ListGridField(Fields.fecha_anu.toString(), "Fecha Anulación", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.motivo_anu.toString(), "Motivo Anulación");
        f.setAlign(Alignment.LEFT);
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
