/*
 * Builds a quota-type selector from the shared TipoCuotaDS instance. It stores id_tipo_cuota,
 * shows descripcion and sorts options by descripcion. The constructor picks the data source first,
 * then configures one pick-list column.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoCuotaDS;

public class CcTipoCuota extends CcBasic {
    
	private TipoCuotaDS tipoCuotaDS = TipoCuotaDS.getInstance();
		
	public CcTipoCuota(){
		super(TipoCuotaDS.Fields.id_tipo_cuota.toString(), "Tipo Cuota");
			
		// A QUERY-type data source is used directly; any other type supplies options through
		// getConsultaDS().
		if (tipoCuotaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			this.setOptionDataSource(tipoCuotaDS);
        } else {
            this.setOptionDataSource(tipoCuotaDS.getConsultaDS());
        }
		ListGridField car = new ListGridField(TipoCuotaDS.Fields.descripcion.toString());		
		setPickListFields(car);
		setValueField(TipoCuotaDS.Fields.id_tipo_cuota.toString());
		setDisplayField(TipoCuotaDS.Fields.descripcion.toString());
		setSortField(TipoCuotaDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		// The pick list (250) is wider than the field itself (150), so long descriptions stay
		// readable when open.
		setPickListWidth(250);
		setWidth(150);
		setOnClickClear(true);
	}
}
