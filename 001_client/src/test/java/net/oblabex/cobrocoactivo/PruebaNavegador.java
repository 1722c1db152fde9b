package net.oblabex.cobrocoactivo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;

import org.junit.After;
import org.junit.AfterClass;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.support.ui.WebDriverWait;

import net.oblabex.stubs.ServidorCobroCoactivo;

/**
 * Base of the end-to-end tests: serves the compiled application with the back end's stand-in on
 * a free loopback port and drives Debian's headless Chromium through it.
 */
public abstract class PruebaNavegador {

	/**
	 * Shared by every test of a class: set by iniciar and cleared by cerrar.
	 */
	protected static WebDriver navegador;
	protected static String base;

	/**
	 * Starts a stand-in whose session belongs to the user with document number nitocc and opens
	 * the application.
	 */
	protected static void iniciar(String nitocc) throws Exception {
		Properties ajustes = new Properties();
		try (InputStreamReader r = new InputStreamReader(new FileInputStream("stubs/servidor.properties"), StandardCharsets.UTF_8)) {
			ajustes.load(r);
		}
		int puerto;
		// Port 0 makes the system pick a free port. The socket is closed right away so the server
		// can bind that port itself.
		try (ServerSocket libre = new ServerSocket(0)) {
			puerto = libre.getLocalPort();
		}
		ajustes.setProperty("puerto", String.valueOf(puerto));
		// Each start gets its own empty directory, so files stored in one run never show up in the
		// next.
		ajustes.setProperty("directorio_archivos", Files.createTempDirectory("archivos").toString());
		// A null nitocc keeps the value from servidor.properties.
		if (nitocc != null) ajustes.setProperty("nitocc", nitocc);
		File archivo = File.createTempFile("servidor", ".properties");
		try (Writer w = new OutputStreamWriter(new FileOutputStream(archivo), StandardCharsets.UTF_8)) {
			ajustes.store(w, null);
		}
		// main takes the path of a properties file, so the adjusted settings are written to a
		// temporary copy first.
		ServidorCobroCoactivo.main(new String[] { archivo.getPath() });
		// The trailing slash lets consultar append a relative ruta.
		base = "http://127.0.0.1:" + puerto + "/";

		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions opciones = new ChromeOptions();
		opciones.setBinary("/usr/bin/chromium");
		// A fresh profile directory per start keeps state out of the next run. The fixed window
		// size keeps the layout, and so what is visible, the same.
		opciones.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--window-size=1400,1300", "--user-data-dir=" + Files.createTempDirectory("chromium"));
		LoggingPreferences registro = new LoggingPreferences();
		// Only SEVERE browser entries are kept, and these are all that erroresDeConsola returns.
		registro.enable(LogType.BROWSER, Level.SEVERE);
		opciones.setCapability("goog:loggingPrefs", registro);
		navegador = new ChromeDriver(opciones);
		navegador.get(base);
	}

	/** Closes the screens a test opened, so the next starts from the menu. */
	@After
	public void cerrarPantallas() {
		cerrarPestanas();
	}

	@AfterClass
	public static void cerrar() {
		// navegador is null when iniciar failed before the driver was made. Clearing it lets the
		// next class start its own.
		if (navegador != null) navegador.quit();
		navegador = null;
	}

