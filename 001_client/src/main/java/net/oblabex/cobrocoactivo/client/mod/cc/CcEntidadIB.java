/*
 * Builds a combo box over the EntidadIBDS singleton that submits id_entidad_ib and shows, and
 * sorts by, descripcion. A query-type datasource is bound directly; otherwise its getConsultaDS()
 * variant supplies the options.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.EntidadIBDS;

public class CcEntidadIB extends CcBasic {
    private EntidadIBDS entidadIBDS = EntidadIBDS.getInstance();

    public CcEntidadIB() {
        super(EntidadIBDS.Fields.id_entidad_ib.toString(), "Entidad de Investigación de Bienes");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (entidadIBDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(entidadIBDS);
        } else {
            setOptionDataSource(entidadIBDS.getConsultaDS());
        }

        // Only descriptions are listed, and the id is held as the value.
        ListGridField car = new ListGridField(EntidadIBDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(EntidadIBDS.Fields.id_entidad_ib.toString());
        setDisplayField(EntidadIBDS.Fields.descripcion.toString());
        setSortField(EntidadIBDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        // The field shares the pick list's width of 300.
        setWidth(300);
        // Activates the CcBasic click-clear option.
        setOnClickClear(true);
    }
}
