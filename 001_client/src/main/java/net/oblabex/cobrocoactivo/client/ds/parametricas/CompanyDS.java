/*
 * Extends UserDS so that any field list given to setFields gets a hidden integer key, "id_cia",
 * added after the caller's fields. Subclasses pass only their own fields, and the company id is
 * appended for them.
 */
package net.oblabex.cobrocoactivo.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class CompanyDS extends UserDS {

	private CiaDS company_id;

	/**
	 * Each call builds a new "id_cia" field that is a hidden primary key titled "Compañia".
	 */
	public DataSourceIntegerField getCompanyIdField() {
		DataSourceIntegerField id_cia = new DataSourceIntegerField("id_cia",
				"Compañia");
		id_cia.setHidden(true);
		id_cia.setPrimaryKey(true);
		return id_cia;
	}

	public CiaDS getCompany_id() {
		return company_id;
	}

	public void setCompany_id(CiaDS company_id) {
		this.company_id = company_id;
	}

	@Override
	public void setFields(DataSourceField... fields)
			throws IllegalStateException {
		// The varargs array is copied into a growable list before "id_cia" is added. Three fields
		// passed in become four, with "id_cia" last.
		Collection<DataSourceField> nuevoFields = new ArrayList<DataSourceField>(
				Arrays.asList(fields));
		nuevoFields.add(getCompanyIdField());
		super.setFields(nuevoFields.toArray(new DataSourceField[] {}));
	}

}
