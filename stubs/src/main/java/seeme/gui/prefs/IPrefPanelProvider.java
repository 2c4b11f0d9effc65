// Stand-in for the host program (not to be had): only what the plug-in calls.
package seeme.gui.prefs;

public interface IPrefPanelProvider
{
	String SERVICE_NAME = IPrefPanelProvider.class.getName();

	AbstractPrefPanel createPrefPanel() throws Exception;
}
