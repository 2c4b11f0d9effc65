package tordalor.httpd.jetty61;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.ContextHandler;
import org.mortbay.jetty.handler.ContextHandlerCollection;
import org.mortbay.jetty.webapp.WebAppClassLoader;
import org.mortbay.jetty.webapp.WebAppContext;

import plugins.Jetty;

import seeme.gui.SeeMeResourceGrabber;
import seeme.system.SeeMeContextFactory;
import seeme.system.service.ServiceAdapter;
import seeme.system.service.ServiceEvent;
import seeme.utils.OrderClassLoader;

import tordalor.httpservice.IWebAppDescriptor;

/**
 * Embedded-Jetty.
 */
@SuppressWarnings("boxing")
public class Jetty61EmbeddedServer extends ServiceAdapter<IWebAppDescriptor>
{
	/** Default-Port, wo Jetty an HTTP Anfragen lauscht */
	private static final int DEFAULT_PORT = 8081;

	/** Logger */
	private static final Logger LOGGER = Logger.getLogger(Jetty61EmbeddedServer.class);

	/** port, wo Jetty lauscht */
	private final int itsPort = SeeMeContextFactory.getContext()
		.getPlugInManager()
		.getPlugInHost(Jetty.class)
		.getPlugInSettings()
		.getInt("port", DEFAULT_PORT);

	/** Eingebetteter Jetty Server */
	private final Server itsServer = new Server(itsPort);

	/**
	 * CTOR
	 */
	public Jetty61EmbeddedServer()
	{
		super(IWebAppDescriptor.SERVICE_NAME);

		// itsServer already exists here, because field initializers run right after super(). The
		// port comes from the plug-in settings and defaults to 8081.
		itsServer.setHandler(new ContextHandlerCollection());
	}

	/**
	 * Startet den Jetty Server.
	 * 
	 * @throws Exception wenn der Jetty Server nicht gestartet werden kann
	 */
	public void start() throws Exception
	{
		itsServer.start();
	}

	/**
	 * Stoppt den Jetty Server.
	 * 
	 * @throws Exception wenn der Jetty Server nicht gestoppt werden kann
	 */
	public void stop() throws Exception
	{
		itsServer.stop();
	}

	/**
	 * Stellt eine WAR Applikation im Container bereit.
	 * 
	 * @param aClassLoader der ClassLoader, von dem die Klassen geladen werden
	 * @param aWarBase basis-Ordner für die WAR Applikation
	 * @param aContextPath der ContextPath, also wo welche Applikation gehostet soll
	 * @throws Exception wenn der Container nicht bereitgestellt werden kann
	 */
	void deploy(final ClassLoader aClassLoader, final String aWarBase, final String aContextPath) throws Exception
	{
		// If aClassLoader cannot find aWarBase, toExternalForm() below throws a
		// NullPointerException. The callers log it as a warning.
		LOGGER.info("deploy: warBase='" + aWarBase + "', contextPath='" + aContextPath + "', classLoader=" + aClassLoader);

		// war base
		final URL warBaseUrl = aClassLoader.getResource(aWarBase);

		// web defaults
		final URL defaults = SeeMeResourceGrabber.getResource(Jetty.class, "seeme-webdefault.xml");

		// create web application context
		final WebAppContext webApp = new WebAppContext(warBaseUrl.toExternalForm(), aContextPath);

		// set default descriptor
		webApp.setDefaultsDescriptor(defaults.toExternalForm());

		// combine classloader
		final ClassLoader cc = new OrderClassLoader(Jetty61EmbeddedServer.class.getClassLoader(), new ClassLoader[] { aClassLoader });

		// setup class loader
		final WebAppClassLoader webAppClassLoader = new WebAppClassLoader(cc, webApp);
		webApp.setClassLoader(webAppClassLoader);

		// deploy to jetty
		webApp.setServer(itsServer);
		// The new context is started on its own, and the running server is not restarted.
		// undeploy() works differently.
		itsServer.addHandler(webApp);
		webApp.start();
	}

