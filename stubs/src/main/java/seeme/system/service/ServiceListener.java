// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system.service;

public interface ServiceListener
{
	void serviceChanged(ServiceEvent aEvent);
}
