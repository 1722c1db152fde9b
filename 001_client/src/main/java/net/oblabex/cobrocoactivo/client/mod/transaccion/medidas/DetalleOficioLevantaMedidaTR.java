/*
 * Lists and registers the oficios of one measure-lifting (levanta medida) parent record, using a
 * compound editor over OficioLevantaMedidaDS. When the editor is initialised from a parent,
 * actualizarEstadoItem builds a header of precautionary-measure data. It then puts the parent's
 * id_levanta_medida into the hidden link field of the edit form and into the hidden filter item,
 * and filters the grid to that parent. Each grid row offers a button that opens the row's
 * attachment through the file/list.json service in a new browser window.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.LevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioLevantaMedidaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioLevantaMedidaTR extends CompoundEditorTR {
	/**
	 * Hidden filter item for the parent's id_levanta_medida. generarFilterItems creates it, and
	 * actualizarEstadoItem depends on it already existing when it sets the value.
	 */
	CcTextItem idDetalle;
    private ListGridRecord record;
    private ListGridSH adminGrid;
    CcClasificacionOficio clasif;

    public DetalleOficioLevantaMedidaTR() {
       super(OficioLevantaMedidaDS.getInstance());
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
		  // A missing parent means no record to link oficios to, so the method does nothing.
		  if (this.getPadre() == null)
	          return;
	      // Header, link default and filter are set up only for the INICIALIZAR action.
	      if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
	      
	      if(this.getRecordItem() != null)
	      {
	    	  	// The map keeps insertion order for the header. Most values are MedidaCautelarDS
	    	  	// field names, but Fecha Recepción and Fecha Auto carry values read from the
	    	  	// record itself.
	    	  	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();    			
	  			map.put("Titulo", MedidaCautelarDS.Fields.cod_titulo_det_agrup.toString());
	  			map.put("No. Recepción", MedidaCautelarDS.Fields.numero_remision.toString());
	  			// The raw fecha_remision attribute is stored here unformatted, while Fecha Auto
	  			// below goes through DateToolSH.formatDate.
	  			map.put("Fecha Recepción",
						getRecordItem().getAttribute(MedidaCautelarDS.Fields.fecha_remision.toString()));
	  			map.put("No. Auto", MedidaCautelarDS.Fields.no_auto.toString());
	  			map.put("Tipo Documento",
							MedidaCautelarDS.Fields.descripcion_tipodoc.toString());  	
	  			Date temp = getRecordItem()
						.getAttributeAsDate(
								MedidaCautelarDS.Fields.fecha_auto.toString());
	  			map.put("Fecha Auto",DateToolSH.formatDate(temp));
	  			
	  			createHtmlHead(map, 2);
	  			
	      		 // New oficios default to the parent's id_levanta_medida, read from the record by
	      		 // the LevantaMedidaDS name. Hiding the field keeps that link fixed.
	      		 editForm.getField(OficioLevantaMedidaDS.Fields.id_levanta_medida.toString())
	      	        .setDefaultValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));
	      		 
	      		 editForm.getField(OficioLevantaMedidaDS.Fields.id_levanta_medida.toString()).setVisible(false);	      		
	      		 idDetalle.setValue(getRecordItem().getAttribute(LevantaMedidaDS.Fields.id_levanta_medida.toString()));	      	
	      }
	      // Runs even when getRecordItem() is null; idDetalle then keeps whatever value it already
	      // had.
	      this.eventoFiltrarTransaction();
	 }
	 }
    @Override
	protected FormItem[] generarFilterItems() {
	 // Named after id_levanta_medida so the filter request carries the parent id. The item is
	 // hidden from the user.
	 idDetalle = new CcTextItem(OficioLevantaMedidaDS.Fields.id_levanta_medida.toString(),
				"Etapa");
		idDetalle.setVisible(false);
		// The classification item is the only visible, editable filter.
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
		// validarEstadoPDF returns true only when the row's adjunto attribute is not null.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null)
					return true;
				else
					return false;
			}
		};
        // Rows are fetched 500 per page.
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
						// The request is service_url, then "file/list.json", then the shared extra
						// parameters. Each filter criterion follows as "&name=value", so criteria
						// a=1 and b=2 add "&a=1&b=2".
						String url = AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();

						// filterFechas() returns null, so no date items are passed when building
						// the criteria from the filter form.
						Criteria cri = ServicesPropertiesHandler
								.getInstance().mapDateToCriteria(
										getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// funcionalidad=oficio_levanta_medida and the encoded file name finish the
						// query. String.valueOf yields "null" for a missing adjunto.
						url += "&funcionalidad=oficio_levanta_medida"
								+"&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioLevantaMedidaDS.Fields.adjunto.toString())));

						// Opens the built request in a new browser window.
						Window.open(url, "", "");
					}

				});
			}
		});
         return adminGrid;
	}

}
