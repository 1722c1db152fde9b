/*
 * Sets up a filter screen over InfDiligenciaDS with a diligence date range, a CcTituloMinero
 * selector and two digit-only number fields, and turns button 5 into a download of the selected
 * row's attachment. generarFilterItems creates the items and init configures them afterwards, so
 * the items must exist before init runs. init hides buttons 1 to 4, hides the report name and
 * makes both dates required. cambiaSelectedRecord enables button 5 only for a row with an adjunto
 * value, and eventoBoton5 opens a file/list.json URL with the date criteria,
 * funcionalidad=diligencia and that file name.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.InfDiligenciaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeDiligenciaTR extends FiltroGeneralTR {
	
  private String titulo = "Informe de Diligencia de Secuestro";
  
  private CcTextItem nombre_reporte;
  private CcDateItem  fecha_ini;
  private CcDateItem  fecha_fin;
  
  //filtro 2
  CcTituloMinero titulom;
  CcTextItem  numero_correpondencia;
  private CcTextItem numero_remision;
  
  private ListGridRecord record;
  
  /**
   * The base class receives the InfDiligenciaDS singleton; init comes afterwards because it works
   * on the filter items.
   */
  public InformeDiligenciaTR() {
    super(InfDiligenciaDS.getInstance()  );
    init();
  }
	
  private void init() {
	  	  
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
   // Set as a default here because the titulo field initializer only runs once the base
   // constructor has returned.
   nombre_reporte.setDefaultValue(this.titulo);

   fecha_ini.updateFirstDay();
    
   fecha_ini.setRequired(true);
   fecha_fin.setRequired(true);
   this.setTitulo(titulo);
  }
  
  @Override
  protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
    record = selectedRecord;

    // A null selection and a row without adjunto are treated alike, so this method enables the
    // button only when there is a file name to send.
    if(selectedRecord == null || selectedRecord.getAttribute("adjunto") == null){
    	getButton5().disable();
    } else {
    	getButton5().enable();
    }
  }

  
  @Override
  protected FormItem[] generarFilterItems() {
    nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
    nombre_reporte.setValue(titulo);
    nombre_reporte.setVisible(false);
    fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Diligencia",false,true);  
    fecha_fin = new CcDateItem("fecha_fin","Fecha Final Diligencia",false,true);
    DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
    
    //filtros 2
    titulom = new CcTituloMinero();
    titulom.setOnClickClear(true);
    // The value is sent under the form key numero_remision, while the label shown is Número
    // Recepción.
    numero_remision = new CcTextItem("numero_remision","Número Recepción");
    numero_remision.setWidth(150);
    numero_remision.setKeyPressFilter("[0-9]");
    numero_remision.setTextAlign(Alignment.RIGHT);
    numero_remision.setOnClickClear(true);
    numero_correpondencia = new CcTextItem("numero_correpondencia","Número Correspondencia");
    numero_correpondencia.setWidth(200);
    // Only digits can be typed, and the value is right-aligned like the other number field.
    numero_correpondencia.setKeyPressFilter("[0-9]");
    numero_correpondencia.setTextAlign(Alignment.RIGHT);
    numero_correpondencia.setOnClickClear(true);

    // The hidden report name is returned along with the visible filters, so its value goes out
    // with the form.
    FormItem[] FormItems = {nombre_reporte, fecha_ini, fecha_fin, numero_remision, numero_correpondencia, titulom};
    return FormItems;
  }

  @Override
  protected FormItem[] filterFechas() {
    // These two items are what mapDateToCriteria turns into date criteria for the download URL.
    FormItem[] items = {fecha_ini,fecha_fin};
    return items;   
  }
  
  @Override
  protected String defineServicioJasper() {
    return "inf_diligencia";
  }

	@Override
	protected void eventoBoton5() {
		
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		// Criteria are taken from the filter form as it is when the button is pressed.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

		for(String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}

		// Each criteria pair is appended unchanged, while the attachment name from
		// getSelectedRecord is query-encoded; funcionalidad=diligencia identifies this screen.
		url += "&funcionalidad=diligencia"
		  + "&file_name=" + URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(InfDiligenciaDS.Fields.adjunto.toString())));

		
		// With an empty window name, the URL opens in a new browser window or tab.
		Window.open(url, "", "");
	}
}
