/*
 * Describes the document-check records for a title remission as a SmartGWT data source, shared
 * through a lazily created instance. It builds three pieces: the stored fields with their keys and
 * required flags, a grid that lists each document's type, observations and received flag, and the
 * items that replace the defaults in the edit form. Every field key comes from the Fields enum's
 * constant names.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDocumentos;

public class ChequeoDocumentosDS extends BaseDataSource {

	/**
	 * Constant names double as field keys through toString(); only some of them are declared as
	 * data source fields below, and the rest are referenced by name from the grid or form.
	 */
	public enum Fields {
		id_chequeo_documentos,
		id_remision_titulo,
		id_documentos,
		observaciones,
		recibido,
		numero_remision,
		anho_remision,
		fecha_remision,
		estado,
		cod_titulo,
		tipo_documento,
		aplica_recibido,
		id_remision_titulo_det
	}
		
	private static ChequeoDocumentosDS instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the public
	 * constructor can still create separate instances.
	 */
	public static ChequeoDocumentosDS getInstance(){
		if(instance==null){
			instance =  new ChequeoDocumentosDS(TypeDS.CRUD, "chequeo_documentos", "chequeo_documentos");
		}
		
		return instance;
	}
	
	public ChequeoDocumentosDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f =new DataSourceField(ChequeoDocumentosDS.Fields.id_chequeo_documentos.toString(), FieldType.INTEGER, "id Chequeo Documentos");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Each check row must point to both a remission title and a document, so both ids are
		// required.
		f =new DataSourceField(ChequeoDocumentosDS.Fields.id_remision_titulo.toString(), FieldType.INTEGER, "Id Remisión Titulo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f =new DataSourceField(ChequeoDocumentosDS.Fields.id_documentos.toString(), FieldType.INTEGER, "Id Documentos");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f =new DataSourceField(ChequeoDocumentosDS.Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(true);
		fieldsDS.add(f);	
		

		// Kept as a hidden boolean: users set reception through the aplica_recibido radio group,
		// not this column.
		f =new DataSourceField(ChequeoDocumentosDS.Fields.recibido.toString(), FieldType.BOOLEAN, "Recibido", 250);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Declared as text because it is edited through a "Si"/"No" radio group, so values coming in
		// from the form are those strings.
		f =new DataSourceField(ChequeoDocumentosDS.Fields.aplica_recibido.toString(), FieldType.TEXT, "Aplica Recibido", 250);
		f.setRequired(true);
		fieldsDS.add(f);	
		
		return  fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f;
		
		CellFormat cellformat = new CellFormat();
		
		// tipo_documento has no DataSourceField declared above, so this column shows whatever
		// value the fetched records carry under that key.
		f = new ListGridField(ChequeoDocumentosDS.Fields.tipo_documento.toString(), "Tipo Documento", 300);
		fields.add(f);	
		
		f = new ListGridField(ChequeoDocumentosDS.Fields.observaciones.toString(), "Observaciones");
		fields.add(f);	
		
		f = new ListGridField(ChequeoDocumentosDS.Fields.recibido.toString(), "Recibido");	
		fields.add(f);
		
		return  fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[]  defineReplaceFieldItem() {

		TextAreaItem observaciones = new TextAreaItem(ChequeoDocumentosDS.Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
				
		final CcDocumentos docum = new CcDocumentos();
		
		// The literal name matches Fields.aplica_recibido, so the radio value binds to that
		// required text field; only "Si" or "No" can be chosen.
		final RadioGroupItem aplica_recibido = new RadioGroupItem("aplica_recibido", "Recibido?");
		aplica_recibido.setValueMap("Si", "No");
		
		FormItem[] array = {
				observaciones,
				docum,
				aplica_recibido
				};
		return array;
	}

	
}
