/*
 * Builds the filter header for the procedural-action screen. It lists AvocaConocimientoDS records
 * in the inherited grid and opens DetalleRegistrarEtapaTR for the chosen row. init must follow the
 * superclass constructor because it configures items made in generarFilterItems. init also looks
 * up the lawyer by the nitocc document number and locks that filter when a match is found. Unlike
 * its sibling headers, the lookup does not trigger a grid reload.
 */
package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AprobacionDenegacionDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.DetalleRegistrarEtapaTR;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraRegistrarEtapaTR extends FiltroGeneralTR{
	
	/**
	 * Hidden filter that carries the screen title as the report name. init hides it.
	 */
	private CcTextItem nombre_reporte;
	
	/**
	 * Selected grid row, kept by cambiaSelectedRecord for eventoBoton1. Null when nothing is
	 * selected.
	 */
	private ListGridRecord record;
	DetalleRegistrarEtapaTR detalleEtapaTR;
	
	/**
	 * Used both as the screen title and as the default of nombre_reporte. Being a compile-time
	 * constant, it holds its value in generarFilterItems even if that method runs before this
	 * class's field initializers.
	 */
	private final String titulo_reporte = "Registrar Actuación Procesal - CP";
	
	// dates
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	CcTipoDocumento id_tipo_documento;
	
	// auto
	private CcTextItem no_auto;
	/**
	 * Hidden filter fixed to NOT NULL.
	 */
	private CcTextItem no_auto_null;
	
	// filtros
	private CcTituloMinero titulo;
	private CcPar par;
	
	// avoca
	private CcTextItem numero_remision;
    private CcTextItem numero_correpondencia;
    
	// flag aprobado
    private CcTextItem aprobado; 
	private CcTextItem actual;
	
	private CcAbogadoCBR id_abogado;
	
	/**
	 * Document number from the nitocc property, used to find the user's lawyer record.
	 */
	String num_doc;

	public CabeceraRegistrarEtapaTR() {
		super(AvocaConocimientoDS.getInstance(), true);
		// init uses nombre_reporte, the date items and id_abogado, which only generarFilterItems
		// assigns. Keep this call after super().
		init(); // last
	}
	
	private void init() {
		detalleEtapaTR = new DetalleRegistrarEtapaTR();
		// Registered so that eventoBoton1 can open it with invocarHijo.
		addTransaction(detalleEtapaTR);
		
		setTitulo(titulo_reporte);
		
		getButton1().setTitle("Registrar Actuación");
		getButton1().setWidth(180);
		// Enabled only by cambiaSelectedRecord once a row is selected.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		// Hidden here rather than where it is built, unlike aprobado and actual, which are hidden
		// at creation.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateFirstDay(2000);
		
		fecha_fin.setRequired(true);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// obtener id_abogado para el usuario y fijarlo en el filtro
		Criteria cri = new Criteria();
		// Matches active, non-coordinator records with this user's num_doc.
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor","0"); // es abogado
		cri.addCriteria("num_doc",num_doc);
		// The fetch is asynchronous. The callback only sets and locks the lawyer item and does not
		// reload the grid, so any load before it completes runs without the lawyer id.
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				// Takes the first match only and disables the item. With no match, the lawyer
				// filter stays free to choose.
				if (datos.length > 0){ 
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado")); // establecer por defecto en item
					id_abogado.setDisabled(true); // dejar en solo lectura
				}else{
					id_abogado.setDisabled(false);
				}
			}
		});		
	}
	
	@Override
    protected ListGridSH defineAdminGrid() {
        ListGridSH grid = super.defineAdminGrid();
        grid.setTituloGrilla("Oficios con No. Avoca");
        return grid;
    }
    
    
    /**
     * Runs on each selection change. A null row disables button 1, so eventoBoton1 runs only with
     * a selected row.
     */
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    	this.record = listGridRecord;
        if(listGridRecord==null){
            getButton1().disable();
        }else{
            getButton1().enable();
        }
    }
    
    /**
     * The record and the INICIALIZAR action are set before the child is invoked, so it opens with
     * both.
     */
    protected void eventoBoton1() {
    	setRecordItem(this.record);
    	setAccionItem(ConstanteItem.INICIALIZAR);
    	invocarHijo(detalleEtapaTR);
    }	

	@Override
	protected FormItem[] generarFilterItems() {
		// nombre del reporte enviado como filtro
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		// The default is the title constant, so the report name travels with every filter request.
		nombre_reporte.setDefaultValue(titulo_reporte);
		
		// avoca aprobado
    	
    	aprobado = new CcTextItem(AprobacionDenegacionDS.Fields.estado.toString(), "estado");
    	// Hidden constants: each query asks for estado 1 and actual 1.
    	aprobado.setDefaultValue("1");
    	aprobado.setVisible(false);
    	
    	actual = new CcTextItem(AprobacionDenegacionDS.Fields.actual.toString(), "actual");
    	actual.setDefaultValue("1");
    	actual.setVisible(false);
    	
		
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Avoca",false,true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Avoca",false,true);
		// Links the start and end dates for range validation.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);
    	
		no_auto = new CcTextItem("no_auto","No Auto");
		no_auto.setWidth(150);
		// Accepts digit keystrokes only. The remission and correspondence number fields repeat
		// this.
		no_auto.setKeyPressFilter("[0-9]");
		no_auto.setTextAlign(Alignment.RIGHT);
		no_auto.setOnClickClear(true);
		
		no_auto_null = new CcTextItem("no_auto_null","no_auto_null");
		
		titulo = new CcTituloMinero(true);
		
		par = new CcPar();
		
		// avoca numero remisión
		numero_remision = new CcTextItem("numero_remision","Número Recepción");
		numero_remision.setWidth(150);
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		// numero correspondencia
		numero_correpondencia = new CcTextItem("numero_correpondencia","Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		// The default is NOT NULL and the item is hidden, so the user cannot edit it.
		no_auto_null.setDefaultValue("NOT NULL");
    	no_auto_null.setVisible(false);
    	
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		
		// On click: clear the selected lawyer, remove attribute filters, then refetch the option
		// list.
		id_abogado.addClickHandler(new ClickHandler() {
		    @Override
		    public void onClick(ClickEvent clickEvent) {
		    	id_abogado.clearValue();
		    	id_abogado.removeAllAttributeFilter();
		    	id_abogado.fetchData();
		    }
		});

		
        // nombre_reporte comes first here. The field order follows this array, and hidden items
        // are kept so their defaults are sent.
        FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_tipo_documento, no_auto, no_auto_null, titulo, par, numero_remision, numero_correpondencia, aprobado, actual, id_abogado };
        return array; 
	}
	
	@Override
	protected FormItem[] filterFechas() {
        // Start and end items the superclass uses as the date range.
        FormItem[] array = {fecha_ini,fecha_fin};
        return array; 
	}

	@Override
	protected String defineServicioJasper() {
		// No Jasper service name is returned.
		return null;
	}
}
