/*
 * Lists the archiving records in CierrePersuasivoDS for the parent avoca record and lets the user
 * edit one or download its attachment. actualizarEstadoItem builds the header, stores the parent's
 * id_avoca_conoc in the hidden filter item and runs the filter. cambiaSelectedRecord enables the
 * edit button (button 2) only for rows without proceso_coactivo, and the download button (button
 * 3) only for rows with adjunto. eventoBoton3 builds a file/list.json URL from the service URL,
 * the filter criteria and the attachment name.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.CierrePersuasivoDS;

public class DetalleEstadoCierrePersuasivo extends CompoundEditorTR {

	private String titulo = "Detalle Archivo Persuasivo";

	private ListGridSH adminGrid;

	private CcTextItem idRemisionTitulo;

	public DetalleEstadoCierrePersuasivo() {
		super(CierrePersuasivoDS.getInstance(), false);
		inicializar();
	}

	/**
	 * Metodo para inicializar los componentes del formulario.
	 */
	private void inicializar() {
		setTitulo(titulo);
		setVisibleVolverButton(true);
		getFiltrarButton().setVisible(false);
		getFilterForm().setVisible(false);

		getButton1().setVisible(false);

		getButton2().setVisible(true);
		// Both buttons start disabled until cambiaSelectedRecord sees a selected row.
		getButton2().disable();

		getButton3().setVisible(true);
		getButton3().disable();
		getButton3().setIcon("./icon/download.png");
		getButton3().setWidth(150);
		getButton3().setTitle("Descargar Adjunto");

	}

	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		if (listGridRecord == null) {
			getButton3().disable();
			getButton2().disable();
		} else {
			// A row already linked to proceso_coactivo cannot be edited; for example, a row with
			// adjunto set but no proceso_coactivo enables both buttons.
			if (listGridRecord.getAttribute("proceso_coactivo") == null) {
				getButton2().enable();
			} else {
				getButton2().disable();
			}
			if (listGridRecord.getAttribute("adjunto") == null) {
				getButton3().disable();
			} else {
				getButton3().enable();
			}
		}
	}

	/*
	 * CompoundEditorTR - Metodo para inicializar el estado de los items de grilla al recuperar informacion desde el TR
	 * Padre
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
				Date temp=getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
		     	map.put("Fecha Avoca", DateToolSH.formatDate(temp));
		     	map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				map.put("No. Auto", AvocaConocimientoDS.Fields.no_auto.toString());
				createHtmlHead(map, 2);
				
				// The item named idRemisionTitulo holds the id_avoca_conoc value, which becomes
				// the only filter criterion.
				this.idRemisionTitulo.setValue(
						getRecordItem().getAttribute(CierrePersuasivoDS.Fields.id_avoca_conoc.toString()));
			}
			// The filter runs even when no record was passed, so it uses whatever value the hidden
			// item already holds.
			eventoFiltrarTransaction();
		}
	}

	/**
	 * Define el arreglo de Items de Formulario de Filtrar.
	 */
	protected FormItem[] generarFilterItems() {
		idRemisionTitulo = new CcTextItem(CierrePersuasivoDS.Fields.id_avoca_conoc.toString(), "Cierre");
		idRemisionTitulo.setVisible(false);

		FormItem[] array = { idRemisionTitulo };
		return array;
	}

	/**
	 * Define el arreglo de Items de Formulario de Filtrado.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Define el <i>EndPoint</i> de acceso al servicios Jasper, retorna una <b>URL</b>.
	 */
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		// Each fetch requests up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);

		return adminGrid;
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		// After the base edit handling, the id item is hidden and fecha_cierre is disabled so the
		// closing date cannot be changed here.
		editForm.getItem(CierrePersuasivoDS.Fields.id_avoca_conoc.toString()).hide();
		editForm.getItem(CierrePersuasivoDS.Fields.fecha_cierre.toString()).disable();

	}

	@Override
	protected void eventoBoton3() {

		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		final Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			// Each criterion is appended unencoded; for a hidden id of 7 this adds
			// "&id_avoca_conoc=7". Only the file name below is URL-encoded.
			url += "&" + s + "=" + cri.getAttribute(s);
		}
	

		// This is reached only when button 3 is enabled, which requires a non-null adjunto on the
		// selected row.
		url += "&funcionalidad=aprobacion&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord()
				.getAttributeAsString(CierrePersuasivoDS.Fields.adjunto.toString())));

		Window.open(url, "", "");
	}

	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// After the base return, the parent reruns its filter so its grid reflects any changes.
		getPadre().eventoFiltrarTransaction();

	}

}
