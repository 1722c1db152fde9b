/*
 * Configures a combo box over the BienEmbargadoDS singleton that submits id_bien_embargado and
 * shows, and sorts by, the descripcion of the chosen record. The datasource is chosen by its TYPE:
 * the shared instance for query type, otherwise its getConsultaDS() variant.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.BienEmbargadoDS;

public class CcBienEmbargado extends CcBasic {
    private BienEmbargadoDS bienEmbargadoDS= BienEmbargadoDS.getInstance();

    public CcBienEmbargado() {
        super(BienEmbargadoDS.Fields.id_bien_embargado.toString(), "Causal de Suspension");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (bienEmbargadoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(bienEmbargadoDS);
        } else {
            setOptionDataSource(bienEmbargadoDS.getConsultaDS());
        }

        // Only the description is listed. The id stays out of sight as the submitted value.
        ListGridField car = new ListGridField(BienEmbargadoDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(BienEmbargadoDS.Fields.id_bien_embargado.toString());
        setDisplayField(BienEmbargadoDS.Fields.descripcion.toString());
        setSortField(BienEmbargadoDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        // List and field both use 300, so the drop-down lines up with the input.
        setPickListWidth(300);
        setWidth(300);
        // Turns on the click-clear option that CcBasic provides.
        setOnClickClear(true);
    }
}
