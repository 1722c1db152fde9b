/*
 * Editor screen for mining titles, filtered by title, mineral, document number and name. Two child
 * screens are built once in init and opened with the selected row: titular data through button 4
 * and observations through button 5. Buttons 1 and 2 run their base actions, then call
 * habilitarTitulo or deshabilitarTitulo on the ActualizaTituloDS instance. Selection drives the
 * enabled state of buttons 2 to 5.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ActualizaTituloDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMineral;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 * Actualizacion de titulos mineros y sus titulares.
 * 
 */
public class ActualizacionTituloTR extends CompoundEditorTR {

	/**
	 * Serves as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo_reporte = "Actualización de Título Minero - Titulares";

	private CcTextItem nombre_reporte;
	private CcTituloMinero titulo;
	private CcTextItem documento;
	private CcTextItem nombre;
	private CcMineral id_mineral;
	private ListGridRecord record;
	/**
	 * Created once in init and reused on every invocation.
	 */
	DatosTitularTR datosTitularTR;
	TituloObservacionesTR tituloObservacionesTR;

	/**
	 * Constructor X Defecto
	 */
	public ActualizacionTituloTR() {
		super(ActualizaTituloDS.getInstance());
		init();
	}

	/**
	 * Inicializar el contenido de la transaccion.
	 */
	private void init() {

		setTitulo(this.titulo_reporte);
		datosTitularTR = new DatosTitularTR();
		// Children are registered here before any invocarHijo call uses them.
		addTransaction(datosTitularTR);
		tituloObservacionesTR = new TituloObservacionesTR();
		addTransaction(tituloObservacionesTR);
		
		setVisibleVolverButton(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);

		getButton3().setVisible(true);
		/*Button 4 -> Datos Localización*/
		getButton4().setVisible(true);
		getButton4().setTitle("Datos Localización");
		getButton4().setIcon("./icon/add.png");
		getButton4().setWidth(180);
		/*Button 5 -> Registrar Observaciones*/		
		getButton5().setTitle("Registrar Observaciones");
		getButton5().setWidth(180);
		// Starts disabled until a row is selected in cambiaSelectedRecord.
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/add.png");
		getButton5().setVisible(true);
		
		// nombre_reporte comes from generarFilterItems, which must have run before init.
		nombre_reporte.setVisible(false);

		eventoFiltrarTransaction();
	}

	/**
	 * implementacion al cambiar el registro seleccionado de la grilla.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		/*Actualiza Registro Seleccionado*/
		record = listGridRecord;
		
		// Button 1 is untouched here, so it stays available with no row selected.
		if (listGridRecord == null) { // Desabilita Botones
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
		} else { // Habilita Botones
			getButton2().enable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();
		}

	}

	/**
	 * Inicializar el campos de formuulario.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo_reporte);
		titulo = new CcTituloMinero(true);
		documento = new CcTextItem("num_doc", "Nit o CC");
		documento.setWidth(150);
		// A length of 20 combined with the digit-only key filter allows up to 20 digits.
		documento.setLength(20);
		documento.setKeyPressFilter("[0-9]");
		documento.setTextAlign(Alignment.RIGHT);
		documento.setOnClickClear(true);
		nombre = new CcTextItem("nombre_razon", "Nombre o Razón Social");
		nombre.setWidth(300);
		nombre.setOnClickClear(true);
		
		id_mineral = new CcMineral();
		id_mineral.setName("id_mineral"); // Cambio de Nombre del Campo para Busqueda
		id_mineral.setTitle("Mineral");
		id_mineral.setOnClickClear(true);

		FormItem[] array = { nombre_reporte, titulo, id_mineral, documento, nombre };
		return array;
	}

	/**
	 * Definir el campo de fecha para el filtro.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Definir servicio jasper.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Implemetar el Evento del Botón Datos de Localización (4)
	 */
	@Override
	protected void eventoBoton4() {
		// record is the last selected row; button 4 is enabled only while it is non-null.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		// The record and the action are set before the child opens, so they are in place when it
		// does.
		invocarHijo(datosTitularTR);
	}

	/**
	 * Implemetar el Evento del Botón Registrar Observaciones (5)
	 */
	@Override
	protected void eventoBoton5() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(tituloObservacionesTR);
	}
	
	@Override
	protected void eventoBoton1() {
		// Runs the base button 1 action first, then calls habilitarTitulo on the object returned
		// by ActualizaTituloDS.getInstance(), which the constructor also passed to the superclass.
		super.eventoBoton1();
		System.out.println("Accion NO Editar");
		ActualizaTituloDS.getInstance().habilitarTitulo();	
	}
	
	@Override
	protected void eventoBoton2() {
		// Mirrors eventoBoton1: the base button 2 action runs first, then deshabilitarTitulo.
		super.eventoBoton2();
		System.out.println("Accion Editar");
		ActualizaTituloDS.getInstance().deshabilitarTitulo();	
	}

}
