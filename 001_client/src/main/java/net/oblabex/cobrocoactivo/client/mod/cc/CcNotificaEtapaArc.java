/*
 * Builds a combo box listing notification types from NotificacionEtapaArcDS, showing only the
 * description and ordering by orden. The selected row's id_tipo_notifica is kept as the value.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoNotificaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificacionEtapaArcDS;

public class CcNotificaEtapaArc extends CcBasic {
	private NotificacionEtapaArcDS notificaetapaDS = NotificacionEtapaArcDS.getInstance();
	
	public CcNotificaEtapaArc(){
		super(TipoNotificaDS.Fields.id_tipo_notifica.toString(),"Tipo de Notificación");
			
		// Inicializando el DS

		if(notificaetapaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// A QUERY-typed singleton is used as the option source as is; any other type goes
			// through getConsultaDS().
			setOptionDataSource(notificaetapaDS);
		}else{
			setOptionDataSource(notificaetapaDS.getConsultaDS());
		}
		
		ListGridField car = new ListGridField(NotificacionEtapaArcDS.Fields.descripcion.toString());
		setPickListFields(car);
		setValueField(NotificacionEtapaArcDS.Fields.id_tipo_notifica.toString());
		// The same descripcion field fills both the single pick-list column and the box after
		// selection.
		setDisplayField(NotificacionEtapaArcDS.Fields.descripcion.toString());
		setSortField(NotificacionEtapaArcDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}
}
