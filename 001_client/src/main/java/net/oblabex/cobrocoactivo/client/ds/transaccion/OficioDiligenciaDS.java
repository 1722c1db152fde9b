/*
 * Describes the oficio_diligencia record for a Smart GWT BaseDataSource in three parts: the stored
 * fields with their types, lengths and required flags, the list grid columns, and the form items
 * used to edit a record. Callers normally reach it through getInstance, which builds one CRUD
 * instance on the first call and returns that same object afterwards. The form's attachment text
 * item has an icon that opens a modal upload window. The uploader is given that text item and a
 * file name prefix made from a time code taken when the form items are built.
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

/**
 * BaseDataSource para la tabla oficio_diligencia
 * 
 *
 */
public class OficioDiligenciaDS extends BaseDataSource {

	/**
	 * Filled by getInstance on its first call and null until then.
	 */
	private static OficioDiligenciaDS instance;

	/**
	 * Campos de la  tabla
	 * en la base de datos
	 *
	 */
	public enum Fields {		
		/**
		 * Only the first seven constants get a DataSourceField in defineDataSourceFields;
		 * tipo_oficio is used by the grid purely as a record attribute name.
		 */
		id_oficio_diligencia,
		id_diligencia,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,		
		no_proceso,
		id_anhos,
		titulo,
		tipo_notifica,
		tipo_oficio
	}
	
	/**
	 * The first call creates the CRUD instance, with module and report name both
	 * "oficio_diligencia"; every later call returns that object. The public constructor can still
	 * create separate instances.
	 */
	public static OficioDiligenciaDS getInstance() {
		if (instance == null) {
			instance = new OficioDiligenciaDS(TypeDS.CRUD,
					"oficio_diligencia", "oficio_diligencia");
		}
		return instance;
	}

	public OficioDiligenciaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// Primary key, hidden from the components bound to this data source.
		f = new DataSourceField(Fields.id_oficio_diligencia.toString(),
				FieldType.INTEGER, "id Oficio Diligencia");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Marked required, so validation fails while no value is set; the same holds for every
		// field below.
		f = new DataSourceField(Fields.id_diligencia.toString(),
				FieldType.INTEGER, "Id Diligencia");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(),
				FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The fourth argument is the maximum length: 150 here, 500 for observaciones and 250 for
		// adjunto.
		f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT,
				"No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),
				FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,
				"Observaciones", 500);		
		f.setRequired(true);
		fieldsDS.add(f);
		
		//adjunto
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,
				"Adjunto", 250);
		f.setRequired(true);
		fieldsDS.add(f);

		// Fields keep the order in which they were added to the list.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();

		
		// tipo_oficio has no DataSourceField, so this column shows whatever each record carries
		// under that name.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio",150);
		fields.add(f);
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado",150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		// Dates are shown in European short form, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);			
			
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// The time code is fixed when the items are built, so every upload made through these
		// items gets the same prefix, that code followed by " Adjunto Oficio Diligencia ".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());		
		String nombre_adj = codigoTimeLog;

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha",
				false);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),
				"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
		

		// The item is named from AprobacionDenegacionDS.Fields.adjunto rather than from this
		// class's constant, so its value maps to this record's adjunto only while both constants
		// give the same string.
		CcTextItem nombreArchivo = new CcTextItem(
				AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();
		/*
		 * Ventana modal para adjuntar archivo
		 */
		// WinModal
		WinModalFileUpload archivo = new WinModalFileUpload(
				"oficio_diligencia", nombreArchivo, nombre_adj
						+ " Adjunto Oficio Diligencia ");
		// Declared final so that the anonymous icon handler below can capture it.
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		// A default icon is added, and clicking it opens the modal upload window that hosts
		// archivo.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// Only the form item is made optional here; the adjunto DataSourceField keeps its required
		// flag.
		nombreArchivo.setRequired(false);
		
		// se cargan campos al form
		FormItem[] array = new FormItem[] { fecha, observaciones, nombreArchivo, no_oficio,clasiofi };
		return array;
	}

}
