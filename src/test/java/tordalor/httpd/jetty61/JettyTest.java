/*
 * Runs the Jetty plug-in end to end through the shared context's plug-in and service managers.
 * Each test gets a free port, starts or stops the plug-in and registers or unregisters web-app
 * descriptors for folders. It then checks the HTTP answers, the registered server and
 * preference-panel services, the panel contents and the log lines captured from log4j's root
 * logger. The context is a static singleton, so tearDown must undo every registration and stop the
 * plug-in, or the next test would see leftover services or a bound port.
 */
package tordalor.httpd.jetty61;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plugins.Jetty;

import seeme.SeeMeHost;
import seeme.gui.prefs.AbstractPrefPanel.Exitcode;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.help.ExternalLink;
import seeme.plugin.PlugInException;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.service.ServiceManager;

import tordalor.httpservice.IWebAppDescriptor;
import tordalor.httpservice.IWebServerDescriptor;

/**
 * Runs the plug-in as the host does, through the stand-in's PlugInManager and ServiceManager.
 */
public class JettyTest
{
	/**
	 * The same singleton that every SimplePlugInImpl, and so the plug-in, reaches for its
	 * ServiceManager.
	 */
	private static final SeeMeContext CONTEXT = SeeMeContextFactory.getContext();

	private static final ServiceManager SERVICES = CONTEXT.getServiceManager();

	/**
	 * Relative to the working directory; webApp takes the folder name as context path, so this app
	 * serves under /shop and DEMO under /demo.
	 */
	private static final String SHOP = "src/test/resources/webapps/shop";

	private static final String DEMO = "stubs/webapps/demo";

	/**
	 * Every descriptor a test registers, so tearDown can unregister it.
	 */
	private final List<IWebAppDescriptor> itsApps = new ArrayList<IWebAppDescriptor>();

	private final StringWriter itsLog = new StringWriter();

	/**
	 * The layout yields "category LEVEL message" lines such as "test DEBUG {} and 2", which the
	 * assertions match.
	 */
	private final Appender itsAppender = new WriterAppender(new PatternLayout("%c %p %m%n"), itsLog);

