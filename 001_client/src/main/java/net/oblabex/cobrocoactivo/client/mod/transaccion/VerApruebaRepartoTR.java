/*
 * Lists, read-only, the reparto approvals and denials of one remission as a child screen of a
 * compound editor. When a parent opens it with INICIALIZAR and a record, actualizarEstadoItem
 * builds a header from that record, puts the remission id on the hidden filter item and reloads
 * the grid. Each grid row gets a download button that opens a file link built from the filter
 * values and the row's adjunto name. This class adds no row selection or edit handling.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class VerApruebaRepartoTR extends CompoundEditorTR {

	private String titulo = "Aprobaciones/Denegaciones de Reparto";
	public HTMLTable table;
	private CcTextItem id_remision_titulo;
	private ListGridSH adminGrid;

	public VerApruebaRepartoTR() {
		super(AprobacionRepartoDS.getInstance(), false);
		inicializar();
	}

	private void inicializar() {

		// Aquí se coloca el nombre de la transaccion
		// titulo
		setTitulo(titulo);

		setVisibleVolverButton(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		// Only button 3 is shown; this class defines no handler of its own for it.
		getButton3().setVisible(true);
	

		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when opened by a parent with INICIALIZAR; with no parent record it still
		// reloads, but without a remission id default.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Este codigo contiene los campos de solo lectura cuando sube de nivel;
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción",   RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero",   RemisionTituloDS.Fields.cod_titulo.toString());
				Date  temp= getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
				createHtmlHead(map, 2);

				// The parent's remission id becomes the default of both the filter form field and
				// id_remision_titulo, ahead of the refresh below.
				getFilterForm().getField(AprobacionRepartoDS.Fields.id_remision_titulo.toString())
						.setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
				getFilterForm().getField(AprobacionRepartoDS.Fields.id_remision_titulo.toString()).setVisible(false);
									
				id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
						

				
			}

			eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Single hidden filter item whose value is filled from the parent record in
		// actualizarEstadoItem.
		id_remision_titulo= new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		id_remision_titulo.setVisible(false);

		FormItem array[] = { id_remision_titulo  };

		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// No date filters; this null reaches mapDateToCriteria when a download link is built.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid=new ListGridSH(){
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				
				// A row is treated as having a file only when its adjunto attribute is present.
				if (record.getAttribute("adjunto") != null) {
					return true;
				} else {
					return false;
				}
			
			}
		};
		// Rows are fetched in pages of up to 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Aprobaciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper formatJasper, Record record) {
					// Final local so the anonymous click handler can capture this row's record.
					final Record finalRecord=record;
				
					jasperButton.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							// Builds the file link from the filter values, including the remission
							// id, the funcionalidad=aprobacion flag and the row's file name; only the
							// file name is URL-encoded.
							String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
									+ "file/list.json";
							url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
							Criteria c = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
							for (String cri : c.getAttributes()) {
								url += "&" + cri + "=" + c.getAttribute(cri);
							}
							url += "&funcionalidad=aprobacion&file_name="+URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));

							Window.open(url, "", "");
						}
					}
				
					);
			}
		});

		return adminGrid;
	}



}
