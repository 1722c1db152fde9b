/*
 * Defines the client-side SmartGWT data source for office letters tied to a diligence, kept as one
 * lazily created shared instance. defineDataSourceFields declares the stored columns, with
 * id_oficio_diligencia as the hidden primary key. defineListGridFields picks the columns a grid
 * shows. defineReplaceFieldItem builds the edit form items, including an attachment field whose
 * icon opens a modal file-upload window. The three overrides share no state beyond the Fields enum
 * names.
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
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class OficioDiligenciaDS extends BaseDataSource{
	
	/**
	 * Holds the shared instance; it stays null until the first getInstance call.
	 */
	private static OficioDiligenciaDS instance;
	
	/**
	 * Each constant's toString() gives the field key. no_proceso, id_anhos, titulo and
	 * tipo_notifica are not declared in defineDataSourceFields, and tipo_oficio is read only by
	 * the grid.
	 */
	public enum Fields {
		id_oficio_diligencia,
		id_diligencia,
		id_clasif_oficio,
		no_radicado,
		fecha,
		observaciones,
		adjunto,
		no_proceso,
		id_anhos,
		titulo,
		tipo_notifica,
		tipo_oficio
		
	};

	/**
	 * The first call creates the instance with CRUD type and "oficio_diligencia" as both module
	 * and report name; every later call returns that same object.
	 */
	public static OficioDiligenciaDS getInstance() {
		if (instance == null) {

			instance = new OficioDiligenciaDS(TypeDS.CRUD, "oficio_diligencia", "oficio_diligencia");
		}
		return instance;
	}
	
	/**
	 * Being public, this constructor also lets callers build separate instances outside
	 * getInstance.
	 */
	public OficioDiligenciaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are added in declaration order and then copied into the returned array.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_oficio_diligencia.toString(), FieldType.INTEGER, "id Oficio Diligencia");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_diligencia.toString(), FieldType.INTEGER, "Id Diligencia");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The fourth argument sets the field length: 150 here, 500 for observaciones and 250 for
		// adjunto.
		f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Declared required here, while the form item bound to adjunto is set not required in
		// defineReplaceFieldItem.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields()
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		
		// tipo_oficio is not among the declared data source fields, so this column shows whatever
		// the fetched records carry under that name.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		fields.add(f);
		
		// No width is given, unlike the other columns, which are 150 wide.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem()
	{
		// The time code is taken once per call, so each built form gets its own attachment label;
		// for example, code C gives "C Adjunto Oficio Diligencia".
		final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		
		final TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
		
		// The name comes from AprobacionDenegacionDS.Fields.adjunto, whose toString() is
		// "adjunto", so the item binds to this data source's adjunto field.
		final CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();

		// The upload action receives the module "oficio_diligencia", the nombreArchivo item and
		// the time-coded label. It is set to multi-load before being attached to the modal.
		final WinModalFileUpload archivo = new WinModalFileUpload("oficio_diligencia", nombreArchivo, nombre_adj+" Adjunto Oficio Diligencia");
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);

		// An empty FormItemIcon gives the item a clickable icon; the handler below opens the
		// upload modal on each click.
		nombreArchivo.setIcons( new FormItemIcon());
		nombreArchivo.addIconClickHandler(new IconClickHandler()
		{
			@Override
			public void onIconClick(final IconClickEvent event)
			{
				winModal.iniciarWinModal();
			}

		});
		nombreArchivo.setRequired(false);
		
		// Returns fecha, observaciones, attachment, radicado and classification items; clasiofi is
		// added with the name set by its own class.
		FormItem[] array = { fecha, observaciones, nombreArchivo, no_oficio, clasiofi };
		return array;
	}
}
