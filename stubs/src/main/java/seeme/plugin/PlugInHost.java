// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

public class PlugInHost
{
	private final String itsPlugInId;

	PlugInHost(final String aPlugInId)
	{
		itsPlugInId = aPlugInId;
	}

	public PlugInSettings getPlugInSettings()
	{
		return new PlugInSettings(itsPlugInId);
	}
}
