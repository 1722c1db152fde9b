/*
 * Declares remision titulo records for read use: the source is created in QUERY mode with a null
 * report name, unlike the CRUD sources beside it. A shared instance is built on the first
 * getInstance call and returned from then on. Only a handful of the enum's names are declared as
 * data source fields; the grid and form hooks return null.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class RemisionTituloCcDS extends BaseDataSource {
    /**
     * Null until the first getInstance call, then the one shared instance.
     */
    private static RemisionTituloCcDS instance = null ;
    
    public RemisionTituloCcDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Only five of these names are declared as fields below; the rest are names only.
     */
    public enum Fields{
        id_remision_titulo,
        numero_remision,
        anho_remision,
        numero_correpondencia,
        fecha_remision,
        id_par,
        no_folios,
        estado,
        descripcion_par,
        cod_titulo,
        mineral,
        id_debito,
        id_mineral,
        aprobado_rep,
        aprobado_deneg,
        fecha_log,
        usuario_log,
        completo_remision,
        cod_titulo_det_agrup,
        observaciones_det_agrup,
        mineral_det_agrup;
    }

    /**
     * Obtenemos una nstancia de RemisionTituloCc.
     * este metodo implementa el patron singleton
     *
     * @return regresa una instancia de RemisionTituloCc
     */
    public static RemisionTituloCcDS getInstance() {
        if (instance == null) {
            // QUERY type, module "remision_titulo_cc", and null for the report name.
            instance = new RemisionTituloCcDS(TypeDS.QUERY, "remision_titulo_cc", null);
        }

        return instance;
    }    
    
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        // Hidden primary key that identifies each remision titulo record.
        DataSourceField f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id Remision Titulo");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        // Hidden and optional, as is anho_remision below, so neither is checked or shown by
        // default.
        f = new DataSourceField(Fields.numero_remision.toString(), FieldType.INTEGER, "Número Recepción");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.anho_remision.toString(), FieldType.INTEGER, "Año Recepción");
        f.setRequired(false);
        f.setHidden(true);
        fieldsDS.add(f);

        // Required text, although its name suggests a number, so values are kept exactly as
        // entered.
        f = new DataSourceField(Fields.numero_correpondencia.toString(), FieldType.TEXT, "Número Correspondencia");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "Fecha Remisión");
        f.setRequired(true);
        fieldsDS.add(f);
        
        
        return fieldsDS.toArray(new DataSourceField[] {});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        // Returns null, so no custom grid columns are defined.
        return null;
    }
    
    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Returns null, so no replacement form items are supplied.
        return null;
    }

}
