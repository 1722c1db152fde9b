/*
 * Sets up a "Tipo de Notificación" picker over TipoNotificaDS. Unlike the pickers sorted by orden,
 * it orders its options alphabetically by descripcion and stores id_tipo_notifica.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoNotificaDS;

public class CcTipoNotifica extends CcBasic{
	
	private TipoNotificaDS tiponotificaDS = TipoNotificaDS.getInstance();
	
	public CcTipoNotifica(){
		super(TipoNotificaDS.Fields.id_tipo_notifica.toString(), "Tipo de Notificación");
		
		// A QUERY-type TipoNotificaDS is bound as it is; other types defer to getConsultaDS() for
		// their rows.
		if (tiponotificaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(tiponotificaDS);
		} else{
			setOptionDataSource(tiponotificaDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(TipoNotificaDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(TipoNotificaDS.Fields.id_tipo_notifica.toString());
		setDisplayField(TipoNotificaDS.Fields.descripcion.toString());
		
		// Sorted by the visible description rather than by an order column.
		setSortField(TipoNotificaDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
