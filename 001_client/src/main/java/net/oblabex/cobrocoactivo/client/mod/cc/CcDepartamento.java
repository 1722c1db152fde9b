/*
 * Provides a combo box over the DepartamentoDS singleton that submits id_depto and shows, and
 * sorts by, descripcion. Options come from the datasource itself when its TYPE is query, or from
 * its getConsultaDS() variant otherwise.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DepartamentoDS;

public class CcDepartamento extends CcBasic {
    private DepartamentoDS consultaDS = DepartamentoDS.getInstance();

    public CcDepartamento() {
        super(DepartamentoDS.Fields.id_depto.toString(), "Departamento");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        ListGridField car = new ListGridField(DepartamentoDS.Fields.descripcion.toString());
        // A second, 70-pixel column shows coddepto beside the description, so each row shows name
        // and code while the value stays id_depto.
        ListGridField des = new ListGridField(DepartamentoDS.Fields.coddepto.toString(), 70);

        setPickListFields(car, des);
        setValueField(DepartamentoDS.Fields.id_depto.toString());
        setDisplayField(DepartamentoDS.Fields.descripcion.toString());
        setSortField(DepartamentoDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        // Enables the click-clear option from CcBasic.
        setOnClickClear(true);
    }
}
