/*
 * Builds a combo box for picking a procedural action. Options come from the ActuacionPorProcesoDS
 * singleton, and the pick list shows only the description, ordered by orden. The chosen row's
 * id_actuacion_proc becomes the value.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ActuacionPorProcesoDS;

public class CcActuacionPorProceso extends CcBasic {
	private ActuacionPorProcesoDS actuacionprocDS = ActuacionPorProcesoDS.getInstance();
	
	public CcActuacionPorProceso(){
		super(ActuacionPorProcesoDS.Fields.id_actuacion_proc.toString(),"Actuación Procesal");
			
		// Inicializando el DS
		if(actuacionprocDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// This branch runs when the singleton's TYPE reads as QUERY, and the singleton then
			// serves as the option source itself. Otherwise the else branch uses its
			// getConsultaDS().
			setOptionDataSource(actuacionprocDS);
		}else{
			setOptionDataSource(actuacionprocDS.getConsultaDS());
		}
		
		ListGridField car = new ListGridField(ActuacionPorProcesoDS.Fields.descripcion.toString());
		setPickListFields(car);
		setValueField(ActuacionPorProcesoDS.Fields.id_actuacion_proc.toString());
		setDisplayField(ActuacionPorProcesoDS.Fields.descripcion.toString());
		setSortField(ActuacionPorProcesoDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}
}
