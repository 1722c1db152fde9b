package net.oblabex.client.util.transactions.items;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.HTMLFlow;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.Layout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Common part of the TR screens: the screen layout (head with title, Volver and the HTML header;
 * filter form with Filtrar, PDF and Excel; principal part with buttons 1 to 6, results and edit
 * layouts), the child screens that replace it, and the record and action a parent hands to them.
 * The constructor builds the filter form from generarFilterItems(), so subclasses may use the
 * items they create there as soon as super(...) returns.
 */
public abstract class TransaccionTR {

	/**
	 * May be null, as in TransferirTR. enlazarGrilla then binds nothing.
	 */
	final BaseDataSource dataSource;

	/** Cell formatter holder for the columns subclasses build themselves. */
	protected CellFormat format;

	private TransaccionTR padre;
	/** The child opened with invocarHijo and not yet gone back with its Volver. */
	private TransaccionTR hijoAbierto;
	private Record recordItem;
	private String accionItem;

	private final VLayout componente;
	private final VLayout headLayout;
	private final Label titulo;
	private final IButton volverButton;
	private final HTMLFlow headHtml;
	private final VLayout filtroLayout;
	private final DynamicForm filterForm;
	private final HLayout filterButtonLayout;
	private final IButton filtrarButton;
	private final IButton pdfButton;
	private final IButton excelButton;
	private final VLayout principalLayout;
	private final HLayout botonesLayout;
	final VLayout resultadosLayout;
	final VLayout editLayout;
	final IButton button1;
	final IButton button2;
	final IButton button3;
	final IButton button4;
	final IButton button5;
	final IButton button6;

