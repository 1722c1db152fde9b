/*
 * Attaches the oficio attachment download to each per-row button. jasperRecordConfiguration
 * registers a new DescargaAdjuntoOficioJasperClickHandler bound to that row's record and to this
 * component, through which the handler reaches the DetalleOficioDeudorTR filter.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Agrega a cada botón de registro la descarga del adjunto del oficio.
 *
 */
class DescargaAdjuntoOficioJasperComponent implements JasperRecordComponent {

    final DetalleOficioDeudorTR detalle;

    DescargaAdjuntoOficioJasperComponent(final DetalleOficioDeudorTR detalle) {
        this.detalle = detalle;
    }

    @Override
    public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {
        button.addClickHandler(new DescargaAdjuntoOficioJasperClickHandler(this, record));
    }

}
