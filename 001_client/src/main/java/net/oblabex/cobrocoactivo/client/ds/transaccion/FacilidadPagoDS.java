/*
 * Defines a SmartGWT data source for payment facility records, reached through a lazily created
 * shared instance. Five data source fields are declared, with a hidden integer primary key and a
 * required registration date and state. The grid shows six columns; only the registration date is
 * among the declared data source fields. The replacement form items are a date picker for the
 * registration date and a select for the state.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;

public class FacilidadPagoDS extends BaseDataSource
{

	// Selector del estado de la facilidad de pago
	private SelectItem id_estado;
	private static FacilidadPagoDS instance = null;

	// Variable para almacenar en una lista los nombres de los campos.
	// Correspondientes al DataSource
	public enum Fields
	{
		id_facilidad_pago,
		id_proceso_coactivo,
		fecha_registro,
		id_avoca_conoc,
		no_proceso,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado_remision,
		cod_titulo,
		no_auto,
		fecha,
		observaciones,
		id_tipo_documento,
		descripcion_tipdoc, 
		estado,
		incumplimiento, numero_remision_agrup, numero_remision_agrup_avoca, cod_titulo_det_agrup
		
	}

	/**
	 * The first call builds the instance with CRUD type and "facilidad_pago" as both module and
	 * report name. Later calls return that same object, but the public constructor still allows
	 * separate instances.
	 */
	public static FacilidadPagoDS getInstance()
	{

		if (instance == null)
		{
			instance = new FacilidadPagoDS(TypeDS.CRUD, "facilidad_pago", "facilidad_pago");
		}

		return instance;

	}

	public FacilidadPagoDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields()
	{
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;

		// The primary key is kept hidden from users.
		f = new DataSourceField(Fields.id_facilidad_pago.toString(), FieldType.INTEGER, "id Facilidad Pago");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_proceso_coactivo.toString(), FieldType.INTEGER, "Id Proceso Coactivo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER, "id_avoca_conoc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_registro.toString(), FieldType.DATE, "Fecha Registro");
		// Registration date and state are the only fields marked required.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.INTEGER, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields()
	{
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cFormat = new CellFormat();
		
		// Apart from the registration date, these columns use names that are not declared as data
		// source fields.
		f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 180);
		fields.add(f);

		f = new ListGridField(Fields.fecha_registro.toString(), "Fecha Solicitud Facilidad de Pago", 250);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 150);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.no_auto.toString(), "No. Avoca", 150);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// No width is passed, so this column takes the grid's default width.
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Doc. Avoca");
		fields.add(f);


		f = new ListGridField(Fields.anho_remision.toString(), "Año", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem()
	{

		CcDateItem fecha_registro = new CcDateItem(Fields.fecha_registro.toString(),
		        "Fecha Solicitud Facilidad de Pago", false);

		
		// LinkedHashMap keeps insertion order, so the options appear as Pendiente, Terminado,
		// Incumplido. String keys "0" to "2" stand for the integer state values.
		LinkedHashMap<String, String> estados = new LinkedHashMap<String, String>();
		estados.put("0", "Pendiente");
		estados.put("1", "Terminado");
		estados.put("2", "Incumplido");
		
		// "0" makes Pendiente the default. The select is kept in a field, so each call replaces
		// the previous one.
		id_estado = BuilSelectItem.buildSelectItemMap(Fields.estado.toString(), "Estados", estados, "0");

		// Array order sets the order of the items: the date picker comes before the state select.
		FormItem[] array =
		{ fecha_registro, id_estado };
		return array;

	}
}
