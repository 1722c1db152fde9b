/*
 * Sets up a picker labelled "Punto de Atención Regional" over ParDS. It stores id_par as the value
 * and shows descripcion, sorted alphabetically.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ParDS;

public class CcPar extends CcBasic{
	
	private ParDS parDS = ParDS.getInstance();
	
	public CcPar(){
		super(ParDS.Fields.id_par.toString(), "Punto de Atención Regional");
		
		// When TYPE is not QUERY, the options come from getConsultaDS() instead of ParDS itself.
		if (parDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(parDS);
		} else{
			setOptionDataSource(parDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(ParDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(ParDS.Fields.id_par.toString());
		setDisplayField(ParDS.Fields.descripcion.toString());
		
		// Sorting on the displayed descripcion gives an alphabetical dropdown.
		setSortField(ParDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
