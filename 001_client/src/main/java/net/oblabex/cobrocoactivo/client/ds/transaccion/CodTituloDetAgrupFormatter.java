package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Muestra la información de Código Titulo del registro de agrupamiento o avoca
 * según sea el caso
 */
class CodTituloDetAgrupFormatter implements CellFormatter {

	/**
	 * Returns the grouping title code when the attribute is present, otherwise the avoca one; if
	 * both are null the result is null and the cell shows empty.
	 */
	@Override
	public String format(Object value, ListGridRecord record, int rowNum,
			int colNum) {
		if (record.getAttribute(InfIncumpleFPDS.Fields.cod_titulo_det_agrup.toString()) != null) {
			return record.getAttributeAsString(InfIncumpleFPDS.Fields.cod_titulo_det_agrup.toString());
		} else {
			return record.getAttributeAsString(InfIncumpleFPDS.Fields.cod_titulo_det_agrup_avoca.toString());
		}
	}

}
