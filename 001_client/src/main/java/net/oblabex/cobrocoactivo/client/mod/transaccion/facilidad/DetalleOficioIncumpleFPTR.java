/*
 * Lists and registers oficios for one payment facility default record, shown as a detail of a
 * parent editor. The constructor binds the screen to the default oficio data source.
 * generarFilterItems creates a hidden id_incumple_fp filter, which actualizarEstadoItem fills from
 * the parent's record and then applies, so the grid lists only that default's oficios. The grid
 * built in defineAdminGrid gives each row a download button that opens its attached file through
 * the file listing service.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.IncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioIncumpleFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

/**
 * Componente de Transaccion de registro de Oficios de Incumplimiento de Facilidad de Pago
 */
public class DetalleOficioIncumpleFPTR extends CompoundEditorTR{

	/**
	 * Must be created by generarFilterItems before actualizarEstadoItem writes the parent id into
	 * it.
	 */
	CcTextItem idDetalle;
	/**
	 * Row last handed to cambiaSelectedRecord; null when the selection is empty.
	 */
	private ListGridRecord record;
	private ListGridSH adminGrid;
	CcClasificacionOficio clasif;

	/**
	 * Inicializacion de componentes
	 */
	public DetalleOficioIncumpleFPTR(){
		// Passes the data source and a true flag to the base editor, which then works its grid and
		// form on that source.
		super(OficioIncumpleFPDS.getInstance(), true);
		this.init();
	}
	
	
	/**
	 * Metodo inicializador de componentes
	 */
	private void init(){
		this.setTitulo("Registrar Oficio");
		this.setVisibleVolverButton(true);
		// Button 2 is hidden but still enabled and disabled by cambiaSelectedRecord.
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
		
		this.getFilterForm().setVisible(true);
		this.getFiltrarButton().setVisible(true);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Closing the edit layout first keeps a form from the old row from lingering.
		this.hideEditLayout(null);
		this.record = record;
		// Enables every button, then disables 2 to 5 again on an empty selection, so only button 1
		// remains active after clearing.
		this.getButton1().enable();
		this.getButton2().enable();
		this.getButton3().enable();
		this.getButton4().enable();
		this.getButton5().enable();
		if(this.record == null){
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			return;
		}		
	}
	
	/**
	 * Metodo de Actualizacion de datos de acuerdo al Item seleccionado en el editor de detalle
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void actualizarEstadoItem(){
		// A missing parent or any action other than INICIALIZAR skips the whole update.
		if(this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)){
			
			if(this.getRecordItem() != null){
				// Insertion order of this LinkedHashMap is the display order of the labels. Values
				// are attribute names, except the two dates, which are formatted text.
				LinkedHashMap<String, String> htmlHead = new LinkedHashMap<String, String>();
				htmlHead.put("No. FP", ApruebaFPDS.Fields.id_facilidad_pago.toString());
				
				// With no numero_remision_agrup in the record, the header points to
				// numero_remision_agrup_avoca instead.
				if(this.getRecordItem().getAttribute("numero_remision_agrup")!=null){
					htmlHead.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup.toString());
				} else {
					htmlHead.put("Número Recepción", ApruebaFPDS.Fields.numero_remision_agrup_avoca.toString());				
				}
				Date temp = this.getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_registro.toString());
				
				htmlHead.put("Fecha FP", DateToolSH.formatDate(temp));

				// The same present-or-avoca choice applies to the mining title field.
				if(this.getRecordItem().getAttribute("cod_titulo_det_agrup")!=null){
					htmlHead.put("Título Minero", "cod_titulo_det_agrup");
				} else {
					htmlHead.put("Título Minero", "cod_titulo_det_agrup_avoca");
				}
				
				htmlHead.put("No. Resolución", ApruebaFPDS.Fields.no_resolucion.toString());				
					
				Date temp1 = this.getRecordItem().getAttributeAsDate(ApruebaFPDS.Fields.fecha_resol.toString());
				htmlHead.put("Fecha Resolución", DateToolSH.formatDate(temp1));
				this.createHtmlHead(htmlHead, 2);
											
				// Presets the hidden id_incumple_fp on new oficios from the parent's record, so
				// saved oficios attach to that default.
				editForm.getField(OficioIncumpleFPDS.Fields.id_incumple_fp.toString()).setDefaultValue(this.getRecordItem().getAttribute(IncumpleFPDS.Fields.id_incumple_fp.toString()));
				editForm.getField(OficioIncumpleFPDS.Fields.id_incumple_fp.toString()).setVisible(false);	
				// The filter value is set before the refilter below, which then limits the grid to
				// this default.
				idDetalle.setValue(this.getRecordItem().getAttribute(IncumpleFPDS.Fields.id_incumple_fp.toString()));
			}
			// Without a record item the refilter still runs, using idDetalle's earlier value.
			this.eventoFiltrarTransaction();
			// Re-enables the attachment field found by the RepartoDS name, which must exist in
			// this edit form.
			editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);
		}
	}
	
	
	@Override
	protected FormItem[] generarFilterItems(){
		idDetalle = new CcTextItem(OficioIncumpleFPDS.Fields.id_incumple_fp.toString(),"Etapa");
		idDetalle.setVisible(false);
		
		clasif = new CcClasificacionOficio();
		
		FormItem[] items = {idDetalle, clasif};
		return items;
	}


	@Override
	protected FormItem[] filterFechas() {
		// Null means there are no date filter fields; this same null is handed to
		// mapDateToCriteria when downloading.
		return null;
	}


	@Override
	protected String defineServicioJasper() {		
		return null;
	}
	
	@Override
	protected ListGridSH defineAdminGrid(){
		this.adminGrid = new ListGridSH(){
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {

				// Only rows whose adjunto is non-null report a PDF.
				if(record.getAttribute("adjunto")!=null){
					return true;
				}
				return false;
			}
		};
		// Fetches up to 500 rows per page.
		this.adminGrid.getListGrid().setDataPageSize(500);
		this.adminGrid.setTituloGrilla("Oficios");
		this.adminGrid.setVisibleColJasperButtons(true);
		this.adminGrid.setVisibleEXCEL(false);
		this.adminGrid.setTituloColJasper("Descargar");		
		
		// The Jasper column serves file downloads here, and the format argument is ignored.
		this.adminGrid.setJasperConfiguration(new JasperRecordComponent(){
			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton,ConsultaGenerica.FormatJasper format, Record rec) {
				// Final copy of the row, so the click handler reads the row its button belongs to.
				final Record finalRecord = rec;			   

				jasperButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// The base URL and extra parameters come first, then every filter value as
						// an unencoded &key=value, then the funcionalidad tag. For example,
						// id_incumple_fp=3 and the file "r.pdf" give
						// "...&id_incumple_fp=3&funcionalidad=oficio_incumple_fp&file_name=r.pdf".
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + 
								ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						final Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
								DetalleOficioIncumpleFPTR.this.getFilterForm(), DetalleOficioIncumpleFPTR.this.filterFechas());
						for (String key : cri.getAttributes()) {
							url += "&" + key + "=" + cri.getAttribute(key);
						}

						// Only the file name is query-encoded, and a null name is sent as the text
						// "null" by String.valueOf.
						url +=  "&funcionalidad=oficio_incumple_fp&file_name="+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioIncumpleFPDS.Fields.adjunto.toString())));						
						
						Window.open(url, "", "");					
					}
				});				
			}
		});
		return this.adminGrid;		
	}	

}
