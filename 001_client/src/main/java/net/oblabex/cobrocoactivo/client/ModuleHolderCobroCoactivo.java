/*
 * Resolves menu commands for the cobro coactivo module into the Smart GWT canvas that should be
 * shown. getCommandAttributeName tells the caller which menu record attribute holds the command
 * string. getTransactionByCommand compares that string against a fixed table of keys and builds
 * the matching screen. Parameter tables get a generic CeBasic editor bound to their data source,
 * while transactions and reports build their own class and hand back its getComponent() result.
 * Nothing is cached between calls, so every request constructs a fresh screen.
 */
package net.oblabex.cobrocoactivo.client;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.CeBasic;
import net.oblabex.client.MenuRootDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadoDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ActuacionProcesalDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.BienEmbargadoDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.CausalSuspensionDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ClasificacionOficioDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ConceptoDeudaDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ConceptoResolucionDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DocumentosDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.EntidadExpideDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.EntidadIBDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.MotivoLevantaDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.ParDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoAnotacionDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoCuotaDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoDocumentoDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoNotificaDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoOficioDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroAvocaConocimientoTR;
import net.oblabex.cobrocoactivo.client.mod.administracion.InfLiquidaRemisionTR;
import net.oblabex.cobrocoactivo.client.mod.administracion.InfReporteLiquidacionesTR;
import net.oblabex.cobrocoactivo.client.mod.administracion.InfReporteRecaudoTR;
import net.oblabex.cobrocoactivo.client.mod.administracion.InformeAdminCobroCoactivo;
import net.oblabex.cobrocoactivo.client.mod.administracion.InformeAdminCobroPersuasivo;
import net.oblabex.cobrocoactivo.client.mod.administracion.InformeAdminRadicacionTitulo;
import net.oblabex.cobrocoactivo.client.mod.parametricas.PlantillaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.AnulacionActuacionesTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.AprobacionActuacionesTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeAbonoCuotaFPTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeApruebaFPTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeApruebaRemateTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeAvocaConocimientoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeCierrePersuasivoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeComiteActaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeComiteFichaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeComiteResolTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeComiteTerminaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeConsolidadoTipoDocumentosTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeDiligenciaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeEstadoProcesoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeEtapaProcesalTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeExpedientesCoactivoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeFacilidadPagoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeIncumpleFPTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeInvestigacionBienesTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeLevantaMedidaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeMedidaCautelarTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeOficioSalidaTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformePlanificaFPTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformePrescripcionTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeRadicadoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeRadicadoTitularTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeRemateTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeRepartoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeSecuestroTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.InformeTituloEjecutivoTR;
import net.oblabex.cobrocoactivo.client.mod.reportes.ListaChequeoDocumentosTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.AbogadosTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.ActualizacionTituloTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraAprobacionTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraApruebaRepartoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraCierrePersuasivoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraInvestigaBienesTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraOficioDeudorTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraRegistrarEtapaTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraRegistroConceptoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.CabeceraRepartoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.RegistroProcesoCoactivoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.RemisionTituloTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.ResolucionTituloTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.apruebaremate.CabeceraApruebaRemateTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo.CabeceraAvaluoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo.CabeceraNotificaAvaluoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.avaluo.CabeceraOficioAvaluoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo.CabeceraRegistroEtapaTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.coactivo.ExpedienteCobroCoactivoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.comite.CabeceraActaComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.comite.CabeceraComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.comite.CabeceraFichaComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.comite.CabeceraResolComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.comite.CabeceraTerminacionComiteCarteraTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.contable.CabeceraLiquidaConceptoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.documentos.CabeceraChequeoDocumentosTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad.CabeceraAbonoCuotaTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad.CabeceraApruebaFPTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad.CabeceraFacilidadPagoTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad.CabeceraIncumpleFPTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.facilidad.CabeceraPlanificaFPTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraAdjudicacionTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraDiligenciaTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraLevantaMedidaTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraMedidaCautelarTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraRemateTR;
import net.oblabex.cobrocoactivo.client.mod.transaccion.medidas.CabeceraSecuestroTR;

/**
 * Implementacion del modulo para Cobrocoactivo
 * 
 */
public class ModuleHolderCobroCoactivo implements InterfazModuleHolder {

