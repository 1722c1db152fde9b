/*
 * Declares the schema, grid columns and edit-form items for planifica_fp records, behind a lazily
 * created shared CRUD instance. Two grid columns fall back to an _avoca attribute when the grouped
 * value is absent, and the total column uses the shared money formatter. The form limits numeric
 * inputs to digit keystrokes and filters the installment-type and interest-rate pickers by
 * attribute. It also wires an attachment text item to an upload modal. That text item, its upload
 * action and the modal live in instance fields. Each form build overwrites them, and the click
 * handlers read them when they fire.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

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
import net.oblabex.cobrocoactivo.client.mod.cc.CcTasaInteres;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoCuota;

public class PlanificaFPDS extends BaseDataSource {
	/**
	 * Reassigned on every defineReplaceFieldItem call. The anonymous handlers read these fields
	 * when an event fires, not when they are created. After a second call, items from the first
	 * call therefore act on the newest text item, upload and modal.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;
	private static PlanificaFPDS instance;

	public enum Fields {
		id_planifica_fp, id_facilidad_pago, fecha_inicio, fecha_cuota, id_tipo_cuota, valor_total, numero_cuotas, id_tasa_interes_corriente, id_tasa_interes_mora, descripcion, adjunto, interes_corriente, interes_mora, valor_interes_mora, valor_interes_corriente, id_proceso_coactivo, fecha_registro, no_proceso, id_anhos, numero_remision, anho_remision, fecha_remision, estado_remision, cod_titulo, cod_titulo_det_agrup, cod_titulo_det_agrup_avoca, anho_remision_agrup, anho_remision_agrup_avoca, no_auto, descripcion_tipdoc, meses_val, tipo_cuota, dias_cuota, meses_cuota, aplica_modif, estado_tipo_cuota
	}

	/**
	 * The first call creates the instance, and later calls return it unchanged.
	 */
	public static PlanificaFPDS getInstance() {
		if (instance == null) {
			instance = new PlanificaFPDS(BaseDataSource.TypeDS.CRUD, "planifica_fp", "planifica_fp");
		}
		return instance;
	}

	public PlanificaFPDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList();
		// Twelve fields are declared. The key is hidden, descripcion carries no required flag and
		// adjunto is set not required; all the others are required. Several other enum constants
		// appear only as grid columns.
		DataSourceField f = new DataSourceField(Fields.id_planifica_fp.toString(), FieldType.INTEGER, "id Planifica FP");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "Id Facilidad Pago");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción", 250);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE, "Fecha Inicio");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_cuota.toString(), FieldType.INTEGER, "id_tipo_cuota");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_cuota.toString(), FieldType.DATE, "Fecha Cuota");
		f.setRequired(true);
		fieldsDS.add(f);
		// Stored as FLOAT, while the form edits it through a digit-only text item.
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT, "Valor Total");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.numero_cuotas.toString(), FieldType.INTEGER, "No. Total Cuotas");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tasa_interes_corriente.toString(), FieldType.INTEGER, "Id Interes Corriente");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tasa_interes_mora.toString(), FieldType.INTEGER, "Id Interes Mora");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		// Required; the form's item defaults this value to 0.
		f = new DataSourceField(PlanificaFPDS.Fields.meses_val.toString(), FieldType.INTEGER, "Meses Val.");
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList();
		ListGridField f = new ListGridField(Fields.id_planifica_fp.toString(), "No. Planif.", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_inicio.toString(), "Fecha Planif.", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		// Created once here and used below for the money column.
		CellFormat format = new CellFormat();
		//Campos Agrupados Titulos Mineros
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 160);
		// The formatter ignores the value it is passed and reads the record instead. A row whose
		// cod_titulo_det_agrup is missing shows cod_titulo_det_agrup_avoca, so rows of either
		// grouping fill this one column.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttribute(Fields.cod_titulo_det_agrup.toString()) != null) {
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				} else {
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_cuota.toString(), "Fecha Pago", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		// tipo_cuota, interes_corriente and interes_mora are display-only attributes with no
		// schema field. The form edits the matching id fields instead.
		f = new ListGridField(Fields.tipo_cuota.toString(), "Tipo Cuota", 120);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.numero_cuotas.toString(), "No. Cuotas", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.interes_corriente.toString(), "Tasa Int. Corriente", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.interes_mora.toString(), "Tasa Interes Mora", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.valor_total.toString(), "Valor Total del Acuerdo", 160);
		// Formatted through the shared CellFormat builder with the money and strong-token options
		// instead of plain number display.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		fields.add(f);
		f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.anho_remision_agrup.toString(), "Año Proceso", 100);
		// Same fallback as the titles column: anho_remision_agrup_avoca is shown whenever
		// anho_remision_agrup is absent.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (record.getAttribute(Fields.anho_remision_agrup.toString()) != null) {
					return record.getAttributeAsString(Fields.anho_remision_agrup.toString());
				} else {
					return record.getAttributeAsString(Fields.anho_remision_agrup_avoca.toString());
				}
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.no_auto.toString(), "No. Avoca", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Doc. Avoca", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
		fields.add(f);
		f = new ListGridField(Fields.meses_val.toString(), "Meses Val.", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Computed on each build, so the upload label prefix records when the form items were
		// made.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;
		CcDateItem fecha_inicio = new CcDateItem(Fields.fecha_inicio.toString(), "Fecha de Inicio Planif.", false);;
		CcTipoCuota id_tipo_cuota = new CcTipoCuota();
		// Only installment types whose estado attribute is 1 are offered.
		id_tipo_cuota.addAttributeFilter("estado", "1");
		CcDateItem fecha_cuota = new CcDateItem(Fields.fecha_cuota.toString(), "Fecha Pago", false);
		CcTextItem valor_total = new CcTextItem(PlanificaFPDS.Fields.valor_total.toString(), "Valor Total");
		CcTextItem numero_cuotas = new CcTextItem(Fields.numero_cuotas.toString(), "No. Total Cuotas");
		CcTasaInteres interes_corriente = new CcTasaInteres();
		CcTasaInteres interes_mora = new CcTasaInteres();
		CcTextItem meses_val = new CcTextItem(Fields.meses_val.toString(), "Meses Validación");
		CcTextItem descripcion = new CcTextItem(PlanificaFPDS.Fields.descripcion.toString(), "Descripción");
		descripcion.setWidth(300);
		// Both rate pickers come from the same no-argument constructor. Naming them after the two
		// schema id fields keeps their values apart and ties each one to its own field.
		interes_corriente.setName("id_tasa_interes_corriente");
		interes_mora.setName("id_tasa_interes_mora");
		interes_corriente.setTitle("Tasa de Interes Corriente");
		interes_mora.setTitle("Tasa de Interes Mora");
		// Each picker offers only the rates flagged for its own use: aplica_facilidad_ic for
		// current interest and aplica_facilidad_im for late interest.
		interes_corriente.addAttributeFilter("aplica_facilidad_ic", "1");
		interes_mora.addAttributeFilter("aplica_facilidad_im", "1");
		numero_cuotas.setWidth(50);
		numero_cuotas.setTextAlign(Alignment.CENTER);
		// Keystrokes are limited to single digits, so a count cannot be typed with a sign or a
		// decimal point.
		numero_cuotas.setKeyPressFilter("[0-9]");
		// The default of 0 gives the required meses_val field a value when the user leaves it
		// untouched.
		meses_val.setDefaultValue(0);
		meses_val.setWidth(50);
		meses_val.setTextAlign(Alignment.CENTER);
		meses_val.setKeyPressFilter("[0-9]");
		valor_total.setWidth(150);
		// Digits only and at most 20 characters, so a typed total has no decimal separator.
		valor_total.setLength(20);
		valor_total.setKeyPressFilter("[0-9]");
		valor_total.setMoney(true);
		// Assigned to the instance field rather than a local, because the handlers below reach it
		// through the instance.
		nombreArchivo = new CcTextItem(AvocaConocimientoDS.Fields.adjunto.toString(), "Adjunto");
		archivo = new WinModalFileUpload("oficio_facilidad", nombreArchivo, nombre_adj + " Adjunto Planifica ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		// Clicking the text clears the current file name first and then calls habilitarNuevaCarga,
		// so a new selection starts from an empty name.
		nombreArchivo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon());
		// Only the icon opens the modal; a plain click on the text resets it instead.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		nombreArchivo.setRequired(false);
		// Ten items are returned. id_facilidad_pago, though required in the schema, has no item
		// here.
		FormItem[] array = {fecha_inicio, fecha_cuota, id_tipo_cuota, valor_total, numero_cuotas, interes_corriente, interes_mora, descripcion, nombreArchivo, meses_val};
		return array;
	}
}
