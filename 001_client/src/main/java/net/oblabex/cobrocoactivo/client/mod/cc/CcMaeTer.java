/*
 * Builds a self-contained combo box for choosing a tercero, defining its own SimpleDS whose fetch
 * URL the services properties give for the mae_ter service. The stored value is id_mae_ter and the
 * shown text is completo, while the pick list lists num_doc and razon_soc.
 * getPickListFilterCriteria turns the typed text into an "input" criterion and, when
 * setAutorizado(true) has been called, adds autorizado=1 to every non-null criteria it returns. A
 * click handler clears the value only after setOnClickClear(true).
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.cobrocoactivo.client.ds.IDS;
import net.oblabex.cobrocoactivo.client.ds.SimpleDS;

public class CcMaeTer extends ComboBoxItem {

	// Referencia a la propia instancia, usada desde el manejador de clics
	private CcMaeTer ccMaeTer;
	private boolean onClickClear;
	/**
	 * Service key passed to getJsonUrlModule to build the fetch URL, so changing it changes the
	 * endpoint queried.
	 */
	String service_name = "mae_ter";
	private boolean autorizado = false;

	// Constructor de la clase
	public CcMaeTer() {

		// Asignando la instancia a una variable de clase...
		ccMaeTer = this;
		// Clear-on-click starts off, so the click handler below does nothing until a caller
		// enables it.
		ccMaeTer.setOnClickClear(false);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();

		setName("id_mae_ter");
		setTitle("Tercero");

		// Declaración del datasource que contendrá la informacion del combo
		SimpleDS mtDS = new SimpleDS();
		// The datasource is initialised before any field is added, and setAll() runs only after
		// the fetch operation is registered, before it is bound as the option datasource.
		mtDS.init();
		// Configuracion de los campos
		mtDS.addATextField("id_mae_ter", "id_mae_ter", false, true, false,
				IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_doc", "Identificación", false, true, false, 32);
		mtDS.addATextField("razon_soc", "Nombre", false, true, false,
				IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_cuenta", "Cuenta", false, true, false,
				IDS.Size.NO_SIZE.value);
		mtDS.addATextField("completo", "Completo", false, true, false,
				IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo_ach", "ACH", false, true, false,
				IDS.Size.NO_SIZE.value);
		// Operaciones del datasource
		mtDS.addOperation(DSOperationType.FETCH,
				sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		// Campos que se muestran en la combo
		ListGridField fId = new ListGridField("num_doc", 100);
		ListGridField fNom = new ListGridField("razon_soc", 300);
		setPickListFields(fId, fNom);
		setOptionDataSource(mtDS);
		setValueField("id_mae_ter");
		// Display uses completo but sorting uses id_mae_ter, so the list follows id order rather
		// than the shown text.
		setDisplayField("completo");
		setSortField("id_mae_ter");
		setShowPickerIcon(false);
		setPickListWidth(400);
		setWidth(300);				
		
		addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Needs both a current value and onClickClear set to true. With the constructor's
				// default of false, clicks leave the value untouched.
				if (ccMaeTer.getValue() != null && ccMaeTer.isOnClickClear()) {
					ccMaeTer.clearValue();
				}

			}
		});
		
		
	}
	
	/**
	 * Read on every call to getPickListFilterCriteria, so the change applies to the next pick-list
	 * fetch.
	 */
	public void setAutorizado(boolean  val) {
		this.autorizado = val;
	}
	
	public boolean isAutorizado() {
		return this.autorizado;
	}

	// Propiedad que lee la combo para realizar el filtro de busqueda

	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;

		// With no value, null is returned and no autorizado filter is added.
		if (getValue() == null)
			return crit;

		if (getSelectedRecord() != null) {
			crit = new Criteria();
			// After a selection the criteria is empty except for autorizado=1 when the flag is on,
			// so the whole allowed list is offered.
			if (autorizado) {				
				crit.addCriteria("autorizado", "1");
			}
			return crit;
		}

		if (crit == null)
			crit = new Criteria();

		String input = getValueAsString();

		// Typed text replaces the empty Criteria. For example, "900" with autorizado true gives
		// input=900 plus autorizado=1.
		if (input.length() != 0)
			crit = new Criteria("input", input);
		
		if (autorizado) {				
			crit.addCriteria("autorizado", "1");
		}

		return crit;
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	
}
