/*
 * Child editor for detail rows of an avoca conocimiento record. At construction it asynchronously
 * fetches an active lawyer with es_coor 0 whose num_doc matches the nitocc property, and keeps
 * that lawyer's id. When the parent opens it with INICIALIZAR, it builds the header, presets the
 * parent id, restricts the remission title picker to that lawyer and filters the grid to the
 * parent. If the fetch has not returned yet, id_abogado is still null and no lawyer filter is
 * added.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDetDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

/**
 * Registro del detalle de un avoca conocimiento.
 * 
 */
public class AvocaConocimientoDetTR extends CompoundEditorTR {
	/**
	 * Hidden filter item holding the parent id_avoca_conoc, which limits the grid.
	 */
	private CcTextItem idAvoc;
	/**
	 * Looked up again from the edit form on each initialization.
	 */
	CcRemisionTituloCc id_remision_titulo;
	String num_doc;
	private ListGridRecord record;
	/**
	 * Stays null until the fetch callback finds at least one row.
	 */
	String id_abogado = null;
	
	/**
	 * Constructor X Defecto
	 */
	public AvocaConocimientoDetTR() {
		super(AvocaConocimientoDetDS.getInstance(), true);
		
		
		
		init();
	}

	/**
	 * Inicializar el contenido de la transacción.
	 */
	private void init() {
		setTitulo("Registro de Detalle");
		setVisibleVolverButton(true);
	
		
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri= new Criteria();
		// Criteria values are strings: estado "1", es_coor "0" and the num_doc read above.
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
	   		
			/**
			 * *onSuccess.
			 */
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record datos[] = response.getData();
				// Only the first returned row is used; with zero rows id_abogado keeps its
				// previous value.
				if (datos.length>0){
					id_abogado = datos[0].getAttributeAsString("id_abogado");
				}
			}
		});
		
	}

	/**
	 * implementacion al cambiar el registro seleccionado de la grilla.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;
		// Buttons are disabled before the null check, so they stay disabled with no selection;
		// button 1 is never changed here.
		getButton2().disable();
		getButton3().disable();
		if (record == null) {
			return;
		}
		getButton2().enable();
		getButton3().enable();
			
		
	}

	
	
	/**
	 * implementacion al actualizar el status de los items del formulario de
	 * edicion
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) { 
					
					// Recuperacion de datos del MiniGrid para cargar en Formulario de Detalle
					LinkedHashMap<String, String> mapTituloEtiquetaDatos = new LinkedHashMap<String, String>();
					// Most values are field names; Fecha Avoca instead holds a date already
					// formatted from the record.
					mapTituloEtiquetaDatos.put("No. Recepciones", AvocaConocimientoDS.Fields.no_remision_agrup.toString());
					mapTituloEtiquetaDatos.put("Fechas de Recepción", AvocaConocimientoDS.Fields.date_remision_agrup.toString());
					mapTituloEtiquetaDatos.put("Títulos Mineros", AvocaConocimientoDS.Fields.cod_titulo_det_agrup.toString());
					
					Date temp = getRecordItem().getAttributeAsDate(AvocaConocimientoDS.Fields.fecha.toString());
					mapTituloEtiquetaDatos.put("Fecha Avoca", DateToolSH.formatDate(temp));
					
					mapTituloEtiquetaDatos.put("Tipo Documento", AvocaConocimientoDS.Fields.descripcion_tipdoc.toString());
					mapTituloEtiquetaDatos.put("No. Oficio", AvocaConocimientoDS.Fields.no_auto.toString());
					
					
					createHtmlHead(mapTituloEtiquetaDatos, 2);

					editForm.getField(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()).setDefaultValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
					editForm.getField(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()).setVisible(false);
					// The cast throws ClassCastException if the item is not a CcRemisionTituloCc.
					id_remision_titulo = (CcRemisionTituloCc) editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
					// When the lawyer fetch found nothing, the picker is left without a lawyer
					// filter.
					if (id_abogado!=null){
						id_remision_titulo.addAttributeFilter("id_abogado", id_abogado);
					}
					
					idAvoc.setValue(getRecordItem().getAttribute(AvocaConocimientoDS.Fields.id_avoca_conoc.toString()));
					
				}
				// Runs whether or not a record was present.
				eventoFiltrarTransaction(); // Actualiza Filtros
				
			}
		}
	}

	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the base button 1 action the remission title field is editable; eventoBoton2
		// disables it again.
		editForm.getField(AvocaConocimientoDetDS.Fields.id_remision_titulo.toString()).setDisabled(false);
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		// After the base button 2 action the remission title field is locked.
		editForm.getField(AvocaConocimientoDetDS.Fields.id_remision_titulo.toString()).setDisabled(true);
	}

	/**
	 * Generar selector de los criterios para filtrar el grid.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// Named with the parent's id field so the filter matches detail rows by their parent id.
		idAvoc = new CcTextItem(AvocaConocimientoDS.Fields.id_avoca_conoc.toString(), "id_avoca_conoc");
		idAvoc.setVisible(false);
		FormItem[] array = { idAvoc };
		return array;
	}

	/**
	 * Definir los items de filtracion para fechas.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Definir el servicio de jasper
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	/**
	 * implementacion del evento del boton volver de esta transacción
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Re-runs the parent's filter so its grid is fetched again after returning.
		getPadre().eventoFiltrarTransaction();
		
		
	}

}
