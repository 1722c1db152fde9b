package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Blanks a committee number of "0". A record with no no_comite is passed through as null.
 */
class ComiteNoComiteFormatter implements CellFormatter{
	final ComiteCarteraDS ds;
	
	ComiteNoComiteFormatter(ComiteCarteraDS ds) 
	{
		this.ds=ds;
	}

	@Override
	public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
		
		String noComite = record.getAttributeAsString (ComiteCarteraDS.Fields.no_comite.toString());
	    
		// Exact string compare: "00" or " 0" still show as is.
		if("0".equals(noComite)){
			return "";
		}
		return noComite;
	}
}
