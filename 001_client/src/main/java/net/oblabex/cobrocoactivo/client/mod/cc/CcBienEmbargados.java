package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.BienEmbargadoDS;

/**
 * Combo for choosing the kind of seized asset; stores id_bien_embargado and shows its description.
 */
public class CcBienEmbargados extends CcBasic {
	
	private BienEmbargadoDS bienEmbargadoDS = BienEmbargadoDS.getInstance();
	
	public CcBienEmbargados() {
		super(BienEmbargadoDS.Fields.id_bien_embargado.toString(), "Tipo Bien Embargado");
		
		// 1. Instanciar el maestro DS
		if (bienEmbargadoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(bienEmbargadoDS);
		} else {
			setOptionDataSource(bienEmbargadoDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(BienEmbargadoDS.Fields.descripcion.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(BienEmbargadoDS.Fields.id_bien_embargado.toString());
		setDisplayField(BienEmbargadoDS.Fields.descripcion.toString());
		// Sorted by the visible description, so entries appear alphabetically.
		setSortField(BienEmbargadoDS.Fields.descripcion.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}

}
