/*
 * Wires the reparto attachment download into each per-row button. jasperRecordConfiguration adds a
 * DescargaAdjuntoRepartoClickHandler holding the row's record and this component, which exposes
 * the DetalleRepartoTR whose filter the handler reads. The format argument is not used.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Agrega a cada botón de registro la descarga del adjunto del reparto.
 *
 */
class DescargaAdjuntoRepartoJasperComponent implements JasperRecordComponent {

    final DetalleRepartoTR detalle;

    DescargaAdjuntoRepartoJasperComponent(final DetalleRepartoTR detalle) {
        this.detalle = detalle;
    }

    @Override
    public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {
        button.addClickHandler(new DescargaAdjuntoRepartoClickHandler(this, record));
    }

}
