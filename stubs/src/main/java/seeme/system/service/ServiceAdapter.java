// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system.service;

/** Passes on only the events of one service name. */
public abstract class ServiceAdapter<T> implements ServiceListener
{
	private final String itsServiceName;

	public ServiceAdapter(final String aServiceName)
	{
		itsServiceName = aServiceName;
	}

	public void serviceChanged(final ServiceEvent aEvent)
	{
		if (itsServiceName.equals(aEvent.getServiceName()))
		{
			serviceChangedFiltered(aEvent);
		}
	}

	protected abstract void serviceChangedFiltered(ServiceEvent aEvent);
}
