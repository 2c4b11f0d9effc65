// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

public class PlugInConfigurationError extends RuntimeException
{
	public PlugInConfigurationError(final String aMessage)
	{
		super(aMessage);
	}
}
