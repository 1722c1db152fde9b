/*
 * Edits the appraisal records of the secuestro passed down by a parent screen, and opens the PDF
 * of a selected appraisal in a new browser window. When started with INICIALIZAR and a record,
 * actualizarEstadoItem builds a header from that record, presets and hides the secuestro id in the
 * edit form, copies the id into the hidden filter item and runs the filter. Selecting a row closes
 * the edit layout and toggles the download button. That button reads the selected row's id_avaluo.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvaluoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.SecuestroDS;

public class DetalleAvaluoTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item for the secuestro id; it is created in generarFilterItems and filled in
	 * actualizarEstadoItem so that the filter run uses the parent's secuestro.
	 */
	CcTextItem idSecuestro;
	private ListGridRecord record; 
	
	public DetalleAvaluoTR() {
		super(AvaluoDS.getInstance());
		init();
	}
	
	private void init(){
		this.setTitulo("Registrar Avalu"+"\u00F3");
		this.setVisibleVolverButton(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		this.getButton5().setVisible(true);
		this.getButton5().setIcon("./buttons/pdf.png");
		this.getButton5().setWidth(200);
		this.getButton5().setTitle("Descargar Documento");
	}
	
	public void actualizarEstadoItem(){
		
		// Does nothing unless the screen was opened from a parent with the INICIALIZAR action;
		// with no record the filter still runs, using whatever idSecuestro already holds.
		if(this.getPadre()!=null){
			if(this.getAccionItem().equals(ConstanteItem.INICIALIZAR)){
				
				if(this.getRecordItem()!=null){
					
					// LinkedHashMap keeps insertion order, so the header entries stay in the order
					// they are put; the auto number and observations entries carry field names,
					// while the date entry carries an already formatted value.
					LinkedHashMap<String,String> lista = new LinkedHashMap<String,String>();
					
					lista.put("N"+"\u00FA"+"mero Auto", SecuestroDS.Fields.no_auto.toString());
					
					Date temp = getRecordItem().getAttributeAsDate(AvaluoDS.Fields.fecha.toString());
					
					lista.put("Fecha Auto", DateToolSH.formatDate(temp));
					
					lista.put("Observaciones", SecuestroDS.Fields.observaciones.toString());
					this.createHtmlHead(lista, 1);
					
					// The parent's secuestro id becomes the edit form's default so entries made
					// there carry it, and the field is then hidden so the user cannot change it.
					this.editForm.getField(AvaluoDS.Fields.id_secuestro.toString()).setDefaultValue(getRecordItem().getAttribute(AvaluoDS.Fields.id_secuestro.toString()));
					
					this.editForm.getField(AvaluoDS.Fields.id_secuestro.toString()).setVisible(false);
					
					idSecuestro.setValue(this.getRecordItem().getAttribute(AvaluoDS.Fields.id_secuestro.toString()));
				}
				this.eventoFiltrarTransaction();	
			}
			
		}
		
	}
	
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// Choosing another row first closes any edit layout left open.
		this.hideEditLayout(null);
		this.record=record;
		
		// Button 5 needs a selected row because eventoBoton5 reads its id_avaluo.
		if(record==null){
			this.getButton5().disable();
		}else{
			this.getButton5().enable();
		}
	};

	@Override
	protected FormItem[] generarFilterItems() {
		
		idSecuestro = new CcTextItem(SecuestroDS.Fields.id_secuestro.toString(), "Secuestro");
		idSecuestro.setVisible(false);
		
		FormItem[] item = new FormItem[] { idSecuestro};
		return item;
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
	protected void eventoBoton5() {
		
		Record resultado = this.getSelectedRecord();

		// Example: with serviceHtml_url set to base/ and a selected id_avaluo of 42, the URL
		// becomes base/avaluo/pdf?id_avaluo=42; nothing is inserted before avaluo, so the
		// configured base must end with its own separator.
		String btnValue = AppPropertiesHolder.getInstance().getPropiedadAplicacion("serviceHtml_url").getValue() + "avaluo" + "/pdf";

		btnValue += "?id_avaluo=" + resultado.getAttribute(AvaluoDS.Fields.id_avaluo.toString());
		HTMLPane html = new HTMLPane();
		html.setWidth(802);
		html.setHeight(450);

		html.setCanDragReposition(true);
		html.setCanDragResize(true);

		html.setContentsType(ContentsType.PAGE);
		html.setContentsURL(btnValue);

		Window.open(btnValue, "", "");

	}
}
