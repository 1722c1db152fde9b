/*
 * Configures a combo box over the DocumentosDS singleton that submits id_documentos and shows, and
 * sorts by, descripcion. A query-type datasource is bound directly; any other type binds its
 * getConsultaDS() variant.
 */
package net.oblabex.cobrocoactivo.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.cobrocoactivo.client.ds.parametricas.DocumentosDS;

public class CcDocumentos extends CcBasic {
    private DocumentosDS documentoDS = DocumentosDS.getInstance();

    public CcDocumentos() {
        super(DocumentosDS.Fields.id_documentos.toString(), "Documento");

        //Si el datasource general es tipo query, lo usa, de lo contrario usa el datasource con formato ComboBox
        if (documentoDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
            setOptionDataSource(documentoDS);
        } else {
            setOptionDataSource(documentoDS.getConsultaDS());
        }

        // A single description column is listed, with the id kept as the value.
        ListGridField car = new ListGridField(DocumentosDS.Fields.descripcion.toString());

        setPickListFields(car);
        setValueField(DocumentosDS.Fields.id_documentos.toString());
        setDisplayField(DocumentosDS.Fields.descripcion.toString());
        setSortField(DocumentosDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        // The field matches the 300-wide pick list.
        setWidth(300);
        // Turns on the click-clear option that CcBasic provides.
        setOnClickClear(true);
    }
}
