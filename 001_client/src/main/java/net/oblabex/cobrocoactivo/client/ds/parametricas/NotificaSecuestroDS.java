/*
 * Describes the client-side data source for notices tied to a "secuestro" record, keyed by
 * id_notifica_secuestro and linked to id_secuestro and id_remision_titulo. A single lazily created
 * instance serves the module "notifica_secuestro". Three overrides each build one view of the same
 * Fields enum: the typed data source fields, the grid columns, and the form items. The form items
 * share a file-upload action and a modal window kept in instance fields, so the text item's click
 * and icon handlers act on whatever the last call to defineReplaceFieldItem created.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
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

public class NotificaSecuestroDS extends BaseDataSource {
	public enum Fields {
		id_notifica_secuestro, id_secuestro, id_remision_titulo, fecha, observaciones, adjunto, estado,
		fecha_log, usuario_log
	}
	
	/**
	 * Text item holding the attachment name; it is passed to the upload action so the chosen file
	 * name can be written back into it.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	WinModal winModal;
	
	private static NotificaSecuestroDS instance = null;

	/**
	 * Creates the shared instance on first call, using "notifica_secuestro" as both the module
	 * name and the report name; the constructor stays public, so other instances can still be
	 * built directly.
	 */
	public static NotificaSecuestroDS getInstance() {
		if (instance == null) {
			instance = new NotificaSecuestroDS(TypeDS.CRUD, "notifica_secuestro", "notifica_secuestro");
		}
		return instance;
	}
	
	public NotificaSecuestroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_notifica_secuestro.toString(), FieldType.INTEGER, "id_notifica_secuestro");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Both link ids are required here, yet defineReplaceFieldItem returns no item for them.
		f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "id_secuestro");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE,"Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"Adjunto", 250);
		fieldsDS.add(f);
		
		// Estado has no form item; the grid formatter below turns it into a label. fecha_log and
		// usuario_log are in the enum but get no field here.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"Estado", 250);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		
		ListGridField f = new ListGridField(Fields.estado.toString(),"Notificación",100);
		// Reads estado from the record instead of the value argument: true shows "Solicitud",
		// false shows "Devuelto".
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttributeAsBoolean(Fields.estado.toString()) == true){
					return "Solicitud";
				}
				return "Devuelto";
			}
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(),"Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(),"Adjunto", 210);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The timestamp code is taken once per call, so every upload started from this form shares
		// one prefix, such as "<code> Adjunto Notifica Secuestro ".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(),"Fecha Envío", false);
		// The date is shown but cannot be edited in the form.
		fecha.setDisabled(true);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		archivo = new WinModalFileUpload("secuestro",nombreArchivo,nombre_adj+" Adjunto Notifica Secuestro ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		// Clicking the text clears the current name and calls habilitarNuevaCarga on the upload
		// action before another file is picked.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		// The upload action must be attached to the window before the icon handler opens it with
		// iniciarWinModal.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
		
		// Only these three items are returned, in display order.
		FormItem[] array = { fecha, observaciones, nombreArchivo };
		return array;
	}
}
