/*
 * Sets up a picker form item labelled "Motivo" whose options come from MotivoLevantaDS. It stores
 * id_motivo_levanta as the value and shows descripcion, which also sets the alphabetical order of
 * the options.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.MotivoLevantaDS;

public class CcMotivoLevanta extends CcBasic{
	
	private MotivoLevantaDS motivoDS = MotivoLevantaDS.getInstance();
	
	public CcMotivoLevanta(){
		super(MotivoLevantaDS.Fields.id_motivo_levanta.toString(), "Motivo");
		
		// TYPE is compared by its string form. A QUERY-type source is bound as it is; for any
		// other type the options come from getConsultaDS() instead.
		if (motivoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(motivoDS);
		} else{
			setOptionDataSource(motivoDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(MotivoLevantaDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(MotivoLevantaDS.Fields.id_motivo_levanta.toString());
		setDisplayField(MotivoLevantaDS.Fields.descripcion.toString());
		
		setSortField(MotivoLevantaDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		// Giving the pick list the same 300px as the item makes the dropdown line up with the box.
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
