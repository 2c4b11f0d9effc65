// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.system;

public final class SeeMeContextFactory
{
	private static final SeeMeContext CONTEXT = new SeeMeContext();

	private SeeMeContextFactory()
	{
	}

	public static SeeMeContext getContext()
	{
		return CONTEXT;
	}
}
