/*
 * Defines the client-side schema, grid columns and edit form for oficio_incumple_fp records, on
 * top of BaseDataSource. getInstance lazily creates one shared CRUD instance. The grid shows a
 * title column computed from two grouping attributes. defineReplaceFieldItem builds the form items
 * and stores the attachment text item, its upload action and the modal window in instance fields.
 * Its click and icon handlers read those fields when they fire, so they act on whatever the most
 * recent call stored.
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

public class OficioIncumpleFPDS extends BaseDataSource {
	/**
	 * Created on the first getInstance call. The constructor is still public, so other instances
	 * can still be made.
	 */
	private static OficioIncumpleFPDS instance;
	
	/**
	 * Because this enum does not override toString, each constant's name is the attribute name.
	 * Constants such as tipo_oficio and cod_titulo_det_agrup are used by the grid but are not
	 * declared as data source fields.
	 */
	public enum Fields {
		id_oficio_incumple_fp, id_incumple_fp, id_clasif_oficio, no_radicado, fecha, observaciones, adjunto, fecha_log, usuario_log,
		no_proceso, id_anhos,
		cod_titulo, cod_titulo_det_agrup, cod_titulo_det_agrup_avoca,tipo_notifica,tipo_oficio
	}

	/**
	 * The first call builds the instance with CRUD type and oficio_incumple_fp as both the module
	 * name and the report name. Later calls return the same object.
	 */
	public static OficioIncumpleFPDS getInstance() {
		if (instance == null) {
			instance = new OficioIncumpleFPDS(TypeDS.CRUD, "oficio_incumple_fp","oficio_incumple_fp");
		}
		return instance;
	}
	
	public OficioIncumpleFPDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>(); 
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_oficio_incumple_fp.toString(),FieldType.INTEGER, "id Oficio Incumple");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, yet no item returned by defineReplaceFieldItem sets it. The caller must supply
		// the parent id before saving, or validation fails.
		f = new DataSourceField(Fields.id_incumple_fp.toString(),FieldType.INTEGER, "Id Incumple");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_clasif_oficio.toString(),FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);

		
		// Required here, with a length limit of 150.
		f = new DataSourceField(Fields.no_radicado.toString(),FieldType.TEXT, "No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones" , 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT, "Adjunto",250);
		fieldsDS.add(f);

		// Hidden audit user. fecha_log has a constant but no field.
		f = new DataSourceField(Fields.usuario_log.toString(),FieldType.INTEGER, "usuario_log");
		f.setHidden(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		
		CellFormat formatter = new CellFormat();
		ListGridField f;
		// tipo_oficio is not a declared field, so this column shows only what the fetched records
		// carry.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 280);
		
		fields.add(f);

		f= new ListGridField(Fields.cod_titulo.toString(),"Título Minero",120);
		// Ignores the cell value. It shows cod_titulo_det_agrup when that attribute is non-null,
		// else cod_titulo_det_agrup_avoca. For example, agrup null with avoca T-7 shows T-7.
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString())!=null)
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				else
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 100);
		f.setAlign(Alignment.CENTER);
		// Shows the date in European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto",230);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Each call replaces the three instance fields below. Anything built by an earlier call keeps
	 * working only until the next call overwrites them.
	 */
	public FormItem[] defineReplaceFieldItem(){
		
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		CcTextItem no_oficio= new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();

		
		// Assigned to the field, not a local, because the click handler below reads it through the
		// instance.
		nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");

		nombreArchivo.setColSpan(4);
		
		// The upload action receives the module name, the bound text item and a label made of the
		// time code plus a fixed suffix.
		archivo = new WinModalFileUpload("oficio_incumple_fp", nombreArchivo,
				nombre_adj + " Adjunto Oficio Incum. FP ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		// Clicking the text itself resets the attachment.
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// The old name is cleared before a new upload is enabled, so the item never shows
				// a name left over from an earlier upload.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
				
			}
		});
		
		// The window's action is set before the icon handler that opens it is added.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment stays optional on the form, as in the schema.
		nombreArchivo.setRequired(false);

		FormItem[] array = new FormItem[]{
				fecha,
				observaciones,
				nombreArchivo,
				no_oficio,
				clasiofi
		};
		return array;
	}
/**
 * These three fields are shared by the handlers and hold only the objects from the latest
 * defineReplaceFieldItem call.
 */
CcTextItem nombreArchivo;
private WinModalFileUpload archivo;
private WinModal winModal;

}
