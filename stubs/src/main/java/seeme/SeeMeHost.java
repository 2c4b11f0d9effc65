// Stand-in for the host program (not to be had): does the host's part to start the plug-in by hand.
package seeme;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;

import plugins.Jetty;

import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.IPrefPanelProvider;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;

import tordalor.httpservice.IWebAppDescriptor;

/**
 * Starts plugins.Jetty, registers each folder given as argument as a web app at /FOLDERNAME, shows
 * the preferences panel and, when its window closes (without a display: when a line is read),
 * unregisters the apps and stops the plug-in.
 */
public final class SeeMeHost
{
	private SeeMeHost()
	{
	}

	public static void main(final String[] someArgs) throws Exception
	{
		BasicConfigurator.configure();
		final SeeMeContext context = SeeMeContextFactory.getContext();
		context.getPlugInManager().startPlugIn(Jetty.class);

		final List<IWebAppDescriptor> apps = new ArrayList<IWebAppDescriptor>();
		for (final String arg : someArgs)
		{
			final IWebAppDescriptor app = webApp(new File(arg));
			apps.add(app);
			context.getServiceManager().registerService(IWebAppDescriptor.SERVICE_NAME, app, null);
		}

		final AbstractPrefPanel panel = context.getServiceManager()
			.getServices(IPrefPanelProvider.SERVICE_NAME, IPrefPanelProvider.class).get(0).createPrefPanel();
		if (GraphicsEnvironment.isHeadless())
		{
			new BufferedReader(new InputStreamReader(System.in)).readLine();
		}
		else
		{
			final CountDownLatch closed = new CountDownLatch(1);
			SwingUtilities.invokeAndWait(() -> {
				final JFrame frame = new JFrame("Jetty");
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.add(panel);
				frame.setSize(500, 300);
				frame.addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowClosed(final WindowEvent aEvent)
					{
						closed.countDown();
					}
				});
				frame.setVisible(true);
			});
			closed.await();
		}

		for (final IWebAppDescriptor app : apps)
		{
			context.getServiceManager().unregisterService(IWebAppDescriptor.SERVICE_NAME, app);
		}
		context.getPlugInManager().stopPlugIn(Jetty.class);
	}

	/**
	 * A web app as another plug-in registers it: its loader finds the folder as a resource.
	 */
	public static IWebAppDescriptor webApp(final File aFolder) throws MalformedURLException
	{
		final File folder = aFolder.getAbsoluteFile();
		final ClassLoader loader = new URLClassLoader(new URL[] { folder.getParentFile().toURI().toURL() }, null);
		return new IWebAppDescriptor()
		{
			public ClassLoader getClassLoader()
			{
				return loader;
			}

			public String getWarBase()
			{
				return folder.getName();
			}

			public String getContextPath()
			{
				return "/" + folder.getName();
			}

			public String getName()
			{
				return folder.getName();
			}
		};
	}
}
