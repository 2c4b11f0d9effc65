// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

public interface ServicePlugIn
{
	// marks a plug-in that provides services
}
