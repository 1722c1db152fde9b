/*
 * Describes the grid for inf_aprueba_fp rows: resolution number and date, document type, facilidad
 * de pago, avoca, process, remission, titles and attachment. getInstance builds one shared
 * instance lazily and passes inf_aprueba_fp as both the module name and the report name. Only
 * fecha_resol is declared as a typed data-source field. Two grid columns choose between a grouped
 * value and its _avoca variant per row. defineReplaceFieldItem returns null, so no form items are
 * supplied.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InfApruebaFPDS extends BaseDataSource {

	/**
	 * Keys for the row attributes. Each constant's toString is the exact attribute name read by
	 * the field and the grid columns below.
	 */
	public enum Fields {
		
		id_aprueba_fp,
		id_facilidad_pago, 
		no_resolucion,
		fecha_resol,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_remision_titulo,
		no_proceso,
		fecha_coactivo,
		id_anhos,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		titulo,
		descripcion_actuacion,
		id_plantilla,
		notificacion,
		no_remision_agrup_avoca,
		fecha_registro,
		no_auto,
		fecha_avoca,
		descripcion_tipdoc,
		numero_remision_agrup,
		anho_remision_agrup,
		anho_remision_agrup_avoca,
		no_remision_agrup,
		numero_remision_agrup_avoca,
		cod_titulo_det_agrup,
		cod_titulo_det_agrup_avoca,
		completo_agrup,
		completo_agrup_avoca
	}

	private static InfApruebaFPDS instance;

	/**
	 * Created on the first call and reused after that. The constructor is public, so other
	 * instances can still be made.
	 */
	public static InfApruebaFPDS getInstance() {
		if (instance == null) {
			instance = new InfApruebaFPDS(BaseDataSource.TypeDS.CRUD,
					"inf_aprueba_fp", "inf_aprueba_fp");
		}
		return instance;
	}

	public InfApruebaFPDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);

	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		 // The only declared field, typed as a date; every other name has no declaration here.
		 f = new DataSourceField(Fields.fecha_resol.toString(), FieldType.DATE, "fecha_resol");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		// format is built but no column below uses it.
		CellFormat format = new CellFormat();
		f = new ListGridField(Fields.no_resolucion.toString(), "No. Resolución", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_resol.toString(), "Fecha Resolución", 110);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion_tipdoc.toString(), "Tipo Documento", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.id_facilidad_pago.toString(), "No. FP", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_registro.toString(), "Fecha FP", 70);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.no_auto.toString(), "No. Avoca", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca", 80);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.no_proceso.toString(), "No. Proceso", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_coactivo.toString(), "Fecha Proceso", 100);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// Shows no_remision_agrup when the row has it, and no_remision_agrup_avoca otherwise. For
		// example, a row with only the avoca value set shows that value.
		f = new ListGridField(Fields.no_remision_agrup.toString(), "No. Remision", 160);
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				if(record.getAttribute(Fields.no_remision_agrup.toString()) != null){
					return record.getAttributeAsString(Fields.no_remision_agrup.toString());
				}
				return record.getAttributeAsString(Fields.no_remision_agrup_avoca.toString());
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Same fallback as the remission column, applied to cod_titulo_det_agrup and its _avoca
		// variant.
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Títulos Mineros", 180);
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				if(record.getAttribute(Fields.cod_titulo_det_agrup.toString()) != null){
					return record.getAttributeAsString(Fields.cod_titulo_det_agrup.toString());
				}
				return record.getAttributeAsString(Fields.cod_titulo_det_agrup_avoca.toString());
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null instead of form items for this data source.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
