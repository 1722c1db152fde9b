package net.oblabex.cobrocoactivo.client.mod.transaccion;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.cobrocoactivo.client.ds.parametricas.AbogadocbrDS;
import net.oblabex.cobrocoactivo.client.ds.parametricas.NotificaAPRFPDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.AvocaConocimientoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.NotificaEtapaVerDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.ProcesoCoactivoDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RegistroEtapaDS;
import net.oblabex.cobrocoactivo.client.ds.transaccion.RepartoDS;

/**
 * Child editor for notifications of a stage in a coactive process; the parent supplies
 * id_proceso_coactivo and id_registro_etapa, which filter the list and are stamped on each new
 * row.
 */
public class NotificaEtapaVerTR extends CompoundEditorTR
{
	CcTextItem id_proceso_coactivo;
	CcTextItem id_registro_etapa;
	String num_doc;

	private ListGridRecord record;// Child Record

	public NotificaEtapaVerTR()
	{
		super(NotificaEtapaVerDS.getInstance(), true);
		init();
	}

	private void init()
	{
		setTitulo("Notificación Actuación Procesal");

		setVisibleVolverButton(true);

		// Desabilitamos el boton de Filtrar
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);

		// Ocultamos los botones Editar y Eliminar
		getButton2().setVisible(false);
		getButton3().setVisible(false);

