/*
 * Builds a debit-note picker over DebitoCobroLiqDS with five columns: number, date, total, balance
 * and title code. It has no concept column. The note's id_debito is the stored value, and its
 * sequence number is what the box shows after selection.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DebitoCobroLiqDS;

public class CcDebitoCobroLiq extends CcBasic {
	private DebitoCobroLiqDS consultaDS = DebitoCobroLiqDS.getInstance();
	
	public CcDebitoCobroLiq(){
		super(DebitoCobroLiqDS.Fields.id_debito.toString(),"Nota Débito");
			
		// Inicializando el DS
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// A QUERY-typed singleton acts as the source directly; other types supply options
			// through getConsultaDS().
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car = new ListGridField(DebitoCobroLiqDS.Fields.sec_debito.toString(),"ND",60);
		ListGridField des = new ListGridField(DebitoCobroLiqDS.Fields.fecha_proceso.toString(),"Fecha",90);
		ListGridField val = new ListGridField(DebitoCobroLiqDS.Fields.valor_total.toString(),"Valor",100);
		ListGridField sal = new ListGridField(DebitoCobroLiqDS.Fields.saldo_actual.toString(),"Saldo",100);
		ListGridField ref = new ListGridField(DebitoCobroLiqDS.Fields.id_referencia2.toString(),"Cod. Titulo");

		car.setAlign(Alignment.RIGHT);
		des.setAlign(Alignment.CENTER);
		val.setAlign(Alignment.RIGHT);
		sal.setAlign(Alignment.RIGHT);
		ref.setAlign(Alignment.CENTER);
		
		// DATE typing is what lets the European short date formatter render fecha_proceso.
		des.setType(ListGridFieldType.DATE);
		des.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
			
		CellFormat format = new CellFormat();
		// Total and balance each get a MONEY cell formatter built from the same CellFormat.
		val.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		sal.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		
		setPickListFields(car,des,val,sal,ref);
		setValueField(DebitoCobroLiqDS.Fields.id_debito.toString());
		setDisplayField(DebitoCobroLiqDS.Fields.sec_debito.toString());
		setShowPickerIcon(true);
		// The sized columns take 60+90+100+100 = 350 of the 500, so the title-code column, given
		// no width, is left with the rest.
		setPickListWidth(500);
		setWidth(300);
		setOnClickClear(true);
	}
}
