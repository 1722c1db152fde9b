package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ActuacionProcesalDS;

/**
 * Combo for choosing a procedural action; stores id_actuacion_proc and shows its description.
 */
public class CcActuacionProcesal extends CcBasic {
	
	private ActuacionProcesalDS actuacionprocDS = ActuacionProcesalDS.getInstance();
	
	public CcActuacionProcesal() {
		super(ActuacionProcesalDS.Fields.id_actuacion_proc.toString(), "Actuación Procesal");
		
		// 1. Instanciar el maestro DS
		if (actuacionprocDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(actuacionprocDS);
		} else {
			setOptionDataSource(actuacionprocDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(ActuacionProcesalDS.Fields.descripcion.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(ActuacionProcesalDS.Fields.id_actuacion_proc.toString());
		setDisplayField(ActuacionProcesalDS.Fields.descripcion.toString());
		// Sorted by the orden field rather than by the text shown, so the list follows the
		// configured sequence.
		setSortField(ActuacionProcesalDS.Fields.orden.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
