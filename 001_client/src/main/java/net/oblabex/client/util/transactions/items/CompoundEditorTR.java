package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedEvent;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedHandler;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Master/detail editor of a data source: filter, results grid and an edit form built from the
 * data source's fields with its defineReplaceFieldItem() items. Button 1 starts a new record,
 * button 2 edits the selected one, button 3 deletes it; Guardar saves the form.
 */
public abstract class CompoundEditorTR extends TransaccionTR {

	/** The edit form (public: helper classes read it). */
	public DynamicForm editForm;

	private final ListGrid listGrid;
	private DSResponse responsePostGuardado;
	private PostSecuencia accionesPostCRUD;

	public CompoundEditorTR(BaseDataSource ds) {
		super(ds);
		button1.setTitle("Nuevo");
		button1.setIcon("./icon/add.png");
		button2.setTitle("Editar");
		button2.setIcon("./icon/edit.png");
		button3.setTitle("Eliminar");
		button3.setIcon("./icon/cancel.png");
		button4.hide();
		button5.hide();
		button6.hide();

		// This call runs inside the superclass constructor chain, before a subclass's own fields
		// are initialised, so overrides must not rely on those fields.
		ListGridSH grilla = defineAdminGrid();
		listGrid = grilla.getListGrid();
		enlazarGrilla(listGrid);
		listGrid.addSelectionUpdatedHandler(new SelectionUpdatedHandler() {
			@Override
			public void onSelectionUpdated(SelectionUpdatedEvent event) {
				// Subclasses receive null here when the selection is cleared.
				cambiaSelectedRecord(listGrid.getSelectedRecord());
			}
		});
		resultadosLayout.addMember(grilla);

		editForm = crearFormulario(ds, ds.defineReplaceFieldItem());
		IButton guardar = new IButton("Guardar");
		guardar.setIcon("./icon/ok.png");
		guardar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				guardar();
			}
		});
		IButton cancelar = new IButton("Cancelar");
		cancelar.setIcon("./icon/cancel.png");
		cancelar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideEditLayout(null);
			}
		});
		HLayout botones = new HLayout(5);
		botones.setHeight(26);
		botones.setMembers(guardar, cancelar);
		editLayout.setMembers(editForm, botones);
	}

	/**
	 * The flag of this constructor changes nothing: its meaning cannot be recovered from the
	 * screens that pass it (true or false, with no behaviour of theirs depending on it), so it is
	 * accepted and ignored.
	 */
	public CompoundEditorTR(BaseDataSource ds, boolean indicador) {
		this(ds);
	}

	/** The results grid; the default is a plain ListGridSH. */
	protected ListGridSH defineAdminGrid() {
		return new ListGridSH();
	}

	/** Called when the grid selection changes, with null when nothing is selected. */
	protected void cambiaSelectedRecord(ListGridRecord record) {
	}

	/** Fetches the grid with the filter criteria. */
	@Override
	public void eventoFiltrarTransaction() {
		filtrarGrilla(listGrid);
	}

	/** New record: the edit form takes its default values and is shown. */
	@Override
	protected void eventoBoton1() {
		// The form is cleared to its default values, so the next save adds a record.
		editForm.editNewRecord();
		editLayout.show();
	}

	/** Edits the selected record in the edit form. */
	@Override
	protected void eventoBoton2() {
		ListGridRecord record = getSelectedRecord();
		// With nothing selected the button does nothing.
		if (record == null) {
			return;
		}
		editForm.editRecord(record);
		editLayout.show();
	}

	/** Deletes the selected record after confirmation, then filters again. */
	@Override
	protected void eventoBoton3() {
		if (getSelectedRecord() == null) {
			return;
		}
		SC.confirm("¿Desea eliminar el registro seleccionado?", new BooleanCallback() {
			@Override
			public void execute(Boolean value) {
				if (!Boolean.TRUE.equals(value)) {
					return;
				}
				// removeSelectedData deletes every selected row, not only the first.
				listGrid.removeSelectedData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// The message call runs on every answer, success included; the status
						// check comes after it.
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						hideEditLayout(null);
						eventoFiltrarTransaction();
					}
				}, null);
			}
		});
	}

	/**
	 * Guardar: saves a valid edit form (add for a new record, update otherwise), then closes it,
	 * filters again, keeps the response and runs the actions set with setAccionesPostCRUD.
	 */
	private void guardar() {
		if (!editForm.validate()) {
			return;
		}
		editForm.saveData(new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				// The response is kept before the actions run, so they can read the saved record
				// through getResponsePostGuardado.
				responsePostGuardado = response;
				hideEditLayout(null);
				// The grid is fetched again with the filter criteria rather than updated in place.
				eventoFiltrarTransaction();
				if (accionesPostCRUD != null) {
					accionesPostCRUD.accionesPostSecuencia();
				}
			}
		});
	}

	/** Actions run after each successful save. */
	protected void setAccionesPostCRUD(PostSecuencia acciones) {
		this.accionesPostCRUD = acciones;
	}

	/** The answer of the last successful save. */
	protected DSResponse getResponsePostGuardado() {
		return responsePostGuardado;
	}

	protected ListGridRecord getSelectedRecord() {
		return listGrid.getSelectedRecord();
	}

	protected ListGrid getListGrid() {
		return listGrid;
	}

	/**
	 * Administration list: with true the grid lists the data source's records at once, for a
	 * maintenance screen that offers no filter to run (AbogadosTR).
	 */
	protected void setUrlAdmin(boolean urlAdmin) {
		// false does nothing; the grid is then filled only by filtering.
		if (urlAdmin) {
			eventoFiltrarTransaction();
		}
	}
}
