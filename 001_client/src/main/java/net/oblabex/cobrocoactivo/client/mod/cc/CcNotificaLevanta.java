/*
 * Sets up a "Tipo de Notificación" picker over NotificacionLevantaDS. The item's name and its
 * value both use id_tipo_notifica, and the user sees descripcion.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionLevantaDS;

public class CcNotificaLevanta extends CcBasic{
	
	private NotificacionLevantaDS notificalevantaDS = NotificacionLevantaDS.getInstance();
	
	public CcNotificaLevanta(){
		super(NotificacionLevantaDS.Fields.id_tipo_notifica.toString(), "Tipo de Notificación");
		
		// Matching is on TYPE's string form: QUERY binds this source itself, and any other type
		// binds getConsultaDS().
		if (notificalevantaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(notificalevantaDS);
		} else{
			setOptionDataSource(notificalevantaDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(NotificacionLevantaDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(NotificacionLevantaDS.Fields.id_tipo_notifica.toString());
		setDisplayField(NotificacionLevantaDS.Fields.descripcion.toString());
		
		// Options appear in orden sequence, a column the pick list does not display.
		setSortField(NotificacionLevantaDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