	private int itsPort;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the system pick a free port; the socket is closed at once so the plug-in can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0))
		{
			itsPort = socket.getLocalPort();
		}
		// Set before any test starts the plug-in, which the port assertion then expects to use.
		System.setProperty("plugins.Jetty.port", String.valueOf(itsPort));
		Logger.getRootLogger().addAppender(itsAppender);
	}

	@After
	public void tearDown() throws Exception
	{
		// Unregisters while the plug-in may still run, then stops it; stopPlugIn does nothing for
		// a plug-in a test already stopped.
		for (final IWebAppDescriptor app : itsApps)
		{
			SERVICES.unregisterService(IWebAppDescriptor.SERVICE_NAME, app);
		}
		CONTEXT.getPlugInManager().stopPlugIn(Jetty.class);
		Logger.getRootLogger().removeAppender(itsAppender);
	}

	private IWebAppDescriptor register(final String aFolder) throws Exception
	{
		final IWebAppDescriptor app = SeeMeHost.webApp(new File(aFolder));
		itsApps.add(app);
		// The ServiceManager tells listeners on this thread before returning, so tests can check
		// the effects right after register.
		SERVICES.registerService(IWebAppDescriptor.SERVICE_NAME, app, null);
		return app;
	}

	private Jetty start() throws Exception
	{
		CONTEXT.getPlugInManager().startPlugIn(Jetty.class);
		return CONTEXT.getPlugInManager().getPlugIn(Jetty.class);
	}

	private int count(final String aServiceName)
	{
		// Object.class lets any service type be counted.
		return SERVICES.getServices(aServiceName, Object.class).size();
	}

	/** "200 " and the body, or the status code, of GET http://localhost:PORT + aPath. */
	private String get(final String aPath) throws Exception
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + itsPort + aPath).openConnection();
		// Any status other than 200 comes back as its code alone, for example "404".
		if (connection.getResponseCode() != 200)
		{
			return String.valueOf(connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream())
		{
			// trim drops the trailing newline of the page.
			return "200 " + new String(in.readAllBytes(), "UTF-8").trim();
		}
	}

	@Test
	public void startServesExistingAppsAndRegistersServices() throws Exception
	{
		register(SHOP);
		final Jetty jetty = start();

		assertEquals(itsPort, jetty.getPort());
		assertEquals("200 <html><body>shop</body></html>", get("/shop/"));
		final IWebServerDescriptor server = SERVICES.getServices(IWebServerDescriptor.SERVICE_NAME, IWebServerDescriptor.class).get(0);
		assertEquals("Jetty " + itsPort, server.getName() + " " + server.getPort());
		assertEquals(1, count(IPrefPanelProvider.SERVICE_NAME));
		// Jetty's own startup line must arrive through Log4JLog's default category.
		assertTrue(itsLog.toString().contains(Log4JLog.class.getName() + " INFO jetty-6.1.26"));
	}

	@Test
	public void startOnTakenPortFailsWithCauseAndRegistersNothing() throws Exception
	{
		// Holding the port makes init fail; the expected PlugInException skips fail(), and
		// startPlugIn stores the plug-in only after init succeeds.
		try (ServerSocket taken = new ServerSocket(itsPort))
		{
			start();
			fail();
		}
		catch (final PlugInException e)
		{
			assertTrue(e.getCause() instanceof BindException);
		}
		// A failed start must leave neither service registered.
		assertEquals(0, count(IWebServerDescriptor.SERVICE_NAME) + count(IPrefPanelProvider.SERVICE_NAME));
	}

	@Test
	public void registrationDeploysAndMissingWarFolderIsOnlyLogged() throws Exception
	{
		final Jetty jetty = start();
		// A descriptor for a folder that does not exist is registered and removed again; it must
		// only produce a logged warning, and SHOP must still deploy afterwards.
		SERVICES.unregisterService(IWebAppDescriptor.SERVICE_NAME, register("target/missing"));
		register(SHOP);

		assertTrue(itsLog.toString().contains(Jetty61EmbeddedServer.class.getName() + " WARN java.lang.NullPointerException"));
		assertTrue(get("/shop/index.html").startsWith("200"));
		assertEquals(Arrays.asList("/shop"), jetty.getContextPaths());
	}

	@Test
	public void unregistrationUndeploysOnlyThatApp() throws Exception
	{
		final Jetty jetty = start();
		final IWebAppDescriptor shop = register(SHOP);
		register(DEMO);
		// Removal matches by equals, which for the anonymous descriptor is identity, so only this
		// shop registration goes.
		SERVICES.unregisterService(IWebAppDescriptor.SERVICE_NAME, shop);

		assertEquals("404", get("/shop/"));
		assertTrue(get("/demo/").contains("Hello from the demo web app."));
		assertEquals(Arrays.asList("/demo"), jetty.getContextPaths());
	}

	@Test
	public void stopFreesPortAndUnregisters() throws Exception
	{
		start();
		// Stopped before registering, so the registration must not be deployed; the absent
		// "deploy" log line checks this.
		CONTEXT.getPlugInManager().stopPlugIn(Jetty.class);
		register(SHOP);

		// Binding succeeds only if the stopped server released the port; otherwise the constructor
		// throws.
		new ServerSocket(itsPort).close();
		assertEquals(0, count(IWebServerDescriptor.SERVICE_NAME) + count(IPrefPanelProvider.SERVICE_NAME));
		assertFalse(itsLog.toString().contains("deploy: warBase='shop'"));
	}

	@Test
	public void panelListsAppsAndRebuildsUntilDisposed() throws Exception
	{
		start();
		register(SHOP);
		final JettyPrefPanel panel = (JettyPrefPanel) SERVICES.getServices(IPrefPanelProvider.SERVICE_NAME, IPrefPanelProvider.class)
			.get(0)
			.createPrefPanel();
		// Registered after the panel exists; the third component must be the link for demo.
		final IWebAppDescriptor demo = register(DEMO);

		assertEquals(3, panel.getComponentCount());
		final ExternalLink link = (ExternalLink) panel.getComponent(2);
		final String address = "http://localhost:" + itsPort + "/demo";
		assertEquals("demo " + address + " " + address, link.getText() + " " + link.getHref() + " " + link.getToolTipText());
		assertTrue(link.getIcon() != null);
		assertEquals(Exitcode.OK, panel.saveSettings());

		// After disposePanel, unregistering demo leaves three components, so the panel no longer
		// follows registrations; once stopped, saveSettings answers SKIP.
		panel.disposePanel();
		SERVICES.unregisterService(IWebAppDescriptor.SERVICE_NAME, demo);
		assertEquals(3, panel.getComponentCount());
		CONTEXT.getPlugInManager().stopPlugIn(Jetty.class);
		assertEquals(Exitcode.SKIP, panel.saveSettings());
	}

	@Test
	public void logsReachLog4j()
	{
		final Log4JLog log = new Log4JLog("test");
		// With debug off, this message must not appear in the log.
		log.setDebugEnabled(false);
		log.debug("hidden {}", 1, null);
		assertFalse(log.isDebugEnabled());
		log.setDebugEnabled(true);
		log.debug("{} and {}", "{}", 2);
		log.warn("failed", new IllegalStateException("boom"));
		// Also expects a JettyLog info line in the same capture.
		new JettyLog().info("via {}", "slf4j", null);

		// Compares only the text before the first stack frame, "\n\tat", so frame lines need not
		// match; the "{}" argument stays literal.
		assertEquals("test DEBUG {} and 2\ntest WARN failed\njava.lang.IllegalStateException: boom",
			itsLog.toString().substring(0, itsLog.toString().indexOf("\n\tat")));
		assertTrue(itsLog.toString().contains(JettyLog.class.getName() + " INFO via slf4j"));
	}
}
