/*
 * Declares the schema, grid columns and edit-form items for oficio_secuestro records, behind one
 * lazily created CRUD instance whose module and report names are both oficio_secuestro. The grid
 * shows a classification column, the filing number, the date and the remarks. The form pairs an
 * attachment text item with an upload modal that opens from the item's icon. Each form build also
 * takes a fresh time code to use as the upload label prefix.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class OficioSecuestroDS extends BaseDataSource {
	private static OficioSecuestroDS instance;

	/**
	 * Constant names double as field and attribute names through toString(). Only seven constants
	 * get a data-source field below. tipo_oficio appears only as a grid column, so that column
	 * shows whatever attribute of that name a loaded record carries.
	 */
	public enum Fields {
		id_oficio_secuestro, id_secuestro, id_clasif_oficio, no_radicado, fecha, observaciones, adjunto, no_proceso, id_anhos, titulo, tipo_notifica, tipo_oficio,
	}

	/**
	 * The first call creates the shared instance, and later calls return the same object. Calling
	 * the public constructor directly gives a separate instance that is not shared.
	 */
	public static OficioSecuestroDS getInstance() {
		if (instance == null) {
			instance = new OficioSecuestroDS(BaseDataSource.TypeDS.CRUD, "oficio_secuestro", "oficio_secuestro");
		}
		return instance;
	}

	public OficioSecuestroDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList();
		// The key is hidden. Every other field declared here is marked required, the attachment
		// name included.
		DataSourceField f = new DataSourceField(Fields.id_oficio_secuestro.toString(), FieldType.INTEGER, "id Oficio Secuestro");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "Id Secuestro");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		// For text fields the fourth argument is the length: 150 for the filing number, 500 for
		// the remarks and 250 for the attachment name.
		f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList();
		CellFormat format = new CellFormat();
		// The column reads tipo_oficio rather than id_clasif_oficio, so the grid never shows the
		// stored classification id.
		ListGridField f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150);
		fields.add(f);
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		// Dates render in the European short form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The time code is taken when the form items are built, not when a file is chosen. Every
		// upload started from these items therefore shares the same prefix.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
		// Declared final so the anonymous icon handler can be built around it. The upload action
		// below receives this same item.
		final CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();
		// The upload action gets the module name, the text item and a label made of the time code
		// plus a fixed suffix. Multi-load is switched on before the action is handed to the modal.
		final WinModalFileUpload archivo = new WinModalFileUpload("oficio_secuestro", nombreArchivo, nombre_adj + " Adjunto Oficio Secuestro ");
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		// The handler opens the modal set up above. The icon set on the previous line is the only
		// way this form opens the upload.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
		// Returned in this order: date, remarks, attachment, filing number and classification
		// picker.
		FormItem[] array = {fecha, observaciones, nombreArchivo, no_oficio, clasiofi};
		return array;
	}
}
