/*
 * Drives an editor screen for the procedural actions registered against one avoca record. A grid
 * lists the actions, the parent transaction supplies the avoca record through getRecordItem, and
 * toolbar buttons create, edit, generate a PDF, download the attachment, close, reactivate or show
 * notifications. cambiaSelectedRecord recomputes which buttons are enabled from the selected row's
 * estado, numero, adjunto, id_plantilla and anulado attributes. Several handlers query
 * AbogadocbrDS with the "nitocc" property to decide whether button8 and aprueba_documento are
 * shown. Close and reactivate chain an estado update, a NovedadEtapaDS entry and a refilter, and
 * each step runs only after the previous one succeeds.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.transaccion.NotificaEtapaAvocaVerTR;

public class DetalleRegistrarEtapaTR extends CompoundEditorTR{
	/**
	 * Hidden filter item that holds the avoca id; actualizarEstadoItem sets it before refiltering,
	 * so the grid shows only that avoca's actions.
	 */
	CcTextItem idAvoca;
	/**
	 * Last row passed to cambiaSelectedRecord, or null when nothing is selected; eventoBoton2 and
	 * eventoBoton7 read its id_registro_etapa.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Template detail text from the most recent DetallePlantillaRegistrarEtapaDS fetch.
	 */
	String detalle = "";
	String num_doc;
	/**
	 * Created in generarFilterItems and wired in init; init dereferences them, so
	 * generarFilterItems must have run before init.
	 */
	private IButton button6,button7,button8,button9;
	NotificaEtapaAvocaVerTR notificaEtapaTR;

	public DetalleRegistrarEtapaTR() {
		// Binds the editor to the RegistrarEtapaDS singleton; init runs only after the superclass
		// constructor has finished.
		super(RegistrarEtapaDS.getInstance(), true);
		init();
	}

	private void init(){
		notificaEtapaTR = new NotificaEtapaAvocaVerTR();
		// Registers the notification screen as a child so eventoBoton9 can open it with
		// invocarHijo.
		addTransaction(notificaEtapaTR);
		setTitulo("Registrar Actuación Procesal");
		// Fomulario Filtro
		setVisibleVolverButton(true);
		// The filter form and Filtrar button are hidden because filtering is driven only by the
		// idAvoca value that actualizarEstadoItem sets.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		// Botones Formulario Edición
		getButton3().setVisible(false);
		getButton3().setIcon("./icon/add.png");
		getButton3().setWidth(130);
		getButton3().setTitle("Reg. Notificación");
		
		getButton4().setVisible(false);
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(100);
		getButton4().setTitle("Reg. Oficio");
		
		getButton5().setVisible(true);
		getButton5().setIcon("./buttons/pdf.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Gen. Documento");
		
		// The extra buttons are placed in the filter button layout, next to the inherited ones.
		button6.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});
		getFilterButtonLayout().addMember(button6);

		// Cerrar actuación
		button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();

			}
		});
		getFilterButtonLayout().addMember(button7);

		// Reactivar actuación
		button8.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton8();

			}
		});
		getFilterButtonLayout().addMember(button8);

		// Ver notificaciones
		button9.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton9();

			}
		});
		getFilterButtonLayout().addMember(button9);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		hideEditLayout(null);
		this.record = record;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		button7.enable();
		
		
		if(record == null){
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			button6.disable();
			button7.disable();
			button8.disable();
			button9.disable();
			return;
		}
		// Reactivar starts disabled and is enabled only for a closed record (estado true).
		button8.disable();
		if (record.getAttributeAsBoolean(RegistrarEtapaDS.Fields.estado.toString())){
			getButton2().disable();
			button7.disable();
			button8.enable();
		}
		button9.enable();  
		// A record that already has a numero can no longer be edited.
		if(record.getAttribute("numero") != null)
		{
			getButton2().disable();
		}
			
		
		if(record.getAttribute("adjunto") == null)
			button6.disable();
		else 
			button6.enable();
		if(record.getAttribute("id_plantilla")==null){
			getButton5().disable();
		}else{
			getButton5().enable();
		}
		// Checked last, so an annulled record loses edit, Cerrar and Reactivar even if the estado
		// rule enabled Reactivar.
		if(record.getAttributeAsBoolean("anulado")){
			getButton2().disable();
			button7.disable();
			button8.disable();
			
		}

	}
	
	public void actualizarEstadoItem(){
		// Acts only when opened from a parent with action INICIALIZAR; otherwise the screen keeps
		// its current state.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if(getRecordItem() != null){
				// Header rows map labels to AvocaConocimientoDS field names, except Fecha Avoca,
				// whose value is the date already formatted.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones",AvocaConocimientoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción",AvocaConocimientoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros",AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
				map.put("Fecha Avoca",DateToolSH.formatDate(temp));
				map.put("Tipo Documento",AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
				map.put("No. Oficio",AvocaConocimientoDS.Fields.no_auto.toString());
				createHtmlHead(map, 2);
				// New records default to the parent avoca's id, and the field is hidden so the
				// user cannot change it.
				editForm.getField(OficioDeudorDS.Fields.id_avoca_conoc.toString()).setDefaultValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
				editForm.getField(OficioDeudorDS.Fields.id_avoca_conoc.toString()).setVisible(false);
				CcActuacionProcesal actua = (CcActuacionProcesal)editForm.getField(RegistrarEtapaDS.Fields.id_actuacion_proc.toString());
				// Restricts the procedural action picker to entries with aplica_persuasivo = 1.
				actua.addAttributeFilter("aplica_persuasivo", "1");
				// Must be set before eventoFiltrarTransaction so the refilter picks up the new
				// avoca id.
				idAvoca.setValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
			}
			eventoFiltrarTransaction();
			//Permite editar el campo adjunto.
			editForm.getField(RegistrarEtapaDS.Fields.adjunto.toString()).setDisabled(false);
			
			num_doc= AppPropertiesHolder.getInstance().getProperty("nitocc");
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("es_coor", "1");
			cri.addCriteria("num_doc", num_doc);
			// Looks for an active coordinator (estado 1, es_coor 1) whose num_doc matches the
			// property. Any match shows Reactivar and none hides it. The response is asynchronous,
			// so visibility changes only after it returns.
			AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {
				public void execute(DSResponse response, Object rawData,DSRequest request) {
					Record[] datos = response.getData();
					if(datos.length > 0){
						button8.setVisible(true);
					}else{
						button8.setVisible(false);
					}
				}
			});
			
		}
	}
	

	@Override
	protected FormItem[] generarFilterItems() {

		idAvoca = new CcTextItem(AvocaConocimientoDS.Fields.id_avoca_conoc.toString(),"Avoca");
		idAvoca.setVisible(false);
		
		button6 = new IButton();
		button6.setTitle("Des. Adjunto");
		button6.setWidth(110);
		button6.setIcon("./icon/download.png");
		button6.setDisabled(true);
		button6.setVisible(true);

		button7 = new IButton();
		button7.setTitle("Cerrar");
		button7.setWidth(90);
		button7.setIcon("./icon/cancel.png");
		button7.setDisabled(true);
		button7.setVisible(true);
		   

		button8 = new IButton();
		button8.setTitle("Reactivar");
		button8.setWidth(100);
		button8.setIcon("./icon/run.png");
		button8.setDisabled(true);
		button8.setVisible(true);
		
		button9 = new IButton();
		button9.setTitle("Ver Notificaciones");
		button9.setWidth(150);
		button9.setIcon("./icon/view.png");
		button9.setDisabled(true);
		button9.setVisible(true);
		


		FormItem[] array = { idAvoca };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters, so mapDateToCriteria in the download handlers receives null for them.
		return null;

	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		editForm.getItem(RegistrarEtapaDS.Fields.id_actuacion_proc.toString()).enable();
		editForm.getItem(RegistrarEtapaDS.Fields.id_plantilla.toString()).show();
		editForm.getItem(RegistrarEtapaDS.Fields.detalle_plantilla.toString()).setValue("");
		CcActuacionProcesal actua = (CcActuacionProcesal)editForm.getField(RegistrarEtapaDS.Fields.id_actuacion_proc.toString());
		actua.clearValue();
		actua.redraw();
		actua.addAttributeFilter("aplica_persuasivo", "1");
		actua.fetchData();
		num_doc= AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		// Same coordinator lookup as in actualizarEstadoItem, here deciding whether
		// aprueba_documento is shown for the new record.
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				Record[] datos = response.getData();
				if(datos.length > 0){
					editForm.getItem(RegistrarEtapaDS.Fields.aprueba_documento.toString()).show();
				}else{
					editForm.getItem(RegistrarEtapaDS.Fields.aprueba_documento.toString()).hide();
				}
			}
	  });
		
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		
		Criteria cri = new Criteria();
		cri.addCriteria(RegistrarEtapaDS.Fields.id_registro_etapa.toString(),record.getAttributeAsString("id_registro_etapa"));
		// Any failure is reported by WinModalError and stops the callback, and an empty result
		// leaves the form as it was.
		DetallePlantillaRegistrarEtapaDS.getInstance().fetchData(cri,new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					if(response.getStatus() != DSResponse.STATUS_SUCCESS){
						return;
					}else{
						Record[] datos = response.getData();
						if (datos.length == 0) {
							return;
						}

						// Only the first returned row is used.
						detalle = datos[0].getAttributeAsString(DetallePlantillaRegistrarEtapaDS.Fields.detalle_plantilla.toString());
						// The record keeps the raw escaped text, while the form value at the next
						// step unescapes &lt;, &gt;, &#039; and &amp;nbsp;. For example,
						// "&lt;p&gt;" is shown as "<p>".
						record.setAttribute(RegistrarEtapaDS.Fields.detalle_plantilla.toString(),datos[0].getAttributeAsString(DetallePlantillaRegistrarEtapaDS.Fields.detalle_plantilla.toString()));
						setRecordItem(record);
						editForm.getItem(RegistrarEtapaDS.Fields.detalle_plantilla.toString()).setValue(getRecordItem().getAttributeAsString("detalle_plantilla").replace("&lt;" , "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
						// The action is marked INICIALIZAR only after the fetched detail is stored
						// on the record item.
						setAccionItem(ConstanteItem.INICIALIZAR);
					}
				}
		});
		
		// These runs synchronously, before the detail fetch above has answered.
		editForm.getItem(RegistrarEtapaDS.Fields.id_actuacion_proc.toString()).disable();
		editForm.getItem(RegistrarEtapaDS.Fields.id_plantilla.toString()).hide();
		editForm.getItem(RegistrarEtapaDS.Fields.detalle_plantilla.toString()).show();
		editForm.getItem(RegistrarEtapaDS.Fields.adjunto.toString()).redraw(); // para actualizar el control
		num_doc= AppPropertiesHolder.getInstance().getProperty("nitocc");
		cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri,new DSCallback() {
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				Record[] datos = response.getData();
				if(datos.length > 0){
					editForm.getItem(RegistrarEtapaDS.Fields.aprueba_documento.toString()).show();
				}else{
					editForm.getItem(RegistrarEtapaDS.Fields.aprueba_documento.toString()).hide();
				}
			}
	  });
	}
	
	@Override
	protected void eventoBoton5() {
		Record record = getSelectedRecord();
		String url=AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("serviceHtml_url")
				.getValue() 
				+ "generar_documento/pdf";
		// Example: id_registro_etapa 57 gives serviceHtml_url +
		// "generar_documento/pdf?id_registro_et_avoca=57".
		url = url.concat("?id_registro_et_avoca="+ record.getAttribute(RegistrarEtapaDS.Fields.id_registro_etapa.toString()));

		HTMLPane htmlPane = new HTMLPane();
		htmlPane.setWidth(802);
		htmlPane.setHeight(450); 
		htmlPane.setCanDragReposition(true);
		htmlPane.setCanDragResize(true);
		htmlPane.setContentsType(ContentsType.PAGE);
		htmlPane.setContentsURL(url);
		Window.open(url, "", "");
		
	}
	
	protected void eventoBoton6() {
		
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url")
				.getValue() 
			+ "file/list.json"
			+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
		for(String s : cri.getAttributes()){
			url = url+"&"+s+"="+cri.getAttribute(s);
		}
		// The file name is URL-encoded, so names with "&", "#" or spaces do not change the
		// resulting URL.
		url = url + "&funcionalidad=actuacion_auto&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ApruebaFPDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
		
	}
	
	protected void eventoBoton7() {
		
		Criteria cri = new Criteria();
		// The criteria use the record field, while the update further down uses getSelectedRecord.
		cri.addCriteria(RegistrarEtapaDS.Fields.id_registro_etapa.toString(),record.getAttributeAsString("id_registro_etapa"));
		DetallePlantillaRegistrarEtapaDS.getInstance().fetchData(cri,new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					if(response.getStatus() != DSResponse.STATUS_SUCCESS){
						return;
					}else{
						Record[] datos = response.getData();
						// With no detail row the action is not closed at all, and nothing else is
						// shown to the user.
						if (datos.length == 0) {
							return;
						}

						detalle = datos[0].getAttributeAsString(DetallePlantillaRegistrarEtapaDS.Fields.detalle_plantilla.toString());
						
						
						final Record record = getSelectedRecord();
						// estado true marks the action as closed, which cambiaSelectedRecord uses
						// to lock editing and offer Reactivar.
						record.setAttribute("estado", true);
						record.setAttribute(RegistrarEtapaDS.Fields.detalle_plantilla.toString(),detalle.replace("&lt;" , "<").replace("&gt;", ">").replace("&#039;", "'").replace("&amp;nbsp;", " "));
						RegistrarEtapaDS.getInstance().updateData(record, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData,DSRequest request) {
								WinModalError.mostrarMensaje(response,rawData, request);
								if (response.getStatus() != DSResponse.STATUS_SUCCESS){
									return;
								}
								
								Record rec_novedad = new Record();
								rec_novedad.setAttribute("id_registro_etapa", record.getAttributeAsString("id_registro_etapa"));
								rec_novedad.setAttribute("descripcion", "Cerrar");
								// The novedad records the closing against the same
								// id_registro_etapa, and the grid is refiltered only once it is
								// saved.
								NovedadEtapaDS.getInstance().addData(rec_novedad,new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData,DSRequest request) {
										WinModalError.mostrarMensaje(response,rawData, request);
										if (response.getStatus() != DSResponse.STATUS_SUCCESS){
											return;
										} else {
											eventoFiltrarTransaction();
										}
									}		
								});
								
							}	
						});
						
					}
				}
				
		});
		
		
	}
	
	protected void eventoBoton8() {
		// Reactivate flow: sets estado false and updates without fetching the template, then logs
		// a "Reactivar" novedad and refilters, stopping at the first failed response.
		final Record record = getSelectedRecord();
		record.setAttribute("estado", false);
		RegistrarEtapaDS.getInstance().updateData(record, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				WinModalError.mostrarMensaje(response,rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS){
					return;
				}
				Record rec_novedad = new Record();
				rec_novedad.setAttribute("id_registro_etapa", record.getAttributeAsString("id_registro_etapa"));
				rec_novedad.setAttribute("descripcion", "Reactivar");
				NovedadEtapaDS.getInstance().addData(rec_novedad,new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData,
							DSRequest request) {
						WinModalError.mostrarMensaje(response,rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS){
							return;
						}
						else {
							eventoFiltrarTransaction();
						}
						
					}	
				});
			}	
		});
	}
	
	protected void eventoBoton9() {
		// Action and record item are set before invocarHijo, so both are in place when the
		// notification screen opens.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaEtapaTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {

			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null) {
					return true;
				} else
					return false;

			}

		};
		// Loads up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Actuaciones Procesales Avoca");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		// Each row's download button builds the same URL as eventoBoton6, but from that row's own
		// record (finalRecord) instead of the grid selection, so it works without selecting the
		// row first.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance()
								.mapDateToCriteria(getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url = url + "&" + s + "=" + cri.getAttribute(s);
						}
						url = url
								+ "&funcionalidad=actuacion_auto&file_name="
								+ URL.encodeQueryString(String.valueOf(finalRecord
								.getAttributeAsString(AprobacionRepartoDS.Fields.adjunto
										.toString())));
						Window.open(url, "", "");
					}
				});
			}
		});
		return adminGrid;
	}
}
