/*
 * Builds a CRUD SmartGWT data source for outgoing oficio records linked to a title remission,
 * named "oficio_salida_mc" for both module and report. getInstance lazily creates and then reuses
 * one instance. BaseDataSource calls the three define methods to obtain the stored schema, the
 * grid columns and the edit form items. Within the form, the attachment text field carries an icon
 * that opens a multi-file upload window bound to it. Each form build stamps its upload string with
 * the current time code.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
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

public class OficioSalidaMCDS extends BaseDataSource{

	/**
	 * Field names come from the constants' toString. numero_remision, anho_remision, cod_titulo
	 * and the constants from no_proceso onward have no schema entry. cod_titulo and tipo_oficio
	 * are still used as grid columns.
	 */
	public enum Fields {
		id_oficio_salida_mc,
		id_remision_titulo,
		numero_remision,
		anho_remision,
		cod_titulo,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,
		
		no_proceso,
		id_anhos,
		titulo,
		tipo_oficio;
	}
	
	private static OficioSalidaMCDS instance = null;
	/**
	 * The first call stores a new instance with type CRUD, and all later calls return it
	 * unchanged.
	 */
	public static OficioSalidaMCDS getInstance(){
		if(instance == null)
			instance = new OficioSalidaMCDS(
				BaseDataSource.TypeDS.CRUD, 
				"oficio_salida_mc", 
				"oficio_salida_mc");
		return instance;
	}
    public OficioSalidaMCDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * id_oficio_salida_mc is the hidden primary key. id_remision_titulo, shown with the label "Id
	 * Proceso Coactivo", and the remaining fields are required.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f = null;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField> ();
		
		f = new DataSourceField(Fields.id_oficio_salida_mc.toString(), FieldType.INTEGER, "id Oficio Salida");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Proceso Coactivo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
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
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	/**
	 * Six columns in order: título minero code, oficio type, radicado, centered date, observations
	 * without a fixed width, and attachment.
	 */
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField> ();
		ListGridField f = null;
		CellFormat cf =new CellFormat();
		
		 // cod_titulo is displayed although no DataSourceField above declares it.
		 f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_oficio.toString(), "Tipo Oficio", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);

		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 150);
		fields.add(f);
		

		return fields.toArray(new ListGridField[0]);
	}
	/**
	 * The time code is taken when this method runs, not once per class, so two forms built at
	 * different moments pass different strings.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		 String  codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
			
			String nombre_adj = codigoTimeLog;
        CcDateItem fecha = new CcDateItem (Fields.fecha.toString(),"Fecha",false);
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones") ;
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado" ) ;

        CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto") ;
        nombreArchivo.setColSpan(4);
        CcClasificacionOficio clasiofi = new CcClasificacionOficio();
        // The uploader is bound to module "oficio_salida_mc" and the nombreArchivo item. Its third
        // argument is the time code plus " Adjunto Oficio Salida".
        WinModalFileUpload archivo = new WinModalFileUpload("oficio_salida_mc", nombreArchivo,""+ nombre_adj + " Adjunto Oficio Salida" );
        // Final so the anonymous handler can reach it; the same window opens on every click of
        // this form's icon.
        final WinModal winModal = new WinModal();
		winModal.setHeight(250);
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);
      
        // An unconfigured icon gives the field a clickable target for the handler.
        nombreArchivo.setIcons(new FormItemIcon()  );
        nombreArchivo.addIconClickHandler( new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
        nombreArchivo.setRequired(false);

       
		// The form items are returned in this order, ending with the classification selector.
		FormItem[] array = {
				fecha, 
				observaciones, 
				nombreArchivo, 
				no_oficio, 
				clasiofi
		};	
		
		return array;
	}
}
