/*
 * Builds a picker for title receipts from RemisionTituloDS, listing receipt number, year and
 * mining title code, all centred. The chosen id_remision_titulo is the value, and
 * completo_remision is the text shown once a row is picked.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class CcRemisionTitulo extends CcBasic {
	private RemisionTituloDS conceptoDeudaDS = RemisionTituloDS.getInstance();
	
	public CcRemisionTitulo(){
		super(RemisionTituloDS.Fields.id_remision_titulo.toString(),"Recepción Titulo");
			
		// Inicializando el DS
		if(conceptoDeudaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// A QUERY-typed singleton feeds the list directly; other types supply getConsultaDS()
			// instead.
			setOptionDataSource(conceptoDeudaDS);
		}else{
			setOptionDataSource(conceptoDeudaDS.getConsultaDS());
		}
		
		ListGridField car1 = new ListGridField(RemisionTituloDS.Fields.numero_remision.toString(),"No. Recepción");
		ListGridField car2 = new ListGridField(RemisionTituloDS.Fields.anho_remision.toString(),"Año",70);
		ListGridField car3 = new ListGridField(RemisionTituloDS.Fields.cod_titulo.toString(),"Titulo Minero");
		
		car1.setAlign(Alignment.CENTER);
		car2.setAlign(Alignment.CENTER);
		car3.setAlign(Alignment.CENTER);
		
		setPickListFields(car1,car2,car3);
		setValueField(RemisionTituloDS.Fields.id_remision_titulo.toString());
		setDisplayField(RemisionTituloDS.Fields.completo_remision.toString());
		setShowPickerIcon(true);
		// Only the year column has a fixed width, 70 of the 300, so the number and title columns
		// are left to split the remaining 230.
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}
}
