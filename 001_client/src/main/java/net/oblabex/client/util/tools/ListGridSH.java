package net.oblabex.client.util.tools;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Results grid of the admin screens: a caption, an Excel button row and the ListGrid, which can
 * carry a per-row report button column and per-cell components.
 */
public class ListGridSH extends VLayout {

	/** Name of the per-row button column, appended to the grid's fields while it is visible. */
	private static final String CAMPO_JASPER = "columna_jasper";

	private final Label tituloGrilla;
	private final HLayout excelLayout;
	private final ListGrid listGrid;

	private boolean visibleColJasper = false;
	private String tituloColJasper = "";
	private JasperRecordComponent jasperConfiguration;
	private RecordComponent recordComponent;

	/** Fields last given to the grid (without the button column), and whether any were given. */
	private ListGridField[] campos;
	private boolean camposAplicados = false;

	public ListGridSH() {
		setWidth100();
		setHeight100();

		tituloGrilla = new Label();
		tituloGrilla.setHeight(20);

		IButton excel = new IButton("Excel");
		excel.setIcon("./buttons/xls.png");
		excel.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				abrirExcel();
			}
		});
		excelLayout = new HLayout();
		excelLayout.setHeight(24);
		excelLayout.setAlign(Alignment.RIGHT);
		excelLayout.addMember(excel);

		listGrid = new ListGrid() {
			@Override
			public void setFields(ListGridField... fields) {
				// The fields are stored before the column is appended, so re-applying them never
				// adds a second button column.
				campos = fields;
				camposAplicados = true;
				if (visibleColJasper) {
					// With no fields of its own the grid shows the data source's, plus the column.
					setUseAllDataSourceFields(fields == null);
					super.setFields(conColumnaJasper(fields));
				} else {
					super.setFields(fields);
				}
			}

			/** The Excel button opens the data source's report: it is hidden where there is none. */
			@Override
			public void setDataSource(DataSource dataSource) {
				super.setDataSource(dataSource);
				// This only hides the button. A later data source with a report does not show it
				// again; setVisibleEXCEL does.
				if (!(dataSource instanceof BaseDataSource) || ((BaseDataSource) dataSource).JASPER_NAME == null) {
					excelLayout.hide();
				}
			}

			@Override
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				String campo = getFieldName(colNum);
				// The button column is answered here, so a RecordComponent is never asked for it.
				if (CAMPO_JASPER.equals(campo)) {
					return crearBotonJasper(record);
				}
				return recordComponent == null ? null : recordComponent.recordComponentConfiguration(campo, record);
			}
		};
		// By cell, createRecordComponent is called for every cell with its column number, not once
		// per row.
		listGrid.setShowRecordComponents(true);
		listGrid.setShowRecordComponentsByCell(true);

		addMember(tituloGrilla);
		addMember(excelLayout);
		addMember(listGrid);
	}

	public ListGrid getListGrid() {
		return listGrid;
	}

	public void setTituloGrilla(String titulo) {
		tituloGrilla.setContents("<b>" + titulo + "</b>");
	}

	public void setVisibleEXCEL(boolean visible) {
		excelLayout.setVisible(visible);
	}

	/** Shows or hides the per-row button column, re-applying the current fields. */
	public void setVisibleColJasperButtons(boolean visible) {
		visibleColJasper = visible;
		// Before the first setFields call there is nothing to re-apply; the column is added at
		// that first call.
		if (camposAplicados) {
			listGrid.setFields(campos);
		}
	}

	public void setTituloColJasper(String titulo) {
		tituloColJasper = titulo;
		// The title is read when the column is built, so a visible column is rebuilt to show the
		// new one.
		if (visibleColJasper && camposAplicados) {
			listGrid.setFields(campos);
		}
	}

	public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
		this.jasperConfiguration = jasperConfiguration;
	}

	public void setRecordComponent(RecordComponent recordComponent) {
		this.recordComponent = recordComponent;
	}

	public void setAutoFetchData(boolean autoFetchData) {
		listGrid.setAutoFetchData(autoFetchData);
	}

	/**
	 * Whether the row's report button is enabled; subclasses restrict it (for instance to rows
	 * that have an attachment).
	 */
	public boolean validarEstadoPDF(ListGridRecord record) {
		return true;
	}

	private ListGridField[] conColumnaJasper(ListGridField[] fields) {
		int n = fields == null ? 0 : fields.length;
		// One slot more than the fields, with the button column last; null fields give only the
		// column.
		ListGridField[] todos = new ListGridField[n + 1];
		for (int i = 0; i < n; i++) {
			todos[i] = fields[i];
		}
		ListGridField columna = new ListGridField(CAMPO_JASPER, tituloColJasper, 80);
		columna.setAlign(Alignment.CENTER);
		columna.setCanSort(false);
		todos[n] = columna;
		return todos;
	}

	private Canvas crearBotonJasper(ListGridRecord record) {
		ImgButton boton = new ImgButton();
		boton.setSrc("./buttons/pdf.png");
		boton.setPrompt(tituloColJasper);
		boton.setWidth(16);
		boton.setHeight(16);
		boton.setShowDown(false);
		boton.setShowRollOver(false);
		// The disabled look is a faded icon, so no separate "_Disabled" image is needed.
		boton.setShowDisabled(false);
		boton.setLayoutAlign(Alignment.CENTER);
		// A disabled button is still passed to jasperConfiguration below.
		if (!validarEstadoPDF(record)) {
			boton.setDisabled(true);
			boton.setOpacity(30);
		}
		// jasperConfiguration must be set before rows are drawn while the column is visible.
		jasperConfiguration.jasperRecordConfiguration(boton, ConsultaGenerica.FormatJasper.PDF, record);
		return boton;
	}

	/** Opens the XLS report of the grid's data source with the grid's current criteria. */
	private void abrirExcel() {
		DataSource ds = listGrid.getDataSource();
		// This is the same test that hides the button: without a report name there is nothing to
		// open.
		if (!(ds instanceof BaseDataSource) || ((BaseDataSource) ds).JASPER_NAME == null) {
			return;
		}
		Criteria criterios = listGrid.getCriteria();
		// The criteria's attributes become the report parameters. No criteria gives an empty
		// record, so only the session parameters are sent.
		Record parametros = criterios == null ? new Record() : new Record(criterios.getJsObj());
		ConsultaGenerica.abrirReporte(ConsultaGenerica.FormatJasper.XLS, ((BaseDataSource) ds).JASPER_NAME, parametros);
	}
}
