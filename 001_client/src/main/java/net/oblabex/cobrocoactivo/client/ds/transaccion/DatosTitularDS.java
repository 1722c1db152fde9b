/*
 * Describes a title holder's contact record (phone, address, department and municipality) for a
 * CRUD data source, with one shared instance, its storage fields, grid columns and form editors.
 * The grid shows departamento and municipio columns that are not declared as storage fields. The
 * form builds a department picker and a municipality picker together. Clicking the department
 * picker clears the municipality picker, which it finds through the municipio field.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDepartamento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMunicipios;

public class DatosTitularDS extends BaseDataSource {

    /**
     * Each constant's name, taken through toString(), is the field name used by the data source,
     * grid and form, so renaming a constant renames that field.
     */
    public enum Fields {
        id_datos_titular, id_actualiza_titulo, telefono, direccion, id_depto, codmun, nombre_razon, nitocc, email,
        cod_titulo, mineral, departamento, municipio
    }
    /**
     * Holds the municipality picker from the latest defineReplaceFieldItem call. The department
     * click handler reads it from here when the click happens, not when the handler is built.
     */
    CcMunicipios municipio;
    private static DatosTitularDS instance;

    /**
     * Lazy shared instance, built on the first call as a CRUD source whose module and report name
     * are both "datos_titular". Later calls return that same object.
     */
    public static DatosTitularDS getInstance() {
        if (instance == null) {
            instance = new DatosTitularDS(BaseDataSource.TypeDS.CRUD, "datos_titular", "datos_titular");
        }
        return instance;
    }

    public DatosTitularDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // The primary key is hidden, so it is not shown in generated views.
        f = new DataSourceField(Fields.id_datos_titular.toString(), FieldType.INTEGER, "id Datos Títular");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_actualiza_titulo.toString(), FieldType.INTEGER, "Id Actualiza Título");
        // Marked required, so SmartGWT validation rejects a record that lacks this id.
        f.setRequired(true);
        fieldsDS.add(f);
        
        // The telephone is kept as TEXT, so long values and leading zeros keep their form.
        f = new DataSourceField(Fields.telefono.toString(), FieldType.TEXT, "Telefono");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "Dirección", 250);
        fieldsDS.add(f);

        // id_depto and codmun are both required, so a record cannot pass validation without a
        // department and a municipality.
        f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "Id Depto", 250);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "Cod Municipio", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        ListGridField f;
        CellFormat format = new CellFormat();

        f = new ListGridField(Fields.direccion.toString(), "Dirección");
        fields.add(f);

        f = new ListGridField(Fields.telefono.toString(), "Teléfono", 180);
        fields.add(f);
        
        // These two columns are not among the storage fields. They show values only if fetched
        // records carry attributes with these names.
        f = new ListGridField(Fields.departamento.toString(), "Departamento");
        fields.add(f);

        f = new ListGridField(Fields.municipio.toString(), "Municipio");
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcDepartamento depto = new CcDepartamento();
        // Stored in the field before the handler is attached, so the handler can reach it.
        municipio = new CcMunicipios();
        depto.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                // Any click on the department picker empties the municipality, so an earlier
                // municipality is not kept alongside a newly chosen department.
                municipio.clearValue();
            }
        });
        
        CcTextItem telefono = new CcTextItem(Fields.telefono.toString(), "Teléfono");
        // Only keystrokes matching a single digit are accepted, so "3-12" typed in would become
        // "312".
        telefono.setKeyPressFilter("[0-9]");
        telefono.setWidth(200);
        telefono.setOnClickClear(true);
        
        CcTextItem direccion = new CcTextItem(Fields.direccion.toString(), "Dirección");
        direccion.setOnClickClear(true);

               
        FormItem[] array = {telefono, direccion, depto, municipio};
        return array;
    }
}
