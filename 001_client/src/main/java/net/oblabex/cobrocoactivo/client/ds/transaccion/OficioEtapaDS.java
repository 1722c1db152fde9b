/*
 * Describes the oficio_etapa record for a Smart GWT BaseDataSource: the stored fields, the list
 * grid columns and the edit form items. getInstance hands out one shared CRUD instance, built on
 * the first call. The grid's Título Minero column ignores the value of cod_titulo and shows the
 * grouped title code, falling back to the avoca variant when that code is null. The attachment
 * text item, its uploader and the modal window are kept in fields that the click handlers read
 * when they fire. Clicking the text clears it for a new upload, and clicking its icon opens the
 * upload window.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

/**
 * BaseDataSource para la tabla oficio_etapa
 * 
 *
 */
public class OficioEtapaDS extends BaseDataSource {

	/**
	 * These three fields are reassigned on each defineReplaceFieldItem call, and the handlers see
	 * whichever objects were assigned last.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	
	/**
	 * Filled by getInstance on its first call.
	 */
	private static OficioEtapaDS instance;

	/**
	 * Campos de la  tabla
	 * en la base de datos
	 *
	 */
	public enum Fields {		
		id_oficio_etapa,
		id_registro_etapa,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,
		/**
		 * fecha_log and every constant after usuario_log lack a DataSourceField; the grid reads
		 * tipo_oficio, cod_titulo and both det_agrup names directly from the records.
		 */
		fecha_log,
		usuario_log,
		//campos adicionales
		no_proceso,
		id_anhos,
		cod_titulo,
		cod_titulo_det_agrup,
		cod_titulo_det_agrup_avoca,
		tipo_notifica,tipo_oficio
	}
	
	/**
	 * The first call creates the CRUD instance, with module and report name both "oficio_etapa";
	 * later calls return it.
	 */
	public static OficioEtapaDS getInstance() {
		if (instance == null) {
			instance = new OficioEtapaDS(TypeDS.CRUD,
					"oficio_etapa", "oficio_etapa");
		}
		return instance;
	}

	public OficioEtapaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// Primary key, hidden from the bound components.
		f = new DataSourceField(Fields.id_oficio_etapa.toString(),
				FieldType.INTEGER, "id Oficio Etapa");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_registro_etapa.toString(),
				FieldType.INTEGER, "Id Registro Etapa");
		// Required, so validation fails while it is empty; the same holds for the fields below up
		// to observaciones.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(),
				FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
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
		// Unlike the other text fields, the attachment is optional here, which matches the form
		// item.
		f.setRequired(false);
		fieldsDS.add(f);
		

		// A hidden integer field; the grid and the form do not show it.
		f = new DataSourceField(Fields.usuario_log.toString(),
				FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();

		
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio",280);
		fields.add(f);
		
		///se muestra el titulo minero o de agrupacion
		f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero",120);
		// The formatter sets the displayed text and never uses the value argument, so the
		// cod_titulo value itself is not shown.
		f.setCellFormatter(new CellFormatter() {

			@Override
			public String format(Object value, ListGridRecord record, int rowNum,
					int colNum) {
				// Only null is tested. A record whose cod_titulo_det_agrup is "T1" shows T1, and a
				// record without it shows cod_titulo_det_agrup_avoca, which may also be absent.
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString())!= null){
					return record
							.getAttributeAsString(Fields.cod_titulo_det_agrup
									.toString());
				}else{
					return record
							.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca
									.toString());
				}				
				
			
			}
		});	
		f.setAlign(Alignment.CENTER);	
		fields.add(f);	
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		
		// Labelled Fecha Radicado, shown as a European short date with the day first.
		f = new ListGridField(Fields.fecha.toString(), "Fecha Radicado", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
			
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		// Shows the stored attachment name in a column 210 wide.
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 210);
		fields.add(f);
		
		
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// The time code is taken once per build of the items, so all uploads through them are
		// named with it followed by " Adjunto Oficio Etapa ".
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
		no_oficio.setWidth(150);
		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();

		// Stored in the field so the click handler can reach it. Its name comes from
		// AprobacionDenegacionDS.Fields.adjunto, so it maps to this record's adjunto only while
		// both constants give the same string.
		nombreArchivo = new CcTextItem(
				AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		/*
		 * Ventana modal para adjuntar archivo
		 */
		// WinModal
		archivo = new WinModalFileUpload(
				"oficio_etapa", nombreArchivo, nombre_adj
						+ " Adjunto Oficio Etapa ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		// A click in the text clears the attachment name and calls habilitarNuevaCarga, so a new
		// upload begins with an empty value.
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		// The uploader is placed into the modal window once its flags have been set.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		// The bare icon opens the modal upload window.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
	
		// se cargan campos al form
		FormItem[] array = new FormItem[] { fecha, observaciones, nombreArchivo, no_oficio, clasiofi};
		return array;
	}

}
