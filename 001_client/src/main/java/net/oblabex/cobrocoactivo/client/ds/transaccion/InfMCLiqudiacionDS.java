/*
 * Describes the record shape and list grid layout for a data source built on BaseDataSource, whose
 * records are keyed by the integer inf_mc_liquidacion. getInstance lazily creates one shared CRUD
 * instance and passes the same string as both module name and Jasper name. The constructor only
 * forwards its three arguments to the superclass. defineDataSourceFields declares the key and
 * three required text fields. defineListGridFields maps enum names to labeled, sized and aligned
 * grid columns, and defineReplaceFieldItem supplies none.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfMCLiqudiacionDS extends BaseDataSource {

	/**
	 * Atributos para el datasource de InfMCLiqudiacionDS
	 */
	public enum Fields {
		/**
		 * Each constant's toString() is the record attribute name used by both the data source
		 * fields and the grid columns, so renaming a constant changes which attribute is read; the
		 * define methods below decide which constants are actually used.
		 */
		ids_remis,
		ids_avocas,
		ids_proces,
		no_proces,
		tag_union,
		orden,
		id_remision_titulo,
		numero_remision,
		anho_remision,
		numero_correpondencia,
		fecha_remision,
		id_par,
		no_folios,
		estado,
		fecha_log,
		usuario_log,  
		id_clasif_cartera,
		clasif_cartera,
		completo_remision,
		descripcion_par,
		cod_titulo_det_agrup,
		observaciones_det_agrup,
		mineral_det_agrup,
		fecha_titobs,
		observaciones_titobs,
		aprobado_rep,
		aprobado_deneg,
		id_abogado,
		num_doc,
		razon_soc,
		no_resolucion,
		date_expedicion,
		date_ejecutoria,
		date_exigibilidad,
		date_fin_exigibilidad,
		no_resolucion_det,
		date_expedicion_det,
		no_resolucion_text,
		date_expedicion_text,
		date_ejecutoria_text,
		date_exigibilidad_text,
		date_fin_exigibilidad_text,
		no_resolucion_text_completa,
		valor_capital,
		valor_interes,
		valor_abono,
		saldo,
		valor_abono_calc,
		valor_acuerdo,
		valor_embargo,
		nitocc,
		nombre_razon,
		email,
		telefono,
		direccion,
		valor_tipo_canon,
		valor_tipo_regal,
		valor_tipo_visita,
		valor_tipo_multa,
		valor_tipo_interes,
		valor_tipo_otros,
		valor_total,
		id_avoca_conoc,
		observaciones_avoca_det,
		no_auto_avoca,
		fecha_avoca,
		observaciones_avoca,
		no_proceso_text,
		id_proceso_coactivo,
		observaciones_proc_det,
		no_proceso_proc,
		id_anhos_proc,
		fecha_proc,

		/**
		 * The primary key attribute; it has the same text as the module string passed in
		 * getInstance.
		 */
		inf_mc_liquidacion
	}
	

	/**
	 * Instancia para InfMCLiqudiacionDS
	 */
	private static InfMCLiqudiacionDS instance;

	/**
	 * Obtiene la instancia estatica para el datasource de InfMCLiqudiacionDS
	 * @return
	 */
	public static InfMCLiqudiacionDS getInstance() {
		// The first call creates the instance and every later call returns that same object; GWT
		// client code runs on one browser thread, so the unsynchronized check cannot race.
		if (instance == null) {
			// CRUD type; module name and Jasper report name are the same string.
			instance = new InfMCLiqudiacionDS(TypeDS.CRUD, "inf_mc_liquidacion", "inf_mc_liquidacion");
		}
		return instance;
	}

	/**
	 * @param typeDS =
	 * <ul><li>Seleccionar</li><li>Autocompletar</li><li>Seleccionar listado</li><li>Todos los
	 * registros</li><li>CRUD</li><li>CRUD agregar sub registro</li></ul>
	 * 
	 * @param mod_name =
	 * <ul><li>Modulo que llama la acción</li><li></li><li></li><li>...</li></ul>
	 * 
	 * @param jasper_name = Nombre del Jasper para los listados en pdf
	 */
	public InfMCLiqudiacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection <DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Integer primary key, marked hidden at the data source level; defineListGridFields still
		// adds an explicit column for it labeled Inf. Liquidación.
		f = new DataSourceField(Fields.inf_mc_liquidacion.toString(), FieldType.INTEGER, "inf_mc_liquidacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// ids_remis, ids_avocas and ids_proces are required text fields, so a record lacking any
		// of them fails client-side validation.
		f = new DataSourceField(Fields.ids_remis.toString(), FieldType.TEXT, "ids_remis");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.ids_avocas.toString(), FieldType.TEXT, "ids_avocas");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.ids_proces.toString(), FieldType.TEXT, "ids_proces");
		f.setRequired(true);
		fieldsDS.add(f);

		// toArray with an empty typed array returns a DataSourceField[] whose order matches
		// insertion order.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[]  defineListGridFields() {
		Collection <ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		new CellFormat();
		
		// The first two columns are frozen, so remission number and year stay in view while the
		// grid scrolls sideways.
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepci\u00f3n", 90);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.anho_remision.toString(), "A\u00f1o Recepci\u00f3n", 100);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "T\u00edtulos Mineros", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mineral_det_agrup.toString(), "Minerales", 120);
		f.setAlign(Alignment.LEFT);

		f = new ListGridField(Fields.descripcion_par.toString(), "PAR", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepci\u00f3n", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.numero_correpondencia.toString(), "Radicado", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.no_auto_avoca.toString(), "No. Avoca", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.no_proceso_text.toString(), "No. Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.id_anhos_proc.toString(), "A\u00f1o Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.clasif_cartera.toString(), "Clasificaci\u00f3n Cartera", 150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// The lawyer document number is right aligned; the lawyer name column after it gets no
		// explicit width.
		f = new ListGridField(Fields.num_doc.toString(), "Documento Abogado", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_soc.toString(), "Abogado");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Shows the key even though its data source field is hidden.
		f = new ListGridField(Fields.inf_mc_liquidacion.toString(), "Inf. Liquidaci\u00f3n", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array, so there are no replacement form items.
		return null;
	}
}
