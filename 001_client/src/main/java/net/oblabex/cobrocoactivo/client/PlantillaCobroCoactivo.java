/*
 * Builds the application frame for the coercive-collection client. The constructor assembles a
 * footer, a title banner, a logo, an exit button, a central competence button and a hidden
 * properties button, and hands them to the inherited PlantillaTab setters. getInstance returns one
 * shared frame. The public setters later show, hide or retitle the buttons built here, so they
 * rely on the constructor having run. The footer gets version labels only when the application
 * property versionMostrar reads "true".
 */
package net.oblabex.cobrocoactivo.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;

import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;

public class PlantillaCobroCoactivo extends PlantillaTab{

	private IButton cambiarperfil;
	private boolean variosPerfiles;
	private boolean mostrarVersion=false;
	private boolean variasCompetencias;
	private IButton cambiarCompetencia;
	private IButton competenciaUsuario;
	private IButton verPropiedadesAplicacion;
	private String message = "No Hay Periodo. Favor Verificar";
	private String periodo;
	private String id_periodo;
	private String tipo;
	private IButton botonPeriodo;
	
	private int time = 60000;
	private Timer timer;
	
	private static PlantillaCobroCoactivo instance;
	
	/**
	 * Creates the shared frame on the first call, and every later call returns that same object.
	 * There is no locking, which is enough in the single-threaded browser runtime.
	 */
	public static PlantillaCobroCoactivo getInstance(){
		if(instance==null)
			instance= new PlantillaCobroCoactivo();
		
			return instance;
	}

	public PlantillaCobroCoactivo(){
		
		HLayout principalPie =new HLayout();
		HLayout pie=new HLayout();
		Label labelCentral = new Label();
		labelCentral.setWidth("50%");
		labelCentral.setAlign(Alignment.CENTER);
		labelCentral.setIcon("buttons/favicon.ico");
		
		labelCentral.setContents(" Empresa Ejemplo \u00A9 2024 ");
		labelCentral.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Window.open("http://www.empresa-ejemplo.example/", "", "");
			}
		});
		pie.setAlign(Alignment.CENTER);
		pie.addMember(labelCentral);
		// If the versionMostrar property is missing, the lookup throws. The catch leaves
		// mostrarVersion false, so the footer falls back to the centered label alone.
		try {
			if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue() !=null && AppPropertiesHolder.getInstance().getPropiedadAplicacion("versionMostrar").getValue().equals("true"))
				mostrarVersion=true;
		} catch (Exception e) {
			System.out.println("No existen variables de manejo versiones.");
		}
		// When versions are shown, the footer splits 25% left, 50% center and 25% right, which
		// fills the full width. The right label appends the versionPHP property value to its text.
		if(mostrarVersion)
		{
			Label labelIzq= new Label();
			labelIzq.setWidth("25%");
			labelIzq.setAlign(Alignment.LEFT);
			labelIzq.setContents(" Versión GWT 0.43.1 ");
	
			Label labelDer=new Label();
			labelDer.setWidth("25%");
			labelDer.setAlign(Alignment.RIGHT);
			labelDer.setContents(" Versión PHP " 
					+AppPropertiesHolder
					.getInstance()
					.getPropiedadAplicacion("versionPHP")
					.getValue() );
			// Labels
			principalPie.addMember(labelIzq);
			principalPie.addMember(pie);
			principalPie.addMember(labelDer);
			principalPie.setLayoutMargin(3);
		}else{
			principalPie.addMember(pie);
		}
		
		String imagen = "cobro.png";
		int ancho = 450;
		int alto = 80;
		int margen = 7;
		final Img banner = new Img(imagen);
		banner.setWidth(ancho);
		banner.setHeight(alto);
		banner.setMargin(margen);
		
		Img logo = new Img("LogoEmpresa.png");
		logo.setWidth(300);
		logo.setHeight(90);
		
		// Exiting reloads the page, which discards all client-side state held by the frame.
		IButton botonSalir = new IButton("<center>Salir</center>", new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Recarga el navegador (F5)
				Window.Location.reload();
			}
		});
		botonSalir.setIcon("./icon/exit.png");
		
		setImagenTitulo(banner);
		setLogo(logo);
		setFootComponent(principalPie);
			
		// Created with no title. setCompetenciaTitulo fills it in later and setVisibleCompetencia
		// shows or hides it.
		competenciaUsuario= new IButton();		
		addCentralInfo(competenciaUsuario);
		addAuxiliarInfo(botonSalir);
					
			verPropiedadesAplicacion= new IButton("Propiedades Aplicación", new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					AppPropertiesHolder.getInstance().verAplicacionPropiedades();
					
				}
			});
		// Starts hidden. In this class only setVisiblePropiedadesAplicacion can reveal it.
		verPropiedadesAplicacion.setVisible(false);
		addAuxiliarInfo(verPropiedadesAplicacion);

	}
	
	public boolean isVariosPerfiles() {
		return variosPerfiles;
	}

	/**
	 * Always stores the flag, but toggles the profile button only when that button has been
	 * created. Calling this earlier just records the value.
	 */
	public void setVariosPerfiles(boolean variosPerfiles) {
		this.variosPerfiles = variosPerfiles;
		if (cambiarperfil != null)
			cambiarperfil.setVisible(variosPerfiles);
	}

	public boolean isVariasCompetencias() {
		return variasCompetencias;
	}

	public void setVariasCompetencias(boolean variasCompetencias) {
			this.variasCompetencias = variasCompetencias;
	}
	
	public void setVisibleCompetencia(boolean visibleCompetencia) {
		competenciaUsuario.setVisible(visibleCompetencia);
	}
	
	/**
	 * Wraps the title in center tags; for example, "Norte" becomes "<center>Norte</center>".
	 */
	public void setCompetenciaTitulo(String tituloCompetencia) {		
		competenciaUsuario.setTitle("<center>" + tituloCompetencia + "</center>");
	}
	
	public void setVisiblePropiedadesAplicacion(boolean visiblePropiedadesAplicacion) {		
		verPropiedadesAplicacion.setVisible(visiblePropiedadesAplicacion);
	}
}
