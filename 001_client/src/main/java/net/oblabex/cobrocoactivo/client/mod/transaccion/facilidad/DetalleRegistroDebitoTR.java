/*
 * Registers debit notes against a payment plan. Grid A lists debit notes for the current record's
 * cod_titulo, optionally narrowed by the digits-only sec_debito filter, and grid B lists the
 * payment-detail rows tied to the record's id_planifica_fp. actualizarEstadoItem builds the header
 * and criteriaB from the record, so it must run before eventoBoton3 or eventoFiltrarTransaction
 * refetch grid B with that criteria. eventoAsignar copies the selected grid A row into grid B's
 * data source, refuses debit notes already present, and reloads grid B on success. The sec_debito
 * item is created in generarFilterItems and is read by each method that builds grid A's criteria.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.TransferirTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetallePagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotaDebitoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroNDDS;

public class DetalleRegistroDebitoTR extends TransferirTR {

	public HTMLTable table;
	private Canvas tabCanvas;
	/**
	 * Filter on id_planifica_fp for grid B; it stays null until actualizarEstadoItem runs and is
	 * reused by each later refetch of grid B.
	 */
	private Criteria criteriaB;
	private Criteria criteriaA;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	/**
	 * Assigned in generarFilterItems; the criteria builders call getValueAsString on it, so it
	 * must exist before they run.
	 */
	private CcTextItem sec_debito;

	public DetalleRegistroDebitoTR() {
		init();
	}

	private void init() {
		setTitulo("Registro de Nota Debito");

		getListGridA().setDataSource(NotaDebitoDS.getInstance());
		getListGridA().setFields(NotaDebitoDS.getInstance().defineListGridFields());
		String[] m = {NotaDebitoDS.Fields.sec_debito.toString(), NotaDebitoDS.Fields.fecha_proceso.toString(), NotaDebitoDS.Fields.saldo_actual.toString()};

		getListGridB().setDataSource(DetallePagoDS.getInstance());
		getListGridB().setFields(DetallePagoDS.getInstance().defineListGridFields());
		// Opens on the results view with the edit form hidden, and the lines below leave button 4,
		// titled "Volver", visible.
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
	}

	@Override
	protected ListGridSH defineAdminGridA() {
		ListGridSH grillaA = super.defineAdminGridA();
		// Grid A loads as soon as it is created instead of waiting for a filter event.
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
		Criteria criteriaA = new Criteria();
		// cod_titulo comes from the current record; sec_debito is added only when getValueAsString
		// is non-null, so without it every debit note of the title is requested.
		criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));
		if (sec_debito.getValueAsString() != null) {
			criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(), sec_debito.getValueAsString());
		}
		// Invalidating before each fetch makes the grid request rows from the server instead of
		// reusing its cache.
		getListGridA().invalidateCache();
		getListGridA().fetchData(criteriaA);
		getListGridB().invalidateCache();
		// Grid B is refetched with criteriaB from actualizarEstadoItem, so the sec_debito filter
		// does not narrow it.
		getListGridB().fetchData(criteriaB);

	}

	protected void eventoAsignar() {
		if (getListGridA().getSelectedRecord() != null) {
			ListGridRecord record = new ListGridRecord();
			ListGridRecord recordA = getListGridA().getSelectedRecord();
			// Skip debit notes already added to grid B
			for (ListGridRecord aux : getListGridB().getRecords()) {
				System.out.println(aux.getAttributeAsString(DetallePagoDS.Fields.id_debito.toString()));
				// The match ignores case and is skipped when either row lacks id_debito, so a row
				// without id_debito never counts as a duplicate.
				if (aux.getAttributeAsString(DetallePagoDS.Fields.id_debito.toString()) != null && recordA.getAttributeAsString(DetallePagoDS.Fields.id_debito.toString()) != null
				    && aux.getAttributeAsString(DetallePagoDS.Fields.id_debito.toString()).equalsIgnoreCase(recordA.getAttributeAsString(DetallePagoDS.Fields.id_debito.toString()))) {
					AlertMessagePanel.getInstance().warningMessage("ND ya adicionada");
					return;
				}
			}
			// Copies every attribute of the selected grid A row, then sets id_planifica_fp so the
			// new detail row belongs to the current plan.
			for (String r : getListGridA().getSelectedRecord().getAttributes()) {
				record.setAttribute(r, getListGridA().getSelectedRecord().getAttribute(r));
			}
			record.setAttribute(DetallePagoDS.Fields.id_planifica_fp.toString(), getRecordItem().getAttribute("id_planifica_fp"));
			getListGridB().addData(record, new DSCallback() {
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// On failure the screen cancels and shows the server error; on success
					// eventoBoton3 reloads grid B with the plan criteria.
					if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
						eventoCancelar();
						WinModalError.mostrarMensaje(response, rawData, request);
						return;
					}
					eventoBoton3();
				}
			});
		}
	}

	protected void eventoBoton4() {
		// "Volver" hands control back to the parent screen.
		invocarPadre();
	}

	protected void eventoBoton3() {
		showResultadosLayout(null);
		getListGridA().invalidateCache();
		getListGridB().invalidateCache();
		getListGridB().fetchData(criteriaB);
	}

	@Override
	public void eventoEliminar() {
		// After the inherited delete, grid A is refetched with the same title and sec_debito
		// criteria that the filter event builds.
		super.eventoEliminar();
		Criteria criteriaA = new Criteria();
		criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));
		if (sec_debito.getValueAsString() != null) {
			criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(), sec_debito.getValueAsString());
		}
		getListGridA().invalidateCache();
		getListGridA().fetchData(criteriaA);
	}

	protected FormItem[] generarFilterItems() {
		sec_debito = new CcTextItem("sec_debito", "Sec. Débito");
		sec_debito.setWidth(150);
		// Only digits can be typed, so the sec_debito criterion is always numeric text.
		sec_debito.setKeyPressFilter("[0-9]");
		sec_debito.setTextAlign(Alignment.RIGHT);
		sec_debito.setOnClickClear(true);
		FormItem[] array = {sec_debito};
		return array;
	}

	/**
	 * No date filters and no Jasper service are defined for this screen.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}

	public void actualizarEstadoItem() {
		// Does nothing unless both a parent and a current record exist.
		if (getPadre() != null && getRecordItem() != null) {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			// A record with id_avoca_conoc gets a header from avoca fields; any other is shown as
			// a coactive process with its number and year. Each key is a label and each value the
			// field name it displays.
			if (getRecordItem().getAttribute(FacilidadPagoDS.Fields.id_avoca_conoc.toString()) != null) {
				map.put("Título Minero", AvocaConocimientoDS.Fields.cod_titulo.toString());
				map.put("Avoca No.", AvocaConocimientoDS.Fields.no_auto.toString());
				map.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
			} else {
				map.put("Título Minero", ProcesoCoactivoDS.Fields.cod_titulo.toString());
				map.put("Proceso No.", ProcesoCoactivoDS.Fields.no_proceso.toString());
				map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
			}
			createHtmlHead(map, 1);
			// criteriaB is set here and kept for the later refreshes of grid B.
			criteriaB = new Criteria("id_planifica_fp", getRecordItem().getAttribute("id_planifica_fp"));
			Criteria criteriaA = new Criteria();
			criteriaA.setAttribute(RegistroNDDS.Fields.cod_titulo.toString(), getRecordItem().getAttribute("cod_titulo"));
			if (sec_debito.getValueAsString() != null) {
				criteriaA.setAttribute(NotaDebitoDS.Fields.sec_debito.toString(), sec_debito.getValueAsString());
			}
			getListGridB().setCriteria(criteriaB);
			getListGridA().fetchData(criteriaA);
			getListGridA().invalidateCache();
			getListGridB().invalidateCache();
			getListGridB().fetchData();
			// Ends with eventoBoton3, which invalidates both grids and fetches grid B again with
			// criteriaB.
			eventoBoton3();
		}
	}

}
