/*
 * Describes one CRUD data source on top of BaseDataSource: its record fields, its main grid
 * columns and its edit-form items, all keyed by the names in the Fields enum. A single shared
 * instance is created on first request, with inicio_proceso_coactivo as both the module name and
 * the report name. The three define methods build a new array on each call. They share nothing
 * except the Fields names, so renaming a constant changes its key in every place at once.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CobroCoactivoDS extends BaseDataSource{
	/**
	 * Holds the shared instance. It stays null until the first getInstance call. The constructor
	 * is public, so code can still create other, independent instances.
	 */
	private static CobroCoactivoDS instance = null;
	
	/**
	 * Each constant's name, read through toString(), is the exact key used by the record fields,
	 * grid columns and form items below. Only some constants are declared as DataSourceFields in
	 * defineDataSourceFields.
	 */
	public enum Fields{
		id_remision_titulo,
		numero_remision,
		anho_remision,
		numero_correpondencia,
		fecha_remision,
		id_par,		
		estado,
		no_folios,
		descripcion_par,
		cod_titulo,
		mineral,
		id_debito,
		id_mineral,
		coactivo_aprobado
	}	
	
	public CobroCoactivoDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
    public static CobroCoactivoDS getInstance() {
        // The null check runs on every call, but the object is built only once. Every later call
        // returns that same CRUD instance.
        if (instance == null) {
            instance = new CobroCoactivoDS(TypeDS.CRUD,"inicio_proceso_coactivo","inicio_proceso_coactivo");
        }
        return instance;
    }
    
    /**
     * Define los campos que van a mapear los campos del origen de datos
     *
     * @return array de campos del origen de datos
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
        // The list keeps insertion order, so the returned array lists the ten fields in the order
        // they are added here.
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
 
        f = new DataSourceField(CobroCoactivoDS.Fields.id_remision_titulo.toString(), FieldType.INTEGER,"id Remision Titulo");
        // The remision id is the primary key and is hidden. Rows are identified by it without it
        // being shown.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.numero_remision.toString(), FieldType.INTEGER,"Número Recepción");
        // The number and year of the recepción are hidden and set as not required. A record
        // therefore validates without them.
        f.setRequired(false);
    	f.setHidden(true);        
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.anho_remision.toString(), FieldType.INTEGER,"Año Recepción");
        f.setRequired(false);
    	f.setHidden(true);        
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.numero_correpondencia.toString(), FieldType.TEXT,"Número Correspondencia");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.fecha_remision.toString(), FieldType.DATE,"Fecha Remisión");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.id_par.toString(), FieldType.INTEGER,"Punto de Atención Regional");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // The fourth constructor argument limits cod_titulo to 20 characters.
        f = new DataSourceField(CobroCoactivoDS.Fields.cod_titulo.toString(), FieldType.TEXT,"Título Minero", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(CobroCoactivoDS.Fields.no_folios.toString(), FieldType.TEXT,"Número Folios");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // estado and coactivo_aprobado are hidden booleans with no required flag. They still
        // appear below as grid columns and as form checkboxes.
        f = new DataSourceField(CobroCoactivoDS.Fields.estado.toString(), FieldType.BOOLEAN,"Aprobado Recepción");
    	f.setHidden(true);        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.coactivo_aprobado.toString(), FieldType.BOOLEAN,"Proceso Coactivo");
        f.setHidden(true);        
        fieldsDS.add(f);
        
        // The empty array only fixes the element type. toArray allocates a new array sized to the
        // list, here ten entries.
        return fieldsDS.toArray(new DataSourceField[]{});
    }

    /**
     * Define los campos de las columnas del grid principal
     *
     * @return array de campos del grid principal
     */
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat formatter = new CellFormat();
        ListGridField f;
        
        
        // Each column has a fixed pixel width except descripcion_par, which has none. The grid
        // shows ten columns in the order they are added.
        f = new ListGridField(CobroCoactivoDS.Fields.numero_remision.toString(),"No Recepción",80);         
        fields.add(f);
	            
        f = new ListGridField(CobroCoactivoDS.Fields.anho_remision.toString(),"Año Recepción",100);     
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(CobroCoactivoDS.Fields.fecha_remision.toString(),"Fecha Recepción",120);  
        f.setAlign(Alignment.CENTER);
        // Dates in this column are shown in the European short form, with the day before the
        // month.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField(CobroCoactivoDS.Fields.cod_titulo.toString(),"Título Minero",120);        
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        // mineral and descripcion_par are shown as columns, but neither is declared as a
        // DataSourceField above.
        f = new ListGridField(CobroCoactivoDS.Fields.mineral.toString(),"Mineral",200);            
        fields.add(f);
        
        f = new ListGridField(CobroCoactivoDS.Fields.descripcion_par.toString(),"Punto de Atención Regional");            
        fields.add(f);
	                
        f = new ListGridField(CobroCoactivoDS.Fields.numero_correpondencia.toString(),"Número Correspondencia",150);            
        fields.add(f);
        
        f = new ListGridField(CobroCoactivoDS.Fields.no_folios.toString(),"No. Folios",80);     
        f.setAlign(Alignment.CENTER);
        fields.add(f);           
        
        f = new ListGridField(CobroCoactivoDS.Fields.estado.toString(),"Recepción",70);                
        fields.add(f);
        
        f = new ListGridField(CobroCoactivoDS.Fields.coactivo_aprobado.toString(),"P. Coactivo",70);                
        fields.add(f);     
        
        return fields.toArray(new ListGridField[]{});
    }

    /**
     * Define los items a mostrar en el formulario
     *
     * @return arreglo de items para el formulario
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
    	
    	// Both checkboxes start unchecked. A new record therefore sends false for estado and
    	// coactivo_aprobado unless the user ticks them.
    	CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Aprobado Recepción");
    	estado.setDefaultValue(false);
    	
    	CheckboxItem aprobado_coactivo = new CheckboxItem(Fields.coactivo_aprobado.toString(), "Proceso Coactivo");
    	aprobado_coactivo.setDefaultValue(false);
    	
    	CcTextItem numero_correpondencia = new CcTextItem(Fields.numero_correpondencia.toString(), "Número Correspondencia");
    	numero_correpondencia.setWidth(150);
    	// The record field is TEXT, but the [0-9] key-press filter lets only digits be typed. The
    	// value is a string of digits, and any leading zeros are kept.
    	numero_correpondencia.setKeyPressFilter("[0-9]");

    	// no_folios gets no key-press filter, unlike numero_correpondencia.
    	CcTextItem no_folios = new CcTextItem(Fields.no_folios.toString(), "Número de Folios");
    	no_folios.setWidth(50);
    	
    	CcDateItem fecha_remision = new CcDateItem(Fields.fecha_remision.toString(), "Fecha Recepción", false);
    	
    	CcPar par = new CcPar();
    	
        // The title item is made required on the form item itself, in addition to the required
        // cod_titulo record field.
        CcTituloMinero titulo = new CcTituloMinero(false);
        titulo.setRequired(true);    
        
        // The order of this array is the order of the seven items returned: the two checkboxes,
        // the two text items, the date, the PAR item and the title item.
        FormItem[] array = {
        	estado
        	, aprobado_coactivo
        	, numero_correpondencia
        	, no_folios
        	, fecha_remision
        	, par
            , titulo
        };
        return array;
    }
}
