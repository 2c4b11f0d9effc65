// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlugInManager
{
	private final Map<Class<?>, SimplePlugInImpl> itsStarted = new ConcurrentHashMap<Class<?>, SimplePlugInImpl>();

	/** Creates the plug-in, calls init() and keeps it as started. */
	public void startPlugIn(final Class<? extends SimplePlugInImpl> aClass) throws Exception
	{
		final SimplePlugInImpl plugIn = aClass.getDeclaredConstructor().newInstance();
		plugIn.init();
		itsStarted.put(aClass, plugIn);
	}

	/** Calls shutdown() of a started plug-in and drops it. */
	public void stopPlugIn(final Class<?> aClass) throws PlugInException
	{
		final SimplePlugInImpl plugIn = itsStarted.remove(aClass);
		if (plugIn != null)
		{
			plugIn.shutdown();
		}
	}

	public <T> T getPlugIn(final Class<T> aClass)
	{
		final Object plugIn = itsStarted.get(aClass);
		if (plugIn == null)
		{
			throw new PlugInConfigurationError(aClass.getName() + " is not started");
		}
		return aClass.cast(plugIn);
	}

	public boolean isPlugInStarted(final Class<?> aClass)
	{
		return itsStarted.containsKey(aClass);
	}

	public PlugInHost getPlugInHost(final Class<?> aClass)
	{
		return new PlugInHost(aClass.getAnnotation(PlugInDetail.class).plugInId());
	}
}
