package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Child screen that moves records between two grids: grid A lists what can be assigned, grid B
 * what is assigned. "Asignar" (eventoAsignar) and "Eliminar" (eventoEliminar) sit between them.
 * Subclasses bind the grids to their data sources.
 */
public abstract class TransferirTR extends TransaccionTR {

	private final ListGrid listGridA;
	private final ListGrid listGridB;
	private final IButton jasperButton;

	public TransferirTR() {
		// No data source of its own: enlazarGrilla does nothing and the subclasses bind both
		// grids.
		super(null);
		// Buttons 1 to 4 stay available to subclasses.
		button5.hide();
		button6.hide();

		jasperButton = new IButton("Reporte");
		jasperButton.setIcon("./buttons/pdf.png");
		// Called while super(null) has returned but this constructor is still running, so subclass
		// fields are not yet assigned.
		jasperButton.setVisible(defineServicioJasper() != null);
		jasperButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The criteria of grid B's last fetch are used. With none, the report gets no
				// parameters.
				Criteria criterios = listGridB.getCriteria();
				jasperService(FormatJasper.PDF, defineServicioJasper(),
						criterios == null ? new Record() : new Record(criterios.getJsObj()));
			}
		});
		getFilterButtonLayout().addMember(jasperButton);

		// defineAdminGridA() and defineAdminGridB() also run during construction, before subclass
		// fields are assigned.
		ListGridSH grillaA = defineAdminGridA();
		ListGridSH grillaB = defineAdminGridB();
		listGridA = grillaA.getListGrid();
		listGridB = grillaB.getListGrid();

		IButton asignar = new IButton("Asignar");
		asignar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoAsignar();
			}
		});
		IButton eliminar = new IButton("Eliminar");
		eliminar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoEliminar();
			}
		});
		// A fixed 100-pixel column between the two grids.
		VLayout acciones = new VLayout(10);
		acciones.setWidth(100);
		acciones.setAlign(Alignment.CENTER);
		acciones.setMembers(asignar, eliminar);

		// The two grids share the width left by the buttons between them.
		grillaA.setWidth("*");
		grillaB.setWidth("*");
		HLayout grillas = new HLayout(5);
		grillas.setMembers(grillaA, acciones, grillaB);
		resultadosLayout.addMember(grillas);
	}

	/** Grid A, of the records that can be assigned; the default is a plain ListGridSH. */
	protected ListGridSH defineAdminGridA() {
		return new ListGridSH();
	}

	/** Grid B, of the assigned records; the default is a plain ListGridSH. */
	protected ListGridSH defineAdminGridB() {
		return new ListGridSH();
	}

	protected ListGrid getListGridA() {
		return listGridA;
	}

	protected ListGrid getListGridB() {
		return listGridB;
	}

	/** Reports grid B's records with defineServicioJasper(); shown only when that names one. */
	protected IButton getJasperButton() {
		return jasperButton;
	}

	/** The filter form's values as criteria, dates formatted. */
	protected Criteria getCriteriaFilter() {
		return ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
	}

	/** Fetches grid A with the filter criteria and grid B again. */
	@Override
	public void eventoFiltrarTransaction() {
		listGridA.invalidateCache();
		// Only grid A takes the filter criteria.
		listGridA.fetchData(getCriteriaFilter());
		listGridB.invalidateCache();
	}

	/** Assigns grid A's selected record: adds it to grid B's data source. */
	protected abstract void eventoAsignar();

	/** Removes grid B's selected records through grid B's data source. */
	public void eventoEliminar() {
		// Each removal result goes through mostrarMensaje, which is silent on success.
		listGridB.removeSelectedData(new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
			}
		}, null);
	}

	/** Cancels the current edit: grid B's unsaved edits are dropped and the edit layout hidden. */
	protected void eventoCancelar() {
		// Only unsaved grid edits are dropped. Saved data is untouched.
		listGridB.discardAllEdits();
		hideEditLayout(null);
	}

	/** Back to the padre screen. */
	protected void invocarPadre() {
		eventoVolverTransaction();
	}
}
