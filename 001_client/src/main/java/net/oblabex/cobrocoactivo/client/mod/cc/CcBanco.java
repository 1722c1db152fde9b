/*
 * Builds a bank picker combo box whose options come from the BancoDS singleton, all set up in the
 * constructor.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.BancoDS;

public class CcBanco extends CcBasic {
	private BancoDS consultaDS = BancoDS.getInstance();
	
	public CcBanco(){
		super(BancoDS.Fields.id_bn.toString(),"Banco");
			
		// Inicializando el DS
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// The singleton feeds the list directly only when its TYPE is QUERY. Any other type
			// hands over its getConsultaDS() instead.
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion = new ListGridField(BancoDS.Fields.descripcion.toString());
		setPickListFields(descripcion);
		// The list shows descripcion and rows are ordered by codigo. Once a row is chosen, the box
		// shows completo and keeps id_bn as its value.
		setValueField(BancoDS.Fields.id_bn.toString());
		setDisplayField(BancoDS.Fields.completo.toString());
		setSortField(BancoDS.Fields.codigo.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}
}
