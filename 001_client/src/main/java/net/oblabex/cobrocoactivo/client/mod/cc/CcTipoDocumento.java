/*
 * Sets up a "Tipo de Documento" picker backed by TipoDocumentoDS. It keeps id_tipo_documento as
 * the value and presents descripcion in a single alphabetically sorted column.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoDocumentoDS;

public class CcTipoDocumento extends CcBasic{
	
	private TipoDocumentoDS tipodocumentoDS = TipoDocumentoDS.getInstance();
	
	public CcTipoDocumento(){
		super(TipoDocumentoDS.Fields.id_tipo_documento.toString(), "Tipo de Documento");
		
		// The string form of TYPE decides the binding: QUERY uses the source directly, and
		// anything else goes through getConsultaDS().
		if (tipodocumentoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())){
			setOptionDataSource(tipodocumentoDS);
		} else{
			setOptionDataSource(tipodocumentoDS.getConsultaDS());
		}		
		
		ListGridField car = new ListGridField(TipoDocumentoDS.Fields.descripcion.toString());
		setPickListFields(car);
		
		setValueField(TipoDocumentoDS.Fields.id_tipo_documento.toString());
		setDisplayField(TipoDocumentoDS.Fields.descripcion.toString());
		
		// The single visible column and the sort field are both descripcion, so the options read
		// alphabetically.
		setSortField(TipoDocumentoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
		
	}

}
