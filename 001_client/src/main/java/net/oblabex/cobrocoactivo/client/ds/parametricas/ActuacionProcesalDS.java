/*
 * Describes the procedural actions of the CRUD module "actuacion_procesal". Each record carries a
 * code, a description, day counts, an order, a document type and boolean switches for active,
 * mandatory, notification, persuasive stage, coercive stage and procedural state. BaseDataSource
 * takes the stored fields, the grid columns and the form editors from the three define methods.
 * getInstance hands out one shared instance. The grid shows the readable descripcion_tipo, while
 * the stored field is the numeric id_tipo_documento.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;

public class  ActuacionProcesalDS extends BaseDataSource {
	
	/**
	 * Public mutable field; getInstance assigns it only while it is null.
	 */
	public static ActuacionProcesalDS instance;

	/**
	 * descripcion_tipo appears only as a grid column; no stored field is declared for it.
	 */
	public enum Fields {
		id_actuacion_proc, codigo, descripcion, no_dias, dias_alerta, id_tipo_documento, obligatoria, estado, notificacion,descripcion_tipo,orden,aplica_persuasivo,aplica_coactivo,es_estado_procesal
	}
	
	public static ActuacionProcesalDS getInstance() {
		
		if (instance == null) {				
			instance = new ActuacionProcesalDS(TypeDS.CRUD, "actuacion_procesal", "actuacion_procesal");
		}
		return instance;
	}
	
	public ActuacionProcesalDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}


	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Hidden primary key that identifies each action.
		DataSourceField f = new DataSourceField(Fields.id_actuacion_proc.toString(),FieldType.INTEGER, "Id Actuación Procesal");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.codigo.toString(),FieldType.TEXT, "Código");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "Descripción",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The day counts and orden are required integers. The trailing 100 is the declared length
		// passed to the field constructor.
		f = new DataSourceField(Fields.no_dias.toString(),FieldType.INTEGER, "No. Días",100);
		f.setRequired(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.dias_alerta.toString(),FieldType.INTEGER, "Días Alerta",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.orden.toString(),FieldType.INTEGER, "Orden",100);
		f.setRequired(true);
		fieldsDS.add(f);
				
		// Stores the numeric document type id. The grid shows descripcion_tipo in its place.
		f = new DataSourceField(Fields.id_tipo_documento.toString(),FieldType.INTEGER, "Tipo de Documento",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN, "Estado");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.obligatoria.toString(),FieldType.BOOLEAN, "Obligatoria",100);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.notificacion.toString(),FieldType.BOOLEAN, "Aplica Notificación");
		f.setRequired(true);
		fieldsDS.add(f);
				
		// The three flags below are also required, so each must hold a value before saving. The
		// form starts them all checked, which satisfies this up front.
		f = new DataSourceField(Fields.es_estado_procesal.toString(),FieldType.BOOLEAN, "estado_procesal");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_persuasivo.toString(),FieldType.BOOLEAN, "aplica_persuasivo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_coactivo.toString(),FieldType.BOOLEAN, "aplica_coactivo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields= new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		
		// The fixed widths are in pixels: 100 for the code, 180 for the document type, 80 for the
		// order and 100 to 120 for the flags. descripcion is the only column with no fixed width.
		ListGridField f= new ListGridField(Fields.codigo.toString(), "Código",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f= new ListGridField(Fields.descripcion.toString(), "Nombre");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f= new ListGridField(Fields.descripcion_tipo.toString(), "Tipo de Documento",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f= new ListGridField(Fields.obligatoria.toString(), "Obligatoria", 120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);		

		f= new ListGridField(Fields.notificacion.toString(), "Aplica Notificación",120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);	
		
		f= new ListGridField(Fields.orden.toString(), "Orden",80);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);	
				
		f = new ListGridField(Fields.aplica_persuasivo.toString(),"Aplica Persuasivo",120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_coactivo.toString(),"Aplica Coactivo",120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);
		
		f = new ListGridField(Fields.es_estado_procesal.toString(),"Estado Procesal",120);
		f.setAlign(Alignment.CENTER);	
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Every checkbox in this form defaults to checked. A new action therefore starts active,
		// mandatory, with notification, valid for both persuasive and coercive stages, and marked
		// as a procedural state.
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
		estado.setDefaultValue(true);
		
		CheckboxItem obligatoria = new CheckboxItem(Fields.obligatoria.toString(), "Obligatoria");
		obligatoria.setDefaultValue(true);
		
		CheckboxItem notificacion = new CheckboxItem(Fields.notificacion.toString(), "Aplica Notificación");
		notificacion.setDefaultValue(true);
		
		CcTipoDocumento tipdoc = new CcTipoDocumento();
		CcTextItem codigo = new CcTextItem(Fields.codigo.toString(), "Código");
		codigo.setWidth(100);
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripción");
		// no_dias, dias_alerta and orden are integer fields edited through text items. Each is
		// narrowed to 100 pixels, like the code editor.
		CcTextItem no_dias = new CcTextItem(Fields.no_dias.toString(), "Número de Días");
		no_dias.setWidth(100);
		CcTextItem dias_alerta = new CcTextItem(Fields.dias_alerta.toString(), "Días Alerta");
		dias_alerta.setWidth(100);
		CcTextItem orden = new CcTextItem(Fields.orden.toString(), "Orden");
		orden.setWidth(100);
		CheckboxItem aplica_persuasivo = new CheckboxItem(Fields.aplica_persuasivo.toString(), "Aplica Persuasivo");
		aplica_persuasivo.setDefaultValue(true);
		CheckboxItem aplica_coactivo = new CheckboxItem(Fields.aplica_coactivo.toString(), "Aplica Coactivo");
		aplica_coactivo.setDefaultValue(true);
		CheckboxItem es_estado_procesal = new CheckboxItem(Fields.es_estado_procesal.toString(), "Estado Procesal");
		es_estado_procesal.setDefaultValue(true);
				
		// Returns twelve editors; the hidden key has none.
		FormItem[] array = { codigo,descripcion,no_dias,dias_alerta,tipdoc,estado,obligatoria,notificacion,orden,aplica_persuasivo,aplica_coactivo,es_estado_procesal };
		return array;
	}

}
