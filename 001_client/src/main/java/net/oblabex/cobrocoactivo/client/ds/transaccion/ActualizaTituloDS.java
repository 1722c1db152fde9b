/*
 * Describes the actualiza_titulo module to the SmartGWT client. It provides a data source keyed by
 * a hidden integer id, a grid of title, mineral, document number, name and email, and an editing
 * form. In the form, choosing a mining title fills in the debtor's document number, name, email
 * and mineral from the chosen record. habilitarTitulo and deshabilitarTitulo work only after
 * defineReplaceFieldItem has built the items at least once.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.cobrocoactivo.client.mod.cc.CcMineral;
import net.oblabex.cobrocoactivo.client.mod.cc.CcTituloMinero;

/**
 *
 * Clase que implementa un DataSource para manejar la persistencia del módulo
 * ActualizaTitulo.
 *
 *
 */
public class ActualizaTituloDS extends BaseDataSource {

    /*
     * Campos para el Modulo
     *
     * ----------------------------------------------------------------------------
     *
     */
    public static enum Fields {
        /**
         * mineral has no data-source field and serves only as a grid column, so its content must
         * come with the fetched records.
         */
        id_actualiza_titulo,
	nitocc,
	nombre_razon,
	email,
        
        cod_titulo,
        mineral,
        id_debito,
        id_mineral,
        descripcion
    }
    /*
     * Constructor de la clase
     *
     * ----------------------------------------------------------------------------
     */

    private static ActualizaTituloDS instance;

    /**
     * Lazily creates the one shared instance, using actualiza_titulo as both module and report
     * name, and returns it on later calls.
     */
    public static ActualizaTituloDS getInstance() {
        if (instance == null) {
            instance = new ActualizaTituloDS(BaseDataSource.TypeDS.CRUD, "actualiza_titulo", "actualiza_titulo");
        }
        return instance;
    }

    public ActualizaTituloDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    /**
     * These are kept as fields so that the change handler and habilitarTitulo/deshabilitarTitulo can reach the
     * items after the form is built.
     */
    private CcTituloMinero titulo;
    private CcTextItem nitocc;
    private CcTextItem nombre_razon;
    private CcTextItem email;
    private CcMineral id_mineral;

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f;

        f = new DataSourceField(Fields.id_actualiza_titulo.toString(), FieldType.INTEGER, "id Actualiza Título");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The title code is required text of length 50.
        f = new DataSourceField(Fields.cod_titulo.toString(), FieldType.TEXT, "Título Minero", 50);
        f.setRequired(true);
        fieldsDS.add(f);

        // The document number is stored as an integer, which matches the digit-only filter on its
        // form item.
        f = new DataSourceField(Fields.nitocc.toString(), FieldType.INTEGER, "Nit o CC");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.nombre_razon.toString(), FieldType.TEXT, "Nombre o Razón Social", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.email.toString(), FieldType.TEXT, "Email", 250);
        f.setRequired(true);
        fieldsDS.add(f);

        // The mineral is stored by its integer id, while the grid shows the separate mineral
        // field.
        f = new DataSourceField(Fields.id_mineral.toString(), FieldType.INTEGER, "Mineral");
        f.setRequired(true);
        fieldsDS.add(f);

        return fieldsDS.toArray(new DataSourceField[]{});

    }

    @Override
    public ListGridField[] defineListGridFields() {

        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        ListGridField f;

        f = new ListGridField(Fields.cod_titulo.toString(), "Título Minero", 210);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.mineral.toString(), "Mineral", 250);
        fields.add(f);

        f = new ListGridField(Fields.nitocc.toString(), "Nit o CC", 150);
        fields.add(f);

        f = new ListGridField(Fields.nombre_razon.toString(), "Nombre o Razón Social");
        fields.add(f);

	f = new ListGridField(Fields.email.toString(), "Email");
        fields.add(f);
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {

        // Each call builds new items and overwrites these fields, so the handler and the
        // enable/disable methods act on the most recently built form.
        titulo = new CcTituloMinero();
        // The title selector spans four columns of the form.
        titulo.setColSpan(4);
        
        nitocc = new CcTextItem(Fields.nitocc.toString(), "Nit o CC");
        nitocc.setWidth(150);
        nitocc.setKeyPressFilter("[0-9]");
        nitocc.setTextAlign(Alignment.RIGHT);

        nombre_razon = new CcTextItem(Fields.nombre_razon.toString(), "Nombre o Razón Social");
        email = new CcTextItem(Fields.email.toString(), "Email");
        id_mineral = new CcMineral();
        id_mineral.setName(Fields.id_mineral.toString());
        id_mineral.setTitle("Mineral");
        id_mineral.setOnClickClear(true);
        // Al elegir un título se cargan los datos del deudor y el mineral
        titulo.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(ChangedEvent event) {
                // With no selected record, the handler leaves the four items as they were, so
                // values from an earlier choice remain. Otherwise it copies the num_doc_deb,
                // razon_soc_deb, mail_deb and id_mineral attributes of the chosen record; the
                // first three names differ from the form field names, so a rename on either side
                // must be mirrored here.
                if (titulo.getSelectedRecord() != null) {
                    nitocc.setValue(titulo.getSelectedRecord().getAttribute("num_doc_deb"));
                    nombre_razon.setValue(titulo.getSelectedRecord().getAttribute("razon_soc_deb"));
                    email.setValue(titulo.getSelectedRecord().getAttribute("mail_deb"));
                    id_mineral.setValue(titulo.getSelectedRecord().getAttribute("id_mineral"));
                }
            }
        });
        
        // Unlike id_mineral, the title item is not renamed here, so its field name is whatever
        // CcTituloMinero sets.
        FormItem[] array = {titulo, nitocc, nombre_razon, email, id_mineral};
        return array;
    }

    /**
     * Requires defineReplaceFieldItem to have run, since titulo is assigned only there; it then
     * enables the title selector of the latest form.
     */
    public void habilitarTitulo() {
        titulo.enable();
    }

    /**
     * Has the same precondition and disables only the title selector, so the chosen title cannot
     * change while the other items stay editable.
     */
    public void deshabilitarTitulo() {
        titulo.disable();
    }
}
