/*
 * Shows and registers the oficios tied to one parent diligencia record, through a compound editor
 * over OficioDiligenciaDS. On initialisation, actualizarEstadoItem draws a header from
 * payment-facility fields and copies the parent's id_diligencia into the hidden link field of the
 * edit form and into the hidden filter item. It then filters the grid down to that parent. Grid
 * rows get a button that builds a file/list.json request from the filter criteria and the row's
 * adjunto, and opens it in a new browser window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.medidas;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DiligenciaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.FacilidadPagoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioDiligenciaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioDiligenciaTR extends CompoundEditorTR {
	/**
	 * Hidden filter item that holds the parent's id_diligencia. It is created in
	 * generarFilterItems and must exist before actualizarEstadoItem sets its value.
	 */
	CcTextItem idDetalle;
    private ListGridRecord record;
    private ListGridSH adminGrid;
    CcClasificacionOficio clasif;
    public DetalleOficioDiligenciaTR() {
       super(OficioDiligenciaDS.getInstance());
       this.init();
    }

    private void init() {
        this.setTitulo("Registrar Oficio");
        this.setVisibleVolverButton(true);
        this.getFilterForm().setVisible(true);
        this.getFiltrarButton().setVisible(true);       
    }
    @Override
	 public void actualizarEstadoItem() {
		  // With no parent record there is nothing to filter by, so initialisation stops here.
		  if (this.getPadre() == null)
	          return;
	      // Header, default link and filter are prepared only for the INICIALIZAR action.
	      if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
	      
	      if(this.getRecordItem() != null)
	      {
	    	  	// Insertion order is kept, so the header reads Titulo, Proceso and Año. The labels
	    	  	// end in a colon and the values are FacilidadPagoDS field names.
	    	  	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();    					
	  			map.put("Titulo:", FacilidadPagoDS.Fields.cod_titulo_det_agrup.toString());
	  			map.put("Proceso:", FacilidadPagoDS.Fields.no_proceso.toString());		
	  			map.put("Año:", FacilidadPagoDS.Fields.id_anhos.toString());		
	  						
	  			createHtmlHead(map, 1);
	  			
	      		 // The parent record is read by the DiligenciaDS id_diligencia name and written
	      		 // into the OficioDiligenciaDS field. New oficios then default to this parent, and
	      		 // hiding the field keeps the link fixed.
	      		 editForm.getField(OficioDiligenciaDS.Fields.id_diligencia.toString())
	      	        .setDefaultValue(getRecordItem().getAttribute(DiligenciaDS.Fields.id_diligencia.toString()));
	      		 
	      		 editForm.getField(OficioDiligenciaDS.Fields.id_diligencia.toString()).setVisible(false);	      		
	      		 idDetalle.setValue(getRecordItem().getAttribute(DiligenciaDS.Fields.id_diligencia.toString()));	      	
	      }
	      // Filtering happens even without a record item, using whatever value idDetalle already
	      // holds.
	      this.eventoFiltrarTransaction();
	 }
	 }
    @Override
	protected FormItem[] generarFilterItems() {
	 // Keyed by the id_diligencia field name, so the filter request carries the parent id. The
	 // user never sees or edits it.
	 idDetalle = new CcTextItem(OficioDiligenciaDS.Fields.id_diligencia.toString(),
				"Etapa");
		idDetalle.setVisible(false);
		// The classification item is the only visible filter the user can change.
		clasif = new CcClasificacionOficio();
		FormItem[] array = { idDetalle,clasif };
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
    @Override
    protected ListGridSH defineAdminGrid() {
		// validarEstadoPDF reports a document only for rows whose adjunto attribute is not null.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null)
					return true;
				else
					return false;
			}
		};
        // Rows are paged 500 at a time.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Oficios");
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
    	adminGrid.setTituloColJasper("Adjunto");
     	adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton button,
					final ConsultaGenerica.FormatJasper formato, final Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						// The request starts as service_url, then "file/list.json", then the extra
						// parameters from ServicesPropertiesHandler.
						String url = AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();

						// No date items are given, since filterFechas() returns null. Every
						// criterion that comes back is appended as "&name=value".
						Criteria cri = ServicesPropertiesHandler
								.getInstance().mapDateToCriteria(
										getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// The funcionalidad value oficio_diligencia and the encoded file name
						// close the query. A null adjunto becomes the text "null" through
						// String.valueOf.
						url += "&funcionalidad=oficio_diligencia"
								+"&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioDiligenciaDS.Fields.adjunto.toString())));

						// Opens the built request in a new browser window.
						Window.open(url, "", "");
					}

				});
			}
		});
         return adminGrid;
	}

}
