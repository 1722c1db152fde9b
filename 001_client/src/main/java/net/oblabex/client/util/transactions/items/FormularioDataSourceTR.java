package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Child screen holding one form of a data source, built from its fields with this screen's
 * defineReplaceFieldItem() items. The form takes the filter form's place (getFilterForm()
 * returns it) and the Filtrar button, usually retitled "Guardar", saves it.
 */
public abstract class FormularioDataSourceTR extends TransaccionTR {

	/** The screen opens with "Volver" shown: it is always a child. */
	public FormularioDataSourceTR(BaseDataSource ds) {
		// defineReplaceFieldItem() is called inside super(ds), through crearFilterForm(), before
		// this subclass's own fields are assigned. It must build its items without them.
		super(ds);
		setVisibleVolverButton(true);
		// Buttons 1 to 6 get no title here and only the form and its save button are meant to
		// show.
		button1.hide();
		button2.hide();
		button3.hide();
		button4.hide();
		button5.hide();
		button6.hide();
	}

	@Override
	DynamicForm crearFilterForm() {
		return crearFormulario(dataSource, defineReplaceFieldItem());
	}

	/** Items that replace the form's default editor of the data source field of the same name. */
	protected abstract FormItem[] defineReplaceFieldItem();

	/**
	 * Saves a valid form through the data source (update when its values carry the primary key,
	 * add otherwise), then goes back to the padre and filters it again.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		DynamicForm form = getFilterForm();
		// An invalid form sends nothing and the screen stays open.
		if (!form.validate()) {
			return;
		}
		DSCallback alGuardar = new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				// Going back clears the form. The request already holds its values, read below
				// before it was sent. The padre then fetches again and shows the saved record.
				eventoVolverTransaction();
				getPadre().eventoFiltrarTransaction();
			}
		};
		Record valores = form.getValuesAsRecord();
		String clave = dataSource.getPrimaryKeyFieldName();
		// A primary key with no value in the form means a new record. A data source with no
		// primary key always adds.
		if (clave != null && valores.getAttribute(clave) != null) {
			dataSource.updateData(valores, alGuardar);
		} else {
			dataSource.addData(valores, alGuardar);
		}
	}

	/**
	 * Back to the padre; the form is cleared so that the defaults the next opening sets are the
	 * values it shows.
	 */
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Done after the padre is shown, so a Volver without a save also drops what was typed.
		getFilterForm().clearValues();
	}
}
