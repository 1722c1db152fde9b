/*
 * Defines a CRUD SmartGWT data source for oficio records tied to a medida cautelar, registered
 * under the module and report name "oficio_medida_cautelar". getInstance hands out one lazily
 * created shared instance. BaseDataSource calls the three define methods to get the stored schema,
 * the grid columns and the edit form items. The form's attachment field has an icon that opens an
 * upload window bound to that same field.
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

public class OficioMedidaCautelarDS extends BaseDataSource{

	/**
	 * Each constant's toString is the record field name it binds to, so renaming a constant
	 * renames the field.
	 */
	public enum Fields {
		id_oficio_medida_cautelar,
		id_medida_cautelar,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,
		
		/**
		 * These constants get no DataSourceField; of them, only tipo_oficio is used, as a grid
		 * column.
		 */
		no_proceso,
		id_anhos,
		titulo,
		tipo_notifica,
		tipo_oficio;
	}
	
	private static OficioMedidaCautelarDS instance = null;
	/**
	 * The first call builds the instance and later calls return that same object; the public
	 * constructor still allows separate instances.
	 */
	public static OficioMedidaCautelarDS getInstance(){
		if(instance == null)
			instance = new OficioMedidaCautelarDS(
					BaseDataSource.TypeDS.CRUD, 
				"oficio_medida_cautelar", 
				"oficio_medida_cautelar");
		return instance;
	}
	
	public OficioMedidaCautelarDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * The id is a hidden primary key and every other declared field is required; text lengths are
	 * 150, 500 and 250.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField f = null;
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField> ();
		
		f = new DataSourceField(Fields.id_oficio_medida_cautelar.toString(), FieldType.INTEGER, "id Oficio Medida");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_medida_cautelar.toString(), FieldType.INTEGER, "Id Medida");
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
	 * Columns in display order: classification, radicado number, centered date, observations with
	 * no fixed width, and attachment.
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
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 150);
		fields.add(f);
		

		return fields.toArray(new ListGridField[0]);
	}
	/**
	 * A fresh time code is read on every call, so each form built gets its own upload string.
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
        // The upload action is bound to module "oficio_medida_cautelar" and to nombreArchivo. Its
        // third argument is the time code followed by " Adjunto Oficio MC".
        WinModalFileUpload archivo = new WinModalFileUpload("oficio_medida_cautelar", nombreArchivo,""+nombre_adj + " Adjunto Oficio MC" );
        // Final so the anonymous click handler can capture it; one window is built per form and
        // reused on every icon click.
        final WinModal winModal = new WinModal();
		winModal.setHeight(250);
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);
      
        // A default icon is added so the click handler below has something to fire on.
        nombreArchivo.setIcons(new FormItemIcon()  );
        nombreArchivo.addIconClickHandler( new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
        nombreArchivo.setRequired(false);

       
		// The items are returned in this order, with the classification selector last.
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
