package net.oblabex.client.util.plantillas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.menu.Menu;
import com.smartgwt.client.widgets.menu.MenuButton;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

/**
 * Page template: a head with the title image, central information, logo and auxiliary
 * information, the main menu, a tab area where the screens open, and a foot.
 */
public class PlantillaTab extends VLayout {

	private static PlantillaTab activa;

	private HLayout cabecera = new HLayout();
	private HLayout infoCentral = new HLayout();
	private HLayout infoAuxiliar = new HLayout();
	private HLayout barraMenu = new HLayout();
	private TabSet pestanas = new TabSet();
	private Canvas pie;

	public PlantillaTab() {
		// The template built last replaces any earlier one as the target of the menu.
		activa = this;
		setWidth100();
		setHeight100();
		cabecera.setHeight(90);
		// "*" takes the width left over, so the central information fills the space between the
		// title image and the auxiliary information.
		infoCentral.setWidth("*");
		infoCentral.setAlign(Alignment.CENTER);
		infoCentral.setDefaultLayoutAlign(VerticalAlignment.CENTER);
		infoAuxiliar.setAutoWidth();
		infoAuxiliar.setMembersMargin(5);
		infoAuxiliar.setDefaultLayoutAlign(VerticalAlignment.CENTER);
		cabecera.addMember(infoCentral);
		cabecera.addMember(infoAuxiliar);
		barraMenu.setHeight(25);
		pestanas.setWidth100();
		pestanas.setHeight("*");
		addMember(cabecera);
		addMember(barraMenu);
		addMember(pestanas);
	}

	/**
	 * The template built last, where the menu opens its screens.
	 */
	public static PlantillaTab getActiva() {
		return activa;
	}

	public void setImagenTitulo(Img imagen) {
		// Index 0 puts the title image first, to the left.
		cabecera.addMember(imagen, 0);
	}

	/**
	 * The logo stands right before the auxiliary information.
	 */
	public void setLogo(Img imagen) {
		// Example: members [title, central, auxiliary] and index 2 give [title, central, logo,
		// auxiliary].
		cabecera.addMember(imagen, cabecera.getMembers().length - 1);
	}

	public void addCentralInfo(Canvas componente) {
		infoCentral.addMember(componente);
	}

	public void addAuxiliarInfo(Canvas componente) {
		infoAuxiliar.addMember(componente);
	}

	public void setFootComponent(Canvas componente) {
		// Only one foot is kept; the new one goes last, below the tabs, at a height of 20.
		if (pie != null) removeMember(pie);
		pie = componente;
		pie.setHeight(20);
		addMember(pie);
	}

	/**
	 * Shows the given menu in the menu bar; null leaves the bar empty.
	 */
	public void setMenuPrincipal(Menu menu) {
		// The previous button goes first, so repeated calls do not stack buttons.
		barraMenu.removeMembers(barraMenu.getMembers());
		if (menu == null) return;
		MenuButton boton = new MenuButton("Menú", menu);
		boton.setWidth(120);
		barraMenu.addMember(boton);
	}

	/**
	 * Opens a screen in a new closable tab and selects it.
	 */
	public void abrirTransaccion(String titulo, Canvas transaccion) {
		Tab tab = new Tab(titulo);
		tab.setCanClose(true);
		tab.setPane(transaccion);
		// Each call adds a tab, even for a screen whose title is already open.
		pestanas.addTab(tab);
		pestanas.selectTab(tab);
	}
}
