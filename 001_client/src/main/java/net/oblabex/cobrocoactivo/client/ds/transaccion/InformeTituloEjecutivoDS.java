/*
 * Defines the columns of a SmartGWT query-type data source for an executive-title report,
 * registered with the base class under the module and report name "inf_titulo_ejec". The Fields
 * enum supplies every column key. defineListGridFields turns each of its 28 constants into exactly
 * one grid column, in enum order, grouped by process stage. defineDataSourceFields declares only
 * the remittance date, typed as a date. Callers reach the shared object through getInstance.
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

public class InformeTituloEjecutivoDS extends BaseDataSource{
	/**
	 * Each constant's toString() is its exact name, and that name is the record attribute key used
	 * by both the data source field and the grid column. Renaming a constant therefore changes the
	 * key the grid reads.
	 */
	public static enum Fields {
		numero_remision,
		fecha_remision,
		cod_titulo,
		aprobado_deneg,
		numero_correspondencia,
		nombre_par,
		num_doc,
		razon_soc,
		desc_tipo_doc_avoca,
		no_auto_avoca,
		fecha_avoca,
		descripcion_ib,
		no_oficio_ib,
		fecha_envio_ib,
		fecha_cierre_persua,
		estado_cierre_persua,
		fecha_cobro_coactivo,
		no_proceso,
		no_ap_mantenimiento,
		fecha_ap_mantenimiento,
		no_ap_osa,
		fecha_ap_osa,
		fecha_ap_excep,
		fecha_ap_recurso,
		no_ap_termina,
		fecha_ap_termina,
		estado_procesal,
		fecha_est_proc
	}
	
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static InformeTituloEjecutivoDS instance;

	/**
	 * The first call builds the object with TypeDS.QUERY and "inf_titulo_ejec" as both module and
	 * report name. Every later call returns that same object.
	 */
	public static InformeTituloEjecutivoDS getInstance(){
		if(instance==null){
			instance = new InformeTituloEjecutivoDS(TypeDS.QUERY, "inf_titulo_ejec", "inf_titulo_ejec");
		}
		return instance;
	}
	
	public InformeTituloEjecutivoDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Returns null rather than an empty array, so this data source offers no replacement form
	 * items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Only fecha_remision gets an explicit DATE type here. The other columns, including the
		// other dates, are declared only as grid fields below.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();	
		DataSourceField f;
			
			f = new DataSourceField(Fields.fecha_remision.toString(), FieldType.DATE,"fecha_remision");
			fieldsDS.add(f);
			
		
		return fieldsDS.toArray(new DataSourceField[]{});	
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// cellFormat is created here but is not passed to any column below.
		CellFormat cellFormat = new CellFormat();
		//Informe Tit Ejecutivo
		//Remision
		f = new ListGridField(Fields.numero_remision.toString(), "Número Remisión", 120);
        f.setAlign(Alignment.CENTER);
        f.setFrozen(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_remision.toString(),"Fecha Remisión",150);
		f.setFrozen(true);
		f.setAlign(Alignment.CENTER);
		// The remittance date uses the European short format. Every other date column below uses
		// the serializable date format instead.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		//Fin Remision
	    //Titulo
		
		f = new ListGridField(Fields.cod_titulo.toString(), "Código Titulo", 150);
		f.setAlign(Alignment.CENTER);
		f.setFrozen(true);
		fields.add(f);
		
		f = new ListGridField(Fields.aprobado_deneg.toString(), "Aprobación", 120);
		f.setAlign(Alignment.CENTER);
		// The text shown comes from the record attribute, not from the value argument passed to
		// the formatter.
		f.setCellFormatter(new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				// Boolean.TRUE.equals treats null as not equal, so a missing or null flag shows
				// "Denegado" just like false does. Only a true flag shows "Aprobado".
				if(Boolean.TRUE.equals(record.getAttributeAsBoolean(Fields.aprobado_deneg.toString()))){
					return "Aprobado";
				}else{
					return "Denegado";
				}							
            }
		});
		fields.add(f);
	    //Fin Titulo
		//Informe Titulo Ejecutivo
		
		//Beneficiario	    
		
		f = new ListGridField(Fields.numero_correspondencia.toString(),"Número Correspondencia",150);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_par.toString(), "Nombre Par",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		

	    //Fin Beneficiario		    	
	    //Abogado	    
		
		f = new ListGridField(Fields.num_doc.toString(), "Num Doc Abogado",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc.toString(), "Razón Soc Abogado",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.desc_tipo_doc_avoca.toString(), "Tipo de Documento",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		
	   //Fin Abogado
			//Avoca Conocimiento 	
		
		f = new ListGridField(Fields.no_auto_avoca.toString(), "N° de Avoca",150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_avoca.toString(), "Fecha Avoca",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
		fields.add(f);
			
			//Fin Avoca Conocimiento 				
			//Investiga Bienes 
		
		f = new ListGridField(Fields.descripcion_ib.toString(), "Entidades Investigadoras de Bienes", 300);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.no_oficio_ib.toString(), "N° Oficio", 180);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_envio_ib.toString(),"Fecha Envio",150);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
		fields.add(f);
			
			//Fin Investiga Bienes 		
			//Aprobacion Denegacion Persuasion 
			
		f = new ListGridField(Fields.fecha_cierre_persua.toString(), "Cierre Definitivo del Proceso", 300);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.estado_cierre_persua.toString(), "Aprobado para Cobro Persuasivo", 300);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
			
			//Fin Aprobacion Denegacion Persuasion 			
		//Fin Informe Titulo Ejecutivo   
		//Etapa Coactiva
		f = new ListGridField(Fields.fecha_cobro_coactivo.toString(),"Fecha de Inicio de Proceso",250);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
		fields.add(f);

		//Sección I-Inicio del Proceso Coactivo

	    f = new ListGridField(Fields.no_proceso.toString(),"No. Proceso",150);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);

	    f = new ListGridField(Fields.no_ap_mantenimiento.toString(),"No. Mantenimiento",200);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);

	    f = new ListGridField(Fields.fecha_ap_mantenimiento.toString(),"Fecha Mantenimiento",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);

	    f = new ListGridField(Fields.no_ap_osa.toString(),"No. Ap OSA",180);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);

	    f = new ListGridField(Fields.fecha_ap_osa.toString(),"Fecha Ap OSA",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_ap_excep.toString(),"Fecha Ap Excep",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);
	    
	    
	    f = new ListGridField(Fields.fecha_ap_recurso.toString(),"Fecha Ap Recurso",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.no_ap_termina.toString(),"No. Ap Termina",200);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_ap_termina.toString(),"Fecha Ap Termina",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.estado_procesal.toString(),"Estado Procesal",200);
	    f.setAlign(Alignment.CENTER);
	    fields.add(f);
	    
	    f = new ListGridField(Fields.fecha_est_proc.toString(),"Fecha Procesal",200);
	    f.setAlign(Alignment.CENTER);
	    f.setDateFormatter(DateDisplayFormat.TOSERIALIZEABLEDATE);
	    fields.add(f);
			
			//Fin Etapa Coactiva
	    
		return fields.toArray(new ListGridField[]{});
	}
	
}
