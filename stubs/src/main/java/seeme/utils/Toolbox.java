// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.utils;

public final class Toolbox
{
	private Toolbox()
	{
	}

	/** Throws aThrowable when it is an E, else returns. */
	public static <E extends Throwable> void rethrowChecked(final Throwable aThrowable, final Class<E> aClass) throws E
	{
		if (aClass.isInstance(aThrowable))
		{
			throw aClass.cast(aThrowable);
		}
	}
}
