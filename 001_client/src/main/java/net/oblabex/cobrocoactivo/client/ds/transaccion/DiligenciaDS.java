/*
 * Defines a CRUD SmartGWT data source for diligence records tied to an id_secuestro, with the data
 * source fields, the list grid columns and the form items used to view and edit them. The form
 * holds a date, observations, an act number, a template picker wired to a rich text editor, a
 * procedural action item and an attachment text item. Picking a template copies its detail text,
 * with escaped markup decoded, into the editor. Clicking the attachment's icon opens a modal
 * window that runs an upload action linked to that text item. One shared instance is created
 * lazily by getInstance.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RichTextItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.ds.parametricas.PlantillaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPlantilla;

public class DiligenciaDS extends BaseDataSource {

	private static DiligenciaDS instance;
	
	public static enum Fields {
		id_diligencia,
		id_secuestro,
		no_acta,
		fecha,
		detalle_plantilla,
		observaciones,
		adjunto,
		id_proceso_coactivo,
		fecha_secuestro,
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
		notificacion
	}
	
	/**
	 * Creates the CRUD instance on the first call and returns that one object on every later call.
	 */
	public static DiligenciaDS getInstance() {
		if (instance==null) {			
			instance = new DiligenciaDS(BaseDataSource.TypeDS.CRUD, "diligencia", "diligencia");
		}
		return instance;
	}
	
	public DiligenciaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;

		// Hidden primary key; records are identified by id_diligencia.
		f = new DataSourceField(Fields.id_diligencia.toString(), FieldType.INTEGER, "id Diligencia"); 
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Required integer, so a diligence cannot be saved without an id_secuestro.
		f = new DataSourceField(Fields.id_secuestro.toString(), FieldType.INTEGER, "Id Secuestro");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Optional integer link, titled as a document type.
		f = new DataSourceField(Fields.id_plantilla.toString(), FieldType.INTEGER, "Id Tipo Documento");
		f.setRequired(false);
		fieldsDS.add(f);

		// Integer with a maximum length of 150, hidden in the data source's default views though
		// the grid and the form both show it.
		f = new DataSourceField(Fields.no_acta.toString(), FieldType.INTEGER, "Numero Acta", 150);
		f.setHidden(true);
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Required date of the act.
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha Acta");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Text limited to 500 characters.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.detalle_plantilla.toString(), FieldType.TEXT, "Detalle Plantilla");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// Only eight of the twenty-one Fields names become data source fields here.
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cf = new CellFormat();
		
		ListGridField f;
		
		// The grid shows three columns, the first two 150 pixels wide and the third taking its
		// default width.
		f = new ListGridField(Fields.no_acta.toString(), "Numero Acta", 150);
		fields.add(f);

		f = new ListGridField(Fields.fecha.toString(), "Fecha Acta", 150);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		fields.add(f);		
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {		
		final CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		final TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setColSpan(4);
		observaciones.setWidth(500);
		observaciones.setHeight(100);
		final CcTextItem numero = new CcTextItem(Fields.no_acta.toString(), "Número Acta");
		
		final CcPlantilla plantilla = new CcPlantilla();
		final CcActuacionProcesal actuacion = new CcActuacionProcesal();

		final RichTextItem detalle_plantilla = new RichTextItem("detalle_plantilla");
		detalle_plantilla.setShowTitle(true);
		detalle_plantilla.setTitle("Detalle");
		detalle_plantilla.setWidth("*");
		detalle_plantilla.setColSpan(4);
		detalle_plantilla.setHeight(200);
		detalle_plantilla.setTitleStyle("titulorichTextItem");
		detalle_plantilla.setTextBoxStyle("richTextItemCelda");
		detalle_plantilla.setCellStyle("richTextItemCelda");
		detalle_plantilla.setTop(10);
		
		
		// Overwrites the editor with the chosen template's detail text; the early return keeps the
		// editor unchanged when no template is selected.
		plantilla.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (plantilla.getSelectedRecord() == null)
					return;
				String detalle_plantilla_text = plantilla.getSelectedRecord().getAttribute(PlantillaDS.Fields.detalle.toString());
				// Unescapes stored markup so the editor renders it. For example, "&lt;p&gt;"
				// becomes "<p>".
				detalle_plantilla_text = detalle_plantilla_text.replace("&lt;", "<");
				detalle_plantilla_text = detalle_plantilla_text.replace("&gt;", ">");
				detalle_plantilla_text = detalle_plantilla_text.replace("&#039;", "'");
				// Applied after the other replacements; only the exact "&amp;nbsp;" becomes a
				// space, e.g. "a&amp;nbsp;b" gives "a b".
				detalle_plantilla_text = detalle_plantilla_text.replace("&amp;nbsp;", " ");				
				detalle_plantilla.setValue(detalle_plantilla_text);
			}
		});
		
		// The item name comes from AprobacionDenegacionDS.Fields.adjunto rather than this class's
		// own Fields.adjunto.
		final CcTextItem nombreArchivo  = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		// The upload action receives the attachment text item; it is set to allow several files
		// before it is placed in the 250-pixel-high modal window.
		final WinModalFileUpload archivo = new WinModalFileUpload("diligencia", nombreArchivo);
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(true);
		winModal.setWinModalAcciones(archivo);
		
		FormItemIcon icon = new FormItemIcon();
		nombreArchivo.setIcons(icon);
		// The icon has no image set here; clicking it starts the modal window that holds the
		// upload action.
		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		// The attachment is optional, matching the non-required adjunto data source field.
		nombreArchivo.setRequired(false);

		// This is the order the items appear in the form; the editor and the picker are the
		// objects captured by the change handler above.
		FormItem[] array = { 
			actuacion,
			fecha,
			observaciones,
			numero,
			detalle_plantilla,
			plantilla,
			nombreArchivo
		};
		
		return array;
	}

}
