/*
 * Declares the fetch-only data source of the main menu's root entries, shared through one lazily
 * built instance. Its QUERY type binds only FETCH, so requests go to service_url +
 * "menu_root/list.json" plus the session parameters. Each root's id_menu is what MainMenu matches
 * against the items' id_menu.
 */
package net.oblabex.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data source of the root entries of the main menu; menu records keep the command that opens a
 * screen in the comando attribute.
 */
public class MenuRootDS extends BaseDataSource {

	/**
	 * Built by the first getInstance call and reused by every later one.
	 */
	private static MenuRootDS instance;

	public static enum Fields {
		id_menu,
		descripcion,
		comando,
		orden
	}

	public static MenuRootDS getInstance() {
		// "menu_root" is the module segment of every request URL.
		if (instance == null) instance = new MenuRootDS(TypeDS.QUERY, "menu_root", null);
		return instance;
	}

	public MenuRootDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField id = new DataSourceField(Fields.id_menu.toString(), FieldType.INTEGER, "id_menu");
		// The key that MenuDS records point back to through their own id_menu.
		id.setPrimaryKey(true);
		return new DataSourceField[] { id,
				new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción"),
				new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando"),
				new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden") };
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Null is accepted by the base class: no grid columns are declared.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
