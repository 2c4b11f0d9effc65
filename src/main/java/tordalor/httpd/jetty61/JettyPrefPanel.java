package tordalor.httpd.jetty61;

import java.awt.Dimension;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import plugins.Jetty;

import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.help.ExternalLink;
import seeme.plugin.PlugInConfigurationError;
import seeme.system.SeeMeContext;
import seeme.system.SeeMeContextFactory;
import seeme.system.service.ServiceAdapter;
import seeme.system.service.ServiceEvent;
import seeme.system.service.ServiceListener;

import tordalor.httpservice.IWebAppDescriptor;

public class JettyPrefPanel extends AbstractPrefPanel
{
	/** Serial */
	private static final long serialVersionUID = 7307891938202936492L;

	/** fester ID-String, dient auch zur Identifizierung */
	public static final String ID = JettyPrefPanel.class.getName();

	/** Listener für Service-Events */
	private ServiceListener itsServiceListener;

	@Override
	protected void init()
	{
		initComponents();
	}

	private void initComponents()
	{
		// initialisiere Service-Listener
		itsServiceListener = new ServiceAdapter<IWebAppDescriptor>(IWebAppDescriptor.SERVICE_NAME)
		{
			@Override
			protected void serviceChangedFiltered(final ServiceEvent aEvent)
			{
				// Clears all components before initList() adds the label and links again, so
				// entries are not duplicated, then lays out and repaints the new list.
				JettyPrefPanel.this.removeAll();
				JettyPrefPanel.this.initList();
				JettyPrefPanel.this.revalidate();
				JettyPrefPanel.this.repaint();
			}
		};

		// The listener is registered before the first list is built, so a service event after this
		// line triggers a rebuild.
		SeeMeContextFactory.getContext().getServiceManager().addServiceListener(itsServiceListener);

		initList();
	}

	/**
	 * The Jetty plug-in must be obtainable here, because its port is read on every call, including
	 * rebuilds.
	 */
	private void initList() throws PlugInConfigurationError
	{
		final SeeMeContext context = SeeMeContextFactory.getContext();
		final Jetty jetty = context.getPlugInManager().getPlugIn(Jetty.class);
		final int port = jetty.getPort();

		// The layout is set again on each rebuild; removeAll only removes components.
		setLayout(new MigLayout());

		add(new JLabel("Installierte Web-Applikationen und -Services*:"), "newline");

		final List<IWebAppDescriptor> webs = context.getServiceManager().getServices(IWebAppDescriptor.SERVICE_NAME, IWebAppDescriptor.class);
		final ImageIcon icon = new ImageIcon(SeeMeResourceGrabber.getResource(Jetty.class, "arrow_right.png"));

		for (final IWebAppDescriptor web : webs)
		{
			final ExternalLink el = new ExternalLink();
			el.setTitle(web.getName());
			el.setHref("http://localhost:" + port + web.getContextPath());
			el.setToolTipText("http://localhost:" + port + web.getContextPath());
			el.setIcon(icon);

			// The "newline" constraint gives each link its own row under the label.
			add(el, "newline");
		}
	}

	@Override
	protected void disposePanel()
	{
		// The listener is removed after the base disposal, so a rebuild can still happen up to
		// that point.
		super.disposePanel();

		// remove existing service-listener
		SeeMeContextFactory.getContext().getServiceManager().removeServiceListener(itsServiceListener);
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Fills the whole parent, which must already exist, or getParent() returns null here.
		return getParent().getSize();
	}

	public JettyPrefPanel()
	{
		this.title = null;

		// lade Powered-by-Icon
		final URL icUrl = SeeMeResourceGrabber.getResource(Jetty.class, "small_powered_by.gif");
		// The icon resource is resolved relative to the Jetty plug-in class.
		this.icon = new ImageIcon(icUrl);
	}

	@Override
	public String getID()
	{
		return ID;
	}

	@Override
	protected Exitcode saveSettings() throws InvalidInputException
	{
		// nur bei laufendem Jetty-PlugIn speichern
		if (SeeMeContextFactory.getContext().getPlugInManager().isPlugInStarted(Jetty.class))
		{
			return Exitcode.OK;
		}
		else
		{
			// alle anderen überspringen
			return Exitcode.SKIP;
		}
	}
}
