/*
 * Lists the approvals and returns of one remission as a child screen of a compound editor. When a
 * parent opens it with INICIALIZAR, actualizarEstadoItem builds a read-only header from the parent
 * record, sets the remission id on the hidden filter and reloads the grid. cambiaSelectedRecord
 * stores the chosen row and enables or disables the actions from its flags. The verify action
 * opens a modal form whose values update that row through AprobacionDenegacionDS, and the
 * notifications action hands the row to the nested NotificaAprobDenegTR. Each grid row also gets a
 * download button that opens a file link built from the filter values.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionRepartoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class VerAprobacionDenegacionTR extends CompoundEditorTR{

	private String titulo="Aprobaciones/Devoluciones de Radicación";
	public HTMLTable table;
	private CcTextItem id_remision_titulo;
	private ListGridRecord record;
	private ListGridSH adminGrid;
	/**
	 * Child screen created and registered once in inicializar, so eventoBoton5 can pass this same
	 * instance to invocarHijo.
	 */
	NotificaAprobDenegTR  notificaTR;
	 
	
	public VerAprobacionDenegacionTR() {
		super(AprobacionDenegacionDS.getInstance(),true);
		inicializar();
	}
	private void inicializar(){
		notificaTR=new NotificaAprobDenegTR();
		addTransaction(notificaTR);
		// Aquí se coloca el nombre de la transaccion
		// titulo
		setTitulo(titulo);
		setVisibleVolverButton(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
		// Button 4 starts visible and stays so for every user until the lookup below answers,
		// because the fetch is asynchronous.
		getButton4().setVisible(true);
		getButton4().setIcon("./icon/start.png");
		getButton4().setWidth(150);
		getButton4().setTitle("Verficar");
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Ver Notificaciones");
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		// El botón de verificación solo se muestra si el usuario es un abogado coordinador activo
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri=new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[]=response.getData();
				// Only the count of returned rows matters: one or more rows for this document
				// keeps Verficar visible, zero rows hides it.
				if(datos.length>0){
					getButton4().setVisible(true);
				}else{
					getButton4().setVisible(false);
				}
			
			}
		} );
		
	
		
		
	}
	/**
	 * Document number read from the nitocc application property in inicializar and used only as a
	 * lookup criterion.
	 */
	String num_doc;
	/**
	 * Rows not flagged actual get every action disabled. Verficar is enabled only while the row is
	 * neither aprobado nor verificado, and is disabled when either flag is set.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Kept in the field so the confirm handler in eventoBoton4 can later read id_aprob_deneg
		// from this row.
		record=listGridRecord;
		// With no selection all three actions are disabled and the flag checks below never run on
		// a null record.
		if(listGridRecord==null){
			getButton3().disable();//Notificar
			getButton4().disable();//Registrar Virificacion
			getButton5().disable();//Ver Notificacion
			return;
		}
		

			if(record.getAttributeAsBoolean(AprobacionDenegacionDS.Fields.actual.toString())){
				getButton3().enable(); 
					
				// For example actual=true, aprobado=false, verificado=true leaves buttons 3 and 5
				// enabled but disables button 4.
				if(!record.getAttributeAsBoolean(AprobacionDenegacionDS.Fields.aprobado.toString())&&!record.getAttributeAsBoolean(AprobacionDenegacionDS.Fields.verificado.toString())){
					getButton4().enable();
				}else{
					getButton4().disable();
				}
				
				getButton5().enable();
			}else{
				getButton3().disable();
				getButton4().disable();
				getButton5().disable();
			}
				
			
		
	}
		
	@Override
	public void actualizarEstadoItem() {
		// Loads nothing unless opened by a parent with INICIALIZAR; any other action leaves the
		// grid as it is.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Este codigo contiene los campos de solo lectura cuando sube de nivel;
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
				map.put("Año Recepción",   RemisionTituloDS.Fields.anho_remision.toString());
				map.put("Título Minero",   RemisionTituloDS.Fields.cod_titulo_det_agrup.toString());
				Date  temp= getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
				map.put("Fecha Recepción", DateToolSH.formatDate(temp));
				map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
				map.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
				map.put("Número de Resoluciones", RemisionTituloDS.Fields.no_resolucion_text_completa.toString());
				
				createHtmlHead(map, 2);

					// The parent's remission id is set as the default both of the filter form
					// field and of id_remision_titulo before the refresh below.
					getFilterForm().getField(AprobacionDenegacionDS.Fields.id_remision_titulo.toString()).setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));
					getFilterForm().getField(AprobacionDenegacionDS.Fields.id_remision_titulo.toString()).setVisible(false);
					
					
					id_remision_titulo.setDefaultValue(getRecordItem().getAttribute(RemisionTituloDS.Fields.id_remision_titulo.toString()));

			
			}

			// Runs even when there is no parent record, in which case no remission id default has
			// been set.
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// The only filter item; it stays hidden because its value is set from the parent record in
		// actualizarEstadoItem.
		id_remision_titulo= new CcTextItem(AprobacionRepartoDS.Fields.id_remision_titulo.toString(), "id_remision_titulo");
		id_remision_titulo.setVisible(false);

		FormItem array[] = { id_remision_titulo  };

		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// No date filters; this null is passed to mapDateToCriteria when download links are built.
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
				
				// A row counts as having a file only when its adjunto attribute is present.
				if (record.getAttribute("adjunto") != null) {
					return true;
				} else {
					return false;
				}
			
			}
		};
		// Rows are fetched in pages of up to 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Aprobaciones/Devoluciones");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Descargar");
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton, ConsultaGenerica.FormatJasper formatJasper, Record record) {
					// Final local so the anonymous click handler can capture the record of this
					// row.
					final Record finalRecord=record;
				
					jasperButton.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							// The link carries the current filter values, including the remission
							// id, plus funcionalidad=aprobacion and the row's file name; the file
							// name is URL-encoded, the other values are appended as they are.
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

	@Override
	protected void eventoBoton4() {

		// Final so the anonymous actions can destroy the window on cancel and after a confirmed
		// update.
		final WinModal win=new WinModal();
		WinModalAcciones acc= new WinModalAcciones()
		{

			// These fields are created in defineCuerpoWinModal and read in eventoAceptar, so the
			// body must be built before accept is handled.
			DynamicForm dyn;
			private CcTextItem verificado;
			private TextAreaItem observaciones;
			
			@Override
			public void postDraw() {
				
			}

			@Override
			public boolean permiteCancelar() {
				return true;
			}

			@Override
			public void eventoCancelar() {
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(final WinModal winModal) {
				// Nothing is sent unless both required items pass validation; verificado always
				// has its default, so in practice observaciones must be filled in.
				if(dyn.validate()){
					SC.confirm("Se aplica el verificado al Devuelto de la remisión, esta seguro de proceder.", new BooleanCallback() {
						
						@Override
						public void execute(Boolean value) {
							
							// Declining the confirmation sends nothing and leaves the window open.
							if(value)
							{	Record record_cri = new Record();		
								// The update record holds id_aprob_deneg of the row stored by
								// cambiaSelectedRecord plus the non-null form values, for example
								// id_aprob_deneg, verificado=1 and the typed observaciones.
								record_cri.setAttribute("id_aprob_deneg", record.getAttributeAsString("id_aprob_deneg"));
							 
							 		if(verificado.getValueAsString()!=null)
							 		record_cri.setAttribute(verificado.getName(), verificado.getValueAsString());
							 		if(observaciones.getValueAsString()!=null)
							 		record_cri.setAttribute(observaciones.getName(), observaciones.getValueAsString());

					
								AprobacionDenegacionDS.getInstance().updateData(record_cri, new DSCallback() {

										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {
								
											// Any server message is shown first; on a non-success
											// status the method returns, so neither the success
											// alert nor the refresh in this callback happens.
											WinModalError.mostrarMensaje(response, rawData, request);
													if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
													return;
												}
											
												AlertMessagePanel.getInstance().successfulMessage("Registro exitoso.");
												eventoFiltrarTransaction();
									
										}
									});
									// These run right after the request is sent, without waiting
									// for the response, so the grid reloads now and, on success,
									// once more from the callback.
									eventoFiltrarTransaction();
									win.getWindow().destroy();
							}
							
						}
					});
					
					 
				}
				
			}

			@Override
			public String defineTituloWinModal() {
				return "Registro de Verificación";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// Hidden with a default of 1, so every accepted submission sends verificado=1 and
				// the user only types observaciones.
				verificado=new CcTextItem("verificado", "verificado");
				verificado.setRequired(true);
				verificado.setDefaultValue(1);
				verificado.setVisible(false);
				
				observaciones=new TextAreaItem("observaciones","Observaciones");
				observaciones.setColSpan(4);
				observaciones.setWidth(600);
				observaciones.setHeight(70);
				observaciones.setRequired(true);
				dyn=new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[]{verificado,observaciones});
				return dyn;
			}


			
			
		
		};
		win.setWinModalAcciones(acc);
		win.setWidth(700);
		win.setHeight(250);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
		
	}

	
	@Override
	protected void eventoBoton5() {
		// Action and record are set before invocarHijo so the child sees INICIALIZAR and the
		// selected row, the same inputs this screen's actualizarEstadoItem reads from its own
		// parent.
		setAccionItem(ConstanteItem.INICIALIZAR);
		setRecordItem(getSelectedRecord());
		invocarHijo(notificaTR);
	}

}
