/*
 * Provides a mineral picker that extends ComboBoxItem directly and builds its own SimpleDS for
 * each instance. Its FETCH operation points at the URL the services properties give for the
 * mineral service. The pick list sends the typed text as an input criterion, and a click clears
 * the current value when the clear-on-click flag is on.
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

public class CcMineral extends ComboBoxItem {
	/**
	 * Self reference read inside the anonymous click handler.
	 */
	private CcMineral ccMineral;
	private boolean onClickClear;//Limpiar al hacer clic en el combo
	String service_name = "mineral";
	
	public CcMineral(){
		
		ccMineral = this;
		// Starts off, so clicks never clear the value until setOnClickClear(true) is called.
		onClickClear = false;
		
		// Obteniendo la info de los servicios.
    	ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		
		// Asignando el nombre de este control.
		setName("id_mineral");
		setTitle("Mineral");
		
		// Uniendo el ds con los servicios
		SimpleDS mtDS = new SimpleDS();
		mtDS.init();
		
		mtDS.addAnIntegerField("id_mineral", "id_mineral", true, true, false, IDS.Size.NO_SIZE.value);
		mtDS.addATextField("cod_mineral", "Código", false, true, false, 32);
		mtDS.addATextField("descripcion", "Descripción", false, true, false, IDS.Size.NO_SIZE.value);
		
        mtDS.addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, service_name));
        mtDS.setAll();
        
        ListGridField fId = new ListGridField("cod_mineral",100);
        ListGridField fNom = new ListGridField("descripcion",300);
        setPickListFields(fId,fNom);
        setOptionDataSource(mtDS);
        setValueField("id_mineral");
        setDisplayField("descripcion");
        setSortField("cod_mineral");
        setShowPickerIcon(true);
        setPickListWidth(400);
        setWidth(300);
		
		addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clears only when a value is present and the flag is on. With no value, or with
				// the flag off, a click does nothing.
				if(ccMineral.getValue()!=null && ccMineral.isOnClickClear()){
					ccMineral.clearValue();
				}
			}
		});
	}
	
	/**
	 * Replaces the default filter with a single criterion named input that holds the box's current
	 * text. For example, typing oro sends input=oro with the fetch.
	 */
	@Override
	public Criteria getPickListFilterCriteria() {
		String input=this.getValueAsString();
		Criteria crit = new Criteria("input",input);
		return crit;
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}
}
