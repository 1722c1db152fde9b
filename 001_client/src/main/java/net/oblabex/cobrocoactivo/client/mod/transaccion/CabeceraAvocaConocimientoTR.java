/*
 * Builds a filter screen over RemisionAprobadaDS whose single action button opens DetalleAvocaTR
 * for the selected grid row. generarFilterItems creates the filter items and stores them in
 * fields, and init then configures those same fields, so init relies on them already existing.
 * init also looks up the lawyer whose num_doc matches the nitocc application property and runs the
 * first filter only once that lookup answers. cambiaSelectedRecord keeps the selected row and
 * toggles the button, and eventoBoton1 hands that row to the child with the INICIALIZAR action.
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
import net.oblabex.cobrocoactivo.client.ds.transaccion.RemisionAprobadaDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcAbogadoCBR;
import net.oblabex.cobrocoactivo.client.mod.cc.CcPar;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

public class CabeceraAvocaConocimientoTR extends FiltroGeneralTR{
	/**
	 * Row last passed to cambiaSelectedRecord; it is null when nothing is selected and is what
	 * eventoBoton1 passes to the child.
	 */
	private ListGridRecord record;
	DetalleAvocaTR detalleAvocaTR;
	private final String titulo_reporte="Avoca Conocimiento";
	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcTituloMinero titulo;
	private CcPar par;
	private CcTextItem numero_remision;
	private CcTextItem numero_correpondencia;
	private CcAbogadoCBR id_abogado;
	String num_doc;
	private CcTextItem aprobado;
	private CcTextItem actual;
	
	public CabeceraAvocaConocimientoTR() {
		// init runs after the superclass constructor returns and dereferences items built in
		// generarFilterItems. Calling it before they exist would throw NullPointerException.
		super(RemisionAprobadaDS.getInstance(), true);
		init();
	}
	
	private void init() {
		detalleAvocaTR=new DetalleAvocaTR();
		addTransaction(detalleAvocaTR);
		setTitulo(titulo_reporte);
		getButton1().setTitle("Registrar Avoca");
		getButton1().setWidth(180);
		// The button starts disabled and only cambiaSelectedRecord enables it, once a row is
		// selected.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		// Hidden, but it stays in the filter form and carries the report title as its default
		// value.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_ini.updateYearFirstDayTag(true);
		
		fecha_fin.setRequired(true);
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		// Lawyer lookup with estado 1, es_coor 0 and num_doc taken from the nitocc property.
		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1");
		cri.addCriteria("es_coor", "0");
		cri.addCriteria("num_doc", num_doc);
		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				Record[] datos = response.getData();
				// With a match, the first record's id_abogado is preselected and the item locked,
				// so filters stay bound to that lawyer; with none, the item stays editable. Both
				// branches run the first filter only after this response arrives.
				if(datos.length>0){
					id_abogado.setValue(datos[0].getAttributeAsString("id_abogado"));
					eventoFiltrarTransaction();
					id_abogado.setDisabled(true);
				}else{
					eventoFiltrarTransaction();
					id_abogado.setDisabled(false);
				}
					
			}
		});
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid=super.defineAdminGrid();
			grid.setTituloGrilla("Recepción de Titulos Aprobados");
		return grid;
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record=listGridRecord;
		if(listGridRecord == null){
			getButton1().disable();
		}else{
			getButton1().enable();
		}
	}
	
	@Override
	protected void eventoBoton1() {
		// The row and the INICIALIZAR action are stored before invocarHijo opens detalleAvocaTR.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleAvocaTR);
	}
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte= new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo_reporte);
		// Hidden items whose default of 1 goes out with every filter, fixing estado and actual to
		// 1 whatever the user enters.
		aprobado = new CcTextItem(AprobacionDenegacionDS.Fields.estado.toString(), "estado");
		aprobado.setDefaultValue("1");
		aprobado.setVisible(false);
		actual = new CcTextItem(AprobacionDenegacionDS.Fields.actual.toString(), "actual");
		actual.setDefaultValue("1");
		actual.setVisible(false);
		fecha_ini=new CcDateItem("fecha_ini","Fecha Inicial Aprobación",false,true);
		fecha_fin=new CcDateItem("fecha_fin","Fecha Final Aprobación",false,true);
		// Links the two dates so their range is validated as a pair.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		titulo=new CcTituloMinero(true);
		
		par=new CcPar();
		
		numero_remision= new CcTextItem("numero_remision", "Número Recepción");
		numero_remision.setWidth(150);
		// Only digit key presses are accepted.
		numero_remision.setKeyPressFilter("[0-9]");
		numero_remision.setTextAlign(Alignment.RIGHT);
		numero_remision.setOnClickClear(true);
		
		
		numero_correpondencia= new CcTextItem("numero_correpondencia", "Número Correspondencia");
		numero_correpondencia.setWidth(200);
		numero_correpondencia.setKeyPressFilter("[0-9]");
		numero_correpondencia.setTextAlign(Alignment.RIGHT);
		numero_correpondencia.setOnClickClear(true);
		
		id_abogado=new CcAbogadoCBR();
		id_abogado.setTitle("Abogado");
		id_abogado.setName(RemisionAprobadaDS.Fields.id_abogado.toString());
		id_abogado.setOnClickClear(true);
		// A click clears the chosen lawyer and the attribute filters, then re-fetches the options,
		// so the list is not narrowed by an earlier choice.
		id_abogado.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_abogado.clearValue();
				id_abogado.removeAllAttributeFilter();
				id_abogado.fetchData();
				
			}
		});
		FormItem[] array= {nombre_reporte,fecha_ini,fecha_fin,titulo,par,numero_remision,numero_correpondencia,id_abogado,aprobado,actual};
		return array;
	}
	@Override
	protected FormItem[] filterFechas() {
		// Returns the same date item instances that appear in the filter form.
		FormItem[] array= {fecha_ini,fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return null;
	}
}
