/*
 * Builds a pick-list selector for remission resolutions from the shared ResolucionRemisionDS
 * instance. The constructor does all the setup: it first chooses the option data source, then
 * defines five pick-list columns, and finally sets which field is stored and which is shown.
 * Selecting a row stores id_resolucion_tit while the box displays completo_resol_text.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ResolucionRemisionDS;

public class CcResolucionRemision  extends CcBasic{
    
    private ResolucionRemisionDS consultaDS = ResolucionRemisionDS.getInstance();   
	
	public CcResolucionRemision(){
		super(ResolucionRemisionDS.Fields.id_resolucion_tit.toString(), "Resolución");

        // A QUERY-type data source serves options directly; any other type supplies them through
        // getConsultaDS(). The types are compared as strings.
        if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            this.setOptionDataSource(consultaDS);
        } else {
            this.setOptionDataSource(consultaDS.getConsultaDS());
        } 

		ListGridField camp1 = new ListGridField(ResolucionRemisionDS.Fields.completo_remision.toString(), "No. Recepción", 90);
		ListGridField camp2 = new ListGridField(ResolucionRemisionDS.Fields.titulo_minero.toString(), "Título Minero", 110);
		ListGridField camp3 = new ListGridField(ResolucionRemisionDS.Fields.descripcion_concepto.toString(), "Concepto Resolución");
		ListGridField camp4 = new ListGridField(ResolucionRemisionDS.Fields.no_resolucion_text.toString(), "No. Resolución", 160);
		ListGridField camp5 = new ListGridField(ResolucionRemisionDS.Fields.date_expedicion_text.toString(), "Fecha Expedición", 130);

		camp1.setAlign(Alignment.CENTER);
		camp2.setAlign(Alignment.CENTER);
		camp3.setAlign(Alignment.LEFT);
		camp4.setAlign(Alignment.CENTER);
		camp5.setAlign(Alignment.CENTER);
		 
		setPickListFields(camp1, camp2, camp3, camp4, camp5);
		// The stored value is the id, while the displayed text comes from completo_resol_text,
		// which is not one of the five pick-list columns.
		setValueField(ResolucionRemisionDS.Fields.id_resolucion_tit.toString());
		setDisplayField(ResolucionRemisionDS.Fields.completo_resol_text.toString());
		setShowPickerIcon(true);
		setPickListWidth(650);
		setWidth(300);
		setOnClickClear(true);
	}
}
