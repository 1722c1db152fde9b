/*
 * Sets up the attachment buttons for DetalleOficioMedidaCautelarTR: each row's image button gets
 * an AdjuntoClickHandler bound to that row's record, and the handler reaches the editor's filter
 * form through outer.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class AdjuntoJasperComponent implements JasperRecordComponent {
	final DetalleOficioMedidaCautelarTR outer;	
	AdjuntoJasperComponent(DetalleOficioMedidaCautelarTR outer) {
		this.outer = outer;
	}
	
	@Override
	public void jasperRecordConfiguration(ImgButton imgButton,
			ConsultaGenerica.FormatJasper format, Record record) {
		final Record finalRecord = record;
		imgButton.addClickHandler(new AdjuntoClickHandler(this, finalRecord));
	}
}
