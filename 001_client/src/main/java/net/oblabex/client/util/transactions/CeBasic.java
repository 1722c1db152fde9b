/*
 * Builds a maintenance screen over one BaseDataSource: a caption, a list that fetches its records,
 * Nuevo/Editar/Eliminar buttons, and a form bound to the same data source that Guardar saves.
 * Nuevo and Editar load the form; Eliminar removes the selected row after confirmation. Saves and
 * deletes report back through Recarga, which shows a failure or clears the form and refreshes the
 * list.
 */
package net.oblabex.client.util.transactions;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Generic maintenance screen of one parametric data source: its records in a list, and a form
 * (with the data source's replacement items) to add, edit and delete them.
 */
public class CeBasic extends VLayout {

	private final ListGrid lista;
	private final DynamicForm formulario;

	public CeBasic(BaseDataSource ds) {
		setWidth100();
		setHeight100();
		setMembersMargin(5);
		setPadding(5);

		// JASPER_NAME must be non-null here or the constructor throws; "tipo_caso", for example,
		// becomes "TIPO CASO".
		Label titulo = new Label("<b>" + ds.JASPER_NAME.replace('_', ' ').toUpperCase() + "</b>");
		titulo.setHeight(25);

		lista = new ListGrid();
		lista.setDataSource(ds);
		ListGridField[] campos = ds.defineListGridFields();
		// With no fields defined, the grid keeps showing the data source's own fields.
		if (campos != null) {
			lista.setFields(campos);
		}
		lista.setAutoFetchData(true);
		lista.setHeight("50%");

		IButton nuevo = new IButton("Nuevo");
		nuevo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// formulario is assigned further down, but handlers only run after the constructor
				// has finished, so it is set by then.
				formulario.editNewRecord();
			}
		});
		IButton editar = new IButton("Editar");
		editar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				ListGridRecord registro = seleccionado();
				if (registro != null) {
					formulario.editRecord(registro);
				}
			}
		});
		IButton eliminar = new IButton("Eliminar");
		eliminar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				final ListGridRecord registro = seleccionado();
				if (registro != null) {
					SC.confirm("¿Eliminar el registro seleccionado?", new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							if (Boolean.TRUE.equals(value)) {
								// On success Recarga clears the form and refreshes the list, so
								// the deleted row disappears.
								lista.removeData(registro, new Recarga());
							}
						}
					});
				}
			}
		});
		HLayout botones = new HLayout(5);
		botones.setHeight(25);
		botones.setMembers(nuevo, editar, eliminar);

		// The replacement items, bound by name to the data source's fields, are the form's
		// fields, in their order.
		formulario = new DynamicForm();
		formulario.setDataSource(ds);
		FormItem[] items = ds.defineReplaceFieldItem();
		if (items != null) {
			formulario.setFields(items);
		}
		// Starting in new-record mode means a first Guardar adds a record instead of updating one.
		formulario.editNewRecord();

		IButton guardar = new IButton("Guardar");
		guardar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// An invalid form sends nothing; the field errors stay visible.
				if (formulario.validate()) {
					formulario.saveData(new Recarga());
				}
			}
		});

		setMembers(titulo, lista, botones, formulario, guardar);
	}

	/** The selected row, or null after telling the user to select one. */
	private ListGridRecord seleccionado() {
		ListGridRecord registro = lista.getSelectedRecord();
		if (registro == null) {
			// The message does not block, so callers simply get null and do nothing.
			SC.say("Seleccione un registro.");
		}
		return registro;
	}

	/** Shows the error of a failed save/delete; after a successful one reloads the list. */
	private class Recarga implements DSCallback {
		@Override
		public void execute(DSResponse response, Object rawData, DSRequest request) {
			// Returning before editNewRecord keeps the user's input in the form for correction.
			if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
				WinModalError.mostrarMensaje(response, rawData, request);
				return;
			}
			formulario.editNewRecord();
			// Dropping the cache makes the list fetch again, so the saved or deleted record shows
			// up.
			lista.invalidateCache();
		}
	}
}