	TransaccionTR(BaseDataSource ds) {
		this.dataSource = ds;

		titulo = new Label();
		titulo.setWidth("*");
		titulo.setHeight(24);
		volverButton = boton("Volver", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoVolverTransaction();
			}
		});
		volverButton.hide();
		HLayout tituloLayout = new HLayout();
		tituloLayout.setHeight(26);
		tituloLayout.setMembers(titulo, volverButton);
		headHtml = new HTMLFlow();
		headHtml.setAutoHeight();
		headLayout = new VLayout();
		headLayout.setAutoHeight();
		headLayout.setMembers(tituloLayout, headHtml);

		// crearFilterForm(), generarFilterItems() and defineServicioJasper() are overridable and
		// run here, inside the constructor. Subclass overrides therefore run before the subclass's
		// own fields are assigned.
		filterForm = crearFilterForm();
		filtrarButton = boton("Filtrar", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoFiltrarTransaction();
			}
		});
		pdfButton = boton("PDF", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				generarReporte(FormatJasper.PDF);
			}
		});
		pdfButton.setIcon("./buttons/pdf.png");
		excelButton = boton("Excel", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoExcel();
			}
		});
		excelButton.setIcon("./buttons/xls.png");
		// The report buttons are offered only to screens that name a report service.
		boolean conReporte = defineServicioJasper() != null;
		pdfButton.setVisible(conReporte);
		excelButton.setVisible(conReporte);
		filterButtonLayout = new HLayout(5);
		filterButtonLayout.setHeight(26);
		filterButtonLayout.setMembers(filtrarButton, pdfButton, excelButton);
		filtroLayout = new VLayout(5);
		filtroLayout.setAutoHeight();
		filtroLayout.setMembers(filterForm, filterButtonLayout);

		button1 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton1();
			}
		});
		button2 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton2();
			}
		});
		button3 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton3();
			}
		});
		button4 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton4();
			}
		});
		button5 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton5();
			}
		});
		button6 = boton("", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton6();
			}
		});
		botonesLayout = new HLayout(5);
		botonesLayout.setHeight(26);
		botonesLayout.setMembers(button1, button2, button3, button4, button5, button6);
		resultadosLayout = new VLayout();
		editLayout = new VLayout(5);
		editLayout.setAutoHeight();
		editLayout.hide();
		principalLayout = new VLayout(5);
		// An open edit form taller than the room left would squeeze the results to nothing: they
		// keep some rows in sight and the screen scrolls to the form's buttons instead.
		principalLayout.setMinMemberSize(150);
		// Order on screen is buttons, results, then the edit form.
		principalLayout.setMembers(botonesLayout, resultadosLayout, editLayout);

		componente = new VLayout(5);
		componente.setWidth100();
		componente.setHeight100();
		componente.setMembers(headLayout, filtroLayout, principalLayout);
	}

	private static IButton boton(String titulo, ClickHandler accion) {
		IButton boton = new IButton(titulo);
		boton.addClickHandler(accion);
		return boton;
	}

	/**
	 * The filter form: the items of generarFilterItems(). FormularioDataSourceTR answers its data
	 * form instead.
	 */
	DynamicForm crearFilterForm() {
		DynamicForm form = new DynamicForm();
		// Six columns hold three label/item pairs per row.
		form.setNumCols(6);
		FormItem[] items = generarFilterItems();
		if (items != null) {
			form.setFields(items);
		}
		return form;
	}

	/**
	 * A form of the data source: one item per data source field, in field order, where the item
	 * of the same name in reemplazos takes the field's place; replacement items with no field of
	 * their own follow at the end. Fields the data source hides stay in the form as hidden items,
	 * which send the record's own value or none (a date item would send today's date).
	 */
	static DynamicForm crearFormulario(BaseDataSource ds, FormItem[] reemplazos) {
		DynamicForm form = new DynamicForm();
		form.setDataSource(ds);
		form.setNumCols(4);
		List<FormItem> items = new ArrayList<FormItem>();
		List<String> nombres = new ArrayList<String>();
		for (String nombre : ds.getFieldNames()) {
			nombres.add(nombre);
			FormItem item = reemplazo(reemplazos, nombre);
			if (item == null) {
				// A field whose hidden flag is unset counts as shown.
				item = Boolean.TRUE.equals(ds.getField(nombre).getHidden()) ? new HiddenItem(nombre) : new FormItem(nombre);
			}
			items.add(item);
		}
		if (reemplazos != null) {
			for (FormItem item : reemplazos) {
				// A replacement named like a data source field already took that field's place
				// above, so it is not added twice. Of several replacements with the same field
				// name, only the first is used.
				if (!nombres.contains(item.getName())) {
					items.add(item);
				}
			}
		}
		form.setFields(items.toArray(new FormItem[items.size()]));
		return form;
	}

	private static FormItem reemplazo(FormItem[] reemplazos, String nombre) {
		if (reemplazos != null) {
			for (FormItem item : reemplazos) {
				// An item with no name never matches.
				if (nombre.equals(item.getName())) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Binds a results grid to the screen's data source and its grid columns (the data source's
	 * own fields when it declares none).
	 */
	void enlazarGrilla(ListGrid grilla) {
		if (dataSource != null) {
			grilla.setDataSource(dataSource);
			ListGridField[] campos = dataSource.defineListGridFields();
			if (campos != null) {
				grilla.setFields(campos);
			}
		}
	}

	/**
	 * Fetches the grid again with the filter criteria, after a valid filter form; the cache is
	 * dropped first so that the same criteria fetch again.
	 */
	void filtrarGrilla(ListGrid grilla) {
		if (!filtroValido()) {
			return;
		}
		Criteria criterios = ServicesPropertiesHandler.getInstance().mapDateToCriteria(filterForm, filterFechas());
		// Selections of the old result are dropped before the rows are fetched again.
		grilla.deselectAllRecords();
		grilla.invalidateCache();
		grilla.fetchData(criterios, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		});
	}

	/**
	 * Validates the filter form. A visible required item without a value is refused as well: one
	 * made required after its validators were set again has no required validator.
	 */
	private boolean filtroValido() {
		boolean valido = filterForm.validate();
		for (FormItem item : filterForm.getFields()) {
			// An item is visible unless its visible flag is explicitly false. An empty string
			// counts as no value.
			if (Boolean.TRUE.equals(item.getRequired()) && !Boolean.FALSE.equals(item.getVisible())
					&& (item.getValue() == null || "".equals(item.getValue()))) {
				filterForm.setFieldErrors(item.getName(), "Campo requerido", true);
				// The loop goes on so that every empty required item shows its own error.
				valido = false;
			}
		}
		return valido;
	}

	/** The screen, to be placed in the page. */
	public Canvas getComponent() {
		return componente;
	}

	/** The screen that registered this one with addTransaction; null for a top-level screen. */
	public TransaccionTR getPadre() {
		return padre;
	}

	/** The record this screen works on, handed down by its parent or set before invocarHijo. */
	public Record getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(Record record) {
		this.recordItem = record;
	}

	/** The action (a ConstanteItem constant) this screen was opened with. */
	public String getAccionItem() {
		return accionItem;
	}

	public void setAccionItem(String accion) {
		this.accionItem = accion;
	}

	/**
	 * Registers a child screen: it gets this screen as padre and waits, hidden, for invocarHijo.
	 */
	protected void addTransaction(TransaccionTR hijo) {
		// The child's screen becomes a member of this one, after the principal part, so it shows
		// in the same place this screen's filter and principal part leave.
		hijo.padre = this;
		hijo.componente.hide();
		componente.addMember(hijo.componente);
	}

	/**
	 * Opens a registered child with this screen's record and action: this screen's filter and
	 * principal part give way to the child (its head stays), then the child's
	 * actualizarEstadoItem() runs. A grandchild still open when the child went back goes back
	 * first, so the child opens on its own parts.
	 */
	protected void invocarHijo(TransaccionTR hijo) {
		// Without this, a grandchild left open would still cover the child's filter and principal
		// part.
		if (hijo.hijoAbierto != null) {
			hijo.hijoAbierto.eventoVolverTransaction();
		}
		// Record and action are set before actualizarEstadoItem() so that the child reads the new
		// ones. The same Record object is handed down, so changes the child makes to it are seen
		// here.
		hijoAbierto = hijo;
		hijo.setRecordItem(getRecordItem());
		hijo.setAccionItem(getAccionItem());
		filtroLayout.hide();
		principalLayout.hide();
		hijo.componente.show();
		hijo.actualizarEstadoItem();
	}

	/** "Volver": hides this screen and shows the padre's again. */
	public void eventoVolverTransaction() {
		// A top-level screen has nowhere to go back to.
		if (padre == null) {
			return;
		}
		// Cleared so that the next invocarHijo of this screen does not send it back again.
		padre.hijoAbierto = null;
		componente.hide();
		// The padre's head is shown as well, even if hideHeadLayout had hidden it.
		padre.headLayout.show();
		padre.filtroLayout.show();
		padre.principalLayout.show();
	}

	/** Runs the screen's main action from the Filtrar button: the filter, or the save of a form. */
	public abstract void eventoFiltrarTransaction();

	/**
	 * Brings the screen up to date with its record and action; called after invocarHijo. Does
	 * nothing by default.
	 */
	public void actualizarEstadoItem() {
	}

	/** Filter form items; null for none. Called by the constructor. */
	protected FormItem[] generarFilterItems() {
		return null;
	}

	/** The date items among the filter items, for mapDateToCriteria; may be null. */
	protected FormItem[] filterFechas() {
		return null;
	}

	/** Report service of the PDF and Excel buttons; null when the screen has no report. */
	protected String defineServicioJasper() {
		return null;
	}

	protected void eventoBoton1() {
	}

	protected void eventoBoton2() {
	}

	protected void eventoBoton3() {
	}

	protected void eventoBoton4() {
	}

	protected void eventoBoton5() {
	}

	protected void eventoBoton6() {
	}

	/** The Excel button: the XLS report of defineServicioJasper() with the filter criteria. */
	protected void eventoExcel() {
		generarReporte(FormatJasper.XLS);
	}

	private void generarReporte(FormatJasper formato) {
		// Asked first: some screens set report values of the filter form while answering.
		String reporte = defineServicioJasper();
		if (reporte == null || !filtroValido()) {
			return;
		}
		Criteria criterios = ServicesPropertiesHandler.getInstance().mapDateToCriteria(filterForm, filterFechas());
		jasperService(formato, reporte, new Record(criterios.getJsObj()));
	}

	/** Opens the report in the given format with the given parameters. */
	protected void jasperService(FormatJasper formato, String reporte, Record parametros) {
		ConsultaGenerica.abrirReporte(formato, reporte, parametros);
	}

	/**
	 * Shows an HTML table in the head: each key is a label and each value the name of a field of
	 * getRecordItem() whose value is shown (empty when the record lacks it), or a text to show
	 * that is no field name (for instance an already formatted date). columnas label/value pairs
	 * go in a row.
	 */
	protected void createHtmlHead(Map<String, String> etiquetaACampo, int columnas) {
		// Pairs come in the map's iteration order. For example, 5 pairs with columnas 2 give rows
		// of 2, 2 and 1 pairs.
		StringBuilder html = new StringBuilder("<table cellpadding=\"3\">");
		int i = 0;
		for (Map.Entry<String, String> e : etiquetaACampo.entrySet()) {
			if (i % columnas == 0) {
				html.append("<tr>");
			}
			// Labels and values are escaped, so record values show as text and not as markup.
			html.append("<td><b>").append(SafeHtmlUtils.htmlEscape(e.getKey())).append(":</b></td><td>")
					.append(SafeHtmlUtils.htmlEscape(valorHead(e.getValue()))).append("</td>");
			i++;
			if (i % columnas == 0) {
				html.append("</tr>");
			}
		}
		// Closes a last row that has fewer than columnas pairs.
		if (i % columnas != 0) {
			html.append("</tr>");
		}
		html.append("</table>");
		headHtml.setContents(html.toString());
	}

	private String valorHead(String campo) {
		Record record = getRecordItem();
		// Only the record's attribute names are compared, so a field present with a null value
		// shows empty.
		for (String atributo : record.getAttributes()) {
			if (atributo.equals(campo)) {
				Object valor = record.getAttributeAsObject(campo);
				if (valor instanceof JavaScriptObject) {
					// A JavaScript date (or list) comes back as its Java counterpart.
					valor = JSOHelper.convertToJava((JavaScriptObject) valor);
				}
				if (valor == null) {
					return "";
				}
				// Dates are formatted with DateToolSH. Any other value shows as the record's
				// string form.
				return valor instanceof Date ? DateToolSH.formatDate((Date) valor) : record.getAttribute(campo);
			}
		}
		// A name of a field the record lacks shows nothing; other text is shown as it is.
		return campo == null || campo.matches("[a-z][a-z0-9_]*") ? "" : campo;
	}

	protected void setTitulo(String texto) {
		// The title is escaped, then set in bold.
		titulo.setContents("<b>" + SafeHtmlUtils.htmlEscape(texto) + "</b>");
	}

	/** Shows or hides the "Volver" button (hidden by default). */
	protected void setVisibleVolverButton(boolean visible) {
		volverButton.setVisible(visible);
	}

	/** The filter form (public: helper classes read its values). */
	public DynamicForm getFilterForm() {
		return filterForm;
	}

	protected IButton getFiltrarButton() {
		return filtrarButton;
	}

	/** The row of Filtrar, PDF and Excel; subclasses append their own buttons to it. */
	protected Layout getFilterButtonLayout() {
		return filterButtonLayout;
	}

	protected IButton getPdfButton() {
		return pdfButton;
	}

	protected IButton getExcelButton() {
		return excelButton;
	}

	protected IButton getButton1() {
		return button1;
	}

	protected IButton getButton2() {
		return button2;
	}

	protected IButton getButton3() {
		return button3;
	}

	protected IButton getButton4() {
		return button4;
	}

	protected IButton getButton5() {
		return button5;
	}

	protected IButton getButton6() {
		return button6;
	}

	/** Hides the head (title, Volver and HTML header); the argument is not used. */
	public void hideHeadLayout(Object evento) {
		headLayout.hide();
	}

	public void showHeadLayout(Object evento) {
		headLayout.show();
	}

	/** Hides the principal part (buttons 1 to 6, results and edit layouts); the filter stays. */
	public void hidePrincipalLayout(Object evento) {
		principalLayout.hide();
	}

	public void hideResultadosLayout(Object evento) {
		resultadosLayout.hide();
	}

	public void showResultadosLayout(Object evento) {
		resultadosLayout.show();
	}

	public void hideEditLayout(Object evento) {
		editLayout.hide();
	}
}
