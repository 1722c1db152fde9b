/*
 * Fills a menu from two chained fetches: first the root entries, then all items, which are grouped
 * under their root by id_menu. Each item's click handler resolves the item's command through a
 * static module holder and opens the resulting screen as a tab in the active page template. The
 * holder must be registered before the item fetch answers, because building the items already
 * reads it.
 */
package net.oblabex.client.util.menu;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuItem;
import com.smartgwt.client.widgets.menu.events.ClickHandler;
import com.smartgwt.client.widgets.menu.events.MenuItemClickEvent;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Builds the main menu from the menu data sources: one entry per root, each with a submenu of
 * its items. A click on an item asks the registered module holder for the screen of the item's
 * command and opens it in the page template.
 */
public class MainMenu {

	/**
	 * Shared by every menu built here; read both while building items and on each click.
	 */
	private static InterfazModuleHolder moduleHolder;

	public static void setModuleHolder(InterfazModuleHolder holder) {
		moduleHolder = holder;
	}

	/**
	 * Returns the menu at once; its entries arrive when both fetches have answered.
	 */
	public static Menu getInstance(MenuRootDS raices, final MenuDS items) {
		final Menu menu = new Menu();
		menu.setShowShadow(true);
		// The item fetch starts only after the roots arrive. Each response goes to WinModalError
		// first, and a failed fetch leaves the menu with no entries.
		raices.fetchData(null, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) return;
				final Record[] datosRaiz = response.getData();
				items.fetchData(null, new DSCallback() {
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) return;
						// Runs once, when both record sets are in hand.
						menu.setItems(construirItems(datosRaiz, response.getData()));
					}
				});
			}
		});
		return menu;
	}

	/**
	 * Entries keep the root fetch order, and items keep the item fetch order. Example: roots 1, 2
	 * and items with id_menu 1, 2, 1 give root 1 two items and root 2 one. A root without items
	 * gets an empty submenu, and an item matching no root is dropped.
	 */
	private static MenuItem[] construirItems(Record[] raices, Record[] items) {
		MenuItem[] entradas = new MenuItem[raices.length];
		for (int i = 0; i < raices.length; i++) {
			// Attributes are compared as strings, so the two data sources must render the same id
			// alike.
			String idMenu = raices[i].getAttribute(MenuRootDS.Fields.id_menu.toString());
			List<MenuItem> hijos = new ArrayList<MenuItem>();
			for (Record item : items)
				if (idMenu.equals(item.getAttribute(MenuDS.Fields.id_menu.toString())))
					hijos.add(construirItem(item));
			Menu submenu = new Menu();
			submenu.setItems(hijos.toArray(new MenuItem[0]));
			entradas[i] = new MenuItem(raices[i].getAttribute(MenuRootDS.Fields.descripcion.toString()));
			entradas[i].setSubmenu(submenu);
		}
		return entradas;
	}

	private static MenuItem construirItem(Record item) {
		final String titulo = item.getAttribute(MenuDS.Fields.descripcion.toString());
		// The attribute name comes from the holder, not from MenuDS.Fields.comando.
		final String comando = item.getAttribute(moduleHolder.getCommandAttributeName());
		MenuItem menuItem = new MenuItem(titulo);
		menuItem.addClickHandler(new ClickHandler() {
			public void onClick(MenuItemClickEvent event) {
				// The holder is asked at every click; null opens nothing, and each other answer
				// opens a new tab.
				Canvas transaccion = moduleHolder.getTransactionByCommand(comando);
				if (transaccion != null) PlantillaTab.getActiva().abrirTransaccion(titulo, transaccion);
			}
		});
		return menuItem;
	}
}
