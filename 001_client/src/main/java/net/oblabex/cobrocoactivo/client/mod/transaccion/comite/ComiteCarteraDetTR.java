/*
 * Detail editor over ComiteCarteraDetDS for the rows of one cartera committee, opened from a
 * parent screen. The filter form is hidden, and its only item, a hidden id_comite_cartera, narrows
 * the list to one committee. init looks up the current lawyer by the "nitocc" property without
 * waiting. When the parent opens it with INICIALIZAR, actualizarEstadoItem builds the header, ties
 * new rows to the committee and limits the remisión choices to that lawyer. Going back refreshes
 * the parent.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.comite;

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
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteCarteraDetDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;

public class ComiteCarteraDetTR extends CompoundEditorTR {
	
	
	CcRemisionTituloCc id_remision_titulo;
	
	String num_doc;
	/**
	 * Stays null until the lookup in init returns a match; while it is null, actualizarEstadoItem
	 * adds no lawyer filter to the remisión item.
	 */
	String id_abogado = null;
	

	public ComiteCarteraDetTR() {
		super(ComiteCarteraDetDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo("Registro de Detalle");
		this.setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		
		num_doc =AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri = new Criteria();
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","0");
		cri.addCriteria("num_doc",num_doc);
		// The lookup is asynchronous and sets id_abogado only when at least one lawyer matches,
		// taking the first row.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData(); 
				if (datos.length>0) {
					id_abogado = datos[0].getAttributeAsString("id_abogado");					 
				} 
					
			}
		});
	}

	private ListGridRecord record;

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		record = listGridRecord;
		// Buttons 2 and 3 are turned off first and back on only for a non-null row, so they act
		// only on a selected detail.
		getButton2().disable();
		getButton3().disable();

		if (record == null) {
			return;
		}  
				
		getButton2().enable();
		getButton3().enable();
	
	}
	
	
	public void actualizarEstadoItem() {
		// The setup runs only when a parent exists and asked for INICIALIZAR; any other action
		// leaves the screen as it is.
		if (getPadre()!=null &&  getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

			if (getRecordItem()!=null){
				// An insertion-ordered map keeps the header labels in the order they are added.
				// Most entries map a label to a ComiteCarteraDS field name.
				LinkedHashMap<String, String> datIni = new LinkedHashMap<>();
				datIni.put("Número Recepción", ComiteCarteraDS.Fields.numero_remision_agrup.toString());
				datIni.put("Año Recepción", ComiteCarteraDS.Fields.anho_remision_agrup.toString());
				datIni.put("Título Minero", ComiteCarteraDS.Fields.cod_titulo_det_agrup.toString());
				Date temp = getRecordItem().getAttributeAsDate(ComiteCarteraDS.Fields.fecha_comite.toString());
				// Unlike the other entries, Fecha Comite maps to the already formatted date read
				// from the parent's record, not to a field name.
				datIni.put("Fecha Comite", DateToolSH.formatDate(temp));
				datIni.put("Observaciones Comite", ComiteCarteraDS.Fields.observaciones.toString());
				datIni.put("Número Correspondencia", ComiteCarteraDS.Fields.numero_correpondencia_agrup.toString());

				createHtmlHead(datIni, 1);
			
					
				// The committee id from the parent's row becomes the default for new detail rows,
				// and the field is then hidden.
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setDefaultValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
				editForm.getField(ComiteCarteraDS.Fields.id_comite_cartera.toString()).setVisible(false);
				
				// If the lawyer lookup found someone, the remisión choices are limited to that
				// lawyer's id.
				id_remision_titulo = (CcRemisionTituloCc)editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
				if (id_abogado!=null)
					id_remision_titulo.addAttributeFilter("id_abogado", id_abogado);
				
				// The hidden filter item takes the same committee id, so the next filter call is
				// narrowed by it.
				id_comite_cartera.setValue(getRecordItem().getAttribute(ComiteCarteraDS.Fields.id_comite_cartera.toString()));
			}
			// The filter runs even when there is no record item, in which case no header or
			// committee id is set.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		
		// After the base action, the committee id field is turned back on for editing.
		editForm.getField(ComiteCarteraDetDS.Fields.id_comite_cartera.toString()).setDisabled(false);
		
	}


	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		
		// After the base action, the committee id field is turned off so the row keeps its
		// committee.
		editForm.getField(ComiteCarteraDetDS.Fields.id_comite_cartera.toString()).setDisabled(true);
	}
	
	
	
	private CcTextItem id_comite_cartera;

	
	@Override
	protected FormItem[] generarFilterItems() {
		
		// Named after the detail datasource's id_comite_cartera field, so its value filters the
		// details by committee.
		id_comite_cartera = new CcTextItem(ComiteCarteraDetDS.Fields.id_comite_cartera.toString(), "id_comite_cartera");
		id_comite_cartera.setVisible(false);
 
		
		FormItem[] array = { id_comite_cartera };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// The detail screen has no date filters.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();	
		// After the base return, the parent refilters so its grid reflects changes made here; this
		// assumes a parent is set.
		getPadre().eventoFiltrarTransaction();
	}
 
}
