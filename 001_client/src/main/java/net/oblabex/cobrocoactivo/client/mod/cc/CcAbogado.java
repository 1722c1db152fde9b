package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadoDS;

/**
 * Picklist combo for choosing a lawyer; the stored value is id_abogado while the box shows
 * completo_abogado, so forms read the id, not the visible text.
 */
public class CcAbogado extends CcBasic {

	private AbogadoDS abogadoDS = AbogadoDS.getInstance();
	
	public CcAbogado() {
		super(AbogadoDS.Fields.id_abogado.toString(), "Abogado");
		
		// 1. Instanciar el maestro DS
		if (abogadoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(abogadoDS);
		} else {
			setOptionDataSource(abogadoDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField num_doc_abogado = new ListGridField(AbogadoDS.Fields.num_doc_abogado.toString(), "Documento", 120);
		num_doc_abogado.setAlign(Alignment.RIGHT);
		ListGridField car = new ListGridField(AbogadoDS.Fields.razon_soc_abogado.toString(), "Nombre");
		setPickListFields(	new ListGridField[]{num_doc_abogado, car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(AbogadoDS.Fields.id_abogado.toString());
		
		setDisplayField(AbogadoDS.Fields.completo_abogado.toString());
		
		// Sorting by document number keeps the list in the same order as its first column.
		setSortField(AbogadoDS.Fields.num_doc_abogado.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(400); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