	/** The first visible element located, once there is one. */
	protected static WebElement esperar(By localizador) {
		// The wait polls until the function gives something other than null, and throws
		// TimeoutException after 30 s. A stale element means a redraw happened between lookup and
		// isDisplayed, so it is looked up again.
		return new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> visibles(localizador).stream().findFirst().orElse(null));
	}

	/** The innermost visible element whose own text is exactly texto. */
	protected static By texto(String texto) {
		// texto must hold no single quote, as it goes inside a quoted XPath literal. text() looks
		// only at the element's own text nodes, not at its children's.
		return By.xpath("//*[normalize-space(text())='" + texto + "']");
	}

	/** Clicks the element of text texto, again when a redraw replaces it before the click. */
	protected static void clic(String texto) {
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
			// A stale element throws here, and the outer wait ignores that and tries again with a
			// new lookup.
			esperar(texto(texto)).click();
			return true;
		});
	}

	/** Opens a menu entry: the menu button, the root, then the item. */
	protected static void abrirMenu(String raiz, String item) {
		// Each clic waits for its own item, so each menu level has opened before the next click.
		clic("Menú");
		clic(raiz);
		clic(item);
	}

	/** Closes every open screen tab. */
	protected static void cerrarPestanas() {
		// The cap of 30 tries keeps a tab that never closes from hanging the test.
		By cerrar = By.xpath("//img[contains(@src,'TabSet/close.png')]");
		// One at a time, looked up again: closing a tab moves the others.
		for (int i = 0; i < 30 && !visibles(cerrar).isEmpty(); i++)
			try {
				// This catches stale elements as well as clicks intercepted by a tab that is still
				// closing.
				visibles(cerrar).get(0).click();
			} catch (WebDriverException e) {
				// redrawn meanwhile: looked up again
			}
	}

	/** Types into the visible form input named nombre. */
	protected static void escribir(String nombre, String valor) {
		WebElement campo = esperar(By.xpath("//input[@name='" + nombre + "']"));
		campo.clear();
		campo.sendKeys(valor);
	}

	/**
	 * isDisplayed throws StaleElementReferenceException if the element was removed meanwhile. The
	 * waits that call this ignore it.
	 */
	protected static List<WebElement> visibles(By localizador) {
		return navegador.findElements(localizador).stream().filter(WebElement::isDisplayed).toList();
	}

	/** URL of the window the page opens next (Window.open), which is then closed. */
	protected static String urlAbierta(Runnable accion) {
		String principal = navegador.getWindowHandle();
		// The handles are taken before the action, so the new window is the one not in this set.
		Set<String> antes = navegador.getWindowHandles();
		accion.run();
		String nueva = new WebDriverWait(navegador, Duration.ofSeconds(30)).until(d -> d.getWindowHandles().stream()
				.filter(h -> !antes.contains(h)).findFirst().orElse(null));
		navegador.switchTo().window(nueva);
		String url = new WebDriverWait(navegador, Duration.ofSeconds(30))
				.until(d -> d.getCurrentUrl().equals("about:blank") ? null : d.getCurrentUrl());
		// The new window is closed and focus is switched back; otherwise later commands would go
		// to a closed window.
		navegador.close();
		navegador.switchTo().window(principal);
		return url;
	}

	/** Script errors the page logged since the last call. */
	protected static List<String> erroresDeConsola() {
		return navegador.manage().logs().get(LogType.BROWSER).getAll().stream().map(LogEntry::getMessage).toList();
	}

	/** Raw answer of the stand-in to a GET on ruta (relative to the application). */
	protected static String consultar(String ruta) throws Exception {
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(base + ruta)).build(),
				HttpResponse.BodyHandlers.ofString());
		// The body is returned whatever the status code, so an error shows only through its text.
		return r.body();
	}

	/**
	 * Picks the row of text fila and presses Asignar, again until asignada holds, waiting a while
	 * after each try: the screens of Asignar fetch their lists again right after they open (the
	 * checklist, Registrar Debitos), and a row picked in between is unselected.
	 */
	protected static void asignar(String fila, BooleanSupplier asignada) {
		// Each try clicks the row and Asignar, then waits up to 5 s. A TimeoutException turns into
		// null, so the outer wait tries again, for up to 60 s in all.
		new WebDriverWait(navegador, Duration.ofSeconds(60)).ignoring(StaleElementReferenceException.class).until(d -> {
			clic(fila);
			clic("Asignar");
			try {
				return new WebDriverWait(navegador, Duration.ofSeconds(5)).ignoring(StaleElementReferenceException.class)
						.until(e -> asignada.getAsBoolean());
			} catch (TimeoutException e) {
				return null;
			}
		});
	}

	/** Picks the document among those to check and assigns it, again until its dialog opens. */
	protected static void asignarDocumento(String documento) {
		// The dialog's Si button shows that the document was assigned.
		asignar(documento, () -> !visibles(texto("Si")).isEmpty());
	}

	/**
	 * Cobro persuasivo, Reparto al abogado: distributes the reception of correspondence number
	 * recepcion (of 2026) to the lawyer picked by typing escrito, with the observations given.
	 */
	protected static void repartir(String recepcion, String escrito, String abogado, String observaciones) {
		abrirMenu("Cobro persuasivo", "Reparto al abogado");
		// The range must be in place before Filtrar, or rows from 2026 fall outside a current-year
		// filter.
		escribirAnhoDeLosDatos();
		clic("Filtrar");
		clic(recepcion);
		pulsar("Registrar Reparto");
		// Waits for the dialog, so the following clicks reach its items.
		esperar(texto("Registro de Reparto"));
		clic("Nuevo");
		elegir("id_abogado", escrito, abogado);
		escribirAbajo("observaciones", observaciones);
		clic("Guardar");
	}

	/** Clicks the form check box titled titulo (checks or clears it). */
	protected static void marcar(String titulo) {
		esperar(By.xpath("//*[contains(@class,'labelAnchor') and normalize-space(.)='" + titulo + "']/img")).click();
	}

	/**
	 * Opens the pick list of the last visible select item whose title starts with titulo, ticks
	 * the check box of each option in opciones and closes the list.
	 */
	protected static void marcarEnLista(String titulo, String... opciones) {
		// normalize-space does not strip non-breaking spaces, so translate turns them into plain
		// spaces first. starts-with still matches a title that ends in a colon or a mark.
		ultimo(By.xpath("//td[contains(@class,'formTitle')][starts-with(normalize-space(translate(.,'\u00a0',' ')),'" + titulo
				+ "')]/following-sibling::td[1]//*[contains(@class,'selectItemText')]")).click();
		for (String opcion : opciones)
			esperar(By.xpath("//*[contains(@eventproxy,'PickListMenu')]//tr[.//*[normalize-space(text())='" + opcion
					+ "']]//img[@eventpart='valueicon']")).click();
		// Escape closes the pick list, which would otherwise cover the items clicked next.
		new Actions(navegador).sendKeys(Keys.ESCAPE).perform();
	}

	/** The title cell of the button titled titulo, apart from other text that reads the same. */
	protected static By boton(String titulo) {
		return By.xpath("//td[starts-with(@class,'buttonTitle') and normalize-space(text())='" + titulo + "']");
	}

	/** The title cell of the enabled button titled titulo. */
	protected static By botonHabilitado(String titulo) {
		// contains, not equality, as the Disabled state shows up in the class name, for instance
		// as a suffix.
		return By.xpath("//td[contains(@class,'buttonTitle') and not(contains(@class,'Disabled')) and normalize-space(text())='"
				+ titulo + "']");
	}

	/** The title cell of the disabled button titled titulo. */
	protected static By botonDeshabilitado(String titulo) {
		return By.xpath("//td[contains(@class,'buttonTitle') and contains(@class,'Disabled') and normalize-space(text())='" + titulo
				+ "']");
	}

	/** Clicks the visible, enabled button titled titulo, once there is one. */
	protected static void pulsar(String titulo) {
		esperar(botonHabilitado(titulo)).click();
	}

	/** The last visible element located, once there is one. */
	protected static WebElement ultimo(By localizador) {
		return new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> {
					List<WebElement> todos = visibles(localizador);
					return todos.isEmpty() ? null : todos.get(todos.size() - 1);
				});
	}

	/**
	 * Types over the text of the last visible input or text area named nombre: the edit form's,
	 * below a filter item of the same name. The text is selected and typed over rather than
	 * cleared, as an emptied date field takes its default again. Types again until the input holds
	 * the text, as the form may redraw its items meanwhile.
	 */
	protected static void escribirAbajo(String nombre, String valor) {
		By campo = By.xpath("//*[(self::input or self::textarea) and @name='" + nombre + "']");
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class).until(d -> {
			WebElement ultimo = ultimo(campo);
			((JavascriptExecutor) navegador).executeScript("arguments[0].focus(); arguments[0].select();", ultimo);
			ultimo.sendKeys(valor);
			// The value is read through a new lookup, as the form may have replaced the input.
			// null keeps the wait typing.
			return valor.equals(ultimo(campo).getAttribute("value")) ? true : null;
		});
	}

	/** Types into the visible text area named nombre. */
	protected static void escribirArea(String nombre, String valor) {
		WebElement campo = esperar(By.xpath("//textarea[@name='" + nombre + "']"));
		campo.clear();
		campo.sendKeys(valor);
	}

	/**
	 * Types a date (dd/MM/yyyy) into the visible date item named nombre, replacing its text, and
	 * leaves the field so the item takes it.
	 */
	protected static void escribirFecha(String nombre, String fecha) {
		// Ctrl+A selects the current text so the date replaces it, and TAB leaves the field.
		esperar(By.xpath("//input[@name='" + nombre + "_dateTextField']")).sendKeys(Keys.chord(Keys.CONTROL, "a"), fecha,
				Keys.TAB);
	}

	/**
	 * Types 2026, the year of the seed rows, as the filter's date range (fecha_ini..fecha_fin), so
	 * that the screens that start it at the current year or month list them in any year.
	 */
	protected static void escribirAnhoDeLosDatos() {
		// escribirAbajo matches the full input name, hence the _dateTextField suffix.
		escribirAbajo("fecha_ini_dateTextField", "01/01/2026");
		escribirAbajo("fecha_fin_dateTextField", "31/12/2026");
	}

	/** Types into the visible rich text editor (the frame of a RichTextItem). */
	protected static void escribirTextoEnriquecido(String valor) {
		// Elements in the frame can be found only after switching into it. defaultContent returns
		// later lookups to the page.
		navegador.switchTo().frame(esperar(By.xpath("//iframe[contains(@id,'editArea')]")));
		WebElement cuerpo = navegador.findElement(By.tagName("body"));
		cuerpo.click();
		cuerpo.sendKeys(valor);
		navegador.switchTo().defaultContent();
	}

	/** Types escrito into the last visible combo named nombre and picks opcion in its pick list. */
	protected static void elegir(String nombre, String escrito, String opcion) {
		escribirAbajo(nombre, escrito);
		elegirOpcion(opcion);
	}

	/** Clicks the option whose text is texto in the open pick list of a combo or select item. */
	protected static void elegirOpcion(String texto) {
		esperar(By.xpath("//*[contains(@eventproxy,'PickListMenu')]//*[normalize-space(text())='" + texto + "']")).click();
	}

	/**
	 * Attaches a new small file named archivo through the upload window that the icon of the last
	 * visible input named nombre opens, and waits until the input holds the stored name.
	 */
	protected static void adjuntarArchivo(String nombre, String archivo) throws Exception {
		// A fresh directory lets the file carry exactly the name archivo.
		Path ruta = Files.createTempDirectory("adjunto").resolve(archivo);
		Files.writeString(ruta, "Documento de prueba " + archivo);
		By campo = By.xpath("//input[@name='" + nombre + "']");
		// The icon sits in the nearest table around the input, which is the item's own.
		ultimo(campo).findElement(By.xpath("ancestor::table[1]//img[contains(@src,'formItem_icon')]")).click();
		esperar(By.xpath("//input[@type='file']")).sendKeys(ruta.toString());
		clic("Aceptar");
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> visibles(campo).stream().anyMatch(e -> e.getAttribute("value").contains(archivo)));
	}

	/** Waits until no element located is visible; elements that go away while looked at count as gone. */
	protected static void esperarQueDesaparezca(By localizador) {
		new WebDriverWait(navegador, Duration.ofSeconds(30)).ignoring(StaleElementReferenceException.class)
				.until(d -> visibles(localizador).isEmpty());
	}

	/** Answer of the stand-in to a GET on ruta once it contains every one of textos (up to 30 s). */
	protected static String consultarGuardado(String ruta, String... textos) throws Exception {
		// Polls every 300 ms until the 30 s deadline. On timeout the last answer is returned
		// anyway, so the caller's assertion shows what was missing.
		long fin = System.currentTimeMillis() + 30000;
		String respuesta = consultar(ruta);
		// With no textos, allMatch is true and the first answer is returned at once.
		while (!List.of(textos).stream().allMatch(respuesta::contains) && System.currentTimeMillis() < fin) {
			Thread.sleep(300);
			respuesta = consultar(ruta);
		}
		return respuesta;
	}
}
