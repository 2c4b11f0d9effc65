// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

public class PlugInException extends Exception
{
	public PlugInException(final String aMessage, final Throwable aCause)
	{
		super(aMessage, aCause);
	}
}
