package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Muestra la información de Completo del registro de agrupamiento o avoca
 * según sea el caso
 */
class CompletoAgrupFormatter implements CellFormatter {

	@Override
	public String format(Object value, ListGridRecord record, int rowNum,
			int colNum) {
		if (record.getAttribute(InfIncumpleFPDS.Fields.completo_agrup.toString()) != null) {
			return record.getAttributeAsString(InfIncumpleFPDS.Fields.completo_agrup.toString());
		} else {
			return record.getAttributeAsString(InfIncumpleFPDS.Fields.completo_agrup_avoca.toString());
		}
	}

}
