/*
 * Searches and registers coactive processes through a filter form with a required date range,
 * title, par, recepción and correspondence numbers, lawyer and process number. At construction it
 * looks up the user's document (property nitocc) among active non-coordinator lawyers. A match
 * fixes and locks the lawyer filter, and in either case the first grid refresh waits for that
 * answer. Buttons 1 and 2 check whether the user is an active coordinator, and only then is
 * aprueba_documento shown. Button 1 also requires a remision filtered by the chosen lawyer, and
 * buttons 4 and 5 open the detail and annotation transactions with the selected process.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AnotacionProcesoTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class RegistroProcesoCoactivoTR extends CompoundEditorTR {
	
	private final String titulo_reporte= "Inicio Proceso Coactivo";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTextItem proceso;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	CcRemisionTituloCc id_remision_titulo;
	private CcAbogadoCBR id_abogado;
	String detalle="";
	String num_doc;
	/**
	 * Selected grid row; buttons 4 and 5 pass it to the child transactions.
	 */
	private ListGridRecord record;
	ProcesoCoactivoDetTR procesoCoactivoDetTR;
	AnotacionProcesoTR anotacionProcesoTR;
	

	public RegistroProcesoCoactivoTR() {
		super(ProcesoCoactivoDS.getInstance(), true);
		init();
	}

	private void init(){
		
		// Both children are created once and reused for every selected process.
		procesoCoactivoDetTR = new ProcesoCoactivoDetTR();
		addTransaction(procesoCoactivoDetTR);
		anotacionProcesoTR = new AnotacionProcesoTR();
		addTransaction(anotacionProcesoTR);
		
		
		setTitulo(titulo_reporte);
		// These items are built in generarFilterItems, which must already have run when init is
		// reached, or these calls would hit null fields.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		// Cambiando Botones a visibles
		getButton1().setVisible(true);  
		getButton2().setVisible(true);  
		getButton3().setVisible(false);
		getButton4().setVisible(true);  
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(140);
		getButton4().setTitle("Reg. Recepciones");
		getButton5().setVisible(true);  //Anotaciones
		getButton5().setIcon("./icon/view.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Cargar Expediente");
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Si el usuario es un abogado activo (no coordinador) se fija como filtro
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
	
		// Both branches refresh the grid, so the first load waits for this answer. With a match
		// the lawyer is set before filtering and the field is then locked, so the user cannot
		// widen the search to other lawyers.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0 ){
					
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				}else {
					
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
			}
		});

	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord e) {
		record = e;
		// All buttons are enabled and then 2 to 5 are disabled again for an empty selection, so
		// button 1 stays usable with or without a row.
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();
		if (record == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		// Hidden item holding the fixed report title; it is still part of the filter items
		// returned below.
		nombre_reporte.setValue(titulo_reporte);
		
		fecha_ini= new CcDateItem("fecha_ini","Fecha Inicial Proceso",false,true);
		fecha_fin= new CcDateItem("fecha_fin","Fecha Final Proceso",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		titulo = new CcTituloMinero(true);
		
		par = new CcPar();
		
		numero_remision = new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digit keys are accepted, the same rule used for the correspondence and process
		// numbers.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		numero_correpondencia = new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		
		id_abogado.setOnClickClear(true);
		
		id_abogado.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Each click clears the lawyer's value and attribute filters and fetches again, so
				// the whole list is offered every time.
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter(); 
				id_abogado.fetchData();
				
			}

		});
		
		proceso = new CcTextItem("no_proceso", "No. Proceso");
		proceso.setWidth(150);
		proceso.setKeyPressFilter("[0-9]");
		proceso.setTextAlign(Alignment.RIGHT);
		proceso.setOnClickClear(true);
		
		return new FormItem[] {
				nombre_reporte, 
				fecha_ini, 
				fecha_fin,
				titulo,
				par,
				numero_remision,
				numero_correpondencia,
				id_abogado,
				proceso
				};
	}

	
	@Override
	protected FormItem[] filterFechas() {
		
		// Only the two date items are returned as date filters; the other screens return null
		// here.
		return new FormItem[] {fecha_ini,fecha_fin};
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	
	@Override
	protected void eventoBoton1(){
		super.eventoBoton1();
		
		// The document property is read again on each press.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Solo un abogado coordinador ve el campo de aprobacion del documento
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
	
		// Until this answer arrives, aprueba_documento keeps whatever visibility it had before;
		// any matching record makes it visible.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0 ){
					
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
					
				} else {
					
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
					
				}
			}
		});
	
	// getItem must return a CcRemisionTituloCc here, otherwise the cast throws a
	// ClassCastException.
	id_remision_titulo = (CcRemisionTituloCc) editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
	id_remision_titulo.setVisible(true);
	id_remision_titulo.setRequired(true);
	// New processes can only draw remisiones of the lawyer currently chosen in the filter, when
	// one is chosen; with none, an earlier lawyer filter is dropped.
	id_remision_titulo.addAttributeFilter("id_abogado", id_abogado.getValueAsString());
	
	}
	
	@Override
	protected void eventoBoton2(){
		super.eventoBoton2();
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Same coordinator check as eventoBoton1, deciding whether aprueba_documento is shown in
		// the edit form.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "1");
		cri.addCriteria("num_doc", num_doc);
	
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0 ){
					
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).show();
					
				} else {
					
					editForm.getItem(AvocaConocimientoDS.Fields.aprueba_documento.toString()).hide();
					
				}
			}
		});
	
	id_remision_titulo = (CcRemisionTituloCc) editForm.getItem(AvocaConocimientoDS.Fields.id_remision_titulo.toString());
	// Unlike button 1, the remision is hidden and not required here.
	id_remision_titulo.setVisible(false);
	id_remision_titulo.setRequired(false);
}
	
	@Override
	protected void eventoBoton4() {
		// record is non-null because cambiaSelectedRecord disables buttons 4 and 5 when nothing is
		// selected.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(procesoCoactivoDetTR);
	}
	
	@Override
	protected void eventoBoton5() {
		// Same hand-off as button 4, opening the annotation transaction instead.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(anotacionProcesoTR);
	}
}
