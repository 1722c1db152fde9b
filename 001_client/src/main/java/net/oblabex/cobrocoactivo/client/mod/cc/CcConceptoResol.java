/*
 * Creates a combo box over the ConceptoResolucionDS singleton that submits id_concepto_resol and
 * shows, and sorts by, descripcion. If the datasource's TYPE is query it serves the options
 * itself; otherwise its getConsultaDS() variant does.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ConceptoResolucionDS;

public class CcConceptoResol extends CcBasic {
    private ConceptoResolucionDS conceptoResolucionDS = ConceptoResolucionDS.getInstance();

    public CcConceptoResol() {
        super(ConceptoResolucionDS.Fields.id_concepto_resol.toString(), "Concepto Resolución");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (conceptoResolucionDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(conceptoResolucionDS);
        } else {
            setOptionDataSource(conceptoResolucionDS.getConsultaDS());
        }

        // Only the description column is offered, while the id becomes the submitted value.
        ListGridField car = new ListGridField(ConceptoResolucionDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(ConceptoResolucionDS.Fields.id_concepto_resol.toString());
        setDisplayField(ConceptoResolucionDS.Fields.descripcion.toString());
        setSortField(ConceptoResolucionDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        // List and input share a width of 300, so the drop-down matches the field.
        setPickListWidth(300);
        setWidth(300);
        // Enables the inherited CcBasic click-clear option.
        setOnClickClear(true);
    }
}