	/**
	 * Stops the whole server while the context is removed, so every deployed app is briefly
	 * unreachable. Two null paths count as equal under StringUtils.equals.
	 */
	void undeploy(final String aContextPath) throws Exception
	{
		LOGGER.info("undeploy: contextPath='" + aContextPath + "'");

		// stop server
		itsServer.stop();

		// iterate over all handlers (none when no app is deployed)...
		final Handler[] handlers = itsServer.getHandlers();
		for (final Handler handler : handlers == null ? new Handler[0] : handlers)
		{
			// ...which are web application contexts
			if (handler instanceof WebAppContext)
			{
				final WebAppContext ctx = (WebAppContext) handler;

				// with the requested context path
				final String contextPath = ctx.getContextPath();
				if (StringUtils.equals(contextPath, aContextPath))
				{
					// destroy handler
					ctx.stop();
					itsServer.removeHandler(ctx);
					// Only the first context with a matching path is removed. A second app on the
					// same path stays deployed.
					break;
				}
			}
		}

		// start server again
		itsServer.start();
	}

	public List<String> getContextPaths()
	{
		final List<String> ret = new ArrayList<String>();

		Handler[] handlers = itsServer.getHandlers();
		// With no handlers installed, the result is an empty list.
		if (handlers == null)
		{
			handlers = new Handler[0];
		}

		for (final Handler handler : handlers)
		{
			// WebAppContext is a ContextHandler, so every app added by deploy() shows up here.
			if (handler instanceof ContextHandler)
			{
				final ContextHandler ctx = (ContextHandler) handler;

				ret.add(ctx.getContextPath());
			}
		}

		return ret;
	}

	public int getPort()
	{
		return itsPort;
	}

	/** {@inheritDoc} */
	@Override
	protected void serviceChangedFiltered(final ServiceEvent aEvent)
	{
		final IWebAppDescriptor webAppDescriptor = (IWebAppDescriptor) aEvent.getService();

		// event type 1: service registered
		if (aEvent.getType() == ServiceEvent.REGISTERED)
		{
			// During deploy the thread context loader is the providing plug-in's loader, so code
			// run while the web app starts resolves its classes there. finally restores the old
			// loader even when deploy throws.
			final ClassLoader old = Thread.currentThread().getContextClassLoader();
			try
			{
				// set thread context classloader
				Thread.currentThread().setContextClassLoader(webAppDescriptor.getClassLoader());

				// deploy to embedded server
				deploy(webAppDescriptor.getClassLoader(), webAppDescriptor.getWarBase(), webAppDescriptor.getContextPath());
			}
			catch (final Exception e)
			{
				// A failed deploy is only logged, so one broken app does not break the listener.
				LOGGER.warn(e, e);
			}
			finally
			{
				// reset classloader to old one
				Thread.currentThread().setContextClassLoader(old);
			}
		}
		// event type 4: service unregistered
		else if (aEvent.getType() == ServiceEvent.UNREGISTERING)
		{
			try
			{
				undeploy(webAppDescriptor.getContextPath());
			}
			catch (final Exception e)
			{
				LOGGER.warn(e, e);
			}
		}
	}

	/**
	 * Deploys apps registered before Jetty.init() adds this object as listener. Apps registered
	 * later arrive through serviceChangedFiltered. Each failure is logged, and the loop goes on
	 * with the next app.
	 */
	public void installExistingApps()
	{
		final List<IWebAppDescriptor> services = SeeMeContextFactory.getContext()
			.getServiceManager()
			.getServices(IWebAppDescriptor.SERVICE_NAME, IWebAppDescriptor.class);

		for (final IWebAppDescriptor webAppDescriptor : services)
		{
			final ClassLoader old = Thread.currentThread().getContextClassLoader();
			try
			{
				// set thread context classloader
				Thread.currentThread().setContextClassLoader(webAppDescriptor.getClassLoader());

				// deploy to embedded server
				deploy(webAppDescriptor.getClassLoader(), webAppDescriptor.getWarBase(), webAppDescriptor.getContextPath());
			}
			catch (final Exception e)
			{
				LOGGER.warn(e, e);
			}
			finally
			{
				// reset classloader to old one
				Thread.currentThread().setContextClassLoader(old);
			}
		}
	}
}
