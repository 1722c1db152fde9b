/*
 * Describes resolution records tied to a mining title for a SmartGWT client.
 * defineDataSourceFields declares the stored fields, defineListGridFields the grid columns, and
 * defineReplaceFieldItem the edit form items. In the form, choosing or clicking the title item
 * clears the remittance detail. The titulo_vigente checkbox decides whether the resolution number
 * and issue date are required, through its changed handler and through a show-if function rerun on
 * each redraw. The instance fields hold the items those handlers touch, and they are assigned
 * inside defineReplaceFieldItem before any handler can run.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ConceptoResolucionDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoResol;
import net.oblabex.cobrocoactivo.client.mod.cc.CcEntidadExpide;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionTituloDet;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class ResolucionTituloDS extends BaseDataSource{
	/**
	 * Column names shared by the DataSource, the grid and the form. Only part of them are declared
	 * as DataSource fields; names such as mineral, descripcion_concepto, no_resolucion_text and
	 * numero_remision appear only as grid columns.
	 */
	public enum Fields {
		id_resolucion_tit,
		cod_titulo,
		id_concepto_resol,
		fecha_expedicion,
		fecha_ejecutoria,
		no_resolucion,
		fecha_exigibilidad,
		fecha_fin_exigibilidad,
		id_entidad_expide,
		mineral,
		id_debito,
		id_mineral,
		descripcion_concepto,
		descripcion_entidad,
		titulo_vigente,
		id_remision_titulo_det,
		id_remision_titulo,
		no_resolucion_text,
		date_expedicion_text,
		numero_remision, fecha_remision, anho_remision,
		estado;
	}

	/**
	 * Form items reached by the anonymous handlers in defineReplaceFieldItem; they stay null until
	 * that method runs.
	 */
	CcRemisionTituloDet id_remision_titulo_det;
	CcTituloMinero titulo;
	private SelectItem conceptos;
	CheckboxItem titulo_vigente;
	CcTextItem no_resolucion;
	CcDateItem fecha_expedicion;
	
	private static ResolucionTituloDS	instance;
	/**
	 * Creates the shared instance on the first call, with CRUD type and "resolucion_titulo" as
	 * module and report name; later calls return that same object.
	 */
	public static ResolucionTituloDS getInstance() {
		if (instance == null)
			instance = new ResolucionTituloDS(BaseDataSource.TypeDS.CRUD, "resolucion_titulo", "resolucion_titulo");
		return instance;
	}

	public ResolucionTituloDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
		
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Primary key, kept out of view.
		DataSourceField f = new DataSourceField(Fields.id_resolucion_tit.toString(), FieldType.INTEGER, "id Resolución Título");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "Título Minero");
		f.setRequired(true);                    
		
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER, "id_remision_titulo");
		f.setRequired(true);                    

		fieldsDS.add(f);

		// Declared as TEXT, yet the form edits it with a multi-select picklist, so it can carry
		// several concept ids.
		f = new DataSourceField(Fields.id_concepto_resol.toString(), FieldType.TEXT, "Id Concepto Resolucion");
		f.setRequired(true);                    

		fieldsDS.add(f);

		
		// Not required here; its value decides at form level whether no_resolucion and
		// fecha_expedicion are required.
		f = new DataSourceField(Fields.titulo_vigente.toString(), FieldType.BOOLEAN, "Titulo Vigente");

		fieldsDS.add(f);
		
		// Required by default; the form item of the same name switches its own required flag off
		// while titulo_vigente is checked.
		f = new DataSourceField(Fields.no_resolucion.toString(), FieldType.TEXT, "Resolucion", 100);
		f.setRequired(true);                    
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_expedicion.toString(), FieldType.DATE, "Fecha Expedición", 250);
		f.setRequired(true);                    
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ejecutoria.toString(), FieldType.DATE, "Fecha Ejecutoria", 250);
		f.setRequired(true);                    
		fieldsDS.add(f);

		// Both exigibility dates are hidden here and have no form item, but the grid lists them as
		// columns.
		f = new DataSourceField(Fields.fecha_exigibilidad.toString(), FieldType.DATE, "Fecha Exigibilidad", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin_exigibilidad.toString(), FieldType.DATE, "Fecha Fin Exigibilidad", 250);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_entidad_expide.toString(), FieldType.TEXT, "Id Entidad Expide ");
		f.setRequired(true);                    

		fieldsDS.add(f);

		// Hidden here, yet shown in the grid under the "Aprobado" title.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields	= new ArrayList<ListGridField>();
		CellFormat	cellFormat	= new CellFormat();
		ListGridField f	= null;

		// Remittance number and date lead the grid even though they are not declared DataSource
		// fields.
		f = new ListGridField(Fields.numero_remision.toString(), "No. Recepción", 90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_remision.toString(), "Fecha Recepción", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.mineral.toString(), "Mineral", 130);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Aprobado", 70);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_concepto.toString(), "Concepto Resolución", 160);
		fields.add(f);

		// Resolution number and issue date are shown from their _text variants rather than the raw
		// fields, so these cells get no date formatter.
		f = new ListGridField(Fields.no_resolucion_text.toString(), "No. Resolución", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.date_expedicion_text.toString(), "Fecha Expedición", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_ejecutoria.toString(), "Fecha Ejecutoria", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.fecha_exigibilidad.toString(), "Fecha Exigibilidad", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.fecha_fin_exigibilidad.toString(), "Fecha Fin Exigibilidad", 130);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.descripcion_entidad.toString(), "Entidad que Expide");
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		// Required at form level as well; the DataSource also marks cod_titulo as required.
		titulo = new CcTituloMinero();
		titulo.setRequired(true);

		id_remision_titulo_det = new CcRemisionTituloDet();
		id_remision_titulo_det.addItemFiltro(titulo);

		// A new non-null title clears the chosen remittance detail, so an earlier detail does not
		// stay paired with another title. Clearing the title itself leaves the detail untouched.
		titulo.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (titulo.getValue() != null) {
					id_remision_titulo_det.clearValue();
				}
			}
		});

		// Any click on the title empties both the title and the detail, so the user starts the
		// pair over.
		titulo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				titulo.clearValue();
				id_remision_titulo_det.clearValue();
			}
		});

		@SuppressWarnings("unused")
		CcConceptoResol concepto = new CcConceptoResol();
		// Multi-value picklist over ConceptoResolucionDS's consulta DataSource: it stores
		// id_concepto_resol values and both shows and sorts by descripcion.
		conceptos = new SelectItem(ResolucionTituloDS.Fields.id_concepto_resol.toString(),
				"Concepto Resolución");
		conceptos.setMultiple(true);
		conceptos.setMultipleAppearance(MultipleAppearance.PICKLIST);
		ListGridField car = new ListGridField(ConceptoResolucionDS.Fields.descripcion.toString());
		conceptos.setPickListFields(car);
		conceptos.setOptionDataSource(ConceptoResolucionDS.getInstance().getConsultaDS());
		conceptos.setWidth(300);
		conceptos.setPickListWidth(350);
		conceptos.setValueField(ConceptoResolucionDS.Fields.id_concepto_resol.toString());
		conceptos.setDisplayField(ConceptoResolucionDS.Fields.descripcion.toString());
		conceptos.setSortField(ConceptoResolucionDS.Fields.descripcion.toString());
		// A click clears every selected concept, so the selection is rebuilt from scratch after
		// each click.
		conceptos.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				conceptos.clearValue();
			}
		});
		// Redraw on change, used on the items below as well, makes the form re-evaluate show-if
		// functions after each edit. That is what reruns the titulo_vigente function.
		conceptos.setRedrawOnChange(true);

		titulo_vigente = new CheckboxItem(ResolucionTituloDS.Fields.titulo_vigente.toString(), 
				"Titulo Vigente");
		// Starts unchecked, so the resolution number and issue date begin as required.
		titulo_vigente.setDefaultValue(false);
		titulo_vigente.setRedrawOnChange(true);
		
		no_resolucion = new CcTextItem(ResolucionTituloDS.Fields.no_resolucion.toString(), 
				"No. Resolución");
		no_resolucion.setRedrawOnChange(true);
		no_resolucion.setRequired(true);
		no_resolucion.setOnClickClear(true);

		fecha_expedicion = new CcDateItem(ResolucionTituloDS.Fields.fecha_expedicion.toString(),
				"Fecha Expedición", false);
		// Entered as free text with date enforcement off, so a value that is not a valid date is
		// kept as typed; it starts empty.
		fecha_expedicion.setUseTextField(true);
		fecha_expedicion.setEnforceDate(false);
		fecha_expedicion.setValue((String)null);
		fecha_expedicion.setRedrawOnChange(true);
		fecha_expedicion.setRequired(true);
		
		// Same clear-on-click behaviour as the title and the concepts.
		fecha_expedicion.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				fecha_expedicion.clearValue();
			}
		});


		// A change of vigency empties the number and date before toggling their required flag, so
		// values typed under one state are not carried into the other.
		titulo_vigente.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				no_resolucion.clearValue();
				fecha_expedicion.clearValue();
				// Con título vigente, la resolución y su fecha dejan de ser obligatorias
				if (titulo_vigente.getValueAsBoolean()) {
					no_resolucion.setRequired(false);
					fecha_expedicion.setRequired(false);
				} else {
					no_resolucion.setRequired(true);
					fecha_expedicion.setRequired(true);
				}
			}
		});

		// Siempre visible; en cada redibujado ajusta la obligatoriedad de los campos de resolución
		titulo_vigente.setShowIfCondition(new FormItemIfFunction() {

			// Changed events come only from user edits, so a record loaded into the form would not
			// reach the handler above. This function runs on each redraw and sets the flags from
			// the loaded value instead.
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {

				if (titulo_vigente.getValueAsBoolean()) {
					no_resolucion.setRequired(false);
					fecha_expedicion.setRequired(false);
				} else {
					no_resolucion.setRequired(true);
					fecha_expedicion.setRequired(true);
				}

				return true;
			}
		});

		CcDateItem fecha_ejecutoria = new CcDateItem(ResolucionTituloDS.Fields.fecha_ejecutoria.toString(),
				"Fecha Ejecutoria", true);

		CcEntidadExpide entidad = new CcEntidadExpide();

		// Items are laid out in this order, so the remittance detail appears before the title that
		// clears it.
		FormItem[] array = new FormItem[] {
				id_remision_titulo_det,
				titulo,
				conceptos,
				titulo_vigente,
				no_resolucion,
				fecha_expedicion,
				fecha_ejecutoria,
				entidad
		};

		return array;
	}

}
