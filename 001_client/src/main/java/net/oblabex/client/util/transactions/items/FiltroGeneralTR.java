package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedEvent;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedHandler;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;

/**
 * Filter and results-grid screen of a data source, for reports and for master screens that open
 * child screens. Buttons 1 to 4 are shown and have no action of their own.
 */
public abstract class FiltroGeneralTR extends TransaccionTR {

	private final ListGrid listGrid;

	/** ds may be null: the screen then has a grid bound to nothing. */
	public FiltroGeneralTR(BaseDataSource ds) {
		super(ds);
		button5.hide();
		button6.hide();

		// defineAdminGrid is called from the constructor, before a subclass's own fields are
		// initialised, so overrides must not depend on them.
		ListGridSH grilla = defineAdminGrid();
		listGrid = grilla.getListGrid();
		enlazarGrilla(listGrid);
		listGrid.addSelectionUpdatedHandler(new SelectionUpdatedHandler() {
			@Override
			public void onSelectionUpdated(SelectionUpdatedEvent event) {
				// Implementations must accept null: the handler also fires when the selection is
				// cleared.
				cambiaSelectedRecord(listGrid.getSelectedRecord());
			}
		});
		resultadosLayout.addMember(grilla);
	}

	/**
	 * The flag of this constructor changes nothing: its meaning cannot be recovered from the
	 * screens that pass it, so it is accepted and ignored.
	 */
	public FiltroGeneralTR(BaseDataSource ds, boolean indicador) {
		this(ds);
	}

	/** The results grid; the default is a plain ListGridSH. */
	protected ListGridSH defineAdminGrid() {
		return new ListGridSH();
	}

	/** Called when the grid selection changes, with null when nothing is selected. */
	protected abstract void cambiaSelectedRecord(ListGridRecord record);

	/** Fetches the grid with the filter criteria. */
	@Override
	public void eventoFiltrarTransaction() {
		filtrarGrilla(listGrid);
	}

	protected ListGridRecord getSelectedRecord() {
		return listGrid.getSelectedRecord();
	}
}