	/**
	 * Reports the name of the menu attribute that carries the command, so the menu code can read
	 * the right field before calling getTransactionByCommand with its value.
	 */
	@Override
	public String getCommandAttributeName() {
		// The properties holder receives the comando field name as the key and the literal
		// "comando" as the alternate title. This side effect runs on every call with the same
		// arguments, so calling the method repeatedly gives the same result.
		AppPropertiesHolder.getInstance().setKeyTituloAlterno(MenuRootDS.Fields.comando.toString(), "comando");
		// The returned name comes from the same MenuRootDS field constant used as the key just
		// above, so the attribute name and the registered key always agree.
		return MenuRootDS.Fields.comando.toString();
	}

	/**
	 * Builds the screen for one command with a chain of independent if statements rather than
	 * else-if. Every comparison is evaluated on each call, but only the constructor in a matching
	 * branch runs. If two branches ever shared a key, the later one would silently win. The
	 * command keys in the chain are all distinct, so at most one branch assigns a component.
	 * Unknown commands leave the variable at null.
	 */
	@Override
	public Canvas getTransactionByCommand(String commandValue) {
		// CeBasic instances are stored directly, while the other branches store the result of
		// getComponent(); both are canvases.
		Canvas transaction = null;
		// The try covers both the comparisons and every constructor and getComponent call. A null
		// commandValue fails on the first contentEquals, and a failing screen constructor fails
		// the same way. Both land in the catch below and never reach the menu code as an
		// exception.
		try {

			// The three administrative reports use contentEquals, which is case-sensitive.
			// "inf_admin_cobro_coactivo" matches, but "INF_ADMIN_COBRO_COACTIVO" falls through and
			// the method returns null.
			if (commandValue.contentEquals("inf_admin_radicacion_titulo"))
				transaction = new InformeAdminRadicacionTitulo().getComponent();
			if (commandValue.contentEquals("inf_admin_cobro_persuasivo"))
				transaction = new InformeAdminCobroPersuasivo().getComponent();
			if (commandValue.contentEquals("inf_admin_cobro_coactivo"))
				transaction = new InformeAdminCobroCoactivo().getComponent();

			// From here the parameter and transaction keys use equalsIgnoreCase, so "Abogado" and
			// "ABOGADO" both open the AbogadosTR screen. Unlike the other parameter tables, this
			// one is built as its own TR class, with the data source passed in.
			if (commandValue.equalsIgnoreCase("abogado"))
				transaction = new AbogadosTR(AbogadoDS.getInstance()).getComponent();

			// CeBasic is created straight from the data source returned by getInstance(). Adding a
			// new simple parameter table needs only another if of this shape with its data source
			// class.
			if (commandValue.equalsIgnoreCase("par"))
				transaction = new CeBasic(ParDS.getInstance());
			if (commandValue.equalsIgnoreCase("entidad_ib"))
				transaction = new CeBasic(EntidadIBDS.getInstance());
			if (commandValue.equalsIgnoreCase("tipo_oficio"))
				transaction = new CeBasic(TipoOficioDS.getInstance());
			if (commandValue.equalsIgnoreCase("clasif_oficio"))
				transaction = new CeBasic(ClasificacionOficioDS.getInstance());
			// "plantilla" sits among the parameter tables but builds its own PlantillaTR screen
			// instead of a generic CeBasic editor.
			if (commandValue.equalsIgnoreCase("plantilla"))
				transaction = new PlantillaTR().getComponent();
			if (commandValue.equalsIgnoreCase("entidad_expide"))
				transaction = new CeBasic(EntidadExpideDS.getInstance());
			if (commandValue.equalsIgnoreCase("causal_suspension"))
				transaction = new CeBasic(CausalSuspensionDS.getInstance());
			if (commandValue.equalsIgnoreCase("bien_embargado"))
				transaction = new CeBasic(BienEmbargadoDS.getInstance());
			if (commandValue.equalsIgnoreCase("concepto_resol"))
				transaction = new CeBasic(ConceptoResolucionDS.getInstance());
			if (commandValue.equalsIgnoreCase("concepto_deuda"))
				transaction = new CeBasic(ConceptoDeudaDS.getInstance());
			if (commandValue.equalsIgnoreCase("tipo_documento"))
				transaction = new CeBasic(TipoDocumentoDS.getInstance());
			if (commandValue.equalsIgnoreCase("actuacion_proc"))
				transaction = new CeBasic(ActuacionProcesalDS.getInstance());
			if (commandValue.equalsIgnoreCase("tipo_notifica"))
				transaction = new CeBasic(TipoNotificaDS.getInstance());
			if (commandValue.equalsIgnoreCase("documentos"))
				transaction = new CeBasic(DocumentosDS.getInstance());
			if (commandValue.equalsIgnoreCase("motivo_levanta"))
				transaction = new CeBasic(MotivoLevantaDS.getInstance());
			if (commandValue.equalsIgnoreCase("cbr_tipo_anotacion"))
				transaction = new CeBasic(TipoAnotacionDS.getInstance());
			if (commandValue.equalsIgnoreCase("tipo_cuota"))
				transaction = new CeBasic(TipoCuotaDS.getInstance());

			// Modulo Transaccion
			if (commandValue.equalsIgnoreCase("remision_titulo"))
				transaction = new RemisionTituloTR().getComponent();
			// Each transaction form is built with a no-argument constructor, and only its
			// getComponent() canvas is returned. The TR object itself is not kept by this class.
			if (commandValue.equalsIgnoreCase("aprueba_reparto"))
				transaction = new CabeceraApruebaRepartoTR().getComponent();
			if (commandValue.equalsIgnoreCase("actualiza_titulo"))
				transaction = new ActualizacionTituloTR().getComponent();
			if (commandValue.equalsIgnoreCase("resolucion_titulo"))
				transaction = new ResolucionTituloTR().getComponent();
			if (commandValue.equalsIgnoreCase("registro_concepto"))
				transaction = new CabeceraRegistroConceptoTR().getComponent();
			if (commandValue.equalsIgnoreCase("chequeo_documentos"))
				transaction = new CabeceraChequeoDocumentosTR().getComponent();
			if (commandValue.equalsIgnoreCase("aprob_deneg"))
				transaction = new CabeceraAprobacionTR().getComponent();
			if (commandValue.equalsIgnoreCase("reparto"))
				transaction = new CabeceraRepartoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_radicado"))
				transaction = new InformeRadicadoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_rad_titular"))
				transaction = new InformeRadicadoTitularTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_reparto"))
				transaction = new InformeRepartoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_prescripcion"))
				transaction = new InformePrescripcionTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_chequeo_doc"))
				transaction = new ListaChequeoDocumentosTR().getComponent();
			// This command builds RegistroAvocaConocimientoTR, imported from the ds.transaccion
			// package rather than from the mod packages used by the neighbouring forms.
			if (commandValue.equalsIgnoreCase("avoca_conocimiento"))
				transaction = new RegistroAvocaConocimientoTR().getComponent();
			if (commandValue.equalsIgnoreCase("registrar_etapa_avoca"))
				transaction = new CabeceraRegistrarEtapaTR().getComponent();
			if (commandValue.equalsIgnoreCase("oficio_deudor"))
				transaction = new CabeceraOficioDeudorTR().getComponent();
			if (commandValue.equalsIgnoreCase("investiga_bienes"))
				transaction = new CabeceraInvestigaBienesTR().getComponent();
			if (commandValue.equalsIgnoreCase("cierre_persuasivo"))
				transaction = new CabeceraCierrePersuasivoTR().getComponent();

			// The report keys follow the transaction keys with an "inf_" prefix. The classes do
			// not always mirror the key: "inf_oficio_deudor" builds InformeOficioSalidaTR, so look
			// mappings up by the string.
			if (commandValue.equalsIgnoreCase("inf_avoca_conocimiento"))
				transaction = new InformeAvocaConocimientoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_oficio_deudor"))
				transaction = new InformeOficioSalidaTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_investiga_bienes"))
				transaction = new InformeInvestigacionBienesTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_cierre_persuasivo"))
				transaction = new InformeCierrePersuasivoTR().getComponent();

			// Modulo coactivo
			if (commandValue.equalsIgnoreCase("proceso_coactivo"))
				transaction = new RegistroProcesoCoactivoTR().getComponent();
			// "registro_etapa" and the earlier "registrar_etapa_avoca" are separate keys that
			// build different classes from different packages. Only a full match selects a branch,
			// so a key that is merely similar never falls through to another screen.
			if (commandValue.equalsIgnoreCase("registro_etapa"))
				transaction = new CabeceraRegistroEtapaTR().getComponent();
			if (commandValue.equalsIgnoreCase("registro_avaluo"))
				transaction = new CabeceraAvaluoTR().getComponent();
			// This key assigns null explicitly. The caller gets the same null as for an
			// unrecognised command and cannot tell the two cases apart.
			if (commandValue.equalsIgnoreCase("desig_auxiliar_avaluo"))
				transaction = null;
			if (commandValue.equalsIgnoreCase("oficio_avaluo"))
				transaction = new CabeceraOficioAvaluoTR().getComponent();
			if (commandValue.equalsIgnoreCase("notifica_avaluo"))
				transaction = new CabeceraNotificaAvaluoTR().getComponent();
			if (commandValue.equalsIgnoreCase("exp_cobro_coactivo"))
				transaction = new ExpedienteCobroCoactivoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_etapa_procesal"))
				transaction = new InformeEtapaProcesalTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_exp_cobro_coactivo"))
				transaction = new InformeExpedientesCoactivoTR().getComponent();

			// The liquidation form comes from the contable package, and its report is mapped under
			// a different key, "inf_mc_liq_conceptos", further down.
			if (commandValue.equalsIgnoreCase("liquida_concepto"))
				transaction = new CabeceraLiquidaConceptoTR().getComponent();

			// The facilidad de pago forms (planning, payment, registration, approval, breach) are
			// matched case-insensitively. Their reports appear later under the same names with an
			// "inf_" prefix.
			if (commandValue.equalsIgnoreCase("planifica_fp"))
				transaction = new CabeceraPlanificaFPTR().getComponent();
			if (commandValue.equalsIgnoreCase("abono_cuota"))
				transaction = new CabeceraAbonoCuotaTR().getComponent();
			if (commandValue.equalsIgnoreCase("facilidad_pago"))
				transaction = new CabeceraFacilidadPagoTR().getComponent();
			if (commandValue.equalsIgnoreCase("aprueba_fp"))
				transaction = new CabeceraApruebaFPTR().getComponent();
			if (commandValue.equalsIgnoreCase("incumple_fp"))
				transaction = new CabeceraIncumpleFPTR().getComponent();
			// Each of the measures forms is built from the medidas package. Remate approval comes
			// from the separate apruebaremate package.
			if (commandValue.equalsIgnoreCase("medida_cautelar"))
				transaction = new CabeceraMedidaCautelarTR().getComponent();
			if (commandValue.equalsIgnoreCase("secuestro"))
				transaction = new CabeceraSecuestroTR().getComponent();
			if (commandValue.equalsIgnoreCase("adjudicacion"))
				transaction = new CabeceraAdjudicacionTR().getComponent();
			if (commandValue.equalsIgnoreCase("diligencia"))
				transaction = new CabeceraDiligenciaTR().getComponent();

			if (commandValue.equalsIgnoreCase("levanta_medida"))
				transaction = new CabeceraLevantaMedidaTR().getComponent();
			if (commandValue.equalsIgnoreCase("remate"))
				transaction = new CabeceraRemateTR().getComponent();
			if (commandValue.equalsIgnoreCase("aprueba_remate"))
				transaction = new CabeceraApruebaRemateTR().getComponent();
			
			// The comite de cartera forms are matched case-insensitively, while their reports near
			// the end use contentEquals. So "COMITE_CARTERA" opens the form, but
			// "INF_COMITE_CARTERA" returns null.
			if (commandValue.equalsIgnoreCase("comite_cartera"))
				transaction = new CabeceraComiteCarteraTR().getComponent();
			if (commandValue.equalsIgnoreCase("ficha_comite_cartera"))
				transaction = new CabeceraFichaComiteCarteraTR().getComponent();
			if (commandValue.equalsIgnoreCase("acta_comite_cartera"))
				transaction = new CabeceraActaComiteCarteraTR().getComponent();
			if (commandValue.equalsIgnoreCase("resol_comite_cartera"))
				transaction = new CabeceraResolComiteCarteraTR().getComponent();
			if (commandValue.equalsIgnoreCase("terminacion_comite_cartera"))
				transaction = new CabeceraTerminacionComiteCarteraTR().getComponent();

			// This block returns to case-sensitive matching. These keys must arrive exactly in
			// lower case with underscores, or no screen is built.
			if (commandValue.contentEquals("inf_titulo_ejecutivo"))
				transaction = new InformeTituloEjecutivoTR().getComponent();
			if (commandValue.contentEquals("inf_estado_proceso_cobrocoactivo"))
				transaction = new InformeEstadoProcesoTR().getComponent();
			if (commandValue.contentEquals("inf_consolidado_tipo_doc"))
				transaction = new InformeConsolidadoTipoDocumentosTR().getComponent();
			// The two ventanilla commands open the approval and annulment screens for actuaciones.
			// They are also case-sensitive.
			if (commandValue.contentEquals("ventanilla_aprobacion_act"))
				transaction = new AprobacionActuacionesTR().getComponent();
			if (commandValue.contentEquals("ventanilla_anulacion_act"))
				transaction = new AnulacionActuacionesTR().getComponent();

			// This report key does not follow the "inf_" plus form-name pattern. It builds
			// InfReporteLiquidacionesTR from the administracion package.
			if (commandValue.contentEquals("inf_mc_liq_conceptos"))
				transaction = new InfReporteLiquidacionesTR().getComponent();

			if (commandValue.contentEquals("inf_reporte_recaudo"))
				transaction = new InfReporteRecaudoTR().getComponent();
			
			// The facilidad de pago reports match case-insensitively, unlike the contentEquals
			// blocks around them.
			if (commandValue.equalsIgnoreCase("inf_facilidad_pago"))
				transaction = new InformeFacilidadPagoTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_aprueba_fp"))
				transaction = new InformeApruebaFPTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_incumple_fp"))
				transaction = new InformeIncumpleFPTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_planifica_fp"))
				transaction = new InformePlanificaFPTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_abono_cuota"))
				transaction = new InformeAbonoCuotaFPTR().getComponent();
			
			// This is the only administracion report between the case-insensitive groups that uses
			// contentEquals. An upper-case variant of this key returns null.
			if (commandValue.contentEquals("inf_liquida_remision"))
				transaction = new InfLiquidaRemisionTR().getComponent();
			
			// The measures reports mirror the medidas and remate forms one to one, each under an
			// "inf_" prefix, and are matched case-insensitively.
			if (commandValue.equalsIgnoreCase("inf_medida_cautelar"))
				transaction = new InformeMedidaCautelarTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_secuestro"))
				transaction = new InformeSecuestroTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_diligencia"))
				transaction = new InformeDiligenciaTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_levanta_medida"))
				transaction = new InformeLevantaMedidaTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_remate"))
				transaction = new InformeRemateTR().getComponent();
			if (commandValue.equalsIgnoreCase("inf_aprueba_remate"))
				transaction = new InformeApruebaRemateTR().getComponent();
			
			// These committee reports close the chain. They share the case-sensitive rule of the
			// other contentEquals blocks.
			if (commandValue.contentEquals("inf_comite_cartera"))
				transaction = new InformeComiteCarteraTR().getComponent();
			if (commandValue.contentEquals("inf_acta_comite_cartera"))
				transaction = new InformeComiteActaTR().getComponent();
			if (commandValue.contentEquals("inf_ficha_comite_cartera"))
				transaction = new InformeComiteFichaTR().getComponent();
			if (commandValue.contentEquals("inf_resol_comite_cartera"))
				transaction = new InformeComiteResolTR().getComponent();
			if (commandValue.contentEquals("inf_terminacion_comite_cartera"))
				transaction = new InformeComiteTerminaTR().getComponent();		
			
		} catch (Exception e) {
			// The failure is shown to the user as a Smart GWT warning dialog with the exception's
			// localized message. Nothing is rethrown to the menu code.
			SC.warn(e.getLocalizedMessage());
			// Forcing null here guarantees that a failed request never returns a half-built
			// screen, whatever the chain had assigned before the exception.
			transaction = null;
		}
		// The result is null in three cases: an unknown command, the explicitly unmapped avaluo
		// key, or any failure. Callers must check for null before adding the canvas to the layout.
		return transaction;
	}

}
