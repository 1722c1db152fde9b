/*
 * Sets up a picker form item labelled "Municipios" over MunicipiosDS. The selected value is codmun
 * and the box shows the municipio name. The dropdown lists the name and codmun_text as two
 * columns, sorted by name.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.MunicipiosDS;

public class CcMunicipios extends CcBasic{
	
	private MunicipiosDS consultaDS = MunicipiosDS.getInstance();
	
	public CcMunicipios(){
		super(MunicipiosDS.Fields.codmun.toString(), "Municipios");
		
		// When TYPE's string equals QUERY, MunicipiosDS feeds the options directly; otherwise
		// getConsultaDS() supplies the rows.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(MunicipiosDS.Fields.municipio.toString());
		// codmun_text is fixed at 70px, so the name column gets what is left of the 300px pick
		// list.
		ListGridField des = new ListGridField(MunicipiosDS.Fields.codmun_text.toString(),70);
		setPickListFields(car,des);
		
		setValueField(MunicipiosDS.Fields.codmun.toString());
		setDisplayField(MunicipiosDS.Fields.municipio.toString());
		
		setSortField(MunicipiosDS.Fields.municipio.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
