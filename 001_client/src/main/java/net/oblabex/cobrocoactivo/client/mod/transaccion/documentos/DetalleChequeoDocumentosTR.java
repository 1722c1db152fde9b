/*
 * Shows the document checklist for one reception detail. Grid A lists documents from
 * ChequeoDocRemisDS, and grid B lists checks already registered in ChequeoDocumentosDS.
 * actualizarEstadoItem must run after the parent has set the record item: it builds the header
 * from that record, fixes criteriaB to its id_remision_titulo_det and loads both grids.
 * eventoAsignar opens a modal for the row selected in grid A. It copies that row into a new record
 * with the parent id, an observation and a received flag, and adds it to grid B. eventoBoton3
 * serves as the shared refresh routine, and eventoBoton4 returns to the parent screen.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.documentos;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ChequeoDocRemisDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ChequeoDocumentosDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionTituloDS;

public class DetalleChequeoDocumentosTR extends TransferirTR {

	public HTMLTable table;

	private Canvas tabCanvas;

	private Criteria criteriaB;

	private Criteria criteriaA;

	private TextAreaItem observaciones;
	private RadioGroupItem aplica_recibido;

	private WinModalFileUpload archivo;

	private WinModal winModal;

	private CcTextItem id_remision_titulo_det;

	public DetalleChequeoDocumentosTR() {
		init();
	}

	private void init() {
		setTitulo("Chequeo de Documentos");
		// Grid A holds the candidate documents for the current detail.
		getListGridA().setDataSource(ChequeoDocRemisDS.getInstance());
		getListGridA().setFields(ChequeoDocRemisDS.getInstance().defineListGridFields());

		String[] m = { ChequeoDocumentosDS.Fields.tipo_documento.toString(),
				ChequeoDocumentosDS.Fields.observaciones.toString() };
		// Grid B holds the checks already registered, and eventoAsignar adds new rows here.
		getListGridB().setDataSource(ChequeoDocumentosDS.getInstance());
		getListGridB().setFields(ChequeoDocumentosDS.getInstance().defineListGridFields());

		showResultadosLayout(null);
		hideEditLayout(null);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		getPdfButton().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton3().setTitle("Filtrar");
		getButton4().setTitle("Volver");
		getButton1().setVisible(false);
		// The filter form is hidden. Its only item is the hidden id that eventoEliminar reads
		// back.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		id_remision_titulo_det.setVisible(false);
	}

	@Override
	protected ListGridSH defineAdminGridA() {
		ListGridSH grillaA = super.defineAdminGridA();
		// Auto-fetch is switched on for both grids, and actualizarEstadoItem then narrows them to
		// the current detail id.
		grillaA.setAutoFetchData(true);
		return grillaA;
	}

	@Override
	protected ListGridSH defineAdminGridB() {
		ListGridSH grillaB = super.defineAdminGridB();
		grillaB.setAutoFetchData(true);
		return grillaB;
	}

	public void maximizar() {
		showHeadLayout(null);
	}

	@Override
	public void eventoFiltrarTransaction() {
		showResultadosLayout(null);
		getListGridA().invalidateCache();
		// Grid A uses the form's filter criteria, while grid B uses criteriaB, which is assigned
		// only in actualizarEstadoItem.
		getListGridA().fetchData(getCriteriaFilter());
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);
	}

	@Override
	protected void eventoAsignar() {

		// Declared final so the anonymous actions below can destroy this window.
		final WinModal win = new WinModal();

		// Nothing opens when no row of grid A is selected.
		if (getListGridA().getSelectedRecord() != null) {
			// New record that receives a copy of the selected row plus the captured check data.
			final ListGridRecord r = new ListGridRecord();
			getListGridA().getSelectedRecord();
			WinModalAcciones acc = new WinModalAcciones() {
				DynamicForm dyn;

				@Override
				public String defineTituloWinModal() {
					return "Documentos por Proceso";
				}

				@Override
				public Canvas defineCuerpoWinModal() {
					observaciones = new TextAreaItem(ChequeoDocumentosDS.Fields.observaciones.toString(),
							ChequeoDocumentosDS.Fields.observaciones.toString());
					observaciones.setTitle("Observaciones");
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					// The starting text matches the default No answer of the radio group.
					observaciones.setValue("No se recibio el documento.");
					observaciones.setWidth(400);

					aplica_recibido = new RadioGroupItem("aplica_recibido", "Recibido?");
					aplica_recibido.setValueMap("Si", "No");
					aplica_recibido.setDefaultValue("No");
					aplica_recibido.addChangedHandler(new ChangedHandler() {
						
						@Override
						public void onChanged(ChangedEvent event) {
							// Any answer other than Si is treated as not received and resets the
							// text accordingly.
							if (aplica_recibido.getValue().toString().equalsIgnoreCase("Si")){
								observaciones.setValue("Documento recibido.");
							}else{
								observaciones.setValue("No se recibió el documento o adjunto.");
							}
						}
					});

					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(observaciones, aplica_recibido);
					return dyn;
				}

				@Override
				public void eventoAceptar(WinModal winModal) {
					// Validation fails while the required observation is empty, which leaves the
					// window open.
					if (dyn.validate()) {
						// Copia el documento seleccionado y lo registra con la observacion capturada
						for (String key : getListGridA().getSelectedRecord().getAttributes()) {
							r.setAttribute(key, getListGridA().getSelectedRecord().getAttribute(key));
						}
						// The parent id comes from the record item handed over by the header
						// screen, so it replaces any value of that name copied from the row.
						r.setAttribute(ChequeoDocumentosDS.Fields.id_remision_titulo_det.toString(),
								getRecordItem().getAttribute("id_remision_titulo_det"));

						r.setAttribute(ChequeoDocumentosDS.Fields.observaciones.toString(), observaciones.getValueAsString());
						r.setAttribute(ChequeoDocumentosDS.Fields.aplica_recibido.toString(),aplica_recibido.getValue());
						// Grid B is refreshed through eventoBoton3 only after the add request
						// returns.
						getListGridB().addData(r, new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoBoton3();
							}
						});
						// The window is closed right away, without waiting for the add to finish.
						win.getWindow().destroy();
					}
				}

				@Override
				public void eventoCancelar() {
					win.getWindow().destroy();
				}

				@Override
				public boolean permiteCancelar() {
					return true;
				}

				@Override
				public void postDraw() {

				}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(600);
			win.setHeight(250);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}
	}

	/**
	 * De la parte del detalle al maestro
	 */
	@Override
	protected void eventoBoton4() {
		invocarPadre();
	}

	@Override
	protected void eventoBoton3() {
		// Reloads grid B with criteriaB and drops grid A's cached rows.
		showResultadosLayout(null);
		getListGridA().invalidateCache();
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);
	}

	@Override
	public void eventoEliminar() {
		// After the parent's delete, grid A is reloaded for the id held by the hidden filter item.
		super.eventoEliminar();
		Criteria criteriaA = new Criteria();
		criteriaA.setAttribute("id_remision_titulo_det", id_remision_titulo_det.getValue());
		getListGridA().fetchData(criteriaA);
		getListGridA().invalidateCache();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden item whose default value actualizarEstadoItem sets to the current detail id.
		id_remision_titulo_det = new CcTextItem("id_remision_titulo_det", "id_remision_titulo_det");
		FormItem[] array = { id_remision_titulo_det };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	public void actualizarEstadoItem() {
		// Does nothing unless both a parent screen and a record item are present.
		if (getPadre() != null && getRecordItem() != null) {
			// Each header label maps to a RemisionTituloDS field name, in insertion order. The one
			// exception is the reception date, which is stored as an already formatted value.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Número Recepción", RemisionTituloDS.Fields.numero_remision.toString());
			map.put("Año Recepción", RemisionTituloDS.Fields.anho_remision.toString());
			map.put("Título Minero", RemisionTituloDS.Fields.cod_titulo.toString());
			Date temp = getRecordItem().getAttributeAsDate(RemisionTituloDS.Fields.fecha_remision.toString());
			map.put("Fecha Recepción", DateToolSH.formatDate(temp));
			map.put("Punto de Atención Regional", RemisionTituloDS.Fields.descripcion_par.toString());
			map.put("Número Correspondencia", RemisionTituloDS.Fields.numero_correpondencia.toString());
			map.put("Número de Resoluciones", RemisionTituloDS.Fields.no_resolucion_text_completa.toString());
			createHtmlHead(map, 2);
			// criteriaB is kept so that later refreshes of grid B stay limited to this detail id.
			criteriaB = new Criteria("id_remision_titulo_det", getRecordItem().getAttribute("id_remision_titulo_det"));
			Criteria criteriaA = new Criteria();
			criteriaA.setAttribute("id_remision_titulo_det", getRecordItem().getAttribute("id_remision_titulo_det"));
			getListGridB().setCriteria(criteriaB);
			getListGridA().fetchData(criteriaA);
			getListGridA().invalidateCache();
			getListGridB().invalidateCache();
			getListGridB().fetchData();
			// Runs the shared refresh, so grid B is fetched again with criteriaB.
			eventoBoton3();
			// Stored as the hidden item's default so eventoEliminar can rebuild the grid A filter.
			id_remision_titulo_det.setDefaultValue(getRecordItem().getAttribute("id_remision_titulo_det"));
		}
	}

}
