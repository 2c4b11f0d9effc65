// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

public @interface ServicePlugInDetail
{
	Class<?> service();

	boolean implementation() default false;
}
