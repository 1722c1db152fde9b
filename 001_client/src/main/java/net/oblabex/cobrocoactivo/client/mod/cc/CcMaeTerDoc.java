/*
 * Builds a tercero picker whose data source is assembled in the constructor and fetches from the
 * URL that ServicesPropertiesHandler gives for "mae_ter". The item stores num_doc, shows completo,
 * and lists num_doc and razon_soc in the pick list. getPickListFilterCriteria narrows that list by
 * the typed text, and adds autorizado=1 after setAutorizado(true). A click clears the value only
 * after setOnClickClear(true).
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

public class CcMaeTerDoc extends ComboBoxItem {

	private CcMaeTerDoc ccMaeTer;

	private boolean onClickClear;
	
	String service_name = "mae_ter";
	private boolean autorizado = false;

	public CcMaeTerDoc() {
		// The anonymous click handler reaches this item through ccMaeTer.
		this.ccMaeTer = this;
		
		ccMaeTer.setOnClickClear(false);
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		
		setName("num_doc");
		setTitle("Tercero");
		
		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		mtDS.addATextField("id_mae_ter", "id_mae_ter", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_doc", "Identificación", false, true, false, 32);
		mtDS.addATextField("razon_soc", "Nombre", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("num_cuenta", "Cuenta", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("completo", "Completo", false, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("codigo_ach", "ACH", false, true, false, IDS.Size.NO_SIZE.value);
		// FETCH is the only operation registered, so the item can only read records.
		mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
		mtDS.setAll();

		ListGridField fId = new ListGridField("num_doc", 100);
		ListGridField fNom = new ListGridField("razon_soc", 300);
		setPickListFields(new ListGridField[] { fId, fNom });

		setOptionDataSource(mtDS);

		setValueField("num_doc");
		setDisplayField("completo");
		setSortField("num_doc");

		setShowPickerIcon(false);
		setPickListWidth(400); // customize this width to see the results as you
								// want
		setWidth(300);
		
		addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (ccMaeTer.getValue() != null) {
					if (ccMaeTer.isOnClickClear()) {
						ccMaeTer.clearValue();
					}
				}
				
			}
		});
		
		
	}
	
	public void setAutorizado(boolean v) {
		this.autorizado = v;
	};
	
	public boolean isAutorizado() {
		return this.autorizado;
	};
	
	@Override
	public Criteria getPickListFilterCriteria() {
		Criteria crit = null;
		// No value gives null criteria, which leaves the pick list unfiltered.
		if (getValue()==null) {
			return crit;
		}
		// Once a record is chosen, the typed text is dropped. With autorizado true the criteria
		// become only {autorizado: "1"}, so the full authorised list shows again.
		if (getSelectedRecord() != null) {
			crit = new Criteria();
			if (this.autorizado) {
				crit.addCriteria("autorizado", "1");
			}
			return crit;
		} else {
			if (crit==null) {
				crit = new Criteria();
			}
			String input = getValueAsString();
			// Empty text keeps the empty Criteria. Typing "80" with autorizado true gives {input:
			// "80", autorizado: "1"}.
			if (input.length() != 0) {
				crit = new Criteria("input", input);
			}
			if (this.autorizado) {
				crit.addCriteria("autorizado", "1");
			}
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
