/*
 * Describes stage notifications tied to an id_avoca_conoc record in three views of the same
 * columns: the data source schema, the list grid columns and the edit form items. getInstance
 * lazily builds one shared instance bound to the "notifica_etapa_avoca" module and report name.
 * The form's attachment item is wired to a file upload control and a modal window. These are kept
 * in instance fields, so the text item, the upload control and the window share state across calls
 * to defineReplaceFieldItem.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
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

public class NotificaEtapaAvocaVerDS extends BaseDataSource {

	// Define el enumerado con las columnas del origen de datos
	public static enum Fields {
		id_notifica_etapa, id_avoca_conoc, id_registro_etapa, fecha, observaciones, adjunto, 
		estado, fecha_log, usuario_log, no_proceso, fecha_proceso, id_tipo_documento, 
		id_remision_titulo, fecha_registro, descripcion_tipdoc, numero,fecha_etapa
	}

	// UPLOAD
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	private static NotificaEtapaAvocaVerDS instance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one data source and its upload fields.
	 */
	public static NotificaEtapaAvocaVerDS getInstance() {
		if (instance == null) {
			instance = new NotificaEtapaAvocaVerDS(TypeDS.CRUD, "notifica_etapa_avoca", "notifica_etapa_avoca");
		}
		return instance;
	}

	public NotificaEtapaAvocaVerDS(TypeDS typeDataSource, String mod_name, String jasper_name) {
		super(typeDataSource, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// This is the primary key, and it is hidden, so records are matched on it without it being
		// shown.
		DataSourceField f = new DataSourceField(Fields.id_notifica_etapa.toString(), FieldType.INTEGER,
				"id_notifica_etapa");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_registro_etapa.toString(), FieldType.INTEGER, "id_registro_etapa");
		f.setRequired(true);
		fieldsDS.add(f);

		// This field is required, as are observaciones and both foreign ids, so validation rejects
		// a record missing any of them.
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the maximum length: 500 characters here and 250 for adjunto.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado", 250);
		fieldsDS.add(f);
		// These dates are hidden in the schema, but fecha_etapa is still listed explicitly as a
		// grid column below.
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_resol");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_etapa.toString(), FieldType.DATE, "fecha_etapa");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();

		// Renders the boolean estado as text: true shows "Solicitud" and false shows "Devuelto",
		// so the raw flag never appears in the grid.
		ListGridField f = new ListGridField(Fields.estado.toString(), "Notificación", 100);
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttributeAsBoolean(Fields.estado.toString())) {
					return "Solicitud";
				} else {

					return "Devuelto";
				}
			}
		});
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.numero.toString(), "No. Actuación", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 130);
		fields.add(f);
		f = new ListGridField(Fields.fecha_etapa.toString(), "Fecha Actuación", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		// No width is given here, so this column takes the space left over by the fixed-width
		// columns.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		FormItem[] array;
		String nombre_adj;
		CcDateItem fecha;
		TextAreaItem observaciones;
		// A timestamp code is taken once per call from the current date. Joined with cTitle, it
		// forms the third argument to the upload control; for a code X the argument is "X Adjunto
		// Notifica Etapa ".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		final String cTitle = " Adjunto Notifica Etapa ";
		final String MODULE_UPLOAD = "notificaciones";
		nombre_adj = codigoTimeLog;
		fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		// The item is disabled, so the send date is shown in the form but cannot be edited there.
		fecha.setDisabled(true);
		observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
	
		// Named after adjunto, so its value goes to that column. The same item is handed to the
		// upload control below.
		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// BOTON    ATTACH
		archivo = new WinModalFileUpload(MODULE_UPLOAD, nombreArchivo, nombre_adj + cTitle);
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		nombreArchivo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				// A click on the text clears the previous value before calling
				// habilitarNuevaCarga, so a new load starts from an empty item.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});

		// The upload control must be attached here before the icon handler calls iniciarWinModal;
		// that call can only happen once the form is shown.
		winModal.setWinModalAcciones(archivo);

		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment is optional, matching the adjunto schema field, which has no required
		// flag.
		nombreArchivo.setRequired(false);

		array = new FormItem[] { fecha, observaciones, nombreArchivo };
		return array;
	}
}
