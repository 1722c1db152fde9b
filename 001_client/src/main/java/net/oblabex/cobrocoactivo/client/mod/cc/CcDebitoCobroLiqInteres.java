/*
 * Builds a combo box for picking an interest debit note from DebitoRelInteresDS. The pick list
 * shows number, date, interest total and third party, and the value kept is id_debito_interes.
 * Once a row is picked, the box displays the third-party text rather than the note number. A
 * tooltip is added at the end of the constructor.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DebitoRelInteresDS;

public class CcDebitoCobroLiqInteres extends CcBasic {
	private DebitoRelInteresDS consultaDS = DebitoRelInteresDS.getInstance();
	
	public CcDebitoCobroLiqInteres(){
		super(DebitoRelInteresDS.Fields.id_debito_interes.toString(),"Nota Débito Interes");
			
		// Inicializando el DS
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// When the singleton's TYPE is QUERY it is the option source; otherwise
			// getConsultaDS() provides it.
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car = new ListGridField(DebitoRelInteresDS.Fields.sec_debito_interes.toString(),"ND",60);
		ListGridField des = new ListGridField(DebitoRelInteresDS.Fields.fecha_proceso.toString(),"Fecha",90);
		ListGridField val = new ListGridField(DebitoRelInteresDS.Fields.valor_tot_interes.toString(),"Valor",100);
		ListGridField ter = new ListGridField(DebitoRelInteresDS.Fields.completo_interes.toString(),"Tercero");

		car.setAlign(Alignment.RIGHT);
		des.setAlign(Alignment.CENTER);
		val.setAlign(Alignment.RIGHT);
		ter.setAlign(Alignment.LEFT);
		
		// fecha_proceso must be typed as DATE for the European short date display to take effect.
		des.setType(ListGridFieldType.DATE);
		des.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
			
		CellFormat format = new CellFormat();
		val.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		ter.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		
		setPickListFields(car,des,val,ter);
		setValueField(DebitoRelInteresDS.Fields.id_debito_interes.toString());
		setDisplayField(DebitoRelInteresDS.Fields.completo_interes.toString());
		setShowPickerIcon(true);
		// The fixed widths total 60+90+100 = 250 of the 500, leaving the rest to the unsized
		// third-party column.
		setPickListWidth(500);
		setWidth(300);
		setOnClickClear(true);
		setTooltip("Selección ND de Interes");
	}
}
