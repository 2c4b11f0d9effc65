// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

/** Settings of one plug-in, read from the system properties "<plugInId>.<key>". */
public class PlugInSettings
{
	private final String itsPlugInId;

	PlugInSettings(final String aPlugInId)
	{
		itsPlugInId = aPlugInId;
	}

	public int getInt(final String aKey, final int aDefault)
	{
		return Integer.getInteger(itsPlugInId + "." + aKey, aDefault);
	}
}
