/*
 * Shows the notification records of one auction approval in a child editor screen backed by
 * NotificaARDS, and downloads the file attached to the selected one. When the screen gets the
 * INICIALIZAR action, actualizarEstadoItem copies id_aprueba_remate and id_remate from the record
 * item into hidden edit-form defaults and hidden filter items, then runs the filter. Selecting a
 * row enables the download button, and eventoBoton5 builds a file/list.json URL from the
 * application properties, the filter criteria and the row's adjunto name, then opens it in a new
 * window.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaARDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ApruebaRemateDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.MedidaCautelarDS;

public class NotificaARTR extends CompoundEditorTR {
	CcTextItem idApruebaRemate;
	CcTextItem idRemate;
	 String num_doc;
	 private ListGridRecord record;

	public NotificaARTR() {
		super(NotificaARDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Notificación Aprueba Remate"); 
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");
		
		

	}
	
	/**
	 * Keeps the current row and enables the download button only while a row is selected.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record=record;
		if (record == null) {
			getButton5().disable();
			
		} else {
			getButton5().enable();
			
		}
	}
	

	@Override
	public void actualizarEstadoItem() {

		if (getPadre() != null) {
			// Only the INICIALIZAR action reloads the screen, and the filter runs even when there
			// is no record item, in which case the hidden ids keep whatever values they had.
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					// LinkedHashMap keeps the labels in insertion order, so the header shows
					// Titulo, Proceso No. and Año in that sequence.
					LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
					info.put("Titulo", MedidaCautelarDS.Fields.cod_titulo
							.toString());
					info.put("Proceso No."
							, MedidaCautelarDS.Fields.no_proceso
									.toString());
					info.put("Año", MedidaCautelarDS.Fields.id_anhos
							.toString());
					createHtmlHead(info, 2);
					
					// The ids become hidden defaults on the edit form, so rows created here carry
					// the same id_aprueba_remate and id_remate as the record item.
					editForm.getField("id_aprueba_remate").setDefaultValue(getRecordItem().getAttribute("id_aprueba_remate"));
					editForm.getField("id_aprueba_remate").setVisible(false);
					editForm.getField("id_remate").setDefaultValue(getRecordItem().getAttribute("id_remate"));
					editForm.getField("id_remate").setVisible(false);
					// The ids are also written into the hidden filter items before
					// eventoFiltrarTransaction, so the filter that follows uses them.
					idApruebaRemate.setValue(getRecordItem().getAttribute("id_aprueba_remate"));
					idRemate.setValue(getRecordItem().getAttribute("id_remate"));
				
				}
				
				eventoFiltrarTransaction();
			}
			
		}
	}

	

	@Override
	protected FormItem[] generarFilterItems() {
		idApruebaRemate = new CcTextItem(ApruebaRemateDS.Fields.id_aprueba_remate.toString(), "id_medida_cautelar");
		idApruebaRemate.setVisible(false);
		idRemate = new CcTextItem(ApruebaRemateDS.Fields.id_remate.toString(), "id_remate");
		idRemate.setVisible(false);
		
		
		return new FormItem [] {idApruebaRemate,idRemate};
	}

	@Override
	protected FormItem[] filterFechas() {
		return null
				;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected void eventoBoton5() {
		// Opens a download only when a row is selected and its adjunto attribute is non-null;
		// otherwise the user is told there are no attachments.
		if(getSelectedRecord()!=null && getSelectedRecord().getAttributeAsString(NotificaARDS.Fields.adjunto.toString())!=null){
		String fileName = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
						.getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(getFilterForm(), filterFechas());

		// Each criteria attribute is appended as a name=value query pair, and file_name is
		// appended last.
		for (String a : cri.getAttributes()) {
			fileName = fileName + "&" + a + "=" + cri.getAttribute(a);
		}
		fileName = fileName
				+ "&funcionalidad=aprueba_remate"
				+ "&file_name="
				+ getSelectedRecord().getAttributeAsString(NotificaARDS.Fields.adjunto.toString());

	
		Window.open(fileName, "", "");
		}else{
			SC.say("No tiene Adjuntos Cargados");
		}
	}

}
