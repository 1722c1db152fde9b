package net.oblabex.cobrocoactivo.client.ds;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON REST data source built step by step by its caller: init(), then the fields and operations,
 * then setAll(). Every operation posts its parameters to its own URL.
 */
public class SimpleDS extends RestDataSource {

	/**
	 * Null until init runs.
	 */
	private List<DataSourceField> campos;
	private List<OperationBinding> operaciones;

	public SimpleDS() {
	}

	/**
	 * Starts empty field and operation lists; it must run before any field or operation is added.
	 * SmartGWT already gives every data source a generated ID, so setID is needed only for a
	 * fixed one.
	 */
	public void init() {
		// Calling init again drops every field and operation added before.
		campos = new ArrayList<DataSourceField>();
		operaciones = new ArrayList<OperationBinding>();
	}

	/**
	 * Adds a text field; longitud is its maximum length, or IDS.Size.NO_SIZE.value for none.
	 */
	public void addATextField(String name, String title, boolean llavePrimaria, boolean requerido,
			boolean oculto, int longitud) {
		agregarCampo(new DataSourceTextField(name, title), llavePrimaria, requerido, oculto, longitud);
	}

	/**
	 * Adds an integer field, with the same flags as addATextField.
	 */
	public void addAnIntegerField(String name, String title, boolean llavePrimaria, boolean requerido,
			boolean oculto, int longitud) {
		agregarCampo(new DataSourceIntegerField(name, title), llavePrimaria, requerido, oculto, longitud);
	}

	private void agregarCampo(DataSourceField campo, boolean llavePrimaria, boolean requerido,
			boolean oculto, int longitud) {
		campo.setPrimaryKey(llavePrimaria);
		campo.setRequired(requerido);
		campo.setHidden(oculto);
		// Any value other than -1, including 0, is applied as the length.
		if (longitud != IDS.Size.NO_SIZE.value) {
			campo.setLength(longitud);
		}
		campos.add(campo);
	}

	/**
	 * Registers an operation that sends its parameters as POST parameters to the given URL.
	 */
	public void addOperation(DSOperationType tipo, String url) {
		OperationBinding operacion = new OperationBinding(tipo, url);
		// Parameters travel as form parameters in the POST body, not as JSON.
		operacion.setDataProtocol(DSProtocol.POSTPARAMS);
		operaciones.add(operacion);
	}

	/**
	 * Applies the JSON format and the collected fields and operations; it must run after all of
	 * them were added and before the data source is used. The fields go through setFields, so a
	 * subclass that overrides it (CompanyDS) still adds its own.
	 */
	public void setAll() {
		// The arrays are copied here, so fields or operations added after setAll take effect only
		// when setAll runs again.
		setDataFormat(DSDataFormat.JSON);
		setFields(campos.toArray(new DataSourceField[0]));
		setOperationBindings(operaciones.toArray(new OperationBinding[0]));
	}
}
