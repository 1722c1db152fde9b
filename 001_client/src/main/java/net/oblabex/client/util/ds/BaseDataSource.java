package net.oblabex.client.util.ds;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.types.CriteriaPolicy;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;

/**
 * Data source of one back-end module (mod): JSON answers to POSTed form parameters, one URL per
 * operation. Subclasses declare the fields, the grid columns and the edit-form items through the
 * three define hooks, any of which may return null.
 */
public abstract class BaseDataSource extends RestDataSource {

	/** CRUD: fetched and edited; QUERY: only fetched. */
	public enum TypeDS {
		CRUD, QUERY
	}

	/**
	 * Numbers every data source, so two of the same module, such as a CRUD one and its Consulta,
	 * get different IDs.
	 */
	private static int contador;

	public final TypeDS TYPE;
	public final String JASPER_NAME;
	private final String modName;
	private BaseDataSource consultaDS;

	public BaseDataSource(TypeDS type, String modName, String jasperName) {
		// The hook runs inside the constructor, before the subclass's own fields are set, so it
		// must not read them.
		this(type, modName, jasperName, null);
		DataSourceField[] campos = defineDataSourceFields();
		if (campos != null) {
			setFields(campos);
		}
	}

	private BaseDataSource(TypeDS type, String modName, String jasperName, DataSourceField[] campos) {
		this.TYPE = type;
		this.modName = modName;
		this.JASPER_NAME = jasperName;
		// Example: mod "a/b" gives "ds_a_b_" plus the counter; every non-word character becomes
		// "_".
		setID("ds_" + modName.replaceAll("\\W", "_") + "_" + (++contador));
		setDataFormat(DSDataFormat.JSON);
		// Criteria such as "input" or fecha_ini are not record fields, so filtering is left to the
		// server every time the criteria change.
		setCriteriaPolicy(CriteriaPolicy.DROPONCHANGE);
		if (type == TypeDS.QUERY) {
			// Only fetch is bound, so a QUERY data source has no add, update or remove binding.
			setOperationBindings(operacion(DSOperationType.FETCH));
		} else {
			setOperationBindings(operacion(DSOperationType.FETCH), operacion(DSOperationType.ADD),
					operacion(DSOperationType.UPDATE), operacion(DSOperationType.REMOVE));
		}
		if (campos != null) {
			setFields(campos);
		}
	}

	private static OperationBinding operacion(DSOperationType tipo) {
		OperationBinding op = new OperationBinding();
		op.setOperationType(tipo);
		// Request values go as form-encoded POST parameters.
		op.setDataProtocol(DSProtocol.POSTPARAMS);
		return op;
	}

	/**
	 * Sets the operation URL, read at each request because the session parameters change after
	 * start, and lets the caller's callback handle errors: WinModalError shows them.
	 */
	@Override
	protected Object transformRequest(DSRequest dsRequest) {
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		// Example: FETCH on mod "menu" gives service_url + "menu/list.json?nitocc=9".
		dsRequest.setActionURL(sph.getJsonUrlModule(dsRequest.getOperationType(), modName) + sph.getAdicionales());
		dsRequest.setWillHandleError(true);
		return super.transformRequest(dsRequest);
	}

	/**
	 * The fetch-only data source of the same module and fields, for pick lists; a QUERY data
	 * source is its own.
	 */
	public DataSource getConsultaDS() {
		if (TYPE == TypeDS.QUERY) {
			return this;
		}
		if (consultaDS == null) {
			// Built on first use, then reused.
			consultaDS = new Consulta(this);
		}
		return consultaDS;
	}

	/**
	 * The grid columns of defineListGridFields with the given names, in the given order.
	 */
	public ListGridField[] getDefineListGridFields(String[] fieldNames) {
		ListGridField[] definidos = defineListGridFields();
		List<ListGridField> campos = new ArrayList<ListGridField>();
		if (definidos != null) {
			// Names with no matching column are skipped, and the first match wins. Null
			// definitions give an empty array; otherwise fieldNames must not be null.
			for (String nombre : fieldNames) {
				for (ListGridField f : definidos) {
					if (nombre.equals(f.getName())) {
						campos.add(f);
						break;
					}
				}
			}
		}
		return campos.toArray(new ListGridField[0]);
	}

	public abstract DataSourceField[] defineDataSourceFields();

	public abstract ListGridField[] defineListGridFields();

	/**
	 * Edit-form items that replace the default editor of the data source field of the same name.
	 */
	public abstract FormItem[] defineReplaceFieldItem();

	/**
	 * Fetch-only copy of a CRUD data source; its hooks answer those of the original.
	 */
	private static final class Consulta extends BaseDataSource {
		private final BaseDataSource origen;

		Consulta(BaseDataSource origen) {
			// The fields are passed in because the overridden hook reads origen, which is still
			// null while the super constructor runs.
			super(TypeDS.QUERY, origen.modName, origen.JASPER_NAME, origen.defineDataSourceFields());
			this.origen = origen;
		}

		@Override
		public DataSourceField[] defineDataSourceFields() {
			return origen.defineDataSourceFields();
		}

		@Override
		public ListGridField[] defineListGridFields() {
			return origen.defineListGridFields();
		}

		@Override
		public FormItem[] defineReplaceFieldItem() {
			return origen.defineReplaceFieldItem();
		}
	}
}
