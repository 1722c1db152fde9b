/*
 * Declares how approval and denial records of the "aprob_deneg" module are stored, listed in a
 * grid and edited in a form, and hands out one lazily created shared instance. Each of the three
 * define methods keys its fields by a Fields constant name, so the data source, grid and form
 * share field names. The form method also builds the attachment item and its upload window and
 * keeps them in instance fields, which its click handlers read when they fire.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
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

/**
 * Nombre:AprobacionDenegacionDS.java<br>
 * Descripcion: origen de datos de las aprobaciones y denegaciones.<br>
 *
 */
public class AprobacionDenegacionDS extends BaseDataSource {

	/** Campo con el nombre del archivo adjunto. */
	CcTextItem nombreArchivo;

	/** Acci&oacute;n de carga de archivos. */
	private WinModalFileUpload archivo;

	/** Ventana modal de carga. */
	private WinModal winModal;

	/**
	 * Each constant's name, through toString, is used as the field name. Some constants, such as
	 * numero_remision or cod_titulo, appear only as grid columns and are not declared as data
	 * source fields.
	 */
	public enum Fields{
		id_aprob_deneg,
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
		numero_correpondencia,
		descripcion_par,
		tipo_aprob,
		actual,
		verificado
	}

	/** instance. */
	private static AprobacionDenegacionDS instance;

	/**
	 * Retorna intancia de la clase AprobacionDenegacionDS.
	 * @return intancia de la clase AprobacionDenegacionDS
	 */
	public static AprobacionDenegacionDS getInstance() {
		// The instance is created on the first call with the CRUD type and "aprob_deneg" as both
		// module and report name. Later calls return that same object, so its instance fields are
		// shared by every caller of getInstance.
		if (null == instance) {
			instance = new AprobacionDenegacionDS(TypeDS.CRUD, "aprob_deneg", "aprob_deneg");
		}
		return instance;
	}

	/**
	 * Constructor.
	 * @param typeDS
	 * @param mod_name
	 * @param jasper_name
	 */
	public AprobacionDenegacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// add fields
		f = new DataSourceField(Fields.id_aprob_deneg.toString(),FieldType.INTEGER, "id Aprob Deneg");
		// The integer id is the primary key and is hidden, so it identifies records without being
		// shown by default.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisi\u00f3n Titulo");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		// The fourth argument is the maximum length: 500 characters here and 250 for adjunto
		// below.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_aprob.toString(), FieldType.TEXT, "tipo_aprob");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aprobado.toString(), FieldType.BOOLEAN, "Aprobado", 1);
		fieldsDS.add(f);
		
		// fecha_remision, actual and verificado are hidden. verificado has no grid column or form
		// item in this class.
		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, "fecha_remision");
		f.setHidden(true);
		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.actual.toString(), FieldType.BOOLEAN, "Actual", 1);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.verificado.toString(), FieldType.BOOLEAN, "Verificado", 1);
		f.setHidden(true);
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cf = new CellFormat();

		// Columns appear in the order they are added. Numbers align right and dates are centred.
		f = new ListGridField(Fields.numero_remision.toString(), "N\u00famero Recepci\u00f3n",120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepci\u00f3n",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.cod_titulo.toString(), "T\u00edtulo Minero",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mineral.toString(), "Mineral",210);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Aprob.",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aprobado.toString(), "Aprobado",80);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);

		f = new ListGridField(Fields.descripcion_par.toString(), "Punto de Atenci\u00f3n Regional");
		fields.add(f);

		f = new ListGridField(Fields.numero_correpondencia.toString(), "N\u00famero Correspondencia", 160);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.actual.toString(), "Actual", 70);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * The four items are returned in display order fecha, observaciones, adjunto, aprobado. Each
	 * call creates new items and a new window and overwrites nombreArchivo, archivo and winModal.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {


		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);

		// This value is computed from the current date once per call and joined with a fixed text
		// for the upload action. It is therefore fixed when the form is built, not when a file is
		// chosen.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		BooleanItem aprobado = new BooleanItem(Fields.aprobado.toString(), "Aprobado");

		nombreArchivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		archivo = new WinModalFileUpload("aprobacion", nombreArchivo, nombre_adj+" Adjunto Aprobacion ");

		winModal = new WinModal();
		winModal.setHeight(250);

		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(false);
		
		// Al hacer clic se limpia el adjunto y se habilita una nueva carga
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			// The handler reads the archivo field when it fires, so it acts on the action from the
			// latest call of this method. This happens on a click on the text itself, not on its
			// icon.
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
				
			}
		});
		
		winModal.setWinModalAcciones(archivo);
		// A single default icon is added. Clicking it opens winModal, which was given the upload
		// action just above.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
				
			}

		});

		// The attachment stays optional in the form, just as adjunto is not required in the data
		// source.
		nombreArchivo.setRequired(false);

		FormItem[] array_campos = {fecha, observaciones,nombreArchivo,aprobado};
		return array_campos;
	}
}
