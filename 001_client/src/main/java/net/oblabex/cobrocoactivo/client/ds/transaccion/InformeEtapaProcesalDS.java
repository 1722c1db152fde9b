/*
 * Declares a Smart GWT query data source for a report listing the procedural stage of each mining
 * title. defineDataSourceFields types two attributes. cod_titulo is a hidden integer primary key
 * and fecha is a required date. defineListGridFields lays out ten columns, from reception number
 * through procedural date. getInstance returns one shared instance named "inf_etapa_procesal" for
 * both module and report.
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
 * Consultas y Reportes
 * Modulo: Transacciones
 *
 */
public class InformeEtapaProcesalDS extends BaseDataSource {
        
    
    /**
     * Lazily created shared instance; null until getInstance first runs.
     */
    private static InformeEtapaProcesalDS instance;

    /**
     * Constant names are used through toString() as record attribute names.
     */
    public enum Fields {

        cod_titulo, no_proceso, id_anhos, abogado, etapa,
        numero, fecha, tipo_documento, id_actuacion_proc,
        no_remision_agrup, date_remision_agrup, mineral_det_agrup
    };

    /**
     * Builds the instance once as a QUERY-type source, then returns the same object on every call.
     */
    public static InformeEtapaProcesalDS getInstance() {
        if (instance == null) {
            instance = new InformeEtapaProcesalDS(
                    TypeDS.QUERY, 
                    "inf_etapa_procesal", 
                    "inf_etapa_procesal");
        }
        return instance;
    }

    public InformeEtapaProcesalDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * cod_titulo is typed as an integer key titled "Id Titulo Minero", and fecha is a required
     * date. No other attribute gets a declared type here.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        f = new DataSourceField(
                Fields.cod_titulo.toString(), FieldType.INTEGER, 
                "Id Titulo Minero");
        // cod_titulo is the record identity for this source, so rows are told apart by title code.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        f = new DataSourceField(
                Fields.fecha.toString(), FieldType.DATE, 
                "Fecha");
        f.setRequired(true);
        fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Columns are added in display order, starting with the reception data and ending with the
     * procedural date. "Abogado" has no width argument.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        new CellFormat();
        ListGridField f;
        f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.date_remision_agrup.toString(), "Fecha Recepción", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        // cod_titulo is listed explicitly as a grid column with its own header, separate from its
        // data source definition.
        f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.no_proceso.toString(), "No Proceso", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.abogado.toString(), "Abogado");
        fields.add(f);
        f = new ListGridField(Fields.etapa.toString(), "Etapa", 210);
        fields.add(f);
        f = new ListGridField(Fields. tipo_documento.toString(), "Tipo Documento", 100);
        fields.add(f);
        f = new ListGridField(Fields.numero.toString(), "No. Actuación", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        f = new ListGridField(Fields.fecha.toString(), "Fecha Procesal", 120);
        f.setAlign(Alignment.CENTER);
        // Only the procedural date gets a date formatter, the European short form.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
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
