// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.gui.prefs;

public class InvalidInputException extends Exception
{
	public InvalidInputException(final String aMessage)
	{
		super(aMessage);
	}
}
