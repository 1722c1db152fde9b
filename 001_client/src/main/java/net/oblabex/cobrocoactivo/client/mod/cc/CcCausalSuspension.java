/*
 * Configures a combo box over the CausalSuspensionDS singleton that submits id_causal_suspension
 * and shows, and sorts by, the descripcion of the chosen row. A query-type datasource is used
 * directly; any other type is replaced by its getConsultaDS() variant.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.CausalSuspensionDS;

public class CcCausalSuspension extends CcBasic {
    private CausalSuspensionDS causalSuspensionDS = CausalSuspensionDS.getInstance();

    public CcCausalSuspension() {
        super(CausalSuspensionDS.Fields.id_causal_suspension.toString(), "Causal de Suspension");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (causalSuspensionDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(causalSuspensionDS);
        } else {
            setOptionDataSource(causalSuspensionDS.getConsultaDS());
        }

        // The pick list has a single description column, so users choose by text while the form
        // keeps the id.
        ListGridField car = new ListGridField(CausalSuspensionDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(CausalSuspensionDS.Fields.id_causal_suspension.toString());
        setDisplayField(CausalSuspensionDS.Fields.descripcion.toString());
        setSortField(CausalSuspensionDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        // Pick list and field share the width of 300, keeping the drop-down aligned with the
        // input.
        setPickListWidth(300);
        setWidth(300);
        // Enables the click-clear option inherited from CcBasic.
        setOnClickClear(true);
    }
}
