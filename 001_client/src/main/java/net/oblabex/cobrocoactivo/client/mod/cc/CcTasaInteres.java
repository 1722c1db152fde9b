package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TasaInteresDS;

/**
 * Combo for choosing an interest rate; stores id_tasa_interes and shows its description.
 */
public class CcTasaInteres extends CcBasic {

	private TasaInteresDS tasaInteresDS = TasaInteresDS.getInstance();
	
	public CcTasaInteres() {
		super(TasaInteresDS.Fields.id_tasa_interes.toString(), "Tasa");
		
		// 1. Instanciar el maestro DS
		if (tasaInteresDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tasaInteresDS);
		} else {
			setOptionDataSource(tasaInteresDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(TasaInteresDS.Fields.descripcion.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(TasaInteresDS.Fields.id_tasa_interes.toString());
		setDisplayField(TasaInteresDS.Fields.descripcion.toString());
		setSortField(TasaInteresDS.Fields.descripcion.toString());
		
		setShowPickerIcon(true);
		// Box and list are both only 150 wide, so long descriptions may be cut off.
		setPickListWidth(150); //customize this width to see the results as you want
		setWidth(150);
		setOnClickClear(true);
	}

}
