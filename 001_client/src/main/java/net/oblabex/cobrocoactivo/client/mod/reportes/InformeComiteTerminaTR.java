/*
 * Builds a filter screen over ComiteTerminaDS whose button 5 downloads the attachment of the
 * selected row. The filter fields are created in generarFilterItems and kept in instance fields,
 * and init then configures them, so those items must already exist when init is called. init hides
 * buttons 1 to 4 and leaves button 5 disabled until cambiaSelectedRecord sees a row with an
 * adjunto value. eventoBoton5 joins the service_url property, file/list.json, the date criteria,
 * funcionalidad=termina_comite and the encoded file name into one URL and opens it.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.comite.ComiteTerminaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAnho;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeComiteTerminaTR extends FiltroGeneralTR {
	
  private String titulo = "Informe Comite Termina";
  
  private CcTextItem nombre_reporte;
  private CcDateItem  fecha_ini;
  private CcDateItem  fecha_fin;
  
  //filtro 2
  CcTituloMinero titulom;
  CcTextItem  no_proceso;
  private CcAnho id_anhos;
  
  private ListGridRecord record;
  
  /**
   * The ComiteTerminaDS singleton goes to the base class first; init follows because it works on
   * the filter items that already exist by then.
   */
  public InformeComiteTerminaTR() {
    super(ComiteTerminaDS.getInstance()  );
    init();
  }
	
  public void init() {
    
   super.getButton1().setVisible(false);
   super.getButton2().setVisible(false);
   super.getButton3().setVisible(false);
   super.getButton4().setVisible(false);
   super.getFiltrarButton().setVisible(true);
	  
   super.getButton5().setVisible(true);
   super.getButton5().setIcon("./icon/download.png");
   super.getButton5().setWidth(150);
   super.getButton5().setTitle("Descargar Adjunto");
   super.getButton5().disable();
	  
   nombre_reporte.setVisible(false);
   // Reapplied as a default because the titulo field initializer only takes effect after the base
   // constructor, so a value set before then would have been null.
   nombre_reporte.setDefaultValue(this.titulo);

   fecha_ini.updateFirstDay();
   
   // Making both dates required stops validation from passing with half a range.
   fecha_ini.setRequired(true);
   fecha_fin.setRequired(true);
   this.setTitulo(titulo);
  }
  
  @Override
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
    record = selectedRecord;

    // With no selection there is no file to download, so the button is disabled and the attribute
    // check is skipped.
    if(selectedRecord == null ) {
      getButton5().disable();
      return;
    }
    if(selectedRecord.getAttribute("adjunto") == null){
      getButton5().disable();
    } else{
      getButton5().enable();
    }
  }

  
  @Override
  protected FormItem[] generarFilterItems() {
	    // Hidden, yet returned with the other items, so the report title is part of the submitted
	    // form values.
	    nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
	    nombre_reporte.setValue(titulo);
	    nombre_reporte.setVisible(false);
	    fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial",false,true);  
	    fecha_fin = new CcDateItem("fecha_fin","Fecha Final",false,true);
	    DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
	    
    //filtros 2
	    titulom = new CcTituloMinero();
	    titulom.setOnClickClear(true);
	    // The form key here is no_resolucion, so that is the parameter name the resolution number
	    // is sent under; the key press filter admits digits only.
	    no_proceso = new CcTextItem("no_resolucion","Número Resolución");
	    no_proceso.setWidth(150);
	    no_proceso.setKeyPressFilter("[0-9]");
	    no_proceso.setTextAlign(Alignment.RIGHT);
	    no_proceso.setOnClickClear(true);
	    id_anhos =	new CcAnho();
	    id_anhos.setOnClickClear(true);
	
	    FormItem[] FormItems = {nombre_reporte, fecha_ini, fecha_fin, no_proceso, titulom, id_anhos};
	    return FormItems;
  }

  @Override
  protected FormItem[] filterFechas() {
    // The date pair handed to mapDateToCriteria when the download URL is built.
    FormItem[] items = {fecha_ini,fecha_fin};
    return items;   
  }
  
  @Override
  protected String defineServicioJasper() {
    return "cbr_comite_termina";
  }

	@Override
	protected void eventoBoton5() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		// The criteria reflect the filter form at the moment of the click, not when the row was
		// selected.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		// Every criteria attribute becomes an &name=value pair; two dates produce two pairs.
		for(String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		
		// funcionalidad=termina_comite marks this screen's files; the adjunto value of the
		// selected row is query-encoded as file_name.
		url += "&funcionalidad=termina_comite"
		  + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(ComiteTerminaDS.Fields.adjunto.toString())));

		// An empty window name makes the browser open the URL in a new window or tab.
		Window.open(url, "", "");
	}

}
