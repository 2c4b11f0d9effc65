// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PlugInDetail
{
	String provider();

	String plugInId();

	String requiredPlugIns() default "";

	String description() default "";

	String icon() default "";

	String imageBase() default "";

	ServicePlugInDetail[] services() default {};
}
