/*
 * Builds the filter header for the outgoing debtor-letter screen. It lists AvocaConocimientoDS
 * records through the inherited filter form and grid, and opens DetalleOficioDeudorTR for the
 * chosen row. The superclass constructor runs first, then init configures filter items that
 * generarFilterItems created. init also finds the lawyer whose document number matches the nitocc
 * property. When that fetch returns, it fixes the lawyer filter and reloads the grid.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTipoDocumento;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraInvestigaBienesTR extends FiltroGeneralTR{
	
	private ListGridRecord record;
	DetalleInvestigaBienesTR detalleInvestigaTR;
	
	// dates
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	CcTipoDocumento id_tipo_documento;
	
	// auto
	private CcTextItem no_auto;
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
	
	String num_doc;

	public CabeceraInvestigaBienesTR() {
		super(AvocaConocimientoDS.getInstance(), true);
		
		init(); // last
	}
	
	private void init() {
		detalleInvestigaTR = new DetalleInvestigaBienesTR();
		addTransaction(detalleInvestigaTR);
		
		setTitulo("Investigación de Bienes");
		
		getButton1().setTitle("Registrar Oficio");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		fecha_fin.setRequired(true);
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// obtener id_abogado para el usuario y volver a filtrar con ese id_abogado
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor","0"); // es abogado
		cri.addCriteria("num_doc",num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				if (datos.length > 0){ 
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado")); // establecer por defecto en item
					eventoFiltrarTransaction(); // volver a cargar grid
					id_abogado.setDisabled(true); // dejar en solo lectura
				}else{
					eventoFiltrarTransaction(); // volver a cargar grid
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
	
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
    	this.record = listGridRecord;
        if(listGridRecord==null){
            getButton1().disable();
        }else{
            getButton1().enable();
        }
    }
    
    protected void eventoBoton1() {
    	setRecordItem(this.record);
    	setAccionItem(ConstanteItem.INICIALIZAR);
    	invocarHijo(detalleInvestigaTR);
    }	

	@Override
	protected FormItem[] generarFilterItems() {
		// avoca aprobado
    	
    	aprobado = new CcTextItem(AprobacionDenegacionDS.Fields.estado.toString(), "estado");
    	aprobado.setDefaultValue("1");
    	aprobado.setVisible(false);
    	
    	actual = new CcTextItem(AprobacionDenegacionDS.Fields.actual.toString(), "actual");
    	actual.setDefaultValue("1");
    	actual.setVisible(false);
    	
		
		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Avoca.",false,true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Avoca",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_tipo_documento = new CcTipoDocumento();
		id_tipo_documento.setOnClickClear(true);
    	
		no_auto = new CcTextItem("no_auto","No Auto");
		no_auto.setWidth(150);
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
		
		no_auto_null.setDefaultValue("NOT NULL");
    	no_auto_null.setVisible(false);
    	
		id_abogado = new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		
		id_abogado.addClickHandler(new ClickHandler() {
		    @Override
		    public void onClick(ClickEvent clickEvent) {
		    	id_abogado.clearValue();
		    	id_abogado.removeAllAttributeFilter();
		    	id_abogado.fetchData();
		    }
		});

		
        FormItem[] array = { fecha_ini, fecha_fin, id_tipo_documento, no_auto, no_auto_null, titulo, par, numero_remision, numero_correpondencia, aprobado, actual, id_abogado };
        return array; 
	}
	
	@Override
	protected FormItem[] filterFechas() {
        FormItem[] array = {fecha_ini,fecha_fin};
        return array; 
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
