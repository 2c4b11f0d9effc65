// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system.service;

public class ServiceEvent
{
	/** type of an event: service registered */
	public static final int REGISTERED = 1;

	/** type of an event: service unregistered */
	public static final int UNREGISTERING = 4;

	private final int itsType;

	private final String itsServiceName;

	private final Object itsService;

	public ServiceEvent(final int aType, final String aServiceName, final Object aService)
	{
		itsType = aType;
		itsServiceName = aServiceName;
		itsService = aService;
	}

	public int getType()
	{
		return itsType;
	}

	public String getServiceName()
	{
		return itsServiceName;
	}

	public Object getService()
	{
		return itsService;
	}
}
