/*
 * Defines oficio avaluo records for the generic data source base: stored fields with their
 * validation, the grid columns and the edit form. The form pairs an attachment text item with a
 * modal upload window opened from an icon. It also adds a classification item of type
 * CcClasificacionOficio.
 */
package net.oblabex.cobrocoactivo.client.ds.transaccion;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.cobrocoactivo.client.mod.cc.CcClasificacionOficio;

public class OficioAvaluoDS extends BaseDataSource {
    /**
     * Display-only names such as no_proceso, id_anhos and titulo get no DataSourceField or column
     * here.
     */
    public enum Fields {id_oficio_avaluo, id_avaluo, id_clasif_oficio,no_radicado, fecha, observaciones,
    	adjunto, no_proceso, id_anhos, titulo, tipo_oficio};
    /**
     * A lazily created shared instance; the first getInstance call builds it as CRUD with
     * "oficio_avaluo" as module and report name.
     */
    private static OficioAvaluoDS instance = null;
    public static OficioAvaluoDS getInstance(){
        if(instance ==null){
            instance = new OficioAvaluoDS(BaseDataSource.TypeDS.CRUD, "oficio_avaluo","oficio_avaluo");
        }
        return instance;
    }
    public OficioAvaluoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name){
        super(typeDS, mod_name, jasper_name);
    }
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;
        // Every field here except the hidden primary key is required, adjunto included; the text
        // limits are 150, 500 and 250 characters.
        f = new DataSourceField(Fields.id_oficio_avaluo.toString(), FieldType.INTEGER, "id Oficio Avaluo");f.setPrimaryKey(true);f.setHidden(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.id_avaluo.toString(), FieldType.INTEGER, "Id Avaluo");f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.id_clasif_oficio.toString(), FieldType.INTEGER, "Id Clasificacion Oficio");f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.no_radicado.toString(), FieldType.TEXT, "No. Radicado", 150);f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "Fecha");f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones", 500);f.setRequired(true);fieldsDS.add(f);
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 250);f.setRequired(true);fieldsDS.add(f);
        return fieldsDS.toArray(new DataSourceField[fieldsDS.size()]);
    }
    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        final CellFormat cf = new CellFormat();
        ListGridField f;
        // tipo_oficio has no DataSourceField, so this column shows only what the fetched records
        // carry under that name.
        f = new ListGridField(Fields.tipo_oficio.toString(), "Clasificacion de Oficio", 150);
        fields.add(f);
        f = new ListGridField(Fields.no_radicado.toString(), "No. Radicado", 150);
        fields.add(f);
        f = new ListGridField(Fields.fecha.toString(), "Fecha", 150);
        f.setAlign(Alignment.CENTER);
        // Day-first short date display.
        f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
        fields.add(f);
        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        fields.add(f);
        return fields.toArray(new ListGridField[fields.size()]);
    }
    @Override
    public FormItem[] defineReplaceFieldItem() {
        CcDateItem        fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
        TextAreaItem      observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
        observaciones.setColSpan(4);
        observaciones.setWidth(500);
        observaciones.setHeight(100);
        // Bound to no_radicado; unlike the oficio forms, it gets no width or length limit.
        CcTextItem no_oficio = new CcTextItem(Fields.no_radicado.toString(), "No. Radicado");
        // Named from AprobacionDenegacionDS's enum, so its value reaches this record's adjunto
        // only if both names match.
        CcTextItem nombreArchivo = new CcTextItem(AprobacionDenegacionDS.Fields.adjunto.toString(), "Adjunto");
        nombreArchivo.setColSpan(4);

        CcClasificacionOficio clasiofi = new CcClasificacionOficio();
        
        // Held in final locals rather than fields, so each built form's icon handler keeps its own
        // window and upload action; no time-based label prefix is passed here.
        final WinModalFileUpload archivo = new WinModalFileUpload("oficio_avaluo", nombreArchivo);
        final WinModal winModal = new WinModal();
        winModal.setHeight(250);
        archivo.setMultiCarga(true);
        winModal.setWinModalAcciones(archivo);
        nombreArchivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
        // The only icon opens the upload window; no click handler clears the text.
        nombreArchivo.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
            	winModal.iniciarWinModal();
            }
        });

        // The form item itself is optional here, while the adjunto DataSourceField above is marked
        // required.
        nombreArchivo.setRequired(false);
         
         // Form order: date, observations, attachment, radicado number, then the classification
         // item.
         FormItem[] a = new FormItem[]{fecha, observaciones, nombreArchivo, no_oficio,clasiofi};
         return a;
    }
    
}
