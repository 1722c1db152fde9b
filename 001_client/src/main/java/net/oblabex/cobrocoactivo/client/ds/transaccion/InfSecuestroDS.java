/*
 * Describes the grid for seizure (secuestro) records, bound as a CRUD data source to module
 * "inf_secuestro" with a report template of the same name. Only the two date fields are typed. The
 * grid shows the auto number, both dates in short European format, the custodian's name, document
 * and observations.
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

public class InfSecuestroDS extends BaseDataSource{

	public enum Fields {
		id_secuestro,
		id_proceso_coactivo,
		no_auto,
		fecha,
		fecha_diligencia,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_remision_titulo,
		cod_titulo,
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
		nombre_secuestre,
		num_doc,
		ident_bien,
		direccion,
		ciudad,
		id_tipo_documento
		;
	} 
	
	// Singleton
	private static InfSecuestroDS instance = null;

	public static InfSecuestroDS getInstance() {
		if (instance == null) {
			// Unlike the report data sources, this one is created as CRUD and also passes a
			// template name.
			instance = new InfSecuestroDS(TypeDS.CRUD, "inf_secuestro", "inf_secuestro");
		}
		return instance;
	}
	
	
	public InfSecuestroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_diligencia.toString(), FieldType.DATE, "fecha_diligencia");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		ListGridField f;
		
		// An auto number of "0" means no auto has been issued yet
		f = new ListGridField(Fields.no_auto.toString(), "Auto Secuestro", 150);
		// The formatter reads no_auto from the whole record instead of the value argument; for
		// this column both refer to the same attribute.
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				String noAuto = record.getAttributeAsString(Fields.no_auto.toString());
				// For example "0" renders as an empty cell, while "125" renders as "125"; a null
				// attribute fails the equals test and is returned unchanged.
				if("0".equals(noAuto))	return "";
				else 					return noAuto;
			}
		});
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
				
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);		
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_diligencia.toString(), "Fecha Diligencia", 150);		
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		// No width is given for this column or the next two, so the grid decides their widths.
		f = new ListGridField(Fields.nombre_secuestre.toString(), "Nombre Secuestre");		
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento");		
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");		
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of replacement form items, so a caller must check for null.
		return null;
	}

}
