/*
 * Builds a year combo box whose options come from the AnhoDS singleton, used directly when its
 * TYPE is query and through its getConsultaDS() variant otherwise. The constructor selects the
 * year returned by getVigencia(), and getPickListFilterCriteria turns the typed text into the
 * filter sent when the pick list fetches.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AnhoDS;

public class CcAnho extends CcBasic {
    private AnhoDS consultaDS = AnhoDS.getInstance();

    public CcAnho() {
        super(AnhoDS.Fields.id_anhos.toString(), "Año");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(consultaDS);
        } else {
            setOptionDataSource(consultaDS.getConsultaDS());
        }

        // The year id is both the stored value and the displayed text, so the pick list is a
        // single column of year numbers.
        ListGridField nombre = new ListGridField(AnhoDS.Fields.id_anhos.toString());

        setPickListFields(nombre);
        setValueField(AnhoDS.Fields.id_anhos.toString());
        setDisplayField(AnhoDS.Fields.id_anhos.toString());
        setSortField(AnhoDS.Fields.id_anhos.toString());
        int year=ServicesPropertiesHandler.getInstance().getVigencia();
        // Preselecting here makes the form open on the getVigencia() year without the user
        // choosing one.
        setValue(year); //Asignado valor de vigencia actual del usuario
        setShowPickerIcon(true);
        setPickListWidth(80);
        setWidth(80);
    }

    @Override
    protected Criteria getPickListFilterCriteria() {
        Criteria crit = null;

        // With no value the method returns null instead of a Criteria object.
        if (getValue() == null) {
            return crit;
        }

        // Once a record is chosen an empty Criteria is returned, so the list offers every year and
        // not only the one matching the current text.
        if (getSelectedRecord() != null) {
            return new Criteria();
        }

        if (crit == null) crit = new Criteria();

        String input = getValueAsString();
        // Typed text goes under the key "input": typing "20" yields input=20, while an empty
        // string leaves the empty Criteria.
        if (input.length() != 0) {
            crit = new Criteria("input", input);
        }
        return crit;
    }
}
