package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TituloMineroDS;

/**
 * Combo for choosing a mining title; cod_titulo is the stored value, the displayed text and the
 * sort key.
 */
public class CcTituloMinero extends CcBasic {

	private TituloMineroDS tituloMinDS = TituloMineroDS.getInstance();
	
	/**
	 * With remember true, the last chosen title is kept under this item's name in
	 * AppPropertiesHolder and restored on the next build.
	 */
	public CcTituloMinero(final boolean remember) {
		super(TituloMineroDS.Fields.cod_titulo.toString(), "Título Minero");
		
		// 1. Instanciar el maestro DS
		if (tituloMinDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tituloMinDS);
		} else {
			setOptionDataSource(tituloMinDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(TituloMineroDS.Fields.cod_titulo.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(TituloMineroDS.Fields.cod_titulo.toString());
		setDisplayField(TituloMineroDS.Fields.cod_titulo.toString());
		setSortField(TituloMineroDS.Fields.cod_titulo.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
		// Restaurar el último título recordado
		if (remember) {
			if (AppPropertiesHolder.getInstance().getProperty(getName()) != null) {
				String cod_titulo = String.valueOf(AppPropertiesHolder.getInstance().getProperty(getName()));
				setValue(cod_titulo);
			}
		}
		
		addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				// Saving happens only on blur; an empty item removes the saved entry so an old
				// title is not restored later.
				if (remember) {
					if (getValue() == null) {
						AppPropertiesHolder.getInstance().removeProperty(getName());
					} else {
						AppPropertiesHolder.getInstance().putProperty(getName(), String.valueOf(getValue()));
					}
				}					
			}
		});
	}

	/**
	 * Plain variant that neither restores nor saves a chosen title.
	 */
	public CcTituloMinero() {
		super(TituloMineroDS.Fields.cod_titulo.toString(), "Título Minero");
		
		// 1. Instanciar el maestro DS
		if (tituloMinDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tituloMinDS);
		} else {
			setOptionDataSource(tituloMinDS.getConsultaDS());
		}
		
		// 2. Asignarle las columnas que tendrá el picklist
		ListGridField car = new ListGridField(TituloMineroDS.Fields.cod_titulo.toString());
		setPickListFields(	new ListGridField[]{car});
		
		// 3. Configurar el valor y campo a mostrar (puede ser el mismo)
		setValueField(TituloMineroDS.Fields.cod_titulo.toString());
		setDisplayField(TituloMineroDS.Fields.cod_titulo.toString());
		setSortField(TituloMineroDS.Fields.cod_titulo.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(300); //customize this width to see the results as you want
		setWidth(300);
		setOnClickClear(true);
	}
	
}
