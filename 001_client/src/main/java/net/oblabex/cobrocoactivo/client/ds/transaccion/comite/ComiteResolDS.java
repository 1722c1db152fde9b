/*
 * Defines, for committee resolution records, the server field schema, the grid columns and the
 * edit form items, all through BaseDataSource overrides. getInstance builds one shared instance
 * bound to "cbr_comite_resol" as both module and report name. defineReplaceFieldItem links the
 * attachment text item to a file-upload modal and stores the item, the upload action and the modal
 * in instance fields. The click handlers read those fields when clicked, not when built, so after
 * a second form build they act on the newest items.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion.comite;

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
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class ComiteResolDS extends BaseDataSource{

	/**
	 * Attachment text item. It is reassigned on each form build and read by both anonymous
	 * handlers at click time.
	 */
	CcTextItem nombreArchivo;
    private WinModalFileUpload archivo;
    WinModal winModal;
	public enum Fields {
		id_comite_resol,id_comite_cartera,no_resol,fecha_resol,observaciones,adjunto,id_tipo_documento,fecha_log,usuario_log,
		descripcion_tipdoc
	}

	/**
	 * Shared instance, created on first use by getInstance and then reused for every later call.
	 */
	private static ComiteResolDS instance;

	/**
	 * Lazily creates the instance with CRUD type, passing the same table name for the module and
	 * the report.
	 */
	public static ComiteResolDS getInstance(){
		if(instance == null){
			instance = new ComiteResolDS(TypeDS.CRUD, "cbr_comite_resol", "cbr_comite_resol");
		}

		return instance;
	}

	public ComiteResolDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}
	/**
	 * Builds the field list in insertion order and returns it as an array. Required flags here
	 * drive SmartGWT validation, so id_comite_cartera and fecha_resol must be set before a save.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The hidden primary key identifies the row for updates and removals without showing it to
		// the user.
		DataSourceField f = new DataSourceField( Fields.id_comite_resol.toString(), FieldType.INTEGER, "id Comite resol");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.id_comite_cartera.toString(), FieldType.INTEGER, "Id Comite cartera");
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the field length, here 20, even though the type is INTEGER.
		f = new DataSourceField( Fields.id_tipo_documento.toString(), FieldType.INTEGER, "Tipo Documento", 20);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.no_resol.toString(), FieldType.TEXT, "Numero Resol", 20);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.fecha_resol.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 2000);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 150);
		f.setRequired(false);
		fieldsDS.add(f);

		// The audit fields are hidden and carry no required flag, so forms neither show nor demand
		// them.
		f = new DataSourceField( Fields.fecha_log.toString(), FieldType.DATE, "Fecha Registro");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField( Fields.usuario_log.toString(), FieldType.INTEGER, "Usuario Registro", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray( new DataSourceField[]{} );
	}

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cellFormat = new CellFormat();

		ListGridField f = new ListGridField( ComiteResolDS.Fields.no_resol.toString(), "No. Resolución",150);
		f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento",150);
	    fields.add(f);

		f = new ListGridField( ComiteResolDS.Fields.fecha_resol.toString(), "Fecha Resolución",150);
		f.setAlign(Alignment.CENTER);
		// Shows the resolution date as a short day-first date instead of the default format.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
	    fields.add(f);

	    f = new ListGridField( ComiteResolDS.Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
	    fields.add(f);

		f = new ListGridField( ComiteResolDS.Fields.adjunto.toString(), "Adjunto",280);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	/**
	 * Builds the edit form. The returned array sets the order of the items, and each call makes
	 * new upload and modal objects.
	 */
	public FormItem[] defineReplaceFieldItem() {

		// A time-based code from the moment the form is built. It is fixed in the upload title for
		// the whole life of that form.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		

		CcDateItem fecha = new CcDateItem(ComiteResolDS.Fields.fecha_resol.toString(),"Fecha Resolución Comite", false);

		TextAreaItem observaciones = new TextAreaItem(ComiteResolDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		CcTextItem numero = new CcTextItem( ComiteResolDS.Fields.no_resol.toString(), "No. Resolución");
		numero.setWidth(150);
		numero.setDisabled(false);
		// Only digit keystrokes are accepted, although the stored field is TEXT with length 20.
		numero.setKeyPressFilter("[0-9]");
		numero.setTextAlign(Alignment.CENTER);
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		// The document type is locked, so a new record takes the default type 1 and the user
		// cannot change it.
		tipdoc.setDisabled(true);
		tipdoc.setDefaultValue(1);
		tipdoc.setColSpan(4);

		nombreArchivo = new CcTextItem(ComiteResolDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);

		archivo = new WinModalFileUpload("resol_comite", nombreArchivo,nombre_adj+" Adjunto Resolución Comite ");
        
        winModal =  new WinModal();
        winModal.setHeight(250);

		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		// Clicking the text clears the current file name and re-enables uploading, so a new upload
		// replaces the old attachment.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
	        	archivo.habilitarNuevaCarga();
			}
		});

		// The upload action must be attached before the icon can open the modal, or the modal
		// would have nothing to run.
		winModal.setWinModalAcciones(archivo);
        // A default icon is added only so the icon click handler has something to fire on. It
        // opens the upload modal.
        nombreArchivo.setIcons(new FormItemIcon());
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            public void onIconClick(IconClickEvent event) {
            	winModal.iniciarWinModal();
            }
        });
		nombreArchivo.setRequired(false);

		FormItem[] array = new FormItem[] {fecha, observaciones,numero,tipdoc, nombreArchivo};

		return array;
	}
}
