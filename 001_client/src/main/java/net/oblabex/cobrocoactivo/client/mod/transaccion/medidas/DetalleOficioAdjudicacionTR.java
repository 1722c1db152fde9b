/*
 * Lists and registers the oficios linked to one parent adjudicación record, in a compound editor
 * built over OficioAdjudicacionDS. When the editor is initialised from a parent,
 * actualizarEstadoItem builds a header from that parent. It then copies the parent's
 * id_adjudicacion into the edit form's hidden link field and into the hidden filter item, and runs
 * the filter so the grid lists that parent's oficios. Each grid row gets a button that opens the
 * row's stored attachment through the file/list.json service in a new browser window.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.AdjudicacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.OficioAdjudicacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class DetalleOficioAdjudicacionTR extends CompoundEditorTR {
	/**
	 * Hidden filter item created in generarFilterItems. actualizarEstadoItem writes the parent id
	 * into it, so generarFilterItems must have run first or that setValue call fails on a null
	 * reference.
	 */
	CcTextItem idDetalle;
    private ListGridRecord record;
    private ListGridSH adminGrid;
    CcClasificacionOficio clasif;

    public DetalleOficioAdjudicacionTR() {
       super(OficioAdjudicacionDS.getInstance());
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
		  // Without a parent there is nothing to link the oficios to, so the method returns
		  // without touching the view.
		  if (this.getPadre() == null)
	          return;
	      // Only the INICIALIZAR action sets up the header, the link field and the filter; any
	      // other action leaves the view unchanged.
	      if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
	      
	      if(this.getRecordItem() != null)
	      {
	    	  	// LinkedHashMap keeps insertion order, so the header lists Titulo, Auto Secuestro
	    	  	// and Año in that order. Each value is a field name taken from the data source
	    	  	// enums.
	    	  	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();    			
	  			map.put("Titulo", AdjudicacionDS.Fields.cod_titulo.toString());
	  			map.put("Auto Secuestro", SecuestroDS.Fields.no_auto.toString());
	  			map.put("Año", AdjudicacionDS.Fields.anho_remision.toString());
	  			createHtmlHead(map, 1);
	  			
	      		 // New oficios default to the parent's id_adjudicacion. The field is then hidden,
	      		 // so the user cannot retype the link.
	      		 editForm.getField(OficioAdjudicacionDS.Fields.id_adjudicacion.toString())
	      	        .setDefaultValue(getRecordItem().getAttribute(AdjudicacionDS.Fields.id_adjudicacion.toString()));
	      		 
	      		 editForm.getField(OficioAdjudicacionDS.Fields.id_adjudicacion.toString()).setVisible(false);	      		
	      		 idDetalle.setValue(getRecordItem().getAttribute(AdjudicacionDS.Fields.id_adjudicacion.toString()));	      	
	      }
	      // This also runs when getRecordItem() is null; in that case idDetalle is not set here
	      // and keeps whatever value it already held.
	      this.eventoFiltrarTransaction();
	 }
	 }
    @Override
	protected FormItem[] generarFilterItems() {
	 // The item carries the id_adjudicacion field name, so the filter sends the parent id under
	 // that key. It stays hidden because the parent is fixed for this screen.
	 idDetalle = new CcTextItem(OficioAdjudicacionDS.Fields.id_adjudicacion.toString(),
				"Etapa");
		idDetalle.setVisible(false);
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
		// A row counts as having a document only when its adjunto attribute is non-null.
		adminGrid = new ListGridSH() {
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				if (record.getAttribute("adjunto") != null)
					return true;
				else
					return false;
			}
		};
        // Up to 500 oficio rows are requested per page.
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
						// The URL is service_url followed by "file/list.json" and the shared extra
						// parameters, then one "&name=value" pair per criterion. For example,
						// criteria a=1 and b=2 add "&a=1&b=2".
						String url = AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();

						// filterFechas() returns null here, so the criteria are built from the
						// filter form with no date items passed.
						Criteria cri = ServicesPropertiesHandler
								.getInstance().mapDateToCriteria(
										getFilterForm(), filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						// The file name goes through URL.encodeQueryString. String.valueOf turns a
						// missing adjunto into the literal text "null".
						url += "&funcionalidad=oficio_adjudicacion"
								+"&file_name=" + URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(OficioAdjudicacionDS.Fields.adjunto.toString())));

						// Empty window name and features make the browser open the request in a
						// new window.
						Window.open(url, "", "");
					}

				});
			}
		});
         return adminGrid;
	}


}
