package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;

/**
 * Same lawyer combo as CcAbogado but fed by AbogadocbrDS; field names must exist in that data
 * source, since they are looked up by name.
 */
public class CcAbogadoCBR extends CcBasic {

	private AbogadocbrDS abogadoDS = AbogadocbrDS.getInstance();
	
	public CcAbogadoCBR() {
		super(AbogadocbrDS.Fields.id_abogado.toString(), "Abogado");
		
		// 1. Instanciar el maestro DS
		if (abogadoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(abogadoDS);
		} else {
			setOptionDataSource(abogadoDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField num_doc_abogado = new ListGridField(AbogadocbrDS.Fields.num_doc_abogado.toString(), "Documento", 120);
		num_doc_abogado.setAlign(Alignment.RIGHT);
		ListGridField car = new ListGridField(AbogadocbrDS.Fields.razon_soc_abogado.toString(), "Nombre");
		setPickListFields(	new ListGridField[]{num_doc_abogado, car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(AbogadocbrDS.Fields.id_abogado.toString());
		
		// The display field differs from the value field, so the saved value is id_abogado, not
		// the visible name.
		setDisplayField(AbogadocbrDS.Fields.completo_abogado.toString());
		
		
		setSortField(AbogadocbrDS.Fields.num_doc_abogado.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(400); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
