/*
 * Defines the typed fields and grid columns for asset-investigation records of the
 * inf_investiga_bienes module. A lazily created shared instance is returned by getInstance.
 * defineDataSourceFields types three date attributes, and defineListGridFields lays out the grid,
 * where each column reads its own attribute with no custom cell formatter.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfInvestigacionBienesDS extends BaseDataSource {

	/**
	 * Each constant's toString() names a record attribute; the constants ending in _agrup are the
	 * ones the grid reads for reception number, reception date, title code and lawyer.
	 */
	public enum Fields {
		numero_remision, fecha_remision, cod_titulo, abogado, descripcion_entidad, no_auto, no_oficio, fecha_envio, observaciones, adjunto, descripcion_tipdoc, fecha_avoca,
		id_remision_titulo_agrup,no_remision_agrup,numero_remision_agrup,anho_remision_agrup,date_remision_agrup,numero_correpondencia_agrup,cod_titulo_det_agrup,
		id_abogado_agrup,num_doc_agrup,razon_soc_agrup,completo_agrup
	}

	private static InfInvestigacionBienesDS instance = null;

	/**
	 * The first call creates a CRUD source with module and report name inf_investiga_bienes, and
	 * every later call returns that instance.
	 */
	public static InfInvestigacionBienesDS getInstance() {
		if (instance == null) {
			instance = new InfInvestigacionBienesDS(TypeDS.CRUD, "inf_investiga_bienes", "inf_investiga_bienes");
		}
		return instance;
	}

	public InfInvestigacionBienesDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Types fecha_remision, fecha_envio and fecha_avoca as DATE, each titled with its attribute
	 * name; no other attribute is declared here.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE, Fields.fecha_remision.toString());
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_envio.toString(), FieldType.DATE, Fields.fecha_envio.toString());
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_avoca.toString(), FieldType.DATE, Fields.fecha_avoca.toString());
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cell = new CellFormat();


		// Columns show left to right in the order added, and the last constructor argument is the
		// width.
		f = new ListGridField(Fields.no_auto.toString(), "No. Auto", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 130);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 100);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Recepción", 120);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		// This reception date column gets no date formatter, unlike Fecha Avoca and Fecha Envio,
		// and date_remision_agrup is not among the DATE fields declared above.
		f = new ListGridField(Fields.date_remision_agrup.toString(), "Fecha Recepción", 150);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);

		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Titulo Minero", 130);
		f.setAlign(Alignment.CENTER); 
		fields.add(f);
		
		// The Abogado column reads completo_agrup directly and falls back to no other attribute
		// when it is null.
		f = new ListGridField(Fields.completo_agrup.toString(), "Abogado", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_entidad.toString(), "Entidad Investigadora", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.no_oficio.toString(), "No. Oficio", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_envio.toString(), "Fecha Envio", 100);
		f.setAlign(Alignment.CENTER);  
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observacions", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No width is given for the attachment column.
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null rather than an empty array, so a caller must check for null before iterating.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
