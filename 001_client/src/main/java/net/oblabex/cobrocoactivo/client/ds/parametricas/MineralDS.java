/*
 * Sets up a SmartGWT data source for module "mineral" directly in its constructor instead of
 * through the BaseDataSource define methods. Its fields go through CompanyDS.setFields, which
 * appends a hidden "id_cia" key. Fetch, add, remove and update send their requests as POST
 * parameters and expect JSON back. Each operation's URL comes from ServicesPropertiesHandler for
 * this module with the shared extra-parameter string appended. A private constructor and lazy
 * getInstance keep a single instance.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import net.oblabex.client.util.ServicesPropertiesHandler;

public class MineralDS extends CompanyDS {

	static private MineralDS instance;
	/**
	 * This one module name is used to build the URLs of all four operations.
	 */
	private static final String mod_name = "mineral";

	/**
	 * Creates the only instance on first call. The constructor is private, so this is the only way
	 * to obtain it.
	 */
	static public MineralDS getInstance() {
		if (null == instance) {
			instance = new MineralDS(mod_name);
		}
		return instance;
	}

	/**
	 * Both static helpers act on the shared instance without creating it, so getInstance must have
	 * run first or they throw NullPointerException.
	 */
	static void AddData(Record record) {
		instance.addData(record);
	}

	static void RemoveData(Record record) {
		instance.removeData(record);
	}

	private MineralDS(String _id) {
		DataSourceIntegerField id_mineral = new DataSourceIntegerField(
				"id_mineral", "id_mineral");
		id_mineral.setPrimaryKey(true);
		id_mineral.setHidden(true);
		DataSourceTextField cod_mineral = new DataSourceTextField("cod_mineral",
				"Codigo", 4);
		cod_mineral.setRequired(true);
		// In these constructors the third argument is the field length: 4 for cod_mineral and 128
		// for both bank-related integers.
		DataSourceIntegerField id_ts_bc = new DataSourceIntegerField("id_ts_bc",
				"Banco", 128);
		DataSourceIntegerField id_ts_cb = new DataSourceIntegerField("id_ts_cb",
				"Cuenta", 128);
		DataSourceTextField descripcion = new DataSourceTextField("descripcion",
				"Descripcion");
		descripcion.setRequired(true);

		// estado is an optional boolean with no default value set here.
		DataSourceBooleanField estado = new DataSourceBooleanField("estado",
				"Estado");
		
		// This is the CompanyDS override, so the six fields passed become seven, with hidden
		// "id_cia" last and a second key after id_mineral.
		setFields(id_mineral, cod_mineral, descripcion, id_ts_bc, id_ts_cb, estado);

		// Each binding pairs one operation type with POSTPARAMS, so every request is sent as POST
		// parameters.
		OperationBinding fetch = new OperationBinding();
		fetch.setOperationType(DSOperationType.FETCH);
		fetch.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding add = new OperationBinding();
		add.setOperationType(DSOperationType.ADD);
		add.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding remove = new OperationBinding();
		remove.setOperationType(DSOperationType.REMOVE);
		remove.setDataProtocol(DSProtocol.POSTPARAMS);

		OperationBinding update = new OperationBinding();
		update.setOperationType(DSOperationType.UPDATE);
		update.setDataProtocol(DSProtocol.POSTPARAMS);

		setOperationBindings(fetch, add, remove, update);

		// Responses are parsed as JSON.
		setDataFormat(DSDataFormat.JSON);

		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// The same adicionales string is appended to each URL, so all four operations send the
		// same extra parameters.
		String adicionales = sph.getAdicionales();

		setFetchDataURL(sph.getJsonUrlModule(DSOperationType.FETCH, mod_name)
				+ adicionales);
		setAddDataURL(sph.getJsonUrlModule(DSOperationType.ADD, mod_name)
				+ adicionales);
		setRemoveDataURL(sph.getJsonUrlModule(DSOperationType.REMOVE, mod_name)
				+ adicionales);
		setUpdateDataURL(sph.getJsonUrlModule(DSOperationType.UPDATE, mod_name)
				+ adicionales);

	}

}
