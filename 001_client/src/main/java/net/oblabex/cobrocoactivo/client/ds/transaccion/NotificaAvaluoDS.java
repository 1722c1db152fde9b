/*
 * Describes the notifica_avaluo record for Smart GWT: its data source fields, the columns of its
 * list grid, and the form items that replace the default editors. BaseDataSource calls the three
 * overridden define methods, and each call builds a new array. getInstance creates one shared
 * instance on first use, with CRUD type and "notifica_avaluo" as both module and report name. The
 * attachment item opens a modal upload window from its icon.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcNotificaAvaluo;

public class NotificaAvaluoDS  extends BaseDataSource{

	/**
	 * Each constant's toString gives the field name used below, so Fields.fecha becomes "fecha";
	 * not every constant is turned into a data source field here.
	 */
	public enum Fields{
		id_notifica_avaluo,
		id_avaluo,
		id_tipo_notifica,
		numero,
		fecha,
		observaciones,
		adjunto,
		notificado,
		id_secuestro,
		auto_avaluo,
		id_proceso_coactivo,
		auto_secuestro,
		no_proceso,
		id_anhos,
		titulo,
		tipo_notifica
	}
	private static NotificaAvaluoDS instance=null;
	public static NotificaAvaluoDS getInstance(){
		// The first call builds the instance and every later call returns that same object.
		if(instance==null){
			instance = new NotificaAvaluoDS(TypeDS.CRUD, "notifica_avaluo","notifica_avaluo");
		}
		return instance;
	}
	public NotificaAvaluoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS=new ArrayList<DataSourceField>();
		DataSourceField f=null;

		// The primary key is hidden, so it identifies the record without being shown.
		f = new DataSourceField(Fields.id_notifica_avaluo.toString(),FieldType.INTEGER,"id Notifica Avaluo"); 
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_avaluo.toString(),FieldType.INTEGER,"Id Avaluo"); 
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_notifica.toString(),FieldType.INTEGER,"Id Tipo Notifica"); 
		f.setRequired(true);
		fieldsDS.add(f);

		// Numero is free text limited to 150 characters and is optional.
		f=new DataSourceField(Fields.numero.toString(), FieldType.TEXT, "Numero",150);
		fieldsDS.add(f);

		f=new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Envio");
		f.setRequired(true);
		fieldsDS.add(f);

		f=new DataSourceField(Fields.notificado.toString(), FieldType.BOOLEAN, "Notificado");
		fieldsDS.add(f);

		// Observaciones is required here, so a record cannot be saved without it.
		f=new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
		f.setRequired(true);
		fieldsDS.add(f);

		f=new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields=new ArrayList<ListGridField>();
		ListGridField f=null;

		CellFormat c = new CellFormat();

		// tipo_notifica is not among the data source fields defined above; the grid shows whatever
		// value the fetched record carries under that name.
		f=new ListGridField(Fields.tipo_notifica.toString(), "Tipo Notificación",150);
		fields.add(f);
		
		f=new ListGridField(Fields.numero.toString(), "Numero",150);
		fields.add(f);

		f=new ListGridField(Fields.notificado.toString(), "Notificado",150);
		fields.add(f);

		f=new ListGridField(Fields.fecha.toString(), "Fecha Envío",150);
		fields.add(f);

		f=new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem(){

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Envío", false);

		TextAreaItem observaciones= new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem no_oficio = new CcTextItem(Fields.numero.toString(), "Numero");

		CcNotificaAvaluo tiponoti = new CcNotificaAvaluo();

		// The item is final because the icon handler below captures the modal; its name comes from
		// another data source's Fields enum but resolves to "adjunto".
		final CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		// The upload action receives the text item and, with multi-load enabled, is installed as
		// the content of a 250-pixel-high modal.
		final WinModalFileUpload archivo= new WinModalFileUpload("notifica_avaluo", nombreArchivo);
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		// One default icon is added, and clicking it starts the modal upload window.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();	
			}
		});

		// The attachment stays optional, matching the data source field adjunto, which has no
		// required flag.
		nombreArchivo.setRequired(false);

		// The array order sets the order these replacement items are handed back to the base
		// class.
		FormItem[] array={fecha, observaciones, nombreArchivo, no_oficio, tiponoti};
		
		return array;
	}
}
