/*
 * Describes notifications of a measure tied to an id_levanta_medida record as a schema, grid
 * columns and a six-item edit form. getInstance lazily builds one shared instance for the
 * "notifica_medida" module and report name. Unlike the etapa sources, the upload control and its
 * window are locals, so each form build gets its own pair. The form also carries an approve/reject
 * radio group whose value is stored as text in aprueba_documento.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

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
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaLevanta;

public class NotificaMedidaDS extends BaseDataSource {

	// Define el enumerado con las columnas de la tabla notifica_medida
	public static enum Fields {
		id_notifica_medida, id_levanta_medida, id_tipo_notifica, numero, fecha, observaciones, adjunto, notificado,
		id_medida_cautelar,auto_levanta, auto_medida, no_proceso, id_anhos, titulo,
		tipo_notifica, aprueba_documento,fecha_aprueba,usuario_aprueba
	}

	private static NotificaMedidaDS instance = null;

	/**
	 * Creates the instance on the first call and returns it on every later one.
	 */
	public static NotificaMedidaDS getInstance() {
		if (instance == null) {
			instance = new NotificaMedidaDS(TypeDS.CRUD, "notifica_medida", "notifica_medida");
		}
		return instance;
	}

	public NotificaMedidaDS(TypeDS typeDataSource, String mod_name, String jasper_name) {
		super(typeDataSource, mod_name, jasper_name);
	
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// notifica_medida
		DataSourceField f = new DataSourceField(Fields.id_notifica_medida.toString(), FieldType.INTEGER,
				"id Notifica Medida");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Both ids are required, but the edit form has no item for either, so they must already be
		// set on the record.
		f = new DataSourceField(Fields.id_levanta_medida.toString(), FieldType.INTEGER, "Id Levanta Medida");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_notifica.toString(), FieldType.INTEGER, "Id Tipo Notifica");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.numero.toString(), FieldType.TEXT, "Numero", 150);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		// The grid shows this boolean with no formatter, unlike the etapa sources.
		f = new DataSourceField(Fields.notificado.toString(), FieldType.BOOLEAN, "Notificado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);
		
		// This field holds "Aprobar" or "Rechazar" from the radio group below. It is not required,
		// so a record may be saved without a choice.
		f = new DataSourceField(Fields.aprueba_documento.toString(), FieldType.TEXT, "Aprueba Documento");
		 f.setRequired(false);
		 fieldsDS.add(f);
		 
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();

		// This column shows tipo_notifica, which the schema does not declare, so the value comes
		// from whatever the fetched record carries.
		ListGridField f = new ListGridField(Fields.tipo_notifica.toString(), "Tipo Notificación", 150);
		fields.add(f);

		f = new ListGridField(Fields.numero.toString(), "Numero", 150);
		fields.add(f);

		f = new ListGridField(Fields.notificado.toString(), "Notificado", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Envío", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	public FormItem[] defineReplaceFieldItem() {
		FormItem[] array;
		String nombre_adj;
		CcDateItem fecha;
		TextAreaItem observaciones;
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		// Declared final so the anonymous icon handler can capture it. Being local, it belongs to
		// this form only.
		final WinModal winModal;
		final String cTitle = " Adjunto Notifica Medida ";
		final String MODULE_UPLOAD = "notifica_medida";
		nombre_adj = codigoTimeLog;
		// Unlike the etapa forms, the date is not disabled here, so the user can set it.
		fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);
		observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		CcTextItem no_oficio = new CcTextItem(Fields.numero.toString(), "Numero");
		final CcNotificaLevanta tiponoti = new CcNotificaLevanta();
		 // Cargo Archivos 
		CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(),
				"Adjunto");
		nombreArchivo.setColSpan(4);
		// Uploads go to the "notifica_medida" module and allow multiple loads. There is no
		// click-to-clear handler here, so an existing value stays until replaced.
		final WinModalFileUpload archivo = new WinModalFileUpload(MODULE_UPLOAD,
				 nombreArchivo, nombre_adj + cTitle);
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
		
		final String APROBAR = "Aprobar";
		final String RECHAZAR = "Rechazar";
		 // The value map uses the same strings as the display, so the stored text is exactly
		 // "Aprobar" or "Rechazar".
		 RadioGroupItem aprueba_documento = new RadioGroupItem("aprueba_documento", "Aprobar/Rechazar");
		 aprueba_documento.setValueMap(APROBAR, RECHAZAR);
		 aprueba_documento.setVertical(true);
		
		// This sets the layout order: date, notes, attachment, number, tiponoti, then the approval
		// choice.
		array = new FormItem[] { fecha, observaciones, nombreArchivo,no_oficio,tiponoti,aprueba_documento };
		return array;
	}
}
