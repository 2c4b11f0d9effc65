// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.gui;

import java.net.URL;

import seeme.plugin.PlugInDetail;

public final class SeeMeResourceGrabber
{
	private SeeMeResourceGrabber()
	{
	}

	/** The resource imageBase + name of the plug-in's @PlugInDetail, found through its class. */
	public static URL getResource(final Class<?> aPlugInClass, final String aName)
	{
		return aPlugInClass.getResource(aPlugInClass.getAnnotation(PlugInDetail.class).imageBase() + aName);
	}
}
