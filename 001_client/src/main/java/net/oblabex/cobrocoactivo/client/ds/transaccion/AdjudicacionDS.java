/*
 * Describes adjudication records for the "adjudicacion" module. It provides a lazily created
 * shared instance, the seven fields the datasource declares, the three columns its grid shows and
 * the items of its edit form. The Fields enum names more columns than are declared here, so only
 * its first seven entries become datasource fields. In the form, the attachment text item gets an
 * icon that opens a modal window, and that window's upload action is built around the same text
 * item.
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

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;

public class AdjudicacionDS extends BaseDataSource {

	/**
	 * Keys used through toString(), so each constant must match the record attribute name exactly.
	 * Constants from id_proceso_coactivo onward, such as estado or titulo, are not declared as
	 * datasource fields below.
	 */
	public enum Fields {
		id_adjudicacion,
		id_secuestro,
		no_auto,
		fecha,
		observaciones,
		adjunto,
		id_plantilla,
		id_proceso_coactivo,
		fecha_secuestro,
		id_remision_titulo,
		cod_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		titulo,
		descripcion_actuacion,
		notificacion
	}

	private static AdjudicacionDS instance;

	/**
	 * Creates the instance on the first call, with CRUD type and "adjudicacion" as both module and
	 * report name. Every later call returns that same object.
	 */
	public static AdjudicacionDS getInstance() {
		if (instance == null) {
			instance = new AdjudicacionDS(TypeDS.CRUD, "adjudicacion", "adjudicacion");
		}
		return instance;
	}
	/**
	 * Crea un datasource para el modulo que se envia.
	 */
	public AdjudicacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Hidden integer primary key, so records are identified without the key showing in
		// generated views.
		f = new DataSourceField(Fields.id_adjudicacion.toString(), FieldType.INTEGER, "id Adjudicacion");
		f.setPrimaryKey(true);
		f.setHidden(true);

		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER,"Id Secuestro");
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the field length: 150 here, and 500 for observaciones and
		// adjunto. The acta number is hidden and optional.
		f = new DataSourceField(Fields.no_auto.toString(), FieldType.INTEGER, "Numero Acta",150);
		f.setHidden(true);
		f.setRequired(false);

		fieldsDS.add(f);

		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Acta");
		f.setRequired(true);

		fieldsDS.add(f);

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones",500);
		f.setRequired(true);

		fieldsDS.add(f);

 
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto",500);
		f.setRequired(true);

		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Plantilla");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();


		// The grid shows only the acta number, its date in European short format and the
		// observations, even though the datasource declares seven fields.
		f = new ListGridField(Fields.no_auto.toString(), "Numero Acta", 150);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Acta", 150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}
	
	/**
	 * Builds a new set of items on each call and returns them in this order: actuacion, fecha,
	 * observaciones, numero, nombreArchivo, plantilla.
	 */
	public FormItem[] defineReplaceFieldItem(){
		CcDateItem fecha=new CcDateItem(Fields.fecha.toString(), "Fecha Acta",false);;
		TextAreaItem observaciones=new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem numero=new CcTextItem(Fields.no_auto.toString(), "Número Acta");
		
		CcActuacionProcesal actuacion=new CcActuacionProcesal();
		CcPlantilla plantilla=new CcPlantilla();
				
		final CcTextItem nombreArchivo= new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// The upload action is given the adjunto text item and wrapped by the modal. Multi-load is
		// enabled before the icon can open it.
		final WinModalFileUpload archivo=new WinModalFileUpload("adjudicacion",nombreArchivo);
		final WinModal winModal=new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		// The icon has no settings of its own; its click handler starts the modal upload window.
		FormItemIcon formItemIcon =new FormItemIcon();
		 nombreArchivo.setIcons(formItemIcon);
		 nombreArchivo.addIconClickHandler(new IconClickHandler() {             
	            @Override
	            public void onIconClick(IconClickEvent event) {
	            	winModal.iniciarWinModal(); 

	            }
	        }); 
		 nombreArchivo.setRequired(false);
		FormItem[] array=new FormItem[] {
				actuacion,fecha,observaciones,numero,nombreArchivo,plantilla};
		return array;
	}

}
