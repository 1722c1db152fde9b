/*
 * Declares a Smart GWT query data source for a report on the state of each coactive collection
 * case. Only fecha_remision is typed as a date in defineDataSourceFields; the other attributes are
 * described only as grid columns. defineListGridFields builds 26 columns in four commented
 * sections. The first three columns are frozen. One CellFormat instance is shared by the four
 * money columns. An approval flag is turned into text, and several date columns get date
 * formatters. getInstance returns a single shared instance whose module and report names are both
 * "inf_estado_proceso_cobrocoactivo".
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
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
 * DataSource - Estado del proceso de cobro coactivo
 * Modulo: Informes
 */
public class InformeEstadoProcesoDS extends BaseDataSource {
        
    
    /**
     * Shared instance filled on the first getInstance call and returned unchanged on later calls.
     */
    private static InformeEstadoProcesoDS instance;

    /**
     * Constant names double as record attribute names through toString(), so they must match the
     * attribute names exactly.
     */
    public enum Fields {

        cod_titulo, numero_remision, fecha_remision, aprobado_deneg, no_resolucion_text, date_expedicion_text, concepto_deuda, valor, abonos, saldo, valor_total, num_doc, razon_soc, no_auto_avoca, desc_tipo_doc_avoca, fecha_avoca, no_oficio_ib, descripcion_ib, no_auto_cierre, no_proceso_coactivo, fecha_cobro_coactivo, no_ap_termina, fecha_ap_termina, estado_procesal, fecha_est_proc, estado_cierre_persua, fecha_cierre_persua, no_proceso;
    
    };

    /**
     * Built as TypeDS.QUERY, unlike the CRUD-type sources in this package. The same string is
     * passed as module name and as report name.
     */
    public static InformeEstadoProcesoDS getInstance() {
        if (instance == null) {
            instance = new InformeEstadoProcesoDS(
                    TypeDS.QUERY, 
                    "inf_estado_proceso_cobrocoactivo", 
                    "inf_estado_proceso_cobrocoactivo");
        }
        return instance;
    }

    public InformeEstadoProcesoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * The only attribute typed here is fecha_remision, as a date. Every other column in the grid
     * gets its values without a declared field type from this method.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(
                Fields.fecha_remision.toString(), FieldType.DATE, 
                Fields.fecha_remision.toString());
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Builds the grid columns in display order. Widths range from 120 to 350 pixels, and the
     * widest columns carry the longest headers.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One formatter builder is reused for the four money columns: valor, abonos, saldo and
        // valor_total.
        CellFormat cellFormat = new CellFormat();
        ListGridField f;
        f = new ListGridField(Fields.cod_titulo.toString(), "Código Titulo", 150);
        f.setAlign(Alignment.CENTER);
        // Code, remission number and date are frozen, so they stay visible while the other 23
        // columns scroll horizontally.
        f.setFrozen(true);
        fields.add(f);
        f = new ListGridField(Fields.numero_remision.toString(), "Número Remisión", 120);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
        fields.add(f);
        f = new ListGridField(Fields.fecha_remision.toString(), "Fecha", 150);
        f.setFrozen(true);
        f.setAlign(Alignment.CENTER);
        // The remission date uses the European short date display. The later date columns use
        // TOSERIALIZEABLEDATE instead.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        /* PRIMERA PARTE */
        f = new ListGridField(Fields.aprobado_deneg.toString(), "Aprobación", 120);
        f.setAlign(Alignment.CENTER);
        // The value comes from the record attribute, not the formatter's value argument.
        f.setCellFormatter(new CellFormatter() {
            @Override
            public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
                String ret="";
                // Boolean.TRUE.equals treats a missing or null flag like false, so such rows show
                // "Denegado" rather than failing.
                if(Boolean.TRUE.equals(record.getAttributeAsBoolean(Fields.aprobado_deneg.toString()))){
                    ret = "Aprobado";
                }else{
                    ret = "Denegado";
                }
                return ret;
            }
        });
        fields.add(f);
        f = new ListGridField(Fields.no_resolucion_text.toString(), "Número Resoluciones", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.date_expedicion_text.toString(), "Fecha Expediciones", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.concepto_deuda.toString(), "Concepto Deuda", 150);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.valor.toString(), "Valor", 150);
        f.setAlign(Alignment.RIGHT);
        // The money columns combine CellFormat's MONEY and TOKEN_STRONG formats, in that order,
        // and are right-aligned. Valor, abonos, saldo and valor_total all use the same pair.
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        fields.add(f);
        f = new ListGridField(Fields.abonos.toString(), "Abono", 150);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        fields.add(f);
        f = new ListGridField(Fields.saldo.toString(), "Saldo", 150);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        fields.add(f);
        f = new ListGridField(Fields.valor_total.toString(), "Valor Total", 150);
        f.setAlign(Alignment.RIGHT);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
        fields.add(f);
        /* SEGUNDA PARTE */
        f = new ListGridField(Fields.num_doc.toString(), "Num Doc. Abogado", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.razon_soc.toString(), "Abogado", 150);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.no_auto_avoca.toString(), "Avoca No. Oficio", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.desc_tipo_doc_avoca.toString(), "Tipo Avoca", 150);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 150);
        f.setAlign(Alignment.CENTER);
        // Dates from here on use the serializable date display rather than the European short form
        // used for the remission date.
        f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
        fields.add(f);
        /* TERCERA PARTE */
        f = new ListGridField(Fields.no_oficio_ib.toString(), "Oficio Salida de Deudor No. Oficio", 350);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.descripcion_ib.toString(), "Investigación de Bienes No. Oficio", 350);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        f = new ListGridField(Fields.estado_cierre_persua.toString(), "Cierre Persuasivo", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_cierre_persua.toString(), "Fecha Cierre Persuasivo", 150);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
        fields.add(f);
        // This column reads the no_proceso attribute, even though its header speaks of procedural
        // actions.
        f = new ListGridField(Fields.no_proceso.toString(), "Actuaciones Procesales No. Actuación", 350);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_cobro_coactivo.toString(), "Fecha de Inicio de Proceso", 250);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
        fields.add(f);
        /* CUARTA PARTE */
        f = new ListGridField(Fields.no_ap_termina.toString(), "No. AP Termina", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_ap_termina.toString(), "Fecha AP Termina", 150);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
        fields.add(f);
        f = new ListGridField(Fields.estado_procesal.toString(), "Estado Procesal", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha_est_proc.toString(), "Fecha Procesal", 150);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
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
