/*
 * Sets up a "Tipo de Notificación" picker over NotificacionAvaluoDS. It stores id_tipo_notifica as
 * the value and displays descripcion.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionAvaluoDS;

public class CcNotificaAvaluo extends CcBasic{
	
	private NotificacionAvaluoDS notificaavaluoDS = NotificacionAvaluoDS.getInstance();
	
	public CcNotificaAvaluo(){
		super(NotificacionAvaluoDS.Fields.id_tipo_notifica.toString(), "Tipo de Notificación");
		
		// A source whose TYPE is QUERY is used directly; any other type is replaced by its
		// getConsultaDS() result.
		if (notificaavaluoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(notificaavaluoDS);
		} else{
			setOptionDataSource(notificaavaluoDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(NotificacionAvaluoDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(NotificacionAvaluoDS.Fields.id_tipo_notifica.toString());
		setDisplayField(NotificacionAvaluoDS.Fields.descripcion.toString());
		
		// Options follow the orden field rather than alphabetical order, even though orden is not
		// one of the pick list columns.
		setSortField(NotificacionAvaluoDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
