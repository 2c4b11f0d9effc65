// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

import java.util.Collections;
import java.util.Map;

import seeme.system.SeeMeContextFactory;
import seeme.system.service.ServiceManager;

public abstract class SimplePlugInImpl
{
	protected final ServiceManager itsServiceManager = SeeMeContextFactory.getContext().getServiceManager();

	public abstract void init() throws PlugInException;

	public abstract void shutdown() throws PlugInException;

	/** Registration properties with the given service ranking. */
	protected Map<String, Object> ranking(final int aRanking)
	{
		return Collections.<String, Object> singletonMap("service.ranking", aRanking);
	}
}
