/*
 * Configures a filter-driven report screen for processes by procedural stage. generarFilterItems
 * builds the filter fields, init tunes the buttons and date rules and runs a first query, and
 * defineServicioJasper picks the Jasper report name from the radio choice. Selecting a row stores
 * it in record and enables the fifth button only when that row has an attachment. The record,
 * anotacionesList and cellFormat fields are package-visible so DescargarAdjuntosAcciones can read
 * the selected row and install its grid.
 */
package net.oblabex.cobrocoactivo.client.mod.reportes;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.InformeEtapaProcesalDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogado;
import net.oblabex.cobrocoactivo.client.mod.cc.CcActuacionProcesal;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class InformeEtapaProcesalTR extends FiltroGeneralTR{
		
		/**
		 * PROC and CONSOL serve both as the radio group's values and as the labels shown;
		 * defineServicioJasper compares the choice against CONSOL.
		 */
		private static final String PROC = "Inf. de Procesos por Etapa Procesal";
		private static final String CONSOL = "Inf. de Procesos Consolidado";

		private RadioGroupItem combo;

		/**
		 * Because it is a final field initialised with a literal, titulo_reporte is a constant and
		 * holds its value even in methods that run before this class's field initialisers.
		 */
		private final String titulo_reporte = "Informe de Procesos por Etapa Procesal";
		private CcTextItem nombre_reporte;
		
		private CcDateItem fecha_ini;
		private CcDateItem fecha_fin;
		

		private CcTituloMinero titulo;
		private CcTextItem no_proceso;
		private CcAbogado abogado;
		private CcActuacionProcesal etapa;
		private CcTipoDocumento tipdoc;
		private CcTextItem no_actuacion;
		
	
		ListGridSH anotacionesList;
		CellFormat cellFormat;
		ListGridRecord record;
		
		public InformeEtapaProcesalTR() {
			super(InformeEtapaProcesalDS.getInstance());
			// init runs after super returns and dereferences nombre_reporte, fecha_ini and
			// fecha_fin, which only generarFilterItems assigns, so those items must already exist
			// by then.
			init();
		}

		/**
		 * Configuracion de objetos de la vista
		 */
		private void init (){
			setTitulo(titulo_reporte);
			
			//deshabilitar botones
			getButton1().setVisible(false);
			// Button5 is hidden along with the others but is still given an icon, width and title
			// below.
			getButton2().setVisible(false);
			getButton3().setVisible(false);
			getButton4().setVisible(false);
			getButton5().setVisible(false);

			//button de reporte especial
			getButton5().setIcon("./icon/view.png");	
			getButton5().setWidth(140);	
			getButton5().setTitle("Ver Expedientes");	

			getFiltrarButton().setVisible(true);			
			getPdfButton().setVisible(true);
			getExcelButton().setVisible(true);
			
			getPdfButton().enable();
			getExcelButton().enable();
			
			nombre_reporte.setVisible(false);

			//si se va a trabajar con rangos de fecha
			fecha_ini.setRequired(true);
			fecha_ini.updateYearFirstDayTag(true);
			fecha_fin.setRequired(true);

			//por default se realiza la consulta
			eventoFiltrarTransaction();
		}

		@Override
		protected void cambiaSelectedRecord(ListGridRecord record) {
			// The record is stored even when it is null, so DescargarAdjuntosAcciones always reads
			// the current selection.
			this.record = record;
			
			// Disabling first means a cleared selection or a row without adjunto leaves button5
			// disabled; it is enabled only for a row whose adjunto is non-null.
			getButton5().disable();
			if (this.record == null){
				return;
			}
				//habilitamos boton personalizado
				if(record.getAttribute("adjunto")==null){
					getButton5().disable();
				}
				else{
					getButton5().enable();					
				}
		}
				
		/**
		 * Para definir el form para reportes Jasper 
		 */
		@Override
		protected FormItem[] generarFilterItems() {
			nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
			nombre_reporte.setDefaultValue(titulo_reporte);
			//rango de fecha
			//para definir los nombres de los parametros - ingreso de fechas
			fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Recepción", false, true);
			fecha_fin = new CcDateItem("fecha_fin","Fecha Final Recepción", false, true);
			// Links the two date items so the range between them is validated.
			DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
			titulo = new CcTituloMinero(true);
			no_proceso = new CcTextItem("no_proceso","No Proceso");
			no_proceso.setWidth(200);
			// Only digit keys are accepted, and the value is right-aligned like a number; the same
			// rules are applied to no_actuacion.
			no_proceso.setKeyPressFilter("[0-9]");
			no_proceso.setTextAlign(Alignment.RIGHT);
			no_proceso.setOnClickClear(true);
			abogado = new CcAbogado();
			etapa = new CcActuacionProcesal();
			tipdoc = new CcTipoDocumento();
			no_actuacion = new CcTextItem("no_actuacion","No Actuación");
			no_actuacion.setWidth(200);
			no_actuacion.setKeyPressFilter("[0-9]");
			no_actuacion.setTextAlign(Alignment.RIGHT);
			no_actuacion.setOnClickClear(true);
			
			combo = new RadioGroupItem("nombre_tipo", "Mostrar reporte PDF/XLS");
			combo.setValueMap(PROC, CONSOL);
			combo.setDefaultValue(PROC);
			// Redraws the form whenever the radio choice changes.
			combo.setRedrawOnChange(true);
			
			//ordenados
			FormItem[] fi = {nombre_reporte, fecha_ini, fecha_fin, 
					titulo,
					no_proceso,
					abogado, etapa, tipdoc, 
					no_actuacion, combo};
					
			return fi;  
		}
		
		/**
		 * Returns only the two date items; DescargarAdjuntosAcciones passes them with the filter
		 * form to mapDateToCriteria when it builds a download URL.
		 */
		protected FormItem[] filterFechas() {
			FormItem[] fi = {
				//fecha inicial y fecha final
				fecha_ini, fecha_fin
			};
			return fi;  
		}
		
		@Override
		protected String defineServicioJasper() {
			// The title is reset first so an earlier consolidated choice does not keep its suffix.
			// Example: with CONSOL chosen, in any letter case, the title becomes the base title
			// plus " Consolidado" and the service is inf_etapa_procesal_consol. With PROC or no
			// value, the plain title and the data source's JASPER_NAME are used.
			nombre_reporte.setValue(titulo_reporte);
			if (combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(CONSOL)){
				nombre_reporte.setValue(titulo_reporte + " Consolidado");
				return "inf_etapa_procesal_consol";
			}
			return InformeEtapaProcesalDS.getInstance().JASPER_NAME;
		}
	
	}
