package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ConceptoDeudaDS;

/**
 * Combo for choosing the debt concept; stores id_concepto_deuda and shows its description.
 */
public class CcConceptoDeuda extends CcBasic {

	private ConceptoDeudaDS conceptoDeudaDS = ConceptoDeudaDS.getInstance();
	
	public CcConceptoDeuda() {
		super(ConceptoDeudaDS.Fields.id_concepto_deuda.toString(), "Concepto de la Deuda");
		
		// 1. Instanciar el maestro DS
		if (conceptoDeudaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(conceptoDeudaDS);
		} else {
			setOptionDataSource(conceptoDeudaDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(ConceptoDeudaDS.Fields.descripcion.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(ConceptoDeudaDS.Fields.id_concepto_deuda.toString());
		setDisplayField(ConceptoDeudaDS.Fields.descripcion.toString());
		// Sorted by the shown description, so entries appear alphabetically.
		setSortField(ConceptoDeudaDS.Fields.descripcion.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
