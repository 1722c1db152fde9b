/*
 * Starts the coactive collection module as a lazily created singleton: iniciarModulo clears the
 * template's menu, copies the ip_address property into the ADICIONALES group, launches an
 * asynchronous lookup of the third party whose document number is the nitocc property, and draws
 * the template. The lookup callback stores the first match's id_mae_ter as id_username; with
 * exactly one match it draws the template again, and with none it warns and reloads the page.
 */
package net.oblabex.cobrocoactivo.client;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.menu.Menu;

import net.oblabex.client.MenuDS;
import net.oblabex.client.MenuRootDS;
import net.oblabex.client.util.menu.MainMenu;
import net.oblabex.client.util.plantillas.InterfazModulo;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.GruposHolder;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TerceroDS;

public class ModuloCobroCoactivo implements InterfazModulo{
	
	/**
	 * Created on the first getInstance call and reused afterwards, so later calls share the same
	 * template field.
	 */
	private static ModuloCobroCoactivo instance=null;
	private WinModal modalAccesoPublico;
	private PlantillaCobroCoactivo plantilla;
	
	public static ModuloCobroCoactivo getInstance() {
		if (instance==null) {
			instance=new ModuloCobroCoactivo();
		}
		return instance;
	}
	
	private ModuloCobroCoactivo() {
	}
	
	
	@Override
	public void iniciarModulo(Record info, Record infoAutenticacion) {
		plantilla = PlantillaCobroCoactivo.getInstance();
		plantilla.setMenuPrincipal(null);
		plantilla.setVisibleCompetencia(false);
		
		String ip_address = AppPropertiesHolder.getInstance().getProperty("ip_address");
		// Reads the value and writes it back under the ADICIONALES group.
		AppPropertiesHolder.getInstance().putProperty("ip_address", ip_address, GruposHolder.ADICIONALES.toString());
		// Returns before the fetch finishes, so the draw below happens while id_username may still
		// be unset.
		cargarIdUsername();
		
		
		mostrarPlantilla();
		
	}
	
	private void cargarIdUsername() {
		Criteria cri = new Criteria();
		cri.addCriteria("num_doc", AppPropertiesHolder.getInstance().getProperty("nitocc"));
		TerceroDS.getInstance().fetchData(cri,new DSCallback(){
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				// Any error is shown first; on failure nothing is stored and the template is not
				// redrawn.
				if (response.getStatus()!=DSResponse.STATUS_SUCCESS) return;
				Record datos[]=response.getData();
				// Matching on the record count: 0 warns, 1 stores and redraws, 3 stores only the
				// first record's id.
				switch(datos.length){
				case 0:
					SC.warn("No existe tercero en el sistema " +
							"por favor comuníquese con su administrador para que este inconveniente le sea solucionado", new BooleanCallback() {
						@Override
						public void execute(Boolean value) {
							// Runs once the warning is dismissed, restarting the whole page.
							com.google.gwt.user.client.Window.Location.reload();		
						}
					});
					return;					
				case 1:
					AppPropertiesHolder.getInstance().putProperty("id_username", datos[0].getAttributeAsString("id_mae_ter"), GruposHolder.ADICIONALES.toString());					
					mostrarPlantilla();
					return;
				default:				
					AppPropertiesHolder.getInstance().putProperty("id_username", datos[0].getAttributeAsString("id_mae_ter"), GruposHolder.ADICIONALES.toString());				
					break;
				}				
			}
		});
	}
	
	protected void mostrarPlantilla() {		
		plantilla.setMenuPrincipal(getMenuPerfil());
		plantilla.draw();
	}
	
	private Menu getMenuPerfil() {
		Menu menuPerfil=null;
		// Builds the menu from the root and item data sources.
		menuPerfil = MainMenu.getInstance(MenuRootDS.getInstance(), MenuDS.getInstance());
		
		
		return menuPerfil;
	}

}
