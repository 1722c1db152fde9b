/*
 * Builds a picker for remission detail rows from RemisionDetalleCcDS with four columns: receipt
 * number, receipt date, mining title and notes. The stored value is id_remision_titulo_det. After
 * selection the box shows completo_deta_text, a field not among the pick-list columns.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionDetalleCcDS;

public class CcRemisionDetalleCc extends CcBasic {
	private RemisionDetalleCcDS consultaDS = RemisionDetalleCcDS.getInstance();
	
	public CcRemisionDetalleCc(){
		super(RemisionDetalleCcDS.Fields.id_remision_titulo_det.toString(),"No. Recepción" );
			
		// Inicializando el DS
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// Uses the singleton itself only when its TYPE is QUERY; otherwise it uses the
			// singleton's getConsultaDS().
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField camp1 = new ListGridField(RemisionDetalleCcDS.Fields.completo_remision.toString(),"No. Recepción",90);
		ListGridField camp2 = new ListGridField(RemisionDetalleCcDS.Fields.fecha_remision.toString(),"Fecha Recepción",110);
		ListGridField camp3 = new ListGridField(RemisionDetalleCcDS.Fields.titulo_minero.toString(),"Título Minero",120);
		ListGridField camp4 = new ListGridField(RemisionDetalleCcDS.Fields.observaciones.toString(),"Observaciones");
		
		camp1.setAlign(Alignment.CENTER);
		camp2.setAlign(Alignment.CENTER);
		camp3.setAlign(Alignment.CENTER);
		camp4.setAlign(Alignment.LEFT);
		
		setPickListFields(camp1,camp2,camp3,camp4);
		setValueField(RemisionDetalleCcDS.Fields.id_remision_titulo_det.toString());
		setDisplayField(RemisionDetalleCcDS.Fields.completo_deta_text.toString());
		setShowPickerIcon(true);
		// The sized columns take 90+110+120 = 320 of the 550, so the unsized, left-aligned notes
		// column is left with the remaining 230.
		setPickListWidth(550);
		setWidth(300);
		
		setOnClickClear(true);
		
	}
}
