/*
 * Defines the client-side schema, grid columns and edit form for oficio_facilidad records, on top
 * of BaseDataSource. getInstance lazily creates one shared CRUD instance. defineDataSourceFields
 * declares the stored fields. defineListGridFields declares the columns, some of which read
 * attributes that the schema does not declare. defineReplaceFieldItem builds a fresh set of form
 * items on each call, including an attachment text item whose icon opens a modal upload window
 * tied to that same item.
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

public class OficioFacilidadDS extends BaseDataSource {
	/**
	 * Created on the first getInstance call. The constructor is still public, so other instances
	 * with different names can also be made.
	 */
	private static OficioFacilidadDS instance;

	/**
	 * Because this enum does not override toString, each constant's name is the record attribute
	 * name. Only some constants become data source fields; tipo_oficio and the cod_titulo group
	 * are only read by the grid.
	 */
	public enum Fields {
		id_oficio_facilidad, id_facilidad_pago, id_clasif_oficio, no_radicado, fecha, observaciones, fecha_log, usuario_log, adjunto,no_proceso,id_anhos,
		cod_titulo, cod_titulo_det_agrup, cod_titulo_det_agrup_avoca,
		tipo_notifica,tipo_oficio
	}

	/**
	 * The first call builds the instance with CRUD type and oficio_facilidad as both the module
	 * name and the report name. Every later call returns that same object.
	 */
	public static OficioFacilidadDS getInstance() {
		if (instance == null) {
			instance = new OficioFacilidadDS(TypeDS.CRUD, "oficio_facilidad","oficio_facilidad");
		}
		return instance;
	}
	
	public OficioFacilidadDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>(); 
		DataSourceField f;
		
		// The primary key that identifies a record. It is hidden from default display.
		f = new DataSourceField(Fields.id_oficio_facilidad.toString(),FieldType.INTEGER, "id_oficio_facilidad");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required, but none of the items returned by defineReplaceFieldItem carries it. Whoever
		// saves a record must supply it some other way, or required-field validation fails.
		f = new DataSourceField(Fields.id_facilidad_pago.toString(),FieldType.INTEGER, "id_facilidad_pago");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(),FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Optional in this data source, with a length limit of 150.
		f = new DataSourceField(Fields.no_radicado.toString(),FieldType.TEXT, "No. Radicado",150);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones" , 500);
		f.setRequired(true);
		fieldsDS.add(f);

		// The optional attachment name, limited to 250 characters.
		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT, "Adjunto",250);
		fieldsDS.add(f);

		// Hidden audit user. fecha_log has an enum constant but is not declared as a field here.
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

		// tipo_oficio and cod_titulo are not among the data source fields above, so these columns
		// only show what the fetched records already carry.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 280);
		fields.add(f);

		f= new ListGridField(Fields.cod_titulo.toString(),"Título Minero",120);
		f.setAlign(Alignment.CENTER);
		// The cell's own value is ignored. cod_titulo_det_agrup is shown when that attribute is
		// non-null; otherwise cod_titulo_det_agrup_avoca is shown. For example, agrup null and
		// avoca T-12 shows T-12, while an empty agrup string is non-null and so shows blank.
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString())!=null)
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				else
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
			}
		});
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
	 * Each call creates new items, a new upload action and a new window, so separate forms do not
	 * share upload state. The time code is computed once per call.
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
		
		// The item name comes from AprobacionDenegacionDS.Fields.adjunto, not from this class's
		// own adjunto constant.
		CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		// The upload action receives the module name, the text item it is bound to, and a file
		// label made of the time code plus a fixed suffix.
		final WinModalFileUpload archivo = new WinModalFileUpload("oficio_facilidad", nombreArchivo , nombre_adj+" Adjunto Oficio Aprub. FP ");

		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		
		
		// The window is given its action before the icon handler that opens it exists, so every
		// click starts this upload.
		winModal.setWinModalAcciones(archivo);
		// An empty FormItemIcon supplies the clickable icon that the handler below reacts to.
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment is optional on the form, matching the schema field.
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

}
