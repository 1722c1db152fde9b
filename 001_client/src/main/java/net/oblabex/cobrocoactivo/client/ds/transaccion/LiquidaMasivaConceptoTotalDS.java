/*
 * Defines a DataSource under module "liquida_concepto_total", with no report name and one shared
 * instance built on first use. Apart from the class name and the module name, it matches
 * LiquidaConceptoTotalDS. Its schema declares only the hidden key id_remision_titulo_in, and it
 * returns null for both grid columns and form items.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class LiquidaMasivaConceptoTotalDS extends BaseDataSource{
		
	/**
	 * Attribute names that records may carry; only id_remision_titulo_in gets a schema entry, so
	 * the others are left without a declared type.
	 */
	public enum Fields {
		id_liquida_concepto,
		cod_titulo,
		id_remision_titulo_det,
		id_debito,
		id_concepto_deuda,
		fecha_ejecutoria,
		fecha_ini,
		fecha_fin,
		dias,
		id_tasa_interes,
		id_ipc_ini,
		id_ipc_fin,
		valor_capital,
		valor_interes,
		valor_abono,
		saldo,
		porce_abono_calc,
		valor_abono_calc,
		valor_acuerdo,
		valor_embargo,
		observaciones,
		no_resolucion,
		fecha_resolucion,
		descripcion_concepto,
		descripcion_tasa,
		saldo_deb,
		producto_deb,
		fecha_deb,
		fecha_ven_deb,
		sec_debito,
		fecha_proceso,
		saldo_actual,
		id_remision_titulo_in,
		id_remision_titulo,
		numero_remision,
		fecha_remision,
		anho_remision,
		completo_remision,
    }
	private static LiquidaMasivaConceptoTotalDS instance = null;
	
	public static LiquidaMasivaConceptoTotalDS getInstance(){
		if(instance == null){
			 // Created on the first call under "liquida_concepto_total" and shared by every later
			 // caller.
			 instance = new LiquidaMasivaConceptoTotalDS(TypeDS.CRUD, "liquida_concepto_total", null);
		}
		return instance;
	}
	
	public LiquidaMasivaConceptoTotalDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Hidden primary key; records are told apart by id_remision_titulo_in rather than by
		// id_liquida_concepto.
		f = new DataSourceField(Fields.id_remision_titulo_in.toString(), FieldType.INTEGER, "id_remision_titulo_in");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null instead of grid columns; the form method below also returns null.
		return null;
	}
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
