/*
 * Builds an annotation-type selector from the shared TipoAnotacionDS instance. It stores
 * id_tipo_anotacion, shows the descripcion text and sorts options by descripcion. The constructor
 * does all the setup, choosing the option data source before defining the single pick-list column.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoAnotacionDS;

public class CcTipoAnotacion extends CcBasic {
    
	private TipoAnotacionDS tiponotificaDS = TipoAnotacionDS.getInstance();
		
	public CcTipoAnotacion(){
		super(TipoAnotacionDS.Fields.id_tipo_anotacion.toString(), "Tipo de Anotación");
		
		// A QUERY-type data source is used directly; any other type supplies options through
		// getConsultaDS().
		if (tiponotificaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			this.setOptionDataSource(tiponotificaDS);
        } else {
            this.setOptionDataSource(tiponotificaDS.getConsultaDS());
        }
		ListGridField car = new ListGridField(TipoAnotacionDS.Fields.descripcion.toString());		
		setPickListFields(car);
		setValueField(TipoAnotacionDS.Fields.id_tipo_anotacion.toString());
		setDisplayField(TipoAnotacionDS.Fields.descripcion.toString());
		setSortField(TipoAnotacionDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
