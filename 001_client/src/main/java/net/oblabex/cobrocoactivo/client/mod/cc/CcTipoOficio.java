/*
 * Sets up a "Tipo de Oficio" picker over TipoOficioDS. It saves id_tipo_oficio as the value and
 * shows descripcion, with options in alphabetical order.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoOficioDS;

public class CcTipoOficio extends CcBasic{
	
	private TipoOficioDS tipoficioDS = TipoOficioDS.getInstance();
	
	public CcTipoOficio(){
		super(TipoOficioDS.Fields.id_tipo_oficio.toString(), "Tipo de Oficio");
		
		// Binding depends on TYPE: QUERY means TipoOficioDS itself; otherwise the source returned
		// by getConsultaDS() is used.
		if (tipoficioDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(tipoficioDS);
		} else{
			setOptionDataSource(tipoficioDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(TipoOficioDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(TipoOficioDS.Fields.id_tipo_oficio.toString());
		setDisplayField(TipoOficioDS.Fields.descripcion.toString());
		
		setSortField(TipoOficioDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		// The pick list and the item both take 300px, so the dropdown matches the field's width.
		setOnClickClear(true);
		
	}

}
