// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.utils;

import java.net.URL;

/** Asks the parent, then each loader in order, for classes and resources. */
public class OrderClassLoader extends ClassLoader
{
	private final ClassLoader[] itsLoaders;

	public OrderClassLoader(final ClassLoader aParent, final ClassLoader[] someLoaders)
	{
		super(aParent);
		itsLoaders = someLoaders;
	}

	@Override
	protected Class<?> findClass(final String aName) throws ClassNotFoundException
	{
		for (final ClassLoader loader : itsLoaders)
		{
			try
			{
				return loader.loadClass(aName);
			}
			catch (final ClassNotFoundException e)
			{
				// try the next one
			}
		}
		throw new ClassNotFoundException(aName);
	}

	@Override
	protected URL findResource(final String aName)
	{
		for (final ClassLoader loader : itsLoaders)
		{
			final URL url = loader.getResource(aName);
			if (url != null)
			{
				return url;
			}
		}
		return null;
	}
}
