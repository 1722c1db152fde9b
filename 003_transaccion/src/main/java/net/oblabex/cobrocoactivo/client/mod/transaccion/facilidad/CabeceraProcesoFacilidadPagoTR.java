/*
 * Lists coercive-process records for the parent's remission and opens the child payment-facility
 * form (DetalleFacilidadPagoTR) for the selected process. The constructor binds the screen to
 * ProcesoCoactivoDS and registers the child transaction. When a parent opens this screen with
 * INICIALIZAR, actualizarEstadoItem builds the header and sets the hidden remission-id filter
 * before filtering. Button 1 starts disabled and follows the selection. Pressing it hands the
 * stored record to the child.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class CabeceraProcesoFacilidadPagoTR extends FiltroGeneralTR {

	private ListGridRecord record;
	DetalleFacilidadPagoTR detalleFacilidadTR;
	private CcTextItem id_remision_titulo;

	public CabeceraProcesoFacilidadPagoTR() {
		super(ProcesoCoactivoDS.getInstance());
		init();
	}

	private void init() {
		detalleFacilidadTR = new DetalleFacilidadPagoTR();
		addTransaction(detalleFacilidadTR);
		setTitulo("Registro Facilidad de Pago");
		getButton1().setTitle("Registrar Facilidad");
		getButton1().setWidth(180);
		// Button 1 stays disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getFilterForm().setVisible(false);
		setVisibleVolverButton(true);
	}

	@Override
	public void actualizarEstadoItem() {
		// Only runs when a parent opened this screen with INICIALIZAR. Any other action leaves the
		// header and filter untouched.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Labels map to RemisionTituloDS field names, except the date, which is the parent
				// record's value formatted. Insertion order sets the header order.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero", RemisionTituloDS.Fields.cod_titulo.toString());
				Date temp = getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia",
						RemisionTituloDS.Fields.numero_correpondencia.toString());

				createHtmlHead(map, 2);
				// Depends on generarFilterItems having already created id_remision_titulo.
				id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(
						RemisionTituloDS.Fields.id_remision_titulo.toString()));
			}

			eventoFiltrarTransaction();
		}

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid = super.defineAdminGrid();
		grid.setTituloGrilla("Procesos Coactivo");
		return grid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		if (listGridRecord == null) {
      // Clearing the selection disables the button, so a null record cannot reach eventoBoton1
      // this way.
      getButton1().disable();
      return;
    }

		if (getSelectedRecord().getAttributeAsString(ProcesoCoactivoDS.Fields.no_proceso.toString()) != null) {
			getButton1().enable();
		} else
			getButton1().disable();

		// After either branch the button ends enabled, so any non-null row allows registration
		// even when no_proceso is null.
		getButton1().enable();

	}

	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		// The child receives INICIALIZAR, whereas the Avoca header sends ACTUALIZAR.
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleFacilidadTR);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_remision_titulo = new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(),
				"id_remision_titulo");
		// This hidden item is the only filter. Its value is taken from the parent record in
		// actualizarEstadoItem.
		id_remision_titulo.setVisible(false);
		FormItem[] in = { id_remision_titulo };
		return in;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returning null supplies no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
