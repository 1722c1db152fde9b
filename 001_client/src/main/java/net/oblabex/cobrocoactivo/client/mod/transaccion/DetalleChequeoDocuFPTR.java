/*
 * Lets a user check the documents of one payment facility, with grid A backed by
 * ChequeoDocuFPRegDS and grid B by ChequeoDocumentosFPDS. When the parent passes in a record,
 * actualizarEstadoItem builds the header from it. It then stores the facility id in criteriaB and
 * in the hidden id_facilidad_pago filter item, and loads both grids. eventoAsignar turns the
 * selected grid A row into a new grid B row that carries the user's observation and received flag,
 * and then eventoBoton3 reloads grid B with criteriaB. eventoEliminar reloads grid A using the id
 * held in the filter item.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ChequeoDocuFPRegDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ChequeoDocumentosFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;

public class DetalleChequeoDocuFPTR extends TransferirTR {
	public HTMLTable table;
	private Canvas tabCanvas;
	/**
	 * criteriaB is assigned only in actualizarEstadoItem and is reused by eventoFiltrarTransaction
	 * and eventoBoton3, so grid B stays narrowed to the current facility; before that call it is
	 * null.
	 */
	private Criteria criteriaB, criteriaA;

	/*********** Datos de Grilla B **********/
	private TextAreaItem observaciones;
	private RadioGroupItem aplica_recibido;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	/******* Filtro ******/

	private CcTextItem id_facilidad_pago;
	int tag_estado = 0;

	/**
	 * Construir Detalle del proceso por defecto
	 */
	public DetalleChequeoDocuFPTR() {
		init();
	}

	/*
	 * Método para inicializar componentes del formulario.
	 */

	private void init() {
		setTitulo("Chequeo de Documentos FP");
		getListGridA().setDataSource(ChequeoDocuFPRegDS.getInstance());
		getListGridA().setFields(ChequeoDocuFPRegDS.getInstance().defineListGridFields());

		getListGridB().setDataSource(ChequeoDocumentosFPDS.getInstance());
		getListGridB().setFields(ChequeoDocumentosFPDS.getInstance().defineListGridFields());

		// mostrar formulario y botones
		showResultadosLayout(null);
		hideEditLayout(null);

		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		getPdfButton().setVisible(false);

		getButton2().setVisible(false);

		// Button 3 stays hidden, but eventoBoton3 is still called from code to reload grid B.
		getButton3().setVisible(false);
		getButton3().setTitle("Filtrar");

		// Button 4 is left visible and eventoBoton4 uses it to return to the parent.
		getButton4().setTitle("Volver");

		getButton1().setVisible(false);

		// Ocultar Formulario de Filtro.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		// id_facilidad_pago is assigned only in generarFilterItems, so that method must have run
		// before init or this line throws a NullPointerException.
		id_facilidad_pago.setVisible(false);
	}

	/*
	 * TransferirTR - Metodo para coordinar el evento filtrar de la transacción.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		showResultadosLayout(null);
		getListGridA().invalidateCache();
		// Grid A takes the filter form criteria while grid B keeps criteriaB, so grid B is
		// narrowed only after actualizarEstadoItem has set criteriaB.
		getListGridA().fetchData(getCriteriaFilter());
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);

	}

	/*
	 * TransferirTR - Metodo para inicializar el estado de los items de grilla al recuperar informacion desde el TR Padre
	 */
	public void actualizarEstadoItem() {
		// Nothing is built or fetched until both a parent and a record are present.
		if (getPadre() != null && getRecordItem() != null) {

			// Keys are header labels, and LinkedHashMap keeps them in insertion order; most values
			// name attributes of the parent record, but "Fecha FP" holds an already formatted
			// date.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("No. FP", ApruebaFPDS.Fields.id_facilidad_pago.toString());
			// A record with numero_remision_agrup set shows that attribute; when it is null, the
			// header points to numero_remision_agrup_avoca instead.
			if (getRecordItem().getAttribute("numero_remision_agrup") != null) {
				map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
			} else {
				map.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());
			}

			Date temp=getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_registro.toString());
	     	map.put("Fecha FP", DateToolSH.formatDate(temp));
			// The same fallback applies to the title: cod_titulo_det_agrup if the record has it,
			// otherwise cod_titulo_det_agrup_avoca, both given as literal attribute names.
			if (getRecordItem().getAttribute("cod_titulo_det_agrup") != null) {
				map.put("Título Minero", "cod_titulo_det_agrup");
			} else {
				map.put("Título Minero", "cod_titulo_det_agrup_avoca");
			}
			map.put("Proceso", FacilidadPagoDS.Fields.no_proceso.toString());
			map.put("Avoca", AvocaConocimientoDS.Fields.no_auto.toString());
			createHtmlHead(map, 2);
			if (getRecordItem().getAttribute("no_proceso") != null) {
				tag_estado = 1;
			}

			/*********************** FILTROS GRILLA B **************************/

			criteriaB = new Criteria("id_facilidad_pago", getRecordItem().getAttribute("id_facilidad_pago"));
			Criteria criteriaA = new Criteria();
			criteriaA.setAttribute("id_facilidad_pago", getRecordItem().getAttribute("id_facilidad_pago"));

			getListGridB().setCriteria(criteriaB);

			getListGridA().fetchData(criteriaA);

			getListGridA().invalidateCache();
			getListGridB().invalidateCache();
			getListGridB().fetchData();

			// eventoBoton3 invalidates both caches and refetches grid B with criteriaB, the same
			// path that runs after a row is added.
			eventoBoton3();

			// The hidden filter item keeps the facility id so that eventoEliminar can read it back
			// when it refetches grid A.
			id_facilidad_pago.setDefaultValue(getRecordItem().getAttribute("id_facilidad_pago"));

		}
	}
	
	/**
	 * Opens a modal that records whether the selected grid A document was received; if no grid A
	 * row is selected, nothing happens.
	 */
	protected void eventoAsignar() {
		final WinModal win = new WinModal();
		if (getListGridA().getSelectedRecord() != null) {
			final ListGridRecord record = new ListGridRecord();
			getListGridA().getSelectedRecord();
			WinModalAcciones acc = new WinModalAcciones() {
				DynamicForm dyn;

				public String defineTituloWinModal() {
					return "Documentos por Proceso";
				}

				public Canvas defineCuerpoWinModal() {
					// The item is required and starts with a default text, so dyn.validate() fails
					// only when the user empties it.
					observaciones = new TextAreaItem(ChequeoDocumentosFPDS.Fields.observaciones.toString(),
							ChequeoDocumentosFPDS.Fields.observaciones.toString());
					observaciones.setTitle("Observaciones");
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					observaciones.setValue("No se recibio el documento.");
					observaciones.setWidth(400);

					aplica_recibido = new RadioGroupItem("aplica_recibido","Recibido?");
					aplica_recibido.setValueMap("Si", "No");
					aplica_recibido.setDefaultValue("No");

					aplica_recibido.addChangedHandler(new ChangedHandler() {

						@Override
						public void onChanged(ChangedEvent event) {
							// Choosing "Si" replaces the observation with "Documento recibido.";
							// any other value sets the not-received text, which overwrites
							// whatever the user typed.
							if (aplica_recibido.getValue().toString().equalsIgnoreCase("Si")) {
								observaciones.setValue("Documento recibido.");
							} else {
								observaciones.setValue("No se recibió el documento o adjunto.");
							}
						}

					});

					dyn = new DynamicForm();
					dyn.setNumCols(4);

					dyn.setFields(observaciones, aplica_recibido);
					return dyn;
				}

				public void eventoAceptar(WinModal winModal) {
					if (dyn.validate()) {
						// Every attribute is copied from the row that is selected when Aceptar is
						// pressed, not when the window was opened.
						for (String r : getListGridA().getSelectedRecord().getAttributes()) {
							record.setAttribute(r, getListGridA().getSelectedRecord().getAttribute(r));
						}
						// These three attributes are set after the copy, so they overwrite any
						// values of the same name that came from the grid A row.
						record.setAttribute(ChequeoDocumentosFPDS.Fields.id_facilidad_pago.toString(),
								getRecordItem().getAttribute("id_facilidad_pago"));

						record.setAttribute(ChequeoDocumentosFPDS.Fields.observaciones.toString(), observaciones.getValueAsString());

						record.setAttribute(ChequeoDocumentosFPDS.Fields.aplica_recibido.toString(), aplica_recibido.getValue());
						// The callback reloads grid B once the add completes, while the window at
						// 217 is destroyed straight away without waiting for it.
						getListGridB().addData(record, new DSCallback() {

							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoBoton3();

							}
						});
						win.getWindow().destroy();
					}

				}

				public void eventoCancelar() {
					win.getWindow().destroy();
				}

				public boolean permiteCancelar() {
					return true;
				}

				@Override
				public void postDraw() {}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(600);
			win.setHeight(250);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}
	}
	
	
	 /**
	   * Define el arreglo de Items de Formulario de Filtrar.
	   */
	  protected FormItem[] generarFilterItems() {
		  /************* Filtro
		   * *******************/
		 
		  id_facilidad_pago = new CcTextItem("id_facilidad_pago",
			"id_facilidad_pago");
		// This hidden item is the only filter item, and it carries the facility id.
		FormItem[] array = { id_facilidad_pago };
		return array;
	  }

	  /**
	   * Define el arreglo de Items de Formulario de Filtrar de Fecha.
	   */
	  protected FormItem[] filterFechas() {
		return null;
	  }

	  /**
	   * Define el servicio de Jasper AppServlet.
	   */
	  protected String defineServicioJasper() {
		return null;
	  }
	  
	  @Override
		protected ListGridSH defineAdminGridA() {
			ListGridSH grillaA = super.defineAdminGridA();
			// With auto-fetch on, each grid loads data as soon as it is drawn, before
			// actualizarEstadoItem narrows it.
			grillaA.setAutoFetchData(true);
			return grillaA;
		}

		@Override
		protected ListGridSH defineAdminGridB() {
			ListGridSH grillaB = super.defineAdminGridB();
			grillaB.setAutoFetchData(true);
			return grillaB;
		}

	



	
	public void maximizar(){
		showHeadLayout(null);
	}
	
	@Override
	protected void eventoBoton3() {
		showResultadosLayout(null);
		getListGridA().invalidateCache();
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);

	}

	@Override
	protected void eventoBoton4() {
		// Volver hands control back to the parent transaction.
		invocarPadre();
	}
	
	/*
	 * TransferirTR - Elimina el registro y recarga la grilla A con la facilidad de pago actual.
	 */
	@Override
	public void eventoEliminar() {
		super.eventoEliminar();
		Criteria criteriaA = new Criteria();
		// Grid A is refetched after the base delete, using the facility id kept in the hidden
		// filter item.
		criteriaA.setAttribute("id_facilidad_pago", id_facilidad_pago.getValue());
		getListGridA().fetchData(criteriaA);
		getListGridA().invalidateCache();

	}
}
