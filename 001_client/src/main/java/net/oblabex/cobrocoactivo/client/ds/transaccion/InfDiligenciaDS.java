/*
 * Supplies the field and column definitions of a SmartGWT data source for diligence records
 * through one lazily created instance built with TypeDS.CRUD. Only fecha is declared as a date.
 * The grid shows three columns: act number, act date and remarks.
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

public class InfDiligenciaDS extends BaseDataSource{
	
	/**
	 * Constant names serve as record attribute keys through toString(), so they must match the
	 * attribute names sent with each record.
	 */
	public enum Fields {
		id_diligencia
		// Campos Secuestro
		,id_secuestro
		// Campos proceso
		,no_acta
		,fecha
		,detalle_plantilla
		,observaciones
		,adjunto
		// Campos Secuestro
		,id_proceso_coactivo
		,fecha_secuestro
		// Campos Avocas
		,id_remision_titulo
		,no_proceso
		,fecha_coactivo
		,id_anhos
		,numero_remision
		,anho_remision
		,fecha_remision
		,estado
		,titulo
		,descripcion_actuacion
		
		
		// Notificación
		,id_plantilla 
		,notificacion
	    ,id_tipo_documento
	    // Log
	    ,fecha_log
	    ,usuario_log
	}
	
	private static InfDiligenciaDS instance = null;
	
	/**
	 * Constructs the instance on the first call and returns it from then on.
	 */
	public static InfDiligenciaDS getInstance(){
		if(instance == null){
			instance = new InfDiligenciaDS (
					TypeDS.CRUD, "inf_diligencia", "inf_diligencia"
			);
		}
		return instance;
	}
	
	public InfDiligenciaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// This is the single date-typed field, and its title is its own key name.
		DataSourceField f = new DataSourceField(Fields.fecha.toString(),FieldType.DATE,"fecha");
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[]{});
	}
	
	@Override
	public ListGridField[] defineListGridFields(){
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		
		// Keeps the default alignment, unlike the centered date column, and has no formatter, so a
		// "0" act number is shown as it is.
		ListGridField f = new ListGridField(Fields.no_acta.toString(),"Numero Acta", 150);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(),"Fecha Acta", 150);
		f.setAlign(Alignment.CENTER); 
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		// No width argument is given for the remarks column.
		f = new ListGridField(Fields.observaciones.toString(),"Observaciones" );
		fields.add(f);
		return fields.toArray(new ListGridField[]{});
	}
	@Override
	public FormItem[] defineReplaceFieldItem(){
		return null;
	}
	
}
