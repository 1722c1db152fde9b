/*
 * Declares how repartition approvals of the "aprueba_reparto" module are stored, listed and
 * edited, and hands out one lazily created shared instance. The grid and form use Fields constant
 * names as field names. The form binds its attachment text to an upload window that opens from the
 * item's icon. The items are kept in local variables, so each call's handler refers only to the
 * window that call created.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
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

/**
 * Nombre:AprobacionRepartoDS.java<br>
 * Descripcion: origen de datos de las aprobaciones de reparto.<br>
 *
 */
public class AprobacionRepartoDS extends BaseDataSource {

	/**
	 * Constant names, through toString, become field names. Only some of them are declared here as
	 * data source fields, grid columns or form items.
	 */
	public enum Fields{
		id_aprueba_reparto,
		id_remision_titulo,
		fecha,
		observaciones,
		adjunto,
		aprobado,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		cod_titulo,
		mineral,
		id_debito,
		id_mineral,
		descargar
	}

	/** instance. */
	private static AprobacionRepartoDS instance;

	/**
	 * Retorna intancia de la clase AprobacionRepartoDS.
	 * @return intancia de la clase AprobacionRepartoDS
	 */
	public static AprobacionRepartoDS getInstance() {
		// The instance is created on the first call with the CRUD type and "aprueba_reparto" as
		// module and report name. Every later call returns that same object.
		if (null == instance) {
			instance = new AprobacionRepartoDS(TypeDS.CRUD, "aprueba_reparto", "aprueba_reparto");
		}
		return instance;
	}

	/**
	 * Constructor.
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public AprobacionRepartoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// add fields
		f = new DataSourceField(Fields.id_aprueba_reparto.toString(),FieldType.INTEGER, "id Aprueba Reparto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisi\u00f3n Titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the maximum length, so observations take up to 500 characters and
		// attachment names up to 250.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aprobado.toString(), FieldType.BOOLEAN, "Aprobado", 250);
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();

		
		// Columns follow the order they are added. cod_titulo and fecha are centred.
		f = new ListGridField(Fields.cod_titulo.toString(), "T\u00edtulo Minero",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mineral.toString(), "Mineral",250);
		fields.add(f);


		f = new ListGridField(Fields.fecha.toString(), "Fecha",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aprobado.toString(), "Aprobado", 100);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 230);
		fields.add(f);

		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {


		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		BooleanItem aprobado = new BooleanItem(Fields.aprobado.toString(), "Aprobado");

		// The name comes from AprobacionDenegacionDS.Fields.adjunto, whose name is also "adjunto",
		// so the item binds to this data source's adjunto field.
		CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		final WinModalFileUpload archivo = new WinModalFileUpload("aprobacion", nombreArchivo);

		// winModal is final so the anonymous icon handler below can reference it.
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);

		archivo.setMultiCarga(true);
		// The upload action is set for multiple loads and attached to the window before the icon
		// handler is registered.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}

		});

		nombreArchivo.setRequired(false);
		// setOnClickClear(true) takes the place of the explicit click handler used in
		// AprobacionDenegacionDS.
		nombreArchivo.setOnClickClear(true);

		FormItem[] array_campos = {fecha, observaciones,nombreArchivo,aprobado};
		return array_campos;
	}
}
