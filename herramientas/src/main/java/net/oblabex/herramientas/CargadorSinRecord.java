package net.oblabex.herramientas;

import java.net.URL;

/**
 * Build tool, not part of the application: the system class loader of the GWT compiler's JVM.
 * SmartGWT 2.5 sources import whole packages that hold a Record type, which meets java.lang.Record
 * of a Java 17 JVM; the compiler finds JRE types through this loader, so hiding
 * java/lang/Record.class keeps those imports unambiguous.
 */
public class CargadorSinRecord extends ClassLoader {

	public CargadorSinRecord(ClassLoader padre) {
		super(padre);
	}

	@Override
	public URL getResource(String nombre) {
		// Only the resource is hidden. loadClass does not go through getResource, so
		// java.lang.Record still loads for running code.
		if ("java/lang/Record.class".equals(nombre))
			return null;
		return super.getResource(nombre);
	}
}
