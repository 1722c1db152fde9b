/*
 * Builds the lawyer-maintenance screen on the shared compound editor, always bound to the
 * AbogadoDS singleton. init hides the filter form, filter button and back button, and shows the
 * third button. The two button overrides toggle whether the id_mae_ter and email fields can be
 * edited.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadoDS;

public class AbogadosTR extends CompoundEditorTR {

	private ListGridRecord record;
	private ListGridSH adminGrid;

	/**
	 * Runs init after the superclass constructor, so its visibility settings work on widgets the
	 * superclass already created.
	 */
	public AbogadosTR(BaseDataSource ds) {
		super(AbogadoDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Abogados");
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setVisibleVolverButton(false);
		getButton3().setVisible(true);
		setUrlAdmin(true);
		
	}

	
	/**
	 * Returns null, so no filter fields are offered.
	 */
	protected FormItem[] generarFilterItems() {
		
		return null;
	}

	
	protected FormItem[] filterFechas() {
		
		return null;
	}

	
	protected String defineServicioJasper() {
		
		// The report name comes from the datasource's JASPER_NAME constant.
		return AbogadoDS.getInstance().JASPER_NAME;
	}
	
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// Runs after the inherited button-1 handling, then enables id_mae_ter and email in the
		// edit form.
		editForm.getField(AbogadoDS.Fields.id_mae_ter.toString()).setDisabled(false);
		editForm.getField(AbogadoDS.Fields.email.toString()).setDisabled(false);
	}
	
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();
		// Button 2 locks id_mae_ter again but leaves email in whatever state it already had.
		editForm.getField(AbogadoDS.Fields.id_mae_ter.toString()).setDisabled(true);
	}
}
