/*
 * Builds a combo box for choosing a debit note from DebitoCobroDS, using a wide six-column pick
 * list of number, date, concept, total, balance and title code. The constructor picks the data
 * source, then builds and formats the columns, then sets value, display and sizing. The chosen
 * id_debito is the value, and the note number is what the box displays.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DebitoCobroDS;

public class CcDebitoCobro extends CcBasic {
	private DebitoCobroDS consultaDS = DebitoCobroDS.getInstance();
	
	public CcDebitoCobro(){
		super(DebitoCobroDS.Fields.id_debito.toString(),"Nota Débito");
			
		// Inicializando el DS
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			// A QUERY-typed singleton serves as the option source itself; otherwise its
			// getConsultaDS() is used.
			setOptionDataSource(consultaDS);
		}else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField car = new ListGridField(DebitoCobroDS.Fields.sec_debito.toString(),"ND",60);
		ListGridField des = new ListGridField(DebitoCobroDS.Fields.fecha_proceso.toString(),"Fecha",90);
		ListGridField com = new ListGridField(DebitoCobroDS.Fields.completo_pro.toString(),"Concetpto ND");
		ListGridField val = new ListGridField(DebitoCobroDS.Fields.valor_total.toString(),"Valor",100);
		ListGridField sal = new ListGridField(DebitoCobroDS.Fields.saldo_actual.toString(),"Saldo",100);
		ListGridField ref = new ListGridField(DebitoCobroDS.Fields.id_referencia2.toString(),"Cod. Titulo",90);

		car.setAlign(Alignment.RIGHT);
		des.setAlign(Alignment.CENTER);
		com.setAlign(Alignment.LEFT);
		val.setAlign(Alignment.RIGHT);
		sal.setAlign(Alignment.RIGHT);
		ref.setAlign(Alignment.CENTER);
		
		// Typing the column as DATE lets the European short date formatter apply to fecha_proceso.
		des.setType(ListGridFieldType.DATE);
		des.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		// One CellFormat builds a separate MONEY formatter for each amount column.
		CellFormat format = new CellFormat();
		val.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		sal.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY}));
		
		setPickListFields(car,des,com,val,sal,ref);
		setValueField(DebitoCobroDS.Fields.id_debito.toString());
		setDisplayField(DebitoCobroDS.Fields.sec_debito.toString());
		setShowPickerIcon(true);
		// The fixed widths add up to 60+90+100+100+90 = 440 of the 650, so the unsized concept
		// column is left with the rest.
		setPickListWidth(650);
		setWidth(300);
		setOnClickClear(true);
	}
}
