/*
 * Drives the annotation screen opened from a coactive process. It binds the editor to the shared
 * AnotacionProcesoDS instance, shows a header built from the parent process record and filters the
 * list by that process. On start it looks up the active non-coordinator lawyer whose document
 * matches the "nitocc" property. Selection changes toggle the buttons, buttons 1 and 2 reconfigure
 * the attachment and remission detail items, and button 5 opens a file listing URL for the
 * selected record's attachment. actualizarEstadoItem depends on generarFilterItems having already
 * created idProc.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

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
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionDetalleCc;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoAnotacion;

public class AnotacionProcesoTR extends CompoundEditorTR {
		
	/**
	 * Filled in init from the "nitocc" property. id_abogado stays null until the asynchronous
	 * lookup returns a match.
	 */
	String num_doc;
	String id_abogado=null;
	String id_remision_titulo_agrup;
	CcRemisionDetalleCc id_remision_titulo_det;
	CcTextItem nombreArchivo;
	private CcTextItem idProc;
	/**
	 * Last record passed to cambiaSelectedRecord; null when nothing is selected.
	 */
	private ListGridRecord record;	
	private CcTipoAnotacion id_tipo_anotacion;
	
	public AnotacionProcesoTR() {
		super(AnotacionProcesoDS.getInstance(), true);
		init();		
	}

	private void init() {
		setTitulo("Registro de Adjunto");
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton5().setVisible(true);	
		
		// Turns button 5 into the attachment download button, which eventoBoton5 handles.
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(140);
		getButton5().setTitle("Descargar Adjunto");
		
		// Filtering is driven through the hidden filter items in code, so the filter form and its
		// button are hidden.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		Criteria cri=new Criteria();	
		
		// busca el abogado activo, no coordinador, con el documento del usuario
		cri.addCriteria("estado","1");
		cri.addCriteria("es_coor","0");
		cri.addCriteria("num_doc",num_doc);
		// The fetch is asynchronous. When several lawyers match, only the first record's
		// id_abogado is kept; with no match it stays null.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos=response.getData();
					if(datos.length>0){
						id_abogado=datos[0].getAttributeAsString("id_abogado");
				}
				
			}
		});
		
				 
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		// All three buttons are disabled first, so a null selection leaves them disabled when the
		// method returns early.
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton5().disable();
		if (record == null)
			return;
		
		this.getButton2().enable();
		this.getButton3().enable();

		// la descarga solo se habilita si el registro tiene adjunto
		if(listGridRecord.getAttribute(AnotacionProcesoDS.Fields.adjunto.toString())==null){
			this.getButton5().disable();
		}else{
			this.getButton5().enable();
		}
		
	}
	
	@Override
	public void actualizarEstadoItem() {
		// The header and form setup run only when the screen has a parent and the action is
		// INICIALIZAR. Without a parent record, only the filter step runs.
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {				
				// Header labels map to field names of the parent record, except "Fecha Proceso",
				// which maps to a date already formatted by DateToolSH. createHtmlHead is then
				// called with 2 as its second argument.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("No. Recepciones", ProcesoCoactivoDS.Fields.no_remision_agrup.toString());
				map.put("Fechas de Recepción", ProcesoCoactivoDS.Fields.date_remision_agrup.toString());
				map.put("Títulos Mineros", ProcesoCoactivoDS.Fields.cod_titulo_det_agrup.toString());				
				Date temp = getRecordItem().getAttributeAsDate(
						ProcesoCoactivoDS.Fields.fecha.toString());
				map.put("Fecha Proceso", DateToolSH.formatDate(temp));
				map.put("No. Proceso", ProcesoCoactivoDS.Fields.no_proceso.toString());
				map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
				createHtmlHead(map, 2);

				
				// Defaults the process id in the edit form to the parent's id, so new annotations
				// attach to that process, and hides the field from the user.
				this.editForm.getField(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()).setDefaultValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));				
				this.editForm.getField(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()).setVisible(false);				
				
				// The parent's grouped remission ids restrict the detail selector through the
				// id_remision_titulo_in filter. They are also kept so the button handlers can
				// reapply the same filter.
				id_remision_titulo_agrup=getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_remision_titulo_agrup.toString());
				id_remision_titulo_det =  (CcRemisionDetalleCc) this.editForm.getItem(AnotacionProcesoDS.Fields.id_remision_titulo_det.toString());
				id_remision_titulo_det.addAttributeFilter("id_remision_titulo_in", id_remision_titulo_agrup);
				
				// Setting the hidden filter item makes eventoFiltrarTransaction list only this
				// process's annotations.
				idProc.setValue(getRecordItem().getAttribute(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString()));	
				
			}
						
			eventoFiltrarTransaction();
		
		}

	}
	
	@Override
	protected FormItem[] generarFilterItems() {
				
		// The hidden process id item created here is the one actualizarEstadoItem fills. The
		// annotation type selector is the only other filter item.
		idProc=new CcTextItem(ProcesoCoactivoDS.Fields.id_proceso_coactivo.toString(), "id_proceso_coactivo");
		idProc.setVisible(false);
		
		id_tipo_anotacion   = new CcTipoAnotacion();
		

		FormItem[] array = new FormItem[] {idProc,id_tipo_anotacion};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {		
		// No date filter items; eventoBoton5 passes this null to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {		
		return null;
	}
	
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// After returning, the parent screen refilters so its list reflects the changes made here.
		this.getPadre().eventoFiltrarTransaction();
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the base handler, the attachment item is looked up again in the edit form and made
		// enabled and required. The detail selector is then refiltered by the stored grouped
		// remission ids and refetched. eventoBoton2 repeats the same steps.
		nombreArchivo =	(CcTextItem) this.editForm.getItem(AnotacionProcesoDS.Fields.adjunto.toString());				
		nombreArchivo.setDisabled(false);
		nombreArchivo.setRequired(true);
		nombreArchivo.setOnClickClear(true);
		
		id_remision_titulo_det =  (CcRemisionDetalleCc) this.editForm.getItem(AnotacionProcesoDS.Fields.id_remision_titulo_det.toString());
		id_remision_titulo_det.addAttributeFilter("id_remision_titulo_in", id_remision_titulo_agrup);
		id_remision_titulo_det.fetchData();
		
	}

	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		nombreArchivo =	(CcTextItem) this.editForm.getItem(AnotacionProcesoDS.Fields.adjunto.toString());
		nombreArchivo.setDisabled(false);
		nombreArchivo.setRequired(true);
		nombreArchivo.setOnClickClear(true);
		
		id_remision_titulo_det =  (CcRemisionDetalleCc) this.editForm.getItem(AnotacionProcesoDS.Fields.id_remision_titulo_det.toString());
		id_remision_titulo_det.addAttributeFilter("id_remision_titulo_in", id_remision_titulo_agrup);
		id_remision_titulo_det.fetchData();		
		
	}
	
	@Override
	protected void eventoBoton5() {
		
		// The URL is built in this order: the service_url property, "file/list.json", the extra
		// parameters from ServicesPropertiesHandler, one "&name=value" pair per filter criterion,
		// then the functionality and the URL-encoded attachment name. For example, a criterion
		// id_proceso_coactivo=15 adds "&id_proceso_coactivo=15". Button 5 is only enabled when the
		// selected record has an adjunto value.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
		url += "file/list.json";
		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		String[] attributes = cri.getAttributes();
		for (String string : attributes) {
			url += "&"+string+"="+cri.getAttribute(string);
		}
		url += "&funcionalidad=anotacion_proceso_adj&file_name="+URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(AprobacionRepartoDS.Fields.adjunto.toString())));
		Window.open(url, "", "");
	}
	
}
