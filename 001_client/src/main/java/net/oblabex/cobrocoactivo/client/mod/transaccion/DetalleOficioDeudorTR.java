/*
 * Editor for the oficio records (OficioDeudorDS) of one parent avoca-conocimiento record, embedded
 * in a parent CompoundEditorTR. When the parent initializes it, actualizarEstadoItem builds a
 * header from the parent record, copies the parent id into a hidden filter item and filters, so
 * only that parent's oficios are listed and new ones default to it. cambiaSelectedRecord enables
 * toolbar buttons by approval state, parent process number and attachment presence. Button 5
 * downloads the selected row's attachment through the file service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioDeudorDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

public class DetalleOficioDeudorTR extends CompoundEditorTR {



	/**
	 * Hidden filter item holding the parent's id_avoca_conoc; setting its value in
	 * actualizarEstadoItem is what restricts the grid to one parent.
	 */
	CcTextItem idRemis;


	/**
	 * Last row passed to cambiaSelectedRecord; eventoBoton5 reads its adjunto, and button 5 is
	 * disabled while this is null.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Document number read from the nitocc property on each button 1 or 2 press, used to look the
	 * user up as a coordinator lawyer.
	 */
	String num_doc;
	

	public DetalleOficioDeudorTR() {
		super(OficioDeudorDS.getInstance(), true);
		init();
	}

	

	private void init() {
		this.setTitulo("Registrar Oficio");
		this.setVisibleVolverButton(true);
	
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
	}

	/**
	 * Enables all five buttons first so no state lingers from the previous selection, then narrows
	 * them. Buttons 1 to 3 go off when the parent record has no_proceso_proc, and 2 to 5 go off
	 * with no selection. Buttons 2 and 3 go off once usuario_aprueba is set, and 5 stays on only
	 * with an adjunto. Example: an approved row with an attachment under a parent without a
	 * process number leaves 1, 4 and 5 enabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		hideEditLayout(null);
		this.record = listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		if((getPadre()!=null) && (getPadre().getRecordItem().getAttribute("no_proceso_proc")!=null)){
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
		}
		
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
		} else {




			if (record.getAttribute("usuario_aprueba") != null) {

				getButton2().disable();
				getButton3().disable();

		}

			// ACA VALIDO EL BOTON DE PDF AL DAR CLIC EN UN REGISTRO
			if (listGridRecord.getAttribute("adjunto")==null) {
				this.getButton5().disable();

			} else {
				getButton5().enable();

			}
		}
	}

	/**
	 * Setup runs only when a parent is set and the action is INICIALIZAR. The header map pairs
	 * labels with parent field names, except Fecha Avoca, whose value is the parent's date already
	 * formatted.
	 */
	public void actualizarEstadoItem() {
		
		if ((getPadre() != null) && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Encabezado con los datos del registro padre
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem().getAttributeAsDate((AvocaConocimientoDS.Fields.fecha.toString()));
				map.put("Fecha Avoca", DateToolSH.formatDate(temp));
				map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				map.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
								
				createHtmlHead(map, 2);
				// New oficios default to the parent's id_avoca_conoc, and the field is then
				// hidden, so it is set only from the parent.
				editForm.getField(OficioDeudorDS.Fields.id_avoca_conoc.toString()).setDefaultValue(
						getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));

				editForm.getField(OficioDeudorDS.Fields.id_avoca_conoc.toString()).setVisible(false);

				idRemis.setValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
				
				
			}
			eventoFiltrarTransaction();
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);

			}


		// Checked on every call, not only on INICIALIZAR, so button 1 stays off under a parent
		// that has a process number.
		if(getPadre() != null && getPadre().getRecordItem().getAttribute("no_proceso_proc") != null){
			getButton1().disable();
		}
	}

	protected FormItem[] generarFilterItems() {
		idRemis = new CcTextItem(OficioDeudorDS.Fields.id_avoca_conoc.toString(), "id_avoca_conoc");// asi se mostraria
		idRemis.setVisible(false);

		FormItem[] items = { idRemis };
		return items;

	}


	/**
	 * eventoBoton5 and the download handlers pass this null to mapDateToCriteria as the date
	 * items.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}
	

					
					/**
					 * After the inherited button 1 action, asks AbogadocbrDS for an active
					 * coordinator record (estado=1, es_coor=1) matching the user's nitocc.
					 * aprueba_documento is shown when at least one record comes back and hidden
					 * otherwise. The fetch is asynchronous, so the item changes only when the
					 * response arrives.
					 */
					@Override
					protected void eventoBoton1() {
						super.eventoBoton1();

						// Si soy abogado coordinador
						num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
						Criteria cri = new Criteria();
						cri.addCriteria("estado", "1");
						cri.addCriteria("es_coor", "1");
						cri.addCriteria("num_doc", num_doc);
						AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record datos[] = response.getData();

								if (datos.length > 0) {
									editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
								} else {
									editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
								}

							}

						});
					
						
					}

					/**
					 * Same coordinator lookup as eventoBoton1, run after the inherited button 2
					 * action.
					 */
					@Override
					protected void eventoBoton2() {

						super.eventoBoton2();

						// Si soy abogado coordinador
						num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
						Criteria cri = new Criteria();
						cri.addCriteria("estado", "1");
						cri.addCriteria("es_coor", "1");
						cri.addCriteria("num_doc", num_doc);
						AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record datos[] = response.getData();

								if (datos.length > 0) {
									editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
								} else {
									editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
								}

							}

						});

					}
					
					
					

		/**
		 * Builds the same file/list.json URL as DescargaAdjuntoOficioClickHandler, but from this
		 * editor's own filter form and the selected record; cambiaSelectedRecord keeps button 5
		 * disabled unless that record has an adjunto.
		 */
		protected void eventoBoton5() {

			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json";

			url = url + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

			for (String crit : cri.getAttributes())
				url = url + "&" + crit + "=" + cri.getAttribute(crit);

			url = url + "&funcionalidad=oficio_deudor";
			url = url + "&file_name="
					+ URL.encodeQueryString(String.valueOf(record.getAttributeAsString(OficioDeudorDS.Fields.adjunto.toString())));
			Window.open(url, "", "");

		}

	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {

			// True exactly when the row has an adjunto value.
			public boolean validarEstadoPDF(ListGridRecord record) {

				if (record.getAttribute("adjunto") != null) {
					return true;
				} else {
					return false;
				}
			}
		};

		return adminGrid;
	}

}
