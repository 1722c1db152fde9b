package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;

/**
 * Combo for choosing a template; stores id_plantilla and lists description beside version.
 */
public class CcPlantilla extends CcBasic {

	private PlantillaDS plantillaDS = PlantillaDS.getInstance();
	
	public CcPlantilla() {
		super(PlantillaDS.Fields.id_plantilla.toString(), "Plantilla");
		
		// 1. Instanciar el maestro DS
		if (plantillaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(plantillaDS);
		} else {
			setOptionDataSource(plantillaDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(PlantillaDS.Fields.descripcion.toString());
		ListGridField ver = new ListGridField(PlantillaDS.Fields.version.toString(), 150);
		setPickListFields(	new ListGridField[]{car, ver});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(PlantillaDS.Fields.id_plantilla.toString());
		setDisplayField(PlantillaDS.Fields.descripcion.toString());
		setSortField(PlantillaDS.Fields.descripcion.toString());
		
		setShowPickerIcon(true);
		// 450 wide to fit the description next to the 150-wide version column.
		setPickListWidth(450); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
