// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system;

import seeme.plugin.PlugInManager;
import seeme.system.service.ServiceManager;

public class SeeMeContext
{
	private final PlugInManager itsPlugInManager = new PlugInManager();

	private final ServiceManager itsServiceManager = new ServiceManager();

	public PlugInManager getPlugInManager()
	{
		return itsPlugInManager;
	}

	public ServiceManager getServiceManager()
	{
		return itsServiceManager;
	}
}
