/*
 * Declares the fetch-only data source of the main menu's items, shared through one lazily built
 * instance. Its QUERY type binds only FETCH, so each request goes to service_url +
 * "menu/list.json" followed by the session parameters. MainMenu files each fetched item under the
 * root entry whose id_menu it carries.
 */
package net.oblabex.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Data source of the main menu's items: each belongs to a root entry (id_menu) and carries the
 * command of the screen it opens.
 */
public class MenuDS extends BaseDataSource {

	/**
	 * Built by the first getInstance call and reused by every later one.
	 */
	private static MenuDS instance;

	public static enum Fields {
		id_menu_item,
		id_menu,
		descripcion,
		comando,
		orden
	}

	public static MenuDS getInstance() {
		// "menu" is the module segment of every request URL.
		if (instance == null) instance = new MenuDS(TypeDS.QUERY, "menu", null);
		return instance;
	}

	public MenuDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		DataSourceField id = new DataSourceField(Fields.id_menu_item.toString(), FieldType.INTEGER, "id_menu_item");
		// Only id_menu_item is the key; id_menu repeats across the items of one root entry.
		id.setPrimaryKey(true);
		return new DataSourceField[] { id,
				new DataSourceField(Fields.id_menu.toString(), FieldType.INTEGER, "id_menu"),
				new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción"),
				new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "Comando"),
				new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "Orden") };
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Null is accepted by the base class, so getDefineListGridFields returns an empty array
		// for any names.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
