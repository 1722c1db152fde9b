/*
 * Sets up a combo box over the EntidadExpideDS singleton that submits id_entidad_expide and shows,
 * and sorts by, descripcion. The datasource's TYPE decides the binding: the instance itself when
 * it is query, its getConsultaDS() variant otherwise.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.EntidadExpideDS;

public class CcEntidadExpide extends CcBasic {
    private EntidadExpideDS entidadExpideDS = EntidadExpideDS.getInstance();

    public CcEntidadExpide() {
        super(EntidadExpideDS.Fields.id_entidad_expide.toString(), "Entidad que Expide");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (entidadExpideDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(entidadExpideDS);
        } else {
            setOptionDataSource(entidadExpideDS.getConsultaDS());
        }

        // Users pick by description alone. The id is the stored value.
        ListGridField car = new ListGridField(EntidadExpideDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(EntidadExpideDS.Fields.id_entidad_expide.toString());
        setDisplayField(EntidadExpideDS.Fields.descripcion.toString());
        setSortField(EntidadExpideDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        // The width of 300 matches the pick list, keeping the two aligned.
        setWidth(300);
        // Enables the click-clear option inherited from CcBasic.
        setOnClickClear(true);
    }
}
