/*
 * Backs the CRUD screen for asset-investigation records, registered under "investiga_bienes".
 * defineDataSourceFields declares the stored columns with their key and required flags.
 * defineListGridFields shows those plus joined title and entity columns. defineReplaceFieldItem
 * builds the edit form: a multi-select of investigating entities fed by the EntidadIBDS query
 * source, and an attachment text item that opens a modal upload window. The form items and the
 * upload window are kept in instance fields so the click handlers can reach them.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.parametricas.EntidadIBDS;

public class InvestigacionBienesDS extends BaseDataSource {
	/**
	 * The constants after usuario_log are keys of joined report data. Only some of them are shown
	 * as grid columns, and none are declared as data source fields.
	 */
	public static enum Fields {
		id_investiga_bienes,
		id_avoca_conoc,
		no_oficio,
		fecha_envio,
		observaciones,
		adjunto,
		id_entidad_ib,
		fecha_log,
		usuario_log,
		//Informe Titulo Ejecutivo 		
		
		numero_remision,anho_remision,fecha_remision,
		
		estado, cod_titulo_det_agrup,observaciones_det_agrup, mineral_det_agrup,
		descripcion_entidad
			
		
		//Fin Informe Titulo Ejecutivo
	}
	private static InvestigacionBienesDS instance;
	/**
	 * Set on each defineReplaceFieldItem call. Its click and icon handlers read these fields when
	 * an event fires, so after a second call they act on the newest items.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;	
	private WinModal winModal;
	private SelectItem entidades;
	
	
	/**
	 * The first call builds the object with TypeDS.CRUD and "investiga_bienes" as both module and
	 * report name. Later calls return the same object.
	 */
	public static InvestigacionBienesDS getInstance(){
		if(instance==null){
			instance = new InvestigacionBienesDS(TypeDS.CRUD, "investiga_bienes", "investiga_bienes");
		}
		return instance;
	}

	public InvestigacionBienesDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();	
		DataSourceField f;
		
		// The hidden integer key identifies each investigation record.
		f = new DataSourceField(Fields.id_investiga_bienes.toString(), FieldType.INTEGER,"id Investiga Bienes");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required link to the parent record, declared without any form item of its own.
		f = new DataSourceField(Fields.id_avoca_conoc.toString(), FieldType.INTEGER,"id_avoca_conoc");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Declared as TEXT and required. The multi-select below writes into this same field name.
		f = new DataSourceField(Fields.id_entidad_ib.toString(), FieldType.TEXT,"Id Entidad Investiga(S)");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_oficio.toString(), FieldType.TEXT,"No. Oficio",150);		
		fieldsDS.add(f);			
		
		
		f = new DataSourceField(Fields.fecha_envio.toString(), FieldType.DATE,"Fecha Envio");	
		f.setRequired(true);
		fieldsDS.add(f);			
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,"Observaciones",500);		
		f.setRequired(true);
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"Adjunto",250);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		
		//Datos del Titulo
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(),"Títulos Mineros", 120);		
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.descripcion_entidad.toString(), "Entidad que Investiga", 250);
        fields.add(f);
        
        f = new ListGridField(Fields.no_oficio.toString(), "No. Oficio", 100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_envio.toString(),"Fecha Envío", 120);
        f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

		//Columnas de la Grilla
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(),"Adjunto", 260);
		fields.add(f);

		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		String nombre_adj;
		// A time-based code is computed when the form is built. It prefixes the upload name, so
		// each call to this method gets its own prefix.
		nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		CcDateItem fecha = new CcDateItem(Fields.fecha_envio.toString(), "Fecha Envío",false);
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem no_oficio = new CcTextItem(Fields.no_oficio.toString(),"No. Oficio");		
		no_oficio.setLength(20);
		no_oficio.setWidth(150);
		
		// A multiple select shown as a pick list stores id_entidad_ib values and displays and
		// sorts by the entity description.
		entidades = new SelectItem(Fields.id_entidad_ib.toString(),"Entidad de Investigación de Bienes");
		entidades.setMultiple(true);
		entidades.setMultipleAppearance(MultipleAppearance.PICKLIST);
		ListGridField car = new ListGridField(EntidadIBDS.Fields.descripcion.toString());
		entidades.setPickListFields(new ListGridField[]{car});
		entidades.setOptionDataSource(EntidadIBDS.getInstance().getConsultaDS());
		entidades.setWidth(300);
		entidades.setPickListWidth(350);
		entidades.setValueField(EntidadIBDS.Fields.id_entidad_ib.toString());
		entidades.setDisplayField(EntidadIBDS.Fields.descripcion.toString());		
		entidades.setSortField(EntidadIBDS.Fields.descripcion.toString());
		// Any click on the select clears all chosen entities before a new selection is made.
		entidades.addClickHandler(new ClickHandler() {
		  	      
	                public void onClick(ClickEvent event) {
	                	entidades.clearValue();
	                }
	            }
		);
		//Adjunto
		nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(),"Adjunto");
		nombreArchivo.setColSpan(4);		
		// The upload action writes the chosen file name back into nombreArchivo. Multi-load is on,
		// and the text item is set to blocked.
		archivo = new WinModalFileUpload("investigacion", nombreArchivo, nombre_adj + " Adjunto Investig Bienes ");
		winModal = new WinModal();		
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		nombreArchivo.addClickHandler(new ClickHandler() {
		
			@Override
			public void onClick(ClickEvent event) {					
				// Clearing the name and calling habilitarNuevaCarga together reset the attachment,
				// so a new upload can replace the old one.
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		
		// The upload action is attached to the modal before the icon handler can open it.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[] {new FormItemIcon()});
		
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		
		

		// This order sets the order of the items in the form.
		FormItem[] array = {  fecha, observaciones, nombreArchivo, no_oficio,entidades};
		return array;
	}
}
