/*
 * Sets up a "Tipo de Notificación" picker whose options come from NotificacionEtapaDS. It stores
 * id_tipo_notifica, shows descripcion and orders rows by orden.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoNotificaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionEtapaDS;

public class CcNotificaEtapa extends CcBasic{
	
	private NotificacionEtapaDS notificaetapaDS = NotificacionEtapaDS.getInstance();
	
	public CcNotificaEtapa(){
		// The item's name is taken from TipoNotificaDS's id_tipo_notifica constant, while the
		// value field below uses NotificacionEtapaDS's constant of the same name.
		super(TipoNotificaDS.Fields.id_tipo_notifica.toString(), "Tipo de Notificación");
		
		// Only a QUERY-type source is bound directly; otherwise the options are read through
		// getConsultaDS().
		if (notificaetapaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(notificaetapaDS);
		} else{
			setOptionDataSource(notificaetapaDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(NotificacionEtapaDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(NotificacionEtapaDS.Fields.id_tipo_notifica.toString());
		setDisplayField(NotificacionEtapaDS.Fields.descripcion.toString());
		
		// Ordering by orden keeps the configured sequence rather than sorting by the visible
		// description.
		setSortField(NotificacionEtapaDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
