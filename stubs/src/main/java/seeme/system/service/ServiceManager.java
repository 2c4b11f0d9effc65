// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Service registry; listeners are told of each change on the calling thread. */
public class ServiceManager
{
	private final List<Object[]> itsRegistrations = new CopyOnWriteArrayList<Object[]>();

	private final List<ServiceListener> itsListeners = new CopyOnWriteArrayList<ServiceListener>();

	public void registerService(final String aName, final Object aService, final Map<String, Object> someProperties)
	{
		itsRegistrations.add(new Object[] { aName, aService });
		fire(new ServiceEvent(ServiceEvent.REGISTERED, aName, aService));
	}

	/** Removes the registration equal to the given one, then tells the listeners. */
	public void unregisterService(final String aName, final Object aService)
	{
		for (final Object[] registration : itsRegistrations)
		{
			if (registration[0].equals(aName) && registration[1].equals(aService))
			{
				itsRegistrations.remove(registration);
				fire(new ServiceEvent(ServiceEvent.UNREGISTERING, aName, registration[1]));
				return;
			}
		}
	}

	public <T> List<T> getServices(final String aName, final Class<T> aClass)
	{
		final List<T> ret = new ArrayList<T>();
		for (final Object[] registration : itsRegistrations)
		{
			if (registration[0].equals(aName))
			{
				ret.add(aClass.cast(registration[1]));
			}
		}
		return ret;
	}

	public void addServiceListener(final ServiceListener aListener)
	{
		itsListeners.add(aListener);
	}

	public void removeServiceListener(final ServiceListener aListener)
	{
		itsListeners.remove(aListener);
	}

	private void fire(final ServiceEvent aEvent)
	{
		for (final ServiceListener listener : itsListeners)
		{
			listener.serviceChanged(aEvent);
		}
	}
}
