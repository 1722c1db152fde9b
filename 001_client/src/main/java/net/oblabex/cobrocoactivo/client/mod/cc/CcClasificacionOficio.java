/*
 * Sets up a combo box over the ClasificacionOficioDS singleton that submits id_clasif_oficio and
 * shows, and sorts by, descripcion. When that datasource's TYPE is query it is bound directly;
 * otherwise its getConsultaDS() variant is bound instead.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ClasificacionOficioDS;

public class CcClasificacionOficio extends CcBasic {
    private ClasificacionOficioDS clasificacionOficioDS = ClasificacionOficioDS.getInstance();

    public CcClasificacionOficio() {
        super(ClasificacionOficioDS.Fields.id_clasif_oficio.toString(), "Clasificacion de Oficio");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (clasificacionOficioDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(clasificacionOficioDS  );
        } else {
            setOptionDataSource(clasificacionOficioDS.getConsultaDS());
        }

        // A single description column is listed. The id is held only as the value field.
        ListGridField car = new ListGridField(ClasificacionOficioDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(ClasificacionOficioDS.Fields.id_clasif_oficio.toString());
        setDisplayField(ClasificacionOficioDS.Fields.descripcion.toString());
        setSortField(ClasificacionOficioDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        // The width of 300 is shared by list and field, so both line up.
        setPickListWidth(300);
        setWidth(300);
        // Activates the click-clear option defined in CcBasic.
        setOnClickClear(true);
    }
}
