/*
 * Defines the client-side schema, grid columns and edit form for oficio_levanta_medida records, on
 * top of BaseDataSource. getInstance lazily creates one shared CRUD instance, using a report name
 * that differs from the module name. The schema requires the radicado number and the attachment,
 * and declares no audit-user field. defineReplaceFieldItem builds fresh items on each call, and
 * the attachment item's icon opens a modal upload window bound to that item.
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

public class OficioLevantaMedidaDS extends BaseDataSource {
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static OficioLevantaMedidaDS instance;

	/**
	 * Because this enum does not override toString, constant names are attribute names.
	 * no_proceso, id_anhos, titulo and tipo_oficio are not declared as data source fields.
	 */
	public enum Fields {
		id_oficio_levanta_medida, id_levanta_medida, id_clasif_oficio, no_radicado, fecha, observaciones, adjunto,
		no_proceso, id_anhos, titulo,tipo_oficio
	}

	public static OficioLevantaMedidaDS getInstance() {
		if (instance == null) {
			// The module name is oficio_levanta_medida, but the report name passed is
			// oficio_diligencia.
			instance = new OficioLevantaMedidaDS(TypeDS.CRUD, "oficio_levanta_medida","oficio_diligencia");
		}
		return instance;
	}
	
	public OficioLevantaMedidaDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>(); 
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_oficio_levanta_medida.toString(),FieldType.INTEGER, "id Oficio Levanta Medida");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required, but no item from defineReplaceFieldItem fills it. The caller must provide it
		// before saving.
		f = new DataSourceField(Fields.id_levanta_medida.toString(),FieldType.INTEGER, "Id Levanta Medida");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_clasif_oficio.toString(),FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);

		
		// Required, with a length limit of 150.
		f = new DataSourceField(Fields.no_radicado.toString(),FieldType.TEXT, "No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones" , 500);
		f.setRequired(true);
		fieldsDS.add(f);

		// Unlike in the other two data sources, the attachment name is required at the schema
		// level; the limit is 250 characters.
		f = new DataSourceField(Fields.adjunto.toString(),FieldType.TEXT, "Adjunto",250);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		
		CellFormat formatter = new CellFormat();
		ListGridField f;

		// tipo_oficio is not a declared field and shows only what fetched records carry. This grid
		// has four columns and no title or attachment column.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150);
		fields.add(f);

		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		// Shows the date in European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Each call creates its own items, upload action and window, so the icon handler captures only
	 * its own window. The time code is taken once per call.
	 */
	public FormItem[] defineReplaceFieldItem(){
		
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		CcTextItem no_oficio= new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");		
		// Named from this class's own adjunto constant, so form input lands in the schema's
		// adjunto field.
		CcTextItem nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();

		
		// The upload action receives the module name, the bound text item and a label made of the
		// time code plus a fixed suffix.
		final WinModalFileUpload archivo = new WinModalFileUpload("oficio_levanta_medida", nombreArchivo,
				nombre_adj + " Adjunto Oficio Levanta Medida ");
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);

		// Unlike in the other two data sources, setBloquedar_text is not called here.
		archivo.setMultiCarga(true);

		// The action is attached before the icon handler can open the window.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The form item is marked not required, although the schema field above is marked
		// required.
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
