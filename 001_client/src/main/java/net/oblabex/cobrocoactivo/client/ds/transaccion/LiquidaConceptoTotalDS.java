/*
 * Defines a DataSource under module "liquida_abono_total", with no report name and one shared
 * instance built on first use. The schema declares a single field, the hidden key
 * id_remision_titulo_in. Both the grid and the form definitions return null, so none of the other
 * names in Fields is given a type here.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class LiquidaConceptoTotalDS extends BaseDataSource{
		
	/**
	 * Attribute names that records may carry; the schema declares only id_remision_titulo_in. The
	 * list matches LiquidaMasivaConceptoTotalDS entry for entry.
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
	private static LiquidaConceptoTotalDS instance = null;
	
	public static LiquidaConceptoTotalDS getInstance(){
		if(instance == null){
			 // The module name "liquida_abono_total" is the only part of the setup that differs
			 // from LiquidaMasivaConceptoTotalDS.
			 instance = new LiquidaConceptoTotalDS(TypeDS.CRUD, "liquida_abono_total", null);
		}
		return instance;
	}
	
	public LiquidaConceptoTotalDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// The key is id_remision_titulo_in rather than id_liquida_concepto, so records are
		// identified by that value.
		f = new DataSourceField(Fields.id_remision_titulo_in.toString(), FieldType.INTEGER, "id_remision_titulo_in");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		// No grid columns and, below, no form items are defined; both methods return null.
		return null;
	}
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
