/*
 * Defines the company data source on top of SimpleDS. The constructor sets the id "cia", adds the
 * id_cia, raz_soc and nro_iden fields, registers fetch, add, update and remove URLs for the
 * module, and then calls setAll. getInstance builds a fresh instance on every call and stores it,
 * and AddData and RemoveData act on that stored instance. getInstance must therefore have been
 * called at least once before either of them.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DSOperationType;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.cobrocoactivo.client.ds.IDS;
import net.oblabex.cobrocoactivo.client.ds.SimpleDS;

/**
 * Definicion de compania 
 * @see SimpleDS
 * 
 */
public class  CiaDS extends SimpleDS {

	private static CiaDS instance;
	private static final String mod_name = "cia";

	
	public static CiaDS getInstance() {
		instance = new CiaDS(mod_name); 		
		return instance;
	}

	static void AddData(Record  record){
		instance.addData(record);
	}

	static void RemoveData(Record record){
		instance.removeData(record);
	}

	private CiaDS(String id){
		
		setID(id);
		init();
		
		addAnIntegerField("id_cia", "Compañía", true, false, true, IDS.Size.NO_SIZE.value );
		addATextField("raz_soc", "Razón social", false, true, false, 128);
		addAnIntegerField("nro_iden", "N. Identificación", false, true, false, 32);	
		
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();		
		// This extra parameter string is appended unchanged to each of the four operation URLs.
		String adicionales=sph.getAdicionales();
			
		addOperation(DSOperationType.FETCH, sph.getJsonUrlModule(DSOperationType.FETCH, mod_name) + adicionales);
		addOperation(DSOperationType.ADD, sph.getJsonUrlModule(DSOperationType.ADD, mod_name) + adicionales);
		addOperation(DSOperationType.UPDATE, sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name) + adicionales);
		addOperation(DSOperationType.REMOVE, sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name) + adicionales);
		setAll();
	}

}
