package tordalor.httpd.jetty61;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plugins.Jetty;

import seeme.SeeMeHost;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.service.ServiceManager;

import tordalor.httpservice.IWebAppDescriptor;

/**
 * Runs the plug-in as the host does, through the stand-in's PlugInManager and ServiceManager.
 */
public class JettyTest
{
	static final SeeMeContext CONTEXT = SeeMeContextFactory.getContext();

	static final ServiceManager SERVICES = CONTEXT.getServiceManager();

	private final List<IWebAppDescriptor> itsApps = new ArrayList<IWebAppDescriptor>();

	int itsPort;

	@Before
	public void setPort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			itsPort = socket.getLocalPort();
		}
		System.setProperty("plugins.Jetty.port", String.valueOf(itsPort));
	}

	@After
	public void stop() throws Exception
	{
		for (final IWebAppDescriptor app : itsApps)
		{
			SERVICES.unregisterService(IWebAppDescriptor.SERVICE_NAME, app);
		}
		CONTEXT.getPlugInManager().stopPlugIn(Jetty.class);
	}

	void register(final String aFolder) throws Exception
	{
		itsApps.add(SeeMeHost.webApp(new File(aFolder)));
		SERVICES.registerService(IWebAppDescriptor.SERVICE_NAME, itsApps.get(itsApps.size() - 1), null);
	}

	Jetty start() throws Exception
	{
		CONTEXT.getPlugInManager().startPlugIn(Jetty.class);
		return CONTEXT.getPlugInManager().getPlugIn(Jetty.class);
	}

	/** Status code and, for 200, the body of GET http://localhost:PORT + aPath. */
	String get(final String aPath) throws Exception
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + itsPort + aPath).openConnection();
		if (connection.getResponseCode() != 200)
		{
			return String.valueOf(connection.getResponseCode());
		}
		try (InputStream in = connection.getInputStream())
		{
			return "200 " + new String(in.readAllBytes(), "UTF-8").trim();
		}
	}

	@Test
	public void startServesAppsRegisteredBefore() throws Exception
	{
		register("src/test/resources/webapps/shop");
		final Jetty jetty = start();

		assertEquals(itsPort, jetty.getPort());
		assertEquals("200 <html><body>shop</body></html>", get("/shop/"));
	}
}
