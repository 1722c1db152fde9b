/*
 * Declares a CRUD SmartGWT data source for oficio records tied to a remate, using "oficio_remate"
 * as both module and report name. A single shared instance is created on the first getInstance
 * call. BaseDataSource calls the three define methods for the stored schema, the grid columns and
 * the edit form items. In the form, clicking the attachment field's icon opens an upload window
 * that is bound to that field.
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class OficioRemateDS extends BaseDataSource{

	/**
	 * The enum names supply the field names through toString. id_secuestro through tipo_oficio
	 * have no schema entry below, and only tipo_oficio appears, as a grid column.
	 */
	public enum Fields {
		id_oficio_remate,
		id_remate,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,
		
		id_secuestro,
		auto_remate,
		fecha_remate,
		
		no_proceso,
		id_anhos,
		titulo,
		tipo_notifica,
		tipo_oficio;
	}
	
	private static OficioRemateDS instance = null;
	/**
	 * Lazy creation: instance stays null until the first call, then every call returns it.
	 */
	public static OficioRemateDS getInstance(){
		if(instance == null)
			instance = new OficioRemateDS(
				BaseDataSource.TypeDS.CRUD, 
				"oficio_remate", 
				"oficio_remate");
		return instance;
	}
	
	public OficioRemateDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * The id is a hidden primary key; id_remate, the classification, radicado, date, observations
	 * and attachment are each required.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f = null;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField> ();
		
		f = new DataSourceField(Fields.id_oficio_remate.toString(), FieldType.INTEGER, "id Oficio Remate");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_remate.toString(), FieldType.INTEGER, "Id Remate");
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
	 * Only four columns are shown: classification, radicado, date and observations. Neither the
	 * date nor any other column sets an alignment.
	 */
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField> ();
		ListGridField f = null;
		CellFormat cf =new CellFormat();
		
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		

		return fields.toArray(new ListGridField[0]);
	}
	/**
	 * Builds the form items. The upload action receives only the module name and the target field,
	 * with no generated name string.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
        CcDateItem fecha = new CcDateItem (Fields.fecha.toString(),"Fecha",false);
        TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones") ;
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado" ) ;

        CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto") ;
        nombreArchivo.setColSpan(4);
        CcClasificacionOficio clasiofi = new CcClasificacionOficio();
        // The uploader is tied to module "oficio_remate" and to the nombreArchivo item it fills.
        WinModalFileUpload archivo = new WinModalFileUpload("oficio_remate", nombreArchivo);
        // Declared final because the icon handler below captures it. The window gets the
        // multi-upload action before any click can open it.
        final WinModal winModal = new WinModal();
		winModal.setHeight(250);
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);
      
        // The bare icon is what the user clicks to start the upload window.
        nombreArchivo.setIcons(new FormItemIcon()  );
        nombreArchivo.addIconClickHandler( new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
        nombreArchivo.setRequired(false);

       
		// The classification selector is placed last among the five items returned.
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