		getButton5().setVisible(true);
		getButton5().setIcon("./icon/download.png");
		getButton5().setWidth(150);
		getButton5().setTitle("Descargar Adjunto");

	}

	/**
	 * Es llamado por la funcion selectionChanged para definir si estan
	 * habilitados los botones de agregar, modificar y eliminar. Ademas define
	 * el record seleccionado para su visualización.
	 * 
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{

		// Every button is enabled first and then switched off rule by rule, so each check below
		// can only disable, never re-enable what an earlier check turned off.
		hideEditLayout(null);
		record = listGridRecord;
		getButton1().enable();
		getButton2().enable();
		getButton3().enable();
		getButton4().enable();
		getButton5().enable();

		/**
		 * ------------------ Si el registro padre esta cerrado o anulado no se
		 * puede adicionar ni modificar
		 */
		if (getPadre() != null)
		{
			// A parent that already has a numero is treated as closed, so adding, editing and
			// deleting are blocked for all its children.
			if (getPadre().getRecordItem().getAttribute("numero") != null)
			{
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
			if (getPadre().getRecordItem().getAttributeAsBoolean("anulado"))
			{
				getButton1().disable();
				getButton2().disable();
				getButton3().disable();
			}
		}

		/**
		 * ------------------ Si no hay records seleccionados No debe poder
		 * editar, eliminar o ver el registro actual
		 */
		if (record == null)
		{
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}

		// The selected row is also locked when it carries its own numero, even if the parent is
		// open.
		if (listGridRecord.getAttribute("numero") != null)
		{
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		}

		/**
		 * Si el registro no tiene un documento adjunto deshabilitar el boton
		 * Descargar Adjunto
		 */

		if (listGridRecord.getAttribute("adjunto") == null)
		{
			getButton5().disable();
		}
		else
		{
			getButton5().enable();
		}

	}

	/**
	 * Se debe inicializar el valor de id_proceso_coactivo id_registro_etapa
	 * del status del padre
	 * 
	 * getRecordItem().getAttribute("id_proceso_coactivo")
	 * getRecordItem().getAttribute("id_registro_etapa")
	 * 
	 */
	public void actualizarEstadoItem()
	{
		// Header, hidden keys and the first filter run happen only on INICIALIZAR; other actions
		// skip to the closing check.
		if (getPadre() != null
				&& getAccionItem().equals(ConstanteItem.INICIALIZAR))
		{
			if (getRecordItem() != null)
			{
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put("No. Proceso", RegistroEtapaDS.Fields.no_proceso.toString());
				map.put("Número Recepción", RegistroEtapaDS.Fields.numero_remision.toString());
				// The year label takes its field name from ProcesoCoactivoDS, while the other
				// entries use RegistroEtapaDS; all are read from the parent record.
				map.put("Año", ProcesoCoactivoDS.Fields.id_anhos.toString());
				map.put("Título Minero", RegistroEtapaDS.Fields.cod_titulo_det_agrup.toString());
				map.put("No. Actuación", RegistroEtapaDS.Fields.numero.toString());
				Date temp1 = getRecordItem().getAttributeAsDate(RegistroEtapaDS.Fields.fecha.toString());
				map.put("Fecha Actuación", DateToolSH.formatDate(temp1));

				createHtmlHead(map, 2);

				// Datos necesarios para el Guardado IMPORTANTE
				this.editForm.getField("id_proceso_coactivo").setDefaultValue(getRecordItem().getAttribute("id_proceso_coactivo"));
				this.editForm.getField("id_proceso_coactivo").setVisible(false);

				this.editForm.getField("id_registro_etapa").setDefaultValue(getRecordItem().getAttribute("id_registro_etapa"));
				this.editForm.getField("id_registro_etapa").setVisible(false);

				// Ocultar el Estado del Abogado
				this.editForm.getField(AvocaConocimientoDS.Fields.estado.toString()).setVisible(false);

				// Both hidden filter items must match the form defaults, so the list and new rows
				// refer to the same parent.
				id_proceso_coactivo.setValue(getRecordItem().getAttribute("id_proceso_coactivo"));
				id_registro_etapa.setValue(getRecordItem().getAttribute("id_registro_etapa"));
			}

			eventoFiltrarTransaction();
			this.editForm.getField(RepartoDS.Fields.adjunto.toString()).setDisabled(false);

		}

		// ************************************************************
		// Si la notificacion ya fue recibida no se puede modificar
		// ************************************************************

		if (getPadre().getRecordItem().getAttribute("numero") != null)
		{
			getButton1().disable();

		}

	}

	/**
	 * Devuelve un array con los items del filterForm en caso de que no
	 * devuelva ningun valor se usara el filterForm por defecto del layout
	 * definido en DSTransaccion.
	 * 
	 */
	protected FormItem[] generarFilterItems()
	{
		// Built here and kept in fields because actualizarEstadoItem sets their values before the
		// first filter.
		id_proceso_coactivo = new CcTextItem(NotificaEtapaVerDS.Fields.id_proceso_coactivo.toString(), "id_proceso_coactivo");
		id_proceso_coactivo.setVisible(false);

		id_registro_etapa = new CcTextItem(	NotificaEtapaVerDS.Fields.id_registro_etapa.toString(),"id_registro_etapa");
		id_registro_etapa.setVisible(false);

		FormItem[] array =
		{ id_proceso_coactivo, id_registro_etapa };
		return array;
	}

	/**
	 * Devuelve un array con los campos del filterForm que son del tipo Fecha
	 * para que sean mapeados en el Criteria
	 * 
	 */
	protected FormItem[] filterFechas()
	{
		return null;
	}

	/**
	 * Devuelve el ID del PageServlet del reporte de Jasper
	 * 
	 */
	protected String defineServicioJasper()
	{
		return null;
	}

	/**
	 * Define el estado por defecto segun si el usuario logeado es un abogado
	 * revisor activo.
	 * 
	 */
	@Override
	protected void eventoBoton1()
	{
		super.eventoBoton1();

		// Obtener el Abogado Revisor
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		Criteria cri = new Criteria();
		cri.addCriteria("estado", "1"); // 1 Activos
		cri.addCriteria("es_coor", "0"); // 0 Abogados
		cri.addCriteria("num_doc", num_doc); // Abogado logeado

		AbogadocbrDS.getInstance().fetchData(cri, new DSCallback()
		{
			public void execute(DSResponse response, Object rawData,
								DSRequest request)
			{
				Record datos[] = response.getData();

				// An empty response makes the default false, so a user missing from the lawyer
				// table is treated as not a reviewer.
				if (datos.length > 0)
				{
					// El abogado logeado es un abogado revisor
				editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(true);

				}
				else
				{
					// El abogado logeado no es un abogado revisor
				editForm.getItem(AvocaConocimientoDS.Fields.estado.toString()).setDefaultValue(false);

				}

			}
		});

	}

	protected void eventoBoton5()
	{
		String servlet = "file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
				getFilterForm(), filterFechas());

		// The filter values are appended unencoded, so a value containing & or = splits into extra
		// parameters.
		for (String s : cri.getAttributes())
		{
			servlet += "&" + s + "=" + cri.getAttribute(s);
		}

		servlet += "&funcionalidad=notificaciones";
		// The attachment name goes in URL-encoded; button 5 is enabled only when adjunto is not
		// null, but an empty name still produces file_name= with nothing after it.
		servlet += "&file_name="
				+ URL.encodeQueryString(String.valueOf(getSelectedRecord().getAttributeAsString(NotificaAPRFPDS.Fields.adjunto.toString())));

		// The base service_url is prepended last, after all the relative parameters have been
		// appended.
		servlet = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + servlet;

		com.google.gwt.user.client.Window.open(servlet, "", "");
	}

}
