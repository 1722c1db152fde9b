/*
 * Builds a receipt picker over RemisionTituloCcDS whose third column shows the grouped mining
 * title codes of each receipt. The value kept is id_remision_titulo, and the box displays
 * completo_remision.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloCcDS;

public class CcRemisionTituloCc extends CcBasic {
	private RemisionTituloCcDS conceptoDeudaDS = RemisionTituloCcDS.getInstance();
	
	public CcRemisionTituloCc(){
		super(RemisionTituloCcDS.Fields.id_remision_titulo.toString(),"Recepción");
			
		// Inicializando el DS
		if(conceptoDeudaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// The singleton is the source only when its TYPE is QUERY; otherwise getConsultaDS()
			// is used.
			setOptionDataSource(conceptoDeudaDS);
		}else{
			setOptionDataSource(conceptoDeudaDS.getConsultaDS());
		}
		
		ListGridField car1 = new ListGridField(RemisionTituloCcDS.Fields.numero_remision.toString(),"No. Recepción",90);
		ListGridField car2 = new ListGridField(RemisionTituloCcDS.Fields.anho_remision.toString(),"Año",70);
		ListGridField car3 = new ListGridField(RemisionTituloCcDS.Fields.cod_titulo_det_agrup.toString(),"Titulos Mineros");
		
		car1.setAlign(Alignment.CENTER);
		car2.setAlign(Alignment.CENTER);
		car3.setAlign(Alignment.CENTER);
		
		setPickListFields(car1,car2,car3);
		setValueField(RemisionTituloCcDS.Fields.id_remision_titulo.toString());
		setDisplayField(RemisionTituloCcDS.Fields.completo_remision.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);
		// The box is 200 wide, half the width of the 400-wide pick list. The sized columns take
		// 90+70 = 160, leaving 240 for the grouped titles.
		setWidth(200);
		setOnClickClear(true);
		
	}
}
