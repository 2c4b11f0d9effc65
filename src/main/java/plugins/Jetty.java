/*
 * Runs an embedded Jetty server as a plug-in service, so web applications registered as
 * IWebAppDescriptor services are served over HTTP. init creates and starts the server and deploys
 * already registered apps. It then adds the server as a service listener so apps registered later
 * are deployed and undeployed, and registers a preferences panel factory and a descriptor carrying
 * the name "Jetty" and the port. shutdown undoes these registrations before stopping the server.
 * itsEmbeddedServer is null until init runs, so shutdown, getContextPaths and getPort depend on
 * init having succeeded first.
 */
package plugins;

import java.util.List;

import org.apache.log4j.Logger;

import seeme.gui.prefs.IPrefPanelProvider;
import seeme.gui.prefs.PrefPanelFactory;
import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.ServicePlugIn;
import seeme.plugin.ServicePlugInDetail;
import seeme.plugin.SimplePlugInImpl;
import seeme.utils.Toolbox;

import tordalor.httpd.jetty61.Jetty61EmbeddedServer;
import tordalor.httpd.jetty61.JettyPrefPanel;
import tordalor.httpd.jetty61.Log4JLog;
import tordalor.httpservice.DefaultWebServerDescriptor;
import tordalor.httpservice.IHttpServiceProvider;
import tordalor.httpservice.IWebServerDescriptor;

/**
 * PlugIn, welches einen embedded-Jetty startet. Andere PlugIns
 * können dann ihre Web-Applications durch installieren im SeeMeContext
 * in diesen embedded-Jetty einbinden.
 */
@PlugInDetail(
		provider = "QmR",
		plugInId = "plugins.Jetty",
		requiredPlugIns = "plugins.HttpService",
		description = "Startet einen embedded-Jetty, in den sich verschiedene Web-Applikationen einbinden können.",
		icon = "plugins/html.png",
		imageBase = "/tordalor/httpd/jetty61/resources/",
		services = @ServicePlugInDetail(
				service = IHttpServiceProvider.class,
				implementation = true
		)
)
public class Jetty extends SimplePlugInImpl implements ServicePlugIn
{
	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(Jetty.class);

	/**
	 * The property is set once, when the class loads, so Jetty logging created afterwards goes
	 * through Log4JLog.
	 */
	static
	{
		System.setProperty("org.mortbay.log.class", Log4JLog.class.getName());
	}

	/** enbedded Server */
	private Jetty61EmbeddedServer itsEmbeddedServer;

	/** {@inheritDoc} */
	@Override
	public void init() throws PlugInException
	{
		// If creating, starting or pre-installing fails, nothing is registered with the service
		// manager; a single app that fails to deploy is only logged inside installExistingApps.
		try
		{
			// create embedded server
			itsEmbeddedServer = new Jetty61EmbeddedServer();

			// start embedded server
			itsEmbeddedServer.start();

			// install pre-installed apps
			itsEmbeddedServer.installExistingApps();
		}
		catch (final Exception e)
		{
			// Any exception the Toolbox call does not throw itself is wrapped in a new
			// PlugInException that keeps the message and the cause.
			Toolbox.rethrowChecked(e, PlugInException.class);
			throw new PlugInException(e.getMessage(), e);
		}

		// dynamic install/uninstall
		itsServiceManager.addServiceListener(itsEmbeddedServer);

		// register preferences panel
		itsServiceManager.registerService(IPrefPanelProvider.SERVICE_NAME, new PrefPanelFactory(JettyPrefPanel.class), ranking(300));

		// register websever descriptor
		itsServiceManager.registerService(IWebServerDescriptor.SERVICE_NAME, createWebServerDescriptor(), null);

		LOGGER.debug("started.");
	}

	/**
	 * Builds a new descriptor on every call; shutdown passes such a fresh one, built from the same
	 * name and port, to unregisterService.
	 */
	private IWebServerDescriptor createWebServerDescriptor()
	{
		return new DefaultWebServerDescriptor("Jetty", itsEmbeddedServer.getPort());
	}

	/** {@inheritDoc} */
	@Override
	public void shutdown() throws PlugInException
	{
		// unregister preferences panel
		itsServiceManager.unregisterService(IPrefPanelProvider.SERVICE_NAME, new PrefPanelFactory(JettyPrefPanel.class));

		// dynamic install/uninstall
		itsServiceManager.removeServiceListener(itsEmbeddedServer);

		// unregister websever descriptor
		itsServiceManager.unregisterService(IWebServerDescriptor.SERVICE_NAME, createWebServerDescriptor());

		// The server stops only after the listener is removed, so no service event can deploy into
		// a stopping server.
		try
		{
			// stop embedded server
			itsEmbeddedServer.stop();
		}
		catch (final Exception e)
		{
			Toolbox.rethrowChecked(e, PlugInException.class);
			throw new PlugInException(e.getMessage(), e);
		}
	}

	public List<String> getContextPaths()
	{
		return itsEmbeddedServer.getContextPaths();
	}

	public int getPort()
	{
		return itsEmbeddedServer.getPort();
	}
}
