/*
 * Sets up a picker labelled "Tipo de Respuesta" over TipoRemateDS. Its value is id_tipo_remate,
 * and the visible text and the sort order both come from descripcion.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.TipoRemateDS;

public class CcTipoRemate extends CcBasic {

	private TipoRemateDS tiporemateDS = TipoRemateDS.getInstance();

	public CcTipoRemate() {
		super(TipoRemateDS.Fields.id_tipo_remate.toString(),
				"Tipo de Respuesta");

		// TYPE is compared as a string with QUERY; on a match the source is bound directly,
		// otherwise getConsultaDS() provides the options.
		if (tiporemateDS.TYPE.toString().equals(
				BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(tiporemateDS);
		} else {
			setOptionDataSource(tiporemateDS.getConsultaDS());
		}

		ListGridField car = new ListGridField(
				TipoRemateDS.Fields.descripcion.toString());
		setPickListFields(car);

		// The value saved with the form is the id, while the user only ever sees the description.
		setValueField(TipoRemateDS.Fields.id_tipo_remate.toString());
		setDisplayField(TipoRemateDS.Fields.descripcion.toString());

		setSortField(TipoRemateDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);

	}

}
