/*
 * Grid cell formatter for committee rows that reads the record's estado attribute as a string,
 * giving "Inactivo" for "0" and "Activo" for other strings.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

class ComiteEstadoFormatter implements CellFormatter{
	final ComiteCarteraDS ds;
	
	ComiteEstadoFormatter(ComiteCarteraDS ds) 
	{
		this.ds=ds;
	}

	@Override
	public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
		
		String estado = record.getAttributeAsString (ComiteCarteraDS.Fields.estado.toString());
		
		if(estado.equals("0")){
			
			return "Inactivo";
		}
		return "Activo";
	}
}
