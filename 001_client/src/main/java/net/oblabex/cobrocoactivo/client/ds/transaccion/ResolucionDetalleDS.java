/*
 * Describes resolution detail records for a Smart GWT data source, each tied to a resolution
 * header through id_resolucion_tit and holding a resolution number, an issue date and a
 * justification text. getInstance lazily creates one shared CRUD instance with no report name. The
 * three define methods separately give the record schema, the grid columns and the form items. The
 * form builder stores the number and date items in instance fields, replacing them on each call.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ResolucionDetalleDS extends BaseDataSource {
	/**
	 * Set by defineReplaceFieldItem; they stay null until it runs and are replaced on each call.
	 */
	CcTextItem no_resolucion;
	CcDateItem fecha_expedicion;
	private static ResolucionDetalleDS instance;

	public enum Fields {

	    /**
	     * cod_titulo is used only as a grid column and is not declared in the schema.
	     */
	    id_resolucion_det,id_resolucion_tit,fecha_expedicion,no_resolucion,observaciones
	    ,fecha_log,usuario_log,cod_titulo;
	};

	public static ResolucionDetalleDS getInstance() {
		
	    if (instance == null) {
	      // A null report name is passed, unlike RepartoDS.
	      instance = new ResolucionDetalleDS(TypeDS.CRUD, "resolucion_detalle", null);
	    }
	    return instance;
	}

	public ResolucionDetalleDS(TypeDS typeDS, String mod_name, String jasper_name) {
	    super(typeDS, mod_name, jasper_name);
	    
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
	    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
	    DataSourceField f;
	    
	    // Hidden integer primary key.
	    f = new DataSourceField(Fields.id_resolucion_det.toString(),FieldType.INTEGER, "id_resolucion_det");
	    f.setPrimaryKey(true);
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    // Required link to the resolution header; it is not offered as a form item here.
	    f = new DataSourceField(Fields.id_resolucion_tit.toString(),FieldType.INTEGER, "id_resolucion_tit");
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    // Resolution number is required text of at most 100 characters.
	    f = new DataSourceField(Fields.no_resolucion.toString(), FieldType.TEXT, "Resolucion",100);
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.fecha_expedicion.toString(), FieldType.DATE, "Fecha Expedición",250);
	    f.setRequired(true);
	    fieldsDS.add(f);
	    
	    // Justification is optional and allows up to 4000 characters.
	    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Justificación de la Resolución",4000); 
	    fieldsDS.add(f);
	    
	    // Audit fields are kept hidden.
	    f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log"); 
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log",250); 
	    f.setHidden(true);
	    fieldsDS.add(f);
	    
	    // toArray with an empty array allocates a correctly sized result.
	    return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
	    Collection<ListGridField> fields = new ArrayList<ListGridField>();
	    ListGridField f;
	    CellFormat cellformat;

	    cellformat = new CellFormat();
	    
	    f = new ListGridField(Fields.cod_titulo.toString(),"Título Minero",130); 
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.no_resolucion.toString(),"No. Resolución",130);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_expedicion.toString(), "Fecha Expedición", 120);
	    f.setAlign(Alignment.CENTER);
	    // The date shows day first, e.g. 05/03/2024 is 5 March.
	    f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.observaciones.toString(),"Justificación de la Resolución"); 
	    f.setAlign(Alignment.LEFT);
	    fields.add(f);
	    
	    return fields.toArray(new ListGridField[0]);
	}
	
	  @Override
	  public FormItem[] defineReplaceFieldItem() {
	    
	    no_resolucion = new CcTextItem(Fields.no_resolucion.toString(),"No. Resolución");
	    no_resolucion.setOnClickClear(true);
	    
	    fecha_expedicion = new CcDateItem(Fields.fecha_expedicion.toString(),"Fecha Expedición",false);
	    
	    // Spans four form columns at 500 by 100 pixels to fit long justifications.
	    TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),"Justificación de la Resolución");
	    observaciones.setColSpan(4);
	    observaciones.setWidth(500);
	    observaciones.setHeight(100);
	    
	    FormItem[] array = { no_resolucion,fecha_expedicion,observaciones};

	    return array;
	  }

}
