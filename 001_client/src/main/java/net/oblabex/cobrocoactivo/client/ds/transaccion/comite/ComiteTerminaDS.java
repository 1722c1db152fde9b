/*
 * Defines, for committee termination records, the server field schema, the grid columns and the
 * edit form items, following the same pattern as the resolution data source. getInstance builds
 * one shared instance bound to "cbr_comite_termina". The grid turns the anulado attribute into
 * "Si" or "No". The form locks the date, number and document type, adds an approval checkbox, and
 * links the attachment text item to a file-upload modal that accepts only docx files. The item,
 * the upload action and the modal are stored in fields that the click handlers read at click time.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class ComiteTerminaDS extends BaseDataSource{

	/**
	 * Attachment text item, reassigned on each form build and read by the handlers when they fire.
	 */
	CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    private WinModal winModal;
	/**
	 * Column and attribute names. Only some of them are declared as data source fields below; the
	 * grid also reads descripcion_tipdoc and anulado from the record by name.
	 */
	public enum Fields {
		id_comite_termina,id_comite_cartera,no_auto,fecha_auto,observaciones,adjunto,id_tipo_documento,
											fecha_log,usuario_log,fecha_aprueba,usuario_aprueba, aprueba_documento,
		descripcion_tipdoc,fecha_remision,
		cod_titulo_det_agrup, no_comite,fecha_comite, anulado,fecha_anu,motivo_anu

	}

	private static ComiteTerminaDS instance;

	public static ComiteTerminaDS getInstance(){
		if(instance == null){
			instance = new ComiteTerminaDS(TypeDS.CRUD, "cbr_comite_termina", "cbr_comite_termina");
		}

		return instance;
	}

	public ComiteTerminaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}
	/**
	 * Unlike the resolution schema, observaciones is required here, so a termination record cannot
	 * be saved without it.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField( Fields.id_comite_termina.toString(), FieldType.INTEGER, "id Comite termina");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.id_comite_cartera.toString(), FieldType.INTEGER, "Id Comite cartera");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField( Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Tipo Documento", 20);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.no_auto.toString(), FieldType.TEXT, "no_auto", 20);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.fecha_auto.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 150);
		f.setRequired(false);
		fieldsDS.add(f);

		// No hidden or required flag is set, so the approval flag is visible and optional.
		f = new DataSourceField( Fields.aprueba_documento.toString(), FieldType.BOOLEAN, "aprueba_documento");
		fieldsDS.add(f);

		f = new DataSourceField( Fields.fecha_log.toString(), FieldType.DATE, "Fecha Registro");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.usuario_log.toString(), FieldType.INTEGER, "Usuario Registro", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		// The remittance and committee dates are hidden schema fields, kept in the record but not
		// shown on forms.
		f = new DataSourceField( ComiteTerminaDS.Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField( ComiteTerminaDS.Fields.fecha_comite.toString(), FieldType.DATE, "fecha_comite");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray( new DataSourceField[]{} );
	}

	/**
	 * Builds the grid columns in display order. The last column renders the cancellation flag as
	 * text.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cellFormat = new CellFormat();

		ListGridField f = new ListGridField( ComiteTerminaDS.Fields.no_auto.toString(), "No. Auto",150);
		f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento",150);
	    fields.add(f);

		f = new ListGridField( ComiteTerminaDS.Fields.fecha_auto.toString(), "Fecha Auto",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
	    fields.add(f);

	    f = new ListGridField( ComiteTerminaDS.Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
	    fields.add(f);

		f = new ListGridField( ComiteTerminaDS.Fields.adjunto.toString(), "Adjunto",280);
		fields.add(f);

		f = new ListGridField( Fields.anulado.toString(), "Anulado",60);
		// The value argument is ignored and the anulado attribute of the row is read instead. For
		// example, true shows "Si" and false shows "No".
		f.setCellFormatter(new CellFormatter() {
				@Override
				public String format(Object value, ListGridRecord record, int rowNum,int colNum) {
					String retorno = "No";
					if(record.getAttributeAsBoolean(Fields.anulado.toString())){
						retorno = "Si";
					}
					return retorno;
				}
			});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Builds the edit form in the order of the returned array, creating new upload and modal
	 * objects on each call.
	 */
	public FormItem[] defineReplaceFieldItem() {

		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		// Final, so the icon handler can capture it. It is the only extension list passed to the
		// upload action.
		final String [] extention = {"docx"};
		
		CcDateItem fecha = new CcDateItem(ComiteTerminaDS.Fields.fecha_auto.toString(),"Fecha", false);
		// Date and number are disabled, so on this form they keep what the record already has; a
		// new record takes today's date and no number.
		fecha.setDisabled(true);

		TextAreaItem observaciones = new TextAreaItem(ComiteTerminaDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem numero = new CcTextItem( ComiteTerminaDS.Fields.no_auto.toString(), "No. Auto");
		numero.setWidth(150);
		numero.setDisabled(true);
		
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		tipdoc.setDisabled(true);
		// The document type is locked to default 3 for this form, the same way the resolution form
		// fixes type 1.
		tipdoc.setDefaultValue(3);
		tipdoc.setColSpan(4);

		nombreArchivo = new CcTextItem(ComiteTerminaDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);

		// The upload is keyed "termina_comite", and its title uses the time code taken when the
		// form was built.
		archivo = new WinModalFileUpload("termina_comite", nombreArchivo,nombre_adj+" Adjunto termina Comite ");
        
        winModal =  new WinModal();
        winModal.setHeight(250);

		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		// Clicking the text clears the file name and re-enables uploading, so the next upload
		// replaces the current attachment.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
	        	archivo.habilitarNuevaCarga();
			}
		});

		winModal.setWinModalAcciones(archivo);
        nombreArchivo.setIcons(new FormItemIcon());
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            // Each time the modal opens, the docx-only list is applied again after the modal
            // starts, on top of the setting made at build time.
            public void onIconClick(IconClickEvent event) {
            	winModal.iniciarWinModal();
            	archivo.setValidExtensions(extention);
            }
        });
        archivo.setValidExtensions(extention);
		nombreArchivo.setRequired(false);

		// The approval checkbox starts unchecked unless the record being edited holds true.
		BooleanItem aprueba_documento = new BooleanItem(Fields.aprueba_documento.toString(), "Aprobar Documento");
		aprueba_documento.setDefaultValue(false);

		FormItem[] array = new FormItem[]{fecha, observaciones,numero,tipdoc, nombreArchivo,aprueba_documento};

		return array;
	}
}
