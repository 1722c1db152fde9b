/*
 * Builds a picker over RemisionTituloDetDS whose rows are receipt details. The list shows receipt
 * number, year and mining title, the value kept is id_remision_titulo_det, and the box shows
 * completo_remision after selection.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDetDS;

public class CcRemisionTituloDet extends CcBasic {
	private RemisionTituloDetDS conceptoDeudaDS = RemisionTituloDetDS.getInstance();
	
	public CcRemisionTituloDet(){
		super(RemisionTituloDetDS.Fields.id_remision_titulo_det.toString(),"Recepción Titulo");
			
		// Inicializando el DS
		if(conceptoDeudaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// A QUERY-typed singleton serves the options directly; any other type goes through
			// getConsultaDS().
			setOptionDataSource(conceptoDeudaDS);
		}else{
			setOptionDataSource(conceptoDeudaDS.getConsultaDS());
		}
		
		ListGridField car1 = new ListGridField(RemisionTituloDetDS.Fields.numero_remision.toString(),"No. Recepción",130);
		ListGridField car2 = new ListGridField(RemisionTituloDetDS.Fields.anho_remision.toString(),"Año",70);
		ListGridField car3 = new ListGridField(RemisionTituloDetDS.Fields.cod_titulo.toString(),"Titulo Minero");
		
		car1.setAlign(Alignment.CENTER);
		car2.setAlign(Alignment.CENTER);
		car3.setAlign(Alignment.CENTER);
		
		setPickListFields(car1,car2,car3);
		setValueField(RemisionTituloDetDS.Fields.id_remision_titulo_det.toString());
		setDisplayField(RemisionTituloDetDS.Fields.completo_remision.toString());
		setShowPickerIcon(true);
		// Receipt number takes 130 and year takes 70, so the unsized title column is left with 200
		// of the 400.
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
		
	}
}
