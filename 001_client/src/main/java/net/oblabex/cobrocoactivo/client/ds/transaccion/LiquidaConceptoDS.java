/*
 * Defines the client-side data source for liquidation records of a debt concept: the server-side
 * fields, the grid columns and the edit form. The form works as a cascade. Picking a remission
 * detail fills the title code and narrows the debit picker. Picking a debit copies its balance,
 * dates and notes, and its debt concept if it has one. The id_tipo_liquida of the debit, or else
 * of the concept, decides whether the three date items show and which are required. When that type
 * is "4", cargarNumeroDias asynchronously replaces fecha_ini with a date from DiasHabilesDS, and
 * validar_fechas keeps fecha_fin from falling before fecha_ini.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DebitoCobroDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DiasHabilesDS;
import net.oblabex.cobrocoactivo.client.mod.cc.CcConceptoDeuda;
import net.oblabex.cobrocoactivo.client.mod.cc.CcDebitoCobro;
import net.oblabex.cobrocoactivo.client.mod.cc.CcRemisionDetalleCc;

public class LiquidaConceptoDS extends BaseDataSource
{
	/**
	 * Each constant's toString is used as a field name in the data source, grid or form. Some
	 * entries, such as sec_debito and completo_remision, are used only as grid column names and
	 * are never declared in defineDataSourceFields.
	 */
	public enum Fields
	{
		id_liquida_concepto, cod_titulo, id_remision_titulo_det, id_debito, id_concepto_deuda, fecha_ejecutoria,
		fecha_ini, fecha_fin, dias, id_tasa_interes, id_ipc_ini, id_ipc_fin, valor_capital, valor_interes,
		valor_abono, saldo, porce_abono_calc, valor_abono_calc, valor_acuerdo, valor_embargo, observaciones, no_resolucion,
		fecha_resolucion, descripcion_concepto, descripcion_tasa, saldo_deb, producto_deb, fecha_deb, fecha_ven_deb, sec_debito,
		fecha_proceso, saldo_actual_deb, id_remision_titulo_in, id_remision_titulo, numero_remision, fecha_remision, anho_remision, completo_remision
	}

    /**
     * Form items shared between defineReplaceFieldItem, its event handlers, cambiofechas and
     * cargarNumeroDias. They stay null until defineReplaceFieldItem has run, so none of those
     * handlers or methods may be reached before the form is built.
     */
    CcRemisionDetalleCc id_remision_titulo_det;
    CcTextItem cod_titulo;
    CcDebitoCobro id_debito;
    CcTextItem saldo_deb;
    CcTextItem producto_deb;
    CcDateItem fecha_deb;
    CcDateItem fecha_ven_deb;
    TextAreaItem observaciones;
    CcConceptoDeuda id_concepto_deuda;
    CcDateItem fecha_ejecutoria;
    CcDateItem fecha_ini;
    CcDateItem fecha_fin;
    CcTextItem valor_capital;

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static LiquidaConceptoDS instance = null;

    /**
     * The first call builds a CRUD data source for module "liquida_concepto" with no report name,
     * and later calls return that same object. Calling the public constructor directly bypasses
     * this sharing.
     */
    public static LiquidaConceptoDS getInstance()
    {
        if (instance == null)
        {
            instance = new LiquidaConceptoDS(BaseDataSource.TypeDS.CRUD, "liquida_concepto", null);
        }
        return instance;
    }

    /**
     * Passes the type, module name and report name straight to BaseDataSource, which owns what
     * they mean.
     */
    public LiquidaConceptoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name)
    {

        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Builds the server-side field list in a fixed order and returns it as an array. The key, the
     * remission detail, the title code, the debit, its balance, the notes, the debt concept and
     * the capital are required. The amount and date fields left optional can be saved empty.
     */
    public DataSourceField[] defineDataSourceFields()
    {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // The record id is the primary key but is hidden, because the user never edits it
        // directly.
        DataSourceField f = new DataSourceField(Fields.id_liquida_concepto.toString(), FieldType.INTEGER, "id_liquida_concepto");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_remision_titulo_det.toString(), FieldType.INTEGER, "id_remision_titulo_det");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "cod_titulo");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_debito.toString(), FieldType.INTEGER, "id_debito");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.saldo_deb.toString(), FieldType.FLOAT, "saldo_deb");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.producto_deb.toString(), FieldType.TEXT, "producto_deb");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_deb.toString(), FieldType.DATE, "fecha_deb");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.fecha_ven_deb.toString(), FieldType.DATE, "fecha_ven_deb");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_concepto_deuda.toString(), FieldType.INTEGER, "id_concepto_deuda");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_capital.toString(), FieldType.FLOAT, "valor_capital");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_interes.toString(), FieldType.FLOAT, "valor_interes");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_abono.toString(), FieldType.FLOAT, "valor_abono");
        f.setRequired(false);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.saldo.toString(), FieldType.FLOAT, "Saldo");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_abono_calc.toString(), FieldType.FLOAT, "valor_abono_calc");
        f.setRequired(false);
        fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.valor_acuerdo.toString(), FieldType.FLOAT, "valor_acuerdo");
        f.setRequired(false);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_embargo.toString(), FieldType.FLOAT, "valor_embargo");
        f.setRequired(false);
        fieldsDS.add(f);
        
        //Fecha de Ejecutoria
        f =  new DataSourceField(Fields.fecha_ejecutoria.toString(),FieldType.DATE,"fecha_ejecutoria");
        fieldsDS.add(f);
        
        
        f =  new DataSourceField(Fields.fecha_ini.toString(),FieldType.DATE,"fecha_ini");
        fieldsDS.add(f);
        
        f =  new DataSourceField(Fields.fecha_fin.toString(),FieldType.DATE,"fecha_fin");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.dias.toString(), FieldType.INTEGER, "dias");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_tasa_interes.toString(), FieldType.INTEGER, "id_tasa_interes");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_ipc_ini.toString(), FieldType.INTEGER, "id_ipc_ini");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_ipc_fin.toString(), FieldType.INTEGER, "id_ipc_fin");
        fieldsDS.add(f);
        
        // An empty-sized array lets toArray allocate one of the right length.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Builds the grid columns in display order. Dates use the European short format (day before
     * month), and every money column shares one formatter from a single CellFormat instance.
     */
    public ListGridField[] defineListGridFields()
    {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        CellFormat cellFormat = new CellFormat ();
        ListGridField f;

		// Shows the remission number, which is not a declared data source field and so must come
		// from the fetched record.
		f = new ListGridField(Fields.completo_remision.toString(), "No. Recepción", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

        f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.sec_debito.toString(), "ND", 50);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.producto_deb.toString(), "Concepto ND");
        f.setAlign(Alignment.LEFT);
        
        f = new ListGridField(Fields.descripcion_concepto.toString(), "Concepto de la Deuda");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_ejecutoria.toString(), "Fecha Ejecutoria", 100);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Exigibilidad/VTO", 110);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Pago", 80);
        f.setAlign(Alignment.CENTER);
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);

        f = new ListGridField(Fields.dias.toString(), "Dias", 40);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.descripcion_tasa.toString(), "Tasa", 100);
        f.setAlign(Alignment.CENTER);

        f = new ListGridField(Fields.id_ipc_ini.toString(), "IPC Inicial",70);
        f.setAlign(Alignment.CENTER);

        f = new ListGridField(Fields.id_ipc_fin.toString(), "IPC Final",70);
        f.setAlign(Alignment.CENTER);

        f = new ListGridField(Fields.valor_capital.toString(), "Capital",100);
        // The formatter applies MONEY and then TOKEN_STRONG to each capital cell; the remaining
        // amount columns reuse the same pair.
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.valor_interes.toString(), "Intereses/Indexación",120);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.valor_abono.toString(), "Abonos",90);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.saldo.toString(), "Saldo",100);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.valor_abono_calc.toString(), "Valor Abono 15%",100);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.valor_acuerdo.toString(), "Valor Acuerdo",100);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        f = new ListGridField(Fields.valor_embargo.toString(), "Valor Embargo",100);
        f.setCellFormatter(cellFormat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Creates the edit form items, wires their cascade handlers and returns them in form order.
     * The handlers read the instance fields only when an event fires, so handlers registered here
     * may refer to items created further down this method.
     */
    public FormItem[] defineReplaceFieldItem()
    {

        // Remission detail picker; redraw on change lets dependent items refresh after a
        // selection.
        id_remision_titulo_det = new CcRemisionDetalleCc();

        id_remision_titulo_det.setRedrawOnChange(true);

        // The title code is shown but disabled, so it is filled only from the selected remission
        // detail.
        cod_titulo = new CcTextItem("cod_titulo", "Título Minero");
        cod_titulo.setDisabled(true);
        cod_titulo.setShowDisabled(true);
        cod_titulo.setWidth(150);
        cod_titulo.setTextAlign(Alignment.LEFT);
        
        // A click on the remission picker clears every value that came from an earlier remission
        // or debit. This keeps a new remission from being saved with a stale debit, balance or
        // dates.
        id_remision_titulo_det.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                cod_titulo.clearValue();
                id_debito.clearValue();
                saldo_deb.clearValue();
                producto_deb.clearValue();
                fecha_deb.clearValue();
                fecha_ven_deb.clearValue();
                observaciones.clearValue();
                
                id_concepto_deuda.clearValue();
                fecha_ejecutoria.clearValue();
                fecha_ini.clearValue();
                fecha_fin.clearValue();
            }
        });
        
        // After a change, the old debit is cleared first because it may not belong to the new
        // remission.
        id_remision_titulo_det.addChangedHandler(new ChangedHandler()
        {
            @Override
            public void onChanged(ChangedEvent event)
            {
                id_debito.clearValue();
                // When no record is selected, for example after the value is cleared, only the
                // debit is reset.
                if (id_remision_titulo_det.getSelectedRecord() != null)
                {
                    cod_titulo.setValue(id_remision_titulo_det.getSelectedRecord().getAttribute(RemisionTituloDetallesDS.Fields.cod_titulo.toString()));
                    // Narrows the debit picker to debits whose id_referencia2 matches the selected
                    // title code. This replaces the initial "0" filter set when the picker is
                    // built.
                    id_debito.addAttributeFilter("id_referencia2", id_remision_titulo_det.getSelectedRecord().getAttribute(RemisionTituloDetallesDS.Fields.cod_titulo.toString()));
                }
            }
        });

        // Debit picker whose starting filters are estado "1", aplica_intereses "0", id_referencia2
        // "0" and cant_liqcbr "0". These limit which debits can be chosen until a remission
        // narrows id_referencia2.
        id_debito = new CcDebitoCobro();
        id_debito.addAttributeFilter("estado", "1");
        id_debito.addAttributeFilter("aplica_intereses", "0");
        id_debito.addAttributeFilter("id_referencia2", "0");
        id_debito.addAttributeFilter("cant_liqcbr", "0");
        id_debito.setRedrawOnChange(true);
        
        // A click on the debit picker clears every value copied from a debit, but keeps the
        // remission and title code.
        id_debito.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                saldo_deb.clearValue();
                producto_deb.clearValue();
                fecha_deb.clearValue();
                fecha_ven_deb.clearValue();
                observaciones.clearValue();
                
                id_concepto_deuda.clearValue();
                fecha_ejecutoria.clearValue();
                fecha_ini.clearValue();
                fecha_fin.clearValue();
            }
        });
        
        // Copies the selected debit into the form, then lets cambiofechas decide which date items
        // apply.
        id_debito.addChangedHandler(new ChangedHandler()
        {
            @Override
            public void onChanged(ChangedEvent event)
            {

                // Nothing is copied when the selection is empty.
                if (id_debito.getSelectedRecord() != null)
                {
                    saldo_deb.setValue(id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.saldo_actual.toString()));
                	producto_deb.setValue(id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.completo_pro.toString()));
                    fecha_deb.setValue(id_debito.getSelectedRecord().getAttributeAsDate(DebitoCobroDS.Fields.fecha_proceso.toString()));
                    fecha_ven_deb.setValue(id_debito.getSelectedRecord().getAttributeAsDate(DebitoCobroDS.Fields.fecha_vence.toString()));
                    observaciones.setValue(id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.observaciones.toString()));
                        // If the debit already carries a debt concept, that concept is set and
                        // locked. Otherwise the concept picker is re-enabled so a concept locked
                        // by an earlier debit can be changed.
                        if (id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.id_concepto_deuda.toString()) != null) {
                            id_concepto_deuda.setValue(id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.id_concepto_deuda.toString()));
                            id_concepto_deuda.setDisabled(true);
                        }
                        else 
                        {
                            id_concepto_deuda.setDisabled(false);
                        }

                    // The capital starts as the debit's current balance, the same value shown in
                    // saldo_deb.
                    valor_capital.setValue(id_debito.getSelectedRecord().getAttribute(DebitoCobroDS.Fields.saldo_actual.toString()));
                    // Both fecha_ejecutoria and fecha_ini start at the debit's due date.
                    fecha_ejecutoria.setValue(id_debito.getSelectedRecord().getAttributeAsDate(DebitoCobroDS.Fields.fecha_vence.toString()));
                    fecha_ini.setValue(id_debito.getSelectedRecord().getAttributeAsDate(DebitoCobroDS.Fields.fecha_vence.toString()));
                    // After fecha_fin is updated, validar_fechas pulls fecha_fin forward if it now
                    // falls before fecha_ini.
                    fecha_fin.updateLastDay();
                    validar_fechas(fecha_ini,fecha_fin,"");
                    
                    // This must run after fecha_ven_deb is set above, because with tag_set true
                    // cambiofechas copies fecha_ven_deb into fecha_ejecutoria and fecha_ini.
                    cambiofechas(true);
                }
            }
        });

        // The debit balance is display-only. The key filter allows digits only, and the default is
        // 0 until a debit is picked.
        saldo_deb = new CcTextItem(Fields.saldo_deb.toString(), "Valor Saldo ND");
        saldo_deb.setKeyPressFilter("[0-9]");
        saldo_deb.setMoney(true);
        saldo_deb.setWidth(150);
        saldo_deb.setDefaultValue(0);
        saldo_deb.setDisabled(true);

        producto_deb = new CcTextItem("producto_deb", "Concepto ND");
        producto_deb.setColSpan(4);
        producto_deb.setWidth(600);
        producto_deb.setDisabled(true);

        // The debit's process and due dates are disabled and filled only from the selected debit
        // record.
        fecha_deb = new CcDateItem(Fields.fecha_deb.toString(), "Fecha Nota Debito", false);
        fecha_ven_deb =  new CcDateItem(Fields.fecha_ven_deb.toString(),"Fecha Vencimiento",false);
 
        fecha_deb.setDisabled(true);
        fecha_ven_deb.setDisabled(true);
        
        // The notes are taken from the debit but stay editable, with a length limit of 4000.
        observaciones = new TextAreaItem("observaciones", "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(700);
        observaciones.setHeight(120);
        observaciones.setLength(4000);

        // Debt concept picker, filled and locked automatically when the chosen debit carries a
        // concept.
        id_concepto_deuda = new CcConceptoDeuda();
        // A new concept can change id_tipo_liquida, so the date items are re-decided before
        // fecha_fin is updated and the range is checked.
        id_concepto_deuda.addChangedHandler(new ChangedHandler()
        {
            @Override
            public void onChanged(ChangedEvent event)
            {
                cambiofechas(true);
                fecha_fin.updateLastDay();
                validar_fechas(fecha_ini,fecha_fin,"");
            }
        });



        // A click clears the concept and the three dates that depend on its liquidation type.
        id_concepto_deuda.addClickHandler(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                id_concepto_deuda.clearValue();
                fecha_ejecutoria.clearValue();
                fecha_ini.clearValue();
                fecha_fin.clearValue();
            }
        });

        // The three liquidation date items are created before the range check, which needs both
        // fecha_ini and fecha_fin.
        fecha_ejecutoria = new CcDateItem(Fields.fecha_ejecutoria.toString(),"Fecha Ejecutoria",false);
        
        fecha_ini = new CcDateItem(Fields.fecha_ini.toString(),"Fecha Exigibilidad/Vencimiento",false);
        
        fecha_fin = new CcDateItem(Fields.fecha_fin.toString(),"Fecha Pago",false);
        
        // Attaches the DateToolSH range check to the fecha_ini and fecha_fin pair.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        
        fecha_ejecutoria.setColSpan(4);
        
        // fecha_ejecutoria starts hidden, optional and empty. cambiofechas shows it and may
        // require it once a liquidation type is known.
        fecha_ejecutoria.setVisible(false);
        fecha_ejecutoria.setRequired(false);
        fecha_ejecutoria.setUseTextField(true);
        fecha_ejecutoria.setEnforceDate(false);
        fecha_ejecutoria.setValue((String) null);
        fecha_ejecutoria.setDisplayFormat(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fecha_ejecutoria.setRedrawOnChange(true);
        // When the user sets fecha_ejecutoria, fecha_ini takes the same date at once. For type
        // "4", cargarNumeroDias then replaces fecha_ini when its fetch returns.
        fecha_ejecutoria.addChangedHandler(new ChangedHandler()
        {
            
            @Override
            public void onChanged(ChangedEvent event)
            {
                
                 if(fecha_ejecutoria.getValue()!=null) {
                     fecha_ini.setValue(fecha_ejecutoria.getValueAsDate());
                     // The debit's id_tipo_liquida is checked first. If the debit has a type other
                     // than "4", the concept's type is not consulted at all.
                     if (id_debito.getSelectedRecord()!=null && id_debito.getSelectedRecord().getAttribute(("id_tipo_liquida"))!=null) {
                          if(id_debito.getSelectedRecord().getAttribute(("id_tipo_liquida")).equalsIgnoreCase("4")) {
                              cargarNumeroDias(DateToolSH.formatDate(fecha_ejecutoria.getValueAsDate()), "10");
                          }
                    }
                    else if (id_concepto_deuda.getSelectedRecord()!=null
                            && id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida")!=null
                            && id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida").equalsIgnoreCase("4")) {
                        cargarNumeroDias(DateToolSH.formatDate(fecha_ejecutoria.getValueAsDate()), "10");
                    }
                }
            }
        });

        // fecha_ini and fecha_fin get the same hidden, optional, text-entry setup as
        // fecha_ejecutoria, until cambiofechas shows them.
        fecha_ini.setVisible(false);
        fecha_ini.setRequired(false);
        fecha_ini.setUseTextField(true);
        fecha_ini.setEnforceDate(false);
        fecha_ini.setValue((String) null);
        fecha_ini.setDisplayFormat(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fecha_ini.setRedrawOnChange(true);
        
        fecha_fin.setVisible(false);
        fecha_fin.setRequired(false);
        fecha_fin.setUseTextField(true);
        fecha_fin.setEnforceDate(false);
        fecha_fin.setValue((String) null);
        fecha_fin.setDisplayFormat(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fecha_fin.setRedrawOnChange(true);
       
        // A click empties the date so the user can type a new one.
        fecha_ini.addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                fecha_ini.clearValue();
            }
        });
        
        fecha_fin.addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                fecha_fin.clearValue();
            }
        });

        
        // Editable capital, pre-filled from the debit balance; the key filter allows digits only.
        valor_capital = new CcTextItem(Fields.valor_capital.toString(), "Capital");
        valor_capital.setKeyPressFilter("[0-9]");
        valor_capital.setMoney(true);
        valor_capital.setWidth(150);

        // The amount items below stay in the returned array but hidden, so the form holds their
        // values with a default of 0 without the user seeing them.
        CcTextItem valor_interes = new CcTextItem(Fields.valor_interes.toString(), "Intereses/Indexación");
        valor_interes.setKeyPressFilter("[0-9]");
        valor_interes.setMoney(true);
        valor_interes.setWidth(150);
        valor_interes.setDefaultValue(0);
        valor_interes.setVisible(false);
        
        CcTextItem valor_abono = new CcTextItem(Fields.valor_abono.toString(), "Abonos");
        valor_abono.setKeyPressFilter("[0-9]");
        valor_abono.setMoney(true);
        valor_abono.setWidth(150);
        valor_abono.setDefaultValue(0);
        valor_abono.setVisible(false);
        
     
        CcTextItem saldo = new CcTextItem(Fields.saldo.toString(), "Saldo");
        saldo.setKeyPressFilter("[0-9]");
        saldo.setMoney(true);
        saldo.setWidth(150);
        saldo.setDefaultValue(0);
        saldo.setVisible(false);
        
        CcTextItem valor_abono_calc = new CcTextItem(Fields.valor_abono_calc.toString(), "Valor Abono 15%");
        valor_abono_calc.setKeyPressFilter("[0-9]");
        valor_abono_calc.setMoney(true);
        valor_abono_calc.setWidth(150);
        valor_abono_calc.setDefaultValue(0);
        valor_abono_calc.setVisible(false);

        CcTextItem valor_acuerdo = new CcTextItem(Fields.valor_acuerdo.toString(), "Valor Acuerdo");
        valor_acuerdo.setKeyPressFilter("[0-9]");
        valor_acuerdo.setMoney(true);
        valor_acuerdo.setWidth(150);
        valor_acuerdo.setDefaultValue(0);
        valor_acuerdo.setVisible(false);
        
        
        CcTextItem valor_embargo = new CcTextItem(Fields.valor_embargo.toString(), "Valor Embargo");
        valor_embargo.setKeyPressFilter("[0-9]");
        valor_embargo.setMoney(true);
        valor_embargo.setWidth(150);
        valor_embargo.setDefaultValue(0);
        valor_embargo.setVisible(false);


        // Hidden plain items for the day count, rate and index ids, so these record values travel
        // with the form.
        CcTextItem dias = new CcTextItem("dias", "dias");
        CcTextItem id_tasa_interes = new CcTextItem("id_tasa_interes", "id_tasa_interes");
        CcTextItem id_ipc_ini = new CcTextItem("id_ipc_ini", "id_ipc_ini");
        CcTextItem id_ipc_fin = new CcTextItem("id_ipc_fin", "id_ipc_fin");

        dias.setVisible(false);
        id_tasa_interes.setVisible(false);
        id_ipc_ini.setVisible(false);
        id_ipc_fin.setVisible(false);
        
        // The order of this array is the order of the items on the form.
        FormItem[] array =
        { id_remision_titulo_det, cod_titulo, id_debito, saldo_deb, producto_deb, fecha_deb, fecha_ven_deb, 
          observaciones, id_concepto_deuda, fecha_ejecutoria, fecha_ini, fecha_fin, valor_capital, valor_interes,
          valor_abono, saldo, valor_abono_calc, valor_acuerdo, valor_embargo, dias, id_tasa_interes, id_ipc_ini, id_ipc_fin };
        return array;
    }


    /**
     * Re-decides the visibility and required flags of the three date items from id_tipo_liquida,
     * then, when tag_set is true, refills them from the debit's due date.
     */
    public void cambiofechas(boolean tag_set) {
       // Everything is first hidden and made optional, so flags left over from a previous debit or
       // concept never carry over when neither has a type.
       fecha_ejecutoria.hide();
       fecha_ini.hide();
       fecha_fin.hide();
       fecha_ini.setRequired(false);
       fecha_fin.setRequired(false);
       fecha_ejecutoria.setRequired(false);
       // fecha_ini stays disabled even when it is shown, so it changes only through code: from the
       // debit, from fecha_ejecutoria or from the business-day fetch.
       fecha_ini.setDisabled(true);
  

        // A debit with a type decides on its own. Both fecha_ini and fecha_fin become required,
        // and fecha_ejecutoria is required only for type "4".
        if(id_debito.getSelectedRecord() != null && id_debito.getSelectedRecord().getAttribute("id_tipo_liquida")!=null) {
             fecha_ejecutoria.show();
             fecha_ini.show();
             fecha_fin.show();
             fecha_ini.setRequired(true);
             fecha_fin.setRequired(true);
             if (id_debito.getSelectedRecord().getAttribute("id_tipo_liquida").equalsIgnoreCase("4")) {
              fecha_ejecutoria.setRequired(true);
            }
            else {
                fecha_ejecutoria.setRequired(false);
            }
            
        }
        else
        {
           // Without a typed debit, the selected concept's type applies with the same rules. If
           // neither has a type, all three date items stay hidden and optional.
           if(id_concepto_deuda.getSelectedRecord() != null) {
            if(id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida")!=null) {
               fecha_ejecutoria.show();
               fecha_ini.show();
               fecha_fin.show(); 
               fecha_ini.setRequired(true); 
               fecha_fin.setRequired(true);
              if (id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida").equalsIgnoreCase("4")) { 
                 fecha_ejecutoria.setRequired(true);
               }
              else {
                  fecha_ejecutoria.setRequired(false);
              }
              
            }
          }
        }
        // With tag_set, both fecha_ejecutoria and fecha_ini take the debit due date, but only when
        // that date is present.
        if(tag_set) {
            if(fecha_ven_deb.getValue()!=null) { 
              fecha_ejecutoria.setValue(fecha_ven_deb.getValueAsDate());
              fecha_ini.setValue(fecha_ven_deb.getValueAsDate());
              // As in the handler on fecha_ejecutoria, the debit's id_tipo_liquida wins and the
              // concept's is consulted only when the debit record has none.
              if ((id_debito.getSelectedRecord() != null && id_debito.getSelectedRecord().getAttribute("id_tipo_liquida") != null)
                      ? id_debito.getSelectedRecord().getAttribute("id_tipo_liquida").equalsIgnoreCase("4")
                      : (id_concepto_deuda.getSelectedRecord() != null
                      && id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida") != null
                      && id_concepto_deuda.getSelectedRecord().getAttribute("id_tipo_liquida").equalsIgnoreCase("4"))) {
                cargarNumeroDias(DateToolSH.formatDate(fecha_ejecutoria.getValueAsDate()), "10");
              }
             }
        }
    }
 
    
    
    // Fetches a business-day date from DiasHabilesDS and sets it as fecha_ini
    protected void cargarNumeroDias(String fecha_ini_hab,String num_dias)
    {
                
           // The server receives the start date as formatted by DateToolSH and the day count as a
           // string, under the names fecha_ini and dias.
           Criteria cri = new Criteria();
           cri.setAttribute("fecha_ini", fecha_ini_hab);
           cri.setAttribute("dias", num_dias);
           DiasHabilesDS.getInstance().fetchData(cri, new DSCallback()
           {
                @Override
               public void execute(DSResponse response, Object rawData, DSRequest request)
               {
                   
                    // The response goes to WinModalError before the status check, so an error is
                    // shown before fecha_ini is cleared.
                    WinModalError.mostrarMensaje(response,rawData,request);
                    // On failure fecha_ini is emptied rather than kept, so a date that was never
                    // adjusted cannot be saved.
                    if (response.getStatus() != DSResponse.STATUS_SUCCESS)
                    {
                        fecha_ini.clearValue();
                        return;
                    }
                        // Only the first returned record is read, and its "fecha" attribute
                        // becomes the new fecha_ini.
                        Record[] datos = response.getData();
                        Date fecha = datos[0].getAttributeAsDate("fecha");
                        fecha_ini.setValue(fecha);
                        // The new fecha_ini can land after fecha_fin, so fecha_fin is updated and
                        // the range checked again, as the synchronous paths do.
                        fecha_fin.updateLastDay();
                        validar_fechas(fecha_ini, fecha_fin, "");
                }
            });
    } 
    
    
    /**
     * Keeps the end date no earlier than the start date; if either date is empty, nothing changes.
     * For example, a start of 15/03 and an end of 10/03 moves the end to 15/03 and focuses it,
     * while equal dates are left alone.
     */
    protected void validar_fechas(CcDateItem fechaIni, CcDateItem fechaFin, String texto_validar)
    {
        //validacion rango de fechas
        if (fechaIni.getValueAsDate() != null && fechaFin.getValueAsDate() != null
                && fechaIni.getValueAsDate().compareTo(fechaFin.getValueAsDate()) > 0)
        {
            // The end date is moved rather than the start, because fecha_ini is disabled and set
            // only by code.
            fechaFin.setValue(fechaIni.getValueAsDate());
            fechaFin.focusInItem();
        }
    }
}
