/*
 * Describes the oficio_entrada_mc record for the mod_oficio_entrada_mc module as a Smart GWT
 * BaseDataSource: the stored fields with their types, lengths and required flags, the list grid
 * columns, and the form items used for editing. getInstance builds one CRUD instance on the first
 * call and returns it afterwards. defineReplaceFieldItem stores the attachment text item, its
 * uploader and the modal window in instance fields. The handlers on the text item read those
 * fields when they fire, so they act on the objects from the latest call. Clicking the text clears
 * it and calls habilitarNuevaCarga on the uploader, and clicking its icon opens the upload window.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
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
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

/**
 * Esta clase extiende de
 * BaseDataSource la cual se utiliza con el mod_oficio_entrada_mc de CC.
 * 
 * 
 * 
 */
public class OficioEntradaMCDS extends BaseDataSource {

	/**
	 * Reassigned on every defineReplaceFieldItem call and read by the click handler at event time.
	 * Unlike the two fields below, it is package-private.
	 */
	CcTextItem nombreArchivo;
	
	/**
	 * Uploader bound to nombreArchivo; it is replaced on every defineReplaceFieldItem call.
	 */
	private WinModalFileUpload archivo;
	
	/**
	 * Modal window that hosts archivo; it is opened from the icon handler.
	 */
	private WinModal winModal;

	/**
	 * Filled by getInstance on its first call.
	 */
	private static OficioEntradaMCDS instance;

	/**
	 * Esta clase enumera cada uno de los campos que componen la
	 * tabla oficio_entrada_mc.
	 * 
	 */
	public enum Fields {
		// 1) Campos de la tabla
		id_oficio_entrada_mc, id_remision_titulo, numero_remision, anho_remision, cod_titulo, id_clasif_oficio, no_radicado,
		fecha, observaciones, adjunto, respuesta,
		// 2) Campos Adicionales
		no_proceso, id_anhos,
		/**
		 * None of the additional fields has a DataSourceField; nor do numero_remision,
		 * anho_remision or cod_titulo. The grid reads tipo_oficio and cod_titulo_det_agrup
		 * straight from the records.
		 */
		titulo,
		tipo_oficio,cod_titulo_det_agrup,observaciones_det_agrup,mineral_det_agrup
		
	}

	/**
	 * @return el atributo instance o crea uno y lo retorna.
	 */
	public static OficioEntradaMCDS getInstance() {
		// The first call creates the CRUD instance, with module and report name both
		// "oficio_entrada_mc"; later calls reuse that object.
		if (instance == null) {
			instance = new OficioEntradaMCDS(TypeDS.CRUD,
					"oficio_entrada_mc", "oficio_entrada_mc");
		}
		return instance;
	}

	public OficioEntradaMCDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Este metodo define los nombres de los campos de la tabla
	 * oficio_entrada_mc en la base de datos.
	 *
	 * @return DataSourceField[]
	 */	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Primary key, hidden from the bound components.
		f = new DataSourceField(Fields.id_oficio_entrada_mc.toString(),
				FieldType.INTEGER, "id Oficio Entrada");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Required integer, so validation fails while it is empty; the fields below through
		// adjunto are required too.
		f = new DataSourceField(Fields.id_remision_titulo.toString(),
				FieldType.INTEGER, "Id Proceso Coactivo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_clasif_oficio.toString(),
				FieldType.INTEGER, "Id Clasificacion Oficio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT,
				"No. Radicado", 150);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha.toString(),
				FieldType.DATE, "Fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT,
				"Observaciones", 500);		
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,
				"Adjunto", 250);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Optional BOOLEAN field. Its form item defaults to false, and the grid shows it in the
		// Respuesta column.
		f = new DataSourceField(Fields.respuesta.toString(), FieldType.BOOLEAN,
				"Respuesta", 250);		
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Este metodo define los nombres de los campos para mostrar en la
	 * listGrid.
	 *
	 * @return ListGridField[]
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		CellFormat cellFormat = new CellFormat();

		
		// This column and the next one have no DataSourceField, so each shows the value its record
		// carries under that attribute name.
		f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio",280);
		fields.add(f);
		
		f = new ListGridField(Fields.cod_titulo_det_agrup.toString(), "Título Minero",120);	
		fields.add(f);	
		
		f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
		f.setAlign(Alignment.CENTER);
		// European short date, with the day before the month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.respuesta.toString(), "Respuesta", 150);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 250);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Este metodo crea y define los campos de tipo {@link FormItem}
	 * (TexItem, SelectItem, etc), para poder ser mostrados en el
	 * modulo.
	 * @return {@link FormItem}[]
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// The time code is taken once, when the items are built, so every upload through them is
		// named with that code followed by " Adjunto Oficina Entrada ".
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());		
		String nombre_adj = codigoTimeLog;

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha",
				false);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(),
				"Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		
		CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
		
		CcClasificacionOficio clasiofi = new CcClasificacionOficio();

		// Stored in the field because the click handler reads it later. Its name comes from
		// AprobacionDenegacionDS.Fields.adjunto, so it fills this record's adjunto only while both
		// constants give the same string.
		nombreArchivo = new CcTextItem(
				AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
		/*
		 * Ventana modal para adjuntar archivo
		 */
		// WinModal
		archivo = new WinModalFileUpload(
				"oficio_entrada_mc", nombreArchivo, nombre_adj
						+ " Adjunto Oficina Entrada ");
		winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);
		// A click in the text clears the current attachment name and then calls
		// habilitarNuevaCarga, so the next upload starts from an empty value.
		nombreArchivo.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();
			}
		});
		// The uploader is placed into the modal window after its flags have been set.
		winModal.setWinModalAcciones(archivo);
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		// The icon carries no settings of its own; clicking it opens the upload window.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The item is optional in the form even though the adjunto DataSourceField is required.
		nombreArchivo.setRequired(false);
		
		BooleanItem respuesta = new BooleanItem(Fields.respuesta.toString(), "Respuesta positiva ?");
		// A new record therefore carries false unless the box is ticked.
		respuesta.setDefaultValue(false);
		// se cargan campos al form
		FormItem[] array = new FormItem[] { fecha, observaciones, nombreArchivo, no_oficio, clasiofi,respuesta};
		return array;
	}

}
